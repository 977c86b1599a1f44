/*
 * Converts a MembershipOption to and from an Android Parcel. write emits an identity key, then id,
 * name, consortiumName, the two check-in counts and timeReference. read takes these back in the
 * same order and calls MembershipOption.build. The IdentityCollection is passed in by the caller,
 * for example the CheckInOptions parcel code, so one instance listed twice is written in full once
 * and read back as the same object.
 */
package com.elrodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel format for MembershipOption, including the inherited VoucherBase fields; write and read
 * orders must match.
 */
public class MembershipOption$$Parcelable
   implements Parcelable, ParcelWrapper<MembershipOption>
{

   private MembershipOption membershipOption$$0;
   public static final Parcelable.Creator<MembershipOption$$Parcelable> CREATOR = new Creator();

   public MembershipOption$$Parcelable(MembershipOption membershipOption){
      this.membershipOption$$0 = membershipOption;
   }

   /**
    * Identity key first; a repeated key returns the earlier MembershipOption and no fields are read.
    */
   public static MembershipOption read(Parcel parcel, IdentityCollection identityMap){
      int identity = parcel.readInt();
      // an instance already read from this parcel is reused
      if (identityMap.containsKey(identity)) {
         if (identityMap.isReserved(identity)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
         }
         return ((MembershipOption) identityMap.get(identity));
      }
      // The slot is reserved before the fields are read; the built value is then stored under this
      // key and under the key taken from the parcel.
      int reservedKey = identityMap.reserve();
      String id = parcel.readString();
      String name = parcel.readString();
      String consortiumName = parcel.readString();
      // The two counts are ints placed between the strings and timeReference; changing any read
      // here without the matching write below would shift every later field.
      int currentCheckinsCount = parcel.readInt();
      int maxCheckinsCount = parcel.readInt();
      String timeReference = parcel.readString();
      MembershipOption membershipOption = MembershipOption.build(id, name, consortiumName,
            currentCheckinsCount, maxCheckinsCount, timeReference);
      identityMap.put(reservedKey, membershipOption);
      identityMap.put(identity, membershipOption);
      return membershipOption;
   }

   public void writeToParcel(Parcel parcel, int flags){
        // A fresh identity map per top-level write; nested writes from CheckInOptions$$Parcelable
        // pass in their own map instead.
        write(this.membershipOption$$0, parcel, flags, new IdentityCollection());
   }

   public int describeContents(){
        return 0;
   }

   public MembershipOption getParcel(){
        return this.membershipOption$$0;
   }

   public static void write(MembershipOption membershipOption, Parcel parcel, int flags, IdentityCollection identityMap){
      int key = identityMap.getKey(membershipOption);
      // An instance already written gets only its key; -1 means it is new.
      if (key != -1) {
        parcel.writeInt(key);
      }
      else{
        parcel.writeInt(identityMap.put(membershipOption));
        parcel.writeString((membershipOption.id()));
        parcel.writeString((membershipOption.name()));
        parcel.writeString((membershipOption.consortiumName()));
        parcel.writeInt((membershipOption.currentCheckinsCount()));
        parcel.writeInt((membershipOption.maxCheckinsCount()));
        parcel.writeString((membershipOption.timeReference()));
      }
   }

   static class Creator implements Parcelable.Creator<MembershipOption$$Parcelable>
   {

      Creator(){
      }

      public MembershipOption$$Parcelable createFromParcel(Parcel parcel) {
          // Unparceling starts with an empty identity map, mirroring writeToParcel.
          return new MembershipOption$$Parcelable(MembershipOption$$Parcelable.read(parcel, new IdentityCollection()));
      }

      public MembershipOption$$Parcelable[] newArray(int size) {
          return new MembershipOption$$Parcelable[size];
      }
   }
}
