/*
 * Converts a Space to and from an Android Parcel. write() emits an identity key and then every
 * field in a fixed order, and read() consumes that same order and rebuilds the value through
 * Space.build. Both take an IdentityCollection, so an instance met twice while writing one parcel
 * is sent the second time as its key alone and read back as the same object. The nested location
 * goes through SpaceLocation$$Parcelable with the same collection, and the Creator starts a fresh
 * collection for each top-level read.
 */
package com.elrodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Space$$Parcelable
   implements Parcelable, ParcelWrapper<Space>
{

   /**
    * The wrapped value: writeToParcel serializes it, and getParcel hands it back after
    * createFromParcel.
    */
   private Space space$$0;
   public static final Parcelable.Creator<Space$$Parcelable> CREATOR = new Creator();

   public Space$$Parcelable(Space space){
      this.space$$0 = space;
   }

   /**
    * Fields must be read in exactly the order write() emits them; any mismatch shifts every value
    * that follows.
    */
   public static Space read(Parcel parcel, IdentityCollection identityMap){
      ArrayList<String> images;
      int identity = parcel.readInt();
      // an instance already read from this parcel is reused
      if (identityMap.containsKey(identity)) {
         if (identityMap.isReserved(identity)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
         }
         return ((Space) identityMap.get(identity));
      }
      // Reserving a key before the fields are read marks this instance as under construction, so a
      // nested reference back to it hits the reserved check above instead of recursing.
      int reservedKey = identityMap.reserve();
      String id = parcel.readString();
      String name = parcel.readString();
      String description = parcel.readString();
      // A negative count stands for a null image list; otherwise that many strings follow, e.g. a
      // count of 2 followed by two strings gives a two-element list.
      int imageCount = parcel.readInt();
      if (imageCount < 0) {
         images = null;
      } else {
         images = new ArrayList<>(imageCount);
         int index = 0;
         while (index < imageCount) {
            images.add(parcel.readString());
            index++;
         }
      }
      String logo = parcel.readString();
      String district = parcel.readString();
      String coffeeRules = parcel.readString();
      String wifiRules = parcel.readString();
      String printerRules = parcel.readString();
      // The three social links arrive as serialized Optional objects, matching the
      // writeSerializable calls in write().
      Optional facebookLink = ((Optional) parcel.readSerializable());
      Optional instagramLink = ((Optional) parcel.readSerializable());
      Optional twitterLink = ((Optional) parcel.readSerializable());
      String websiteLink = parcel.readString();
      // The location shares this identity map, so a location already read from this parcel comes
      // back as the same instance.
      SpaceLocation location = SpaceLocation$$Parcelable.read(parcel, identityMap);
      String openingHours = parcel.readString();
      Integer priority;
      // A negative marker means no priority; write() puts 1 before a present value, so the
      // priority itself is the next int.
      if (parcel.readInt() < 0) {
         priority = null;
      } else {
         priority = Integer.valueOf(parcel.readInt());
      }
      int currentCheckIns = parcel.readInt();
      int maxCheckIns = parcel.readInt();
      // Space is abstract, so the decoded fields are turned into an instance through its static
      // build method.
      Space space = Space.build(id, name, description, images,
            logo, district, coffeeRules, wifiRules, printerRules, facebookLink, instagramLink, twitterLink,
            websiteLink, location, openingHours, priority, currentCheckIns, maxCheckIns);
      // Storing the value under both the reserved key and the stream identity lets later reads of
      // that identity return this instance instead of throwing.
      identityMap.put(reservedKey, space);
      identityMap.put(identity, space);
      return space;
   }

   /**
    * Each top-level write starts an empty identity collection, so keys only have meaning within
    * one parcel.
    */
   public void writeToParcel(Parcel parcel, int flags){
        write(this.space$$0, parcel, flags, new IdentityCollection());
   }

   public int describeContents(){
        return 0;
   }

   public Space getParcel(){
        return this.space$$0;
   }

   /**
    * Writes only the key when this instance was already written through the same collection, as
    * read() expects; otherwise it registers the instance, writes the new key and then every field.
    */
   public static void write(Space space, Parcel parcel, int flags, IdentityCollection identityMap){
      int key = identityMap.getKey(space);
      if (key != -1) {
        parcel.writeInt(key);
      }
      else{
        parcel.writeInt(identityMap.put(space));
        parcel.writeString(space.id());
        parcel.writeString(space.name());
        parcel.writeString(space.description());
        List<String> images = space.images();
        // A null image list is written as -1, so read() can restore null rather than an empty
        // list.
        if (images == null) {
          parcel.writeInt(-1);
        }
        else {
          parcel.writeInt(space.images().size());
          Iterator<String> iterator = space.images().iterator();
          while (iterator.hasNext()) {
            String image = iterator.next();
            parcel.writeString(image);
          }
        }
        parcel.writeString((space.logo()));
        parcel.writeString((space.district()));
        parcel.writeString((space.coffeeRules()));
        parcel.writeString((space.wifiRules()));
        parcel.writeString((space.printerRules()));
        parcel.writeSerializable(space.facebookLink());
        parcel.writeSerializable(space.instagramLink());
        parcel.writeSerializable(space.twitterLink());
        parcel.writeString((space.websiteLink()));
        SpaceLocation$$Parcelable.write((space.location()), parcel, flags, identityMap);
        parcel.writeString((space.openingHours()));
        Integer priority = space.priority();
        // -1 marks a missing priority
        if (priority == null) {
          parcel.writeInt(-1);
        }
        else {
          // The 1 is only a presence marker; the priority value follows it.
          parcel.writeInt(1);
          parcel.writeInt(space.priority());
        }
        parcel.writeInt(space.currentCheckIns());
        parcel.writeInt(space.maxCheckIns());
      }
   }

   static class Creator implements Parcelable.Creator<Space$$Parcelable>
   {

      Creator(){
      }

      public Space$$Parcelable createFromParcel(Parcel parcel) {
          // Uses a fresh identity collection for each parcel, mirroring writeToParcel.
          return new Space$$Parcelable(Space$$Parcelable.read(parcel, new IdentityCollection()));
      }

      public Space$$Parcelable[] newArray(int size) {
          return new Space$$Parcelable[size];
      }
   }
}
