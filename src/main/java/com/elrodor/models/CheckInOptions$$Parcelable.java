/*
 * Converts CheckInOptions to and from an Android Parcel. write emits the identity key, then for
 * each of the two lists either -1 for null or its size followed by the elements. read mirrors that
 * order and hands both lists to CheckInOptions.build. The identity map given to write or read is
 * passed on to Voucher$$Parcelable and MembershipOption$$Parcelable. An element instance that
 * appears more than once, in one list or in both, is therefore written in full only the first time
 * and read back as the same object.
 */
package com.elrodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel format for CheckInOptions: the voucher list, then the membership list, each element
 * written through its own $$Parcelable with the shared identity map.
 */
public class CheckInOptions$$Parcelable
   implements Parcelable, ParcelWrapper<CheckInOptions>
{

   private CheckInOptions checkInOptions$$0;
   public static final Parcelable.Creator<CheckInOptions$$Parcelable> CREATOR = new Creator();

   public CheckInOptions$$Parcelable(CheckInOptions checkInOptions){
      this.checkInOptions$$0 = checkInOptions;
   }

   /**
    * Identity key first; a repeated key returns the earlier CheckInOptions and no fields are read.
    */
   public static CheckInOptions read(Parcel parcel, IdentityCollection identityMap){
      ArrayList<Voucher> vouchers;
      ArrayList<MembershipOption> memberships;
      int identity = parcel.readInt();
      // an instance already read from this parcel is reused
      if (identityMap.containsKey(identity)) {
         if (identityMap.isReserved(identity)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
         }
         return ((CheckInOptions) identityMap.get(identity));
      }
      // The slot is reserved before the element reads, so any nested read that meets this key
      // while the lists are being filled throws the loop error instead of returning an unbuilt
      // value.
      int reservedKey = identityMap.reserve();
      // -1 from write means a null list; otherwise the size is followed by that many elements.
      int voucherCount = parcel.readInt();
      if (voucherCount < 0) {
         vouchers = null;
      } else {
         // Example: a count of 2 reads exactly two vouchers, while a count of 0 gives an empty
         // list rather than null, so null and empty stay apart across the round trip.
         vouchers = new ArrayList<>(voucherCount);
         int index = 0;
         while (index < voucherCount) {
            vouchers.add(Voucher$$Parcelable.read(parcel, identityMap));
            index++;
         }
      }
      // The membership count is read only after every voucher, matching write, which finishes the
      // voucher list first.
      int membershipCount = parcel.readInt();
      if (membershipCount < 0) {
         memberships = null;
      } else {
         memberships = new ArrayList<>(membershipCount);
         int index = 0;
         while (index < membershipCount) {
            memberships.add(MembershipOption$$Parcelable.read(parcel, identityMap));
            index++;
         }
      }
      CheckInOptions checkInOptions = CheckInOptions.build(vouchers, memberships);
      identityMap.put(reservedKey, checkInOptions);
      identityMap.put(identity, checkInOptions);
      return checkInOptions;
   }

   public void writeToParcel(Parcel parcel, int flags){
        // A fresh identity map per top-level write, shared by both lists and all of their
        // elements.
        write(this.checkInOptions$$0, parcel, flags, new IdentityCollection());
   }

   public int describeContents(){
        return 0;
   }

   public CheckInOptions getParcel(){
        return this.checkInOptions$$0;
   }

   public static void write(CheckInOptions checkInOptions, Parcel parcel, int flags, IdentityCollection identityMap){
      int key = identityMap.getKey(checkInOptions);
      if (key != -1) {
        parcel.writeInt(key);
      }
      else{
        parcel.writeInt(identityMap.put(checkInOptions));
        List<Voucher> vouchers = checkInOptions.vouchers();
        if (vouchers == null) {
          // -1 keeps a null list apart from an empty one, for which size 0 is written instead.
          parcel.writeInt(-1);
        }
        else {
          parcel.writeInt(vouchers.size());
          Iterator<Voucher> iterator = vouchers.iterator();
          while (iterator.hasNext()) {
            // Elements go through the shared map, so a repeated voucher adds only its key to the
            // parcel.
            Voucher$$Parcelable.write(iterator.next(), parcel, flags, identityMap);
          }
        }
        List<MembershipOption> memberships = checkInOptions.memberships();
        if (memberships == null) {
          parcel.writeInt(-1);
        }
        else {
          parcel.writeInt(memberships.size());
          Iterator<MembershipOption> iterator = memberships.iterator();
          while (iterator.hasNext()) {
            MembershipOption$$Parcelable.write(iterator.next(), parcel, flags, identityMap);
          }
        }
      }
   }

   static class Creator implements Parcelable.Creator<CheckInOptions$$Parcelable>
   {

      Creator(){
      }

      public CheckInOptions$$Parcelable createFromParcel(Parcel parcel) {
          // A fresh identity map per unparceling matches the fresh one used by writeToParcel.
          return new CheckInOptions$$Parcelable(CheckInOptions$$Parcelable.read(parcel, new IdentityCollection()));
      }

      public CheckInOptions$$Parcelable[] newArray(int size) {
          return new CheckInOptions$$Parcelable[size];
      }
   }
}
