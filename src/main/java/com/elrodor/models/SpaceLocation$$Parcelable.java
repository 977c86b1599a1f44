/*
 * Converts a SpaceLocation to and from a Parcel, either on its own or nested inside a space's
 * parcel. write() puts an identity key and then the seven fields in a fixed order, and read()
 * consumes them in that order and rebuilds the value with SpaceLocation.build. The shared
 * IdentityCollection lets an instance already written in the same parcel be sent as its key alone.
 */
package com.elrodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Optional;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SpaceLocation$$Parcelable
   implements Parcelable, ParcelWrapper<SpaceLocation>
{

   private SpaceLocation spaceLocation$$0;
   public static final Parcelable.Creator<SpaceLocation$$Parcelable> CREATOR = new Creator();

   public SpaceLocation$$Parcelable(SpaceLocation location){
      this.spaceLocation$$0 = location;
   }

   /**
    * Must consume exactly what write() produced, in the same order, or the fields the enclosing
    * space reads next are misread.
    */
   public static SpaceLocation read(Parcel parcel, IdentityCollection identityMap){
      int identity = parcel.readInt();
      // an instance already read from this parcel is reused
      if (identityMap.containsKey(identity)) {
         if (identityMap.isReserved(identity)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
         }
         return ((SpaceLocation) identityMap.get(identity));
      }
      // Reserving a key before reading marks this location as in progress, which the reserved
      // check above turns into an error for a self reference.
      int reservedKey = identityMap.reserve();
      String street = parcel.readString();
      // The street number is an Optional sent as a serialized object.
      Optional streetNumber = ((Optional) parcel.readSerializable());
      String zipCode = parcel.readString();
      String city = parcel.readString();
      String country = parcel.readString();
      // Latitude and longitude are primitives, so they carry no null marker and are always two
      // doubles.
      double latitude = parcel.readDouble();
      double longitude = parcel.readDouble();
      SpaceLocation location = SpaceLocation.build(street, streetNumber, zipCode, city, country, latitude, longitude);
      // Storing the value under both keys lets later references to this identity resolve to the
      // same instance.
      identityMap.put(reservedKey, location);
      identityMap.put(identity, location);
      return location;
   }

   public void writeToParcel(Parcel parcel, int flags){
        write(this.spaceLocation$$0, parcel, flags, new IdentityCollection());
   }

   public int describeContents(){
        return 0;
   }

   public SpaceLocation getParcel(){
        return this.spaceLocation$$0;
   }

   /**
    * A location already in the collection is written as its key only, and read() then returns the
    * cached instance.
    */
   public static void write(SpaceLocation location, Parcel parcel, int flags, IdentityCollection identityMap){
      int key = identityMap.getKey(location);
      if (key != -1) {
        parcel.writeInt(key);
      }
      else{
        parcel.writeInt(identityMap.put(location));
        parcel.writeString((location.street()));
        parcel.writeSerializable(location.streetNumber());
        parcel.writeString((location.zipCode()));
        parcel.writeString((location.city()));
        parcel.writeString((location.country()));
        parcel.writeDouble((location.latitude()));
        parcel.writeDouble((location.longitude()));
      }
   }

   static class Creator implements Parcelable.Creator<SpaceLocation$$Parcelable>
   {

      Creator(){
      }

      public SpaceLocation$$Parcelable createFromParcel(Parcel parcel) {
          // Each top-level read starts with an empty identity collection.
          return new SpaceLocation$$Parcelable(SpaceLocation$$Parcelable.read(parcel, new IdentityCollection()));
      }

      public SpaceLocation$$Parcelable[] newArray(int size) {
          return new SpaceLocation$$Parcelable[size];
      }
   }
}
