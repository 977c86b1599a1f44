/*
 * Immutable postal address with latitude and longitude, where the street number may be absent;
 * Parceler moves it through SpaceLocation$$Parcelable.
 */
package com.elrodor.models;

import com.google.common.base.Optional;

import org.immutables.value.Value;
import org.parceler.Parcel;

@Value.Immutable
@Parcel
public abstract class SpaceLocation {

    public abstract String street();
    public abstract Optional<String> streetNumber();
    public abstract String zipCode();
    public abstract String city();
    public abstract String country();
    public abstract double latitude();
    public abstract double longitude();

    /**
     * Used by SpaceLocation$$Parcelable.read to rebuild a location from its decoded fields through
     * the ImmutableSpaceLocation builder.
     */
    static SpaceLocation build(String street, Optional<String> streetNumber, String zipCode, String city,
                               String country, double latitude, double longitude) {
        return ImmutableSpaceLocation.builder()
                .setStreet(street).setStreetNumber(streetNumber)
                .setZipCode(zipCode).setCity(city)
                .setCountry(country).setLatitude(latitude)
                .setLongitude(longitude).build();
    }
}
