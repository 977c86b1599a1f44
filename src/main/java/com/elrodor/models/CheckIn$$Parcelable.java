/*
 * Converts a CheckIn to and from an Android Parcel for the Parceler library. write puts an
 * identity key and then the five fields. read takes the key back, reserves a slot, reads the
 * fields in the same order and builds the value through CheckIn.build. One IdentityCollection is
 * shared through a whole write or read call, so an instance met twice is written once and
 * afterwards referred to by its key alone.
 */
package com.elrodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel format for CheckIn; write and read orders must match.
 */
public class CheckIn$$Parcelable
   implements Parcelable, ParcelWrapper<CheckIn>
{

   private CheckIn checkIn$$0;
   public static final Parcelable.Creator<CheckIn$$Parcelable> CREATOR = new Creator();

   public CheckIn$$Parcelable(CheckIn checkIn){
      this.checkIn$$0 = checkIn;
   }

   /**
    * Identity key first; a repeated key returns the earlier CheckIn and no fields are read.
    */
   public static CheckIn read(Parcel parcel, IdentityCollection identityMap){
      int identity = parcel.readInt();
      // an instance already read from this parcel is reused
      if (identityMap.containsKey(identity)) {
         if (identityMap.isReserved(identity)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
         }
         return ((CheckIn) identityMap.get(identity));
      }
      // The slot is reserved before any field is read, so a key seen again while this value is
      // still unbuilt is caught by the loop check above.
      int reservedKey = identityMap.reserve();
      String name = parcel.readString();
      String profileImage = parcel.readString();
      String spaceName = parcel.readString();
      long timestamp = parcel.readLong();
      String spaceId = parcel.readString();
      CheckIn checkIn = CheckIn.build(name, profileImage, spaceName, timestamp, spaceId);
      identityMap.put(reservedKey, checkIn);
      // The value is stored under both the reserved key and the key read from the parcel, so a
      // later repeat of either finds it.
      identityMap.put(identity, checkIn);
      return checkIn;
   }

   public void writeToParcel(Parcel parcel, int flags){
        // Each top-level write starts a fresh identity map, so keys only have meaning within one
        // parcel.
        write(this.checkIn$$0, parcel, flags, new IdentityCollection());
   }

   public int describeContents(){
        return 0;
   }

   public CheckIn getParcel(){
        return this.checkIn$$0;
   }

   public static void write(CheckIn checkIn, Parcel parcel, int flags, IdentityCollection identityMap){
      int key = identityMap.getKey(checkIn);
      // Key -1 marks an instance not yet written; a known instance costs a single int and no
      // fields.
      if (key != -1) {
        parcel.writeInt(key);
      }
      else{
        parcel.writeInt(identityMap.put(checkIn));
        parcel.writeString((checkIn.name()));
        parcel.writeString((checkIn.profileImage()));
        parcel.writeString((checkIn.spaceName()));
        parcel.writeLong((checkIn.timestamp()));
        parcel.writeString((checkIn.spaceId()));
      }
   }

   static class Creator implements Parcelable.Creator<CheckIn$$Parcelable>
   {

      Creator(){
      }

      public CheckIn$$Parcelable createFromParcel(Parcel parcel) {
          return new CheckIn$$Parcelable(CheckIn$$Parcelable.read(parcel, new IdentityCollection()));
      }

      public CheckIn$$Parcelable[] newArray(int size) {
          return new CheckIn$$Parcelable[size];
      }
   }
}
