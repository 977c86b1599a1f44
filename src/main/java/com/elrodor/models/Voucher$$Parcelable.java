/*
 * Converts a Voucher to and from a Parcel. write() emits an identity key and then the eight fields
 * in a fixed order, and read() consumes them in that order and rebuilds the value with
 * Voucher.build. The IdentityCollection passed to both lets a voucher already written in the same
 * parcel be sent as its key and come back as the same instance, while the Creator and
 * writeToParcel each start a fresh collection.
 */
package com.elrodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Voucher$$Parcelable
   implements Parcelable, ParcelWrapper<Voucher>
{

   private Voucher voucher$$0;
   public static final Parcelable.Creator<Voucher$$Parcelable> CREATOR = new Creator();

   public Voucher$$Parcelable(Voucher voucher){
      this.voucher$$0 = voucher;
   }

   /**
    * Must read the strings and ints in the exact order write() emits them; swapping any two shifts
    * every later field.
    */
   public static Voucher read(Parcel parcel, IdentityCollection identityMap){
      int identity = parcel.readInt();
      // an instance already read from this parcel is reused
      if (identityMap.containsKey(identity)) {
         if (identityMap.isReserved(identity)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
         }
         return ((Voucher) identityMap.get(identity));
      }
      // The reservation marks this voucher as in progress, so a loop back to it fails at the
      // reserved check above.
      int reservedKey = identityMap.reserve();
      String id = parcel.readString();
      String code = parcel.readString();
      String expiryDate = parcel.readString();
      String name = parcel.readString();
      String consortiumName = parcel.readString();
      // The two check-in counts are plain ints with no null marker.
      int currentCheckinsCount = parcel.readInt();
      int maxCheckinsCount = parcel.readInt();
      String timeReference = parcel.readString();
      // Voucher is abstract, so the decoded fields go through its static build method.
      Voucher voucher = Voucher.build(id, code, expiryDate, name, consortiumName, currentCheckinsCount,
            maxCheckinsCount, timeReference);
      // Storing under both keys lets later references to this identity return this instance.
      identityMap.put(reservedKey, voucher);
      identityMap.put(identity, voucher);
      return voucher;
   }

   public void writeToParcel(Parcel parcel, int flags){
        write(this.voucher$$0, parcel, flags, new IdentityCollection());
   }

   public int describeContents(){
        return 0;
   }

   public Voucher getParcel(){
        return this.voucher$$0;
   }

   /**
    * Writes only the key for a voucher already in the collection; otherwise it registers it and
    * writes the new key and every field.
    */
   public static void write(Voucher voucher, Parcel parcel, int flags, IdentityCollection identityMap){
      int key = identityMap.getKey(voucher);
      if (key != -1) {
        parcel.writeInt(key);
      }
      else{
        parcel.writeInt(identityMap.put(voucher));
        parcel.writeString((voucher.id()));
        parcel.writeString((voucher.code()));
        parcel.writeString((voucher.expiryDate()));
        parcel.writeString((voucher.name()));
        parcel.writeString((voucher.consortiumName()));
        parcel.writeInt((voucher.currentCheckinsCount()));
        parcel.writeInt((voucher.maxCheckinsCount()));
        parcel.writeString((voucher.timeReference()));
      }
   }

   static class Creator implements Parcelable.Creator<Voucher$$Parcelable>
   {

      Creator(){
      }

      public Voucher$$Parcelable createFromParcel(Parcel parcel) {
          // Each top-level read starts with an empty identity collection.
          return new Voucher$$Parcelable(Voucher$$Parcelable.read(parcel, new IdentityCollection()));
      }

      public Voucher$$Parcelable[] newArray(int size) {
          return new Voucher$$Parcelable[size];
      }
   }
}
