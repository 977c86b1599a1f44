package com.elrodor.models;

import com.b.a.b.b_2;

import org.immutables.value.Value;
import org.parceler.Parcel;

/**
 * Address and coordinates of a space; parceled through SpaceLocation$$Parcelable.
 */
@Value.Immutable
@Parcel
public abstract class SpaceLocation {

    public abstract String street();
    public abstract b_2<String> streetNumber();
    public abstract String zipCode();
    public abstract String city();
    public abstract String country();
    public abstract double latitude();
    public abstract double longitude();

    /**
     * Called by the parcel reader in field order; latitude and longitude are doubles with no range
     * check here.
     */
    static SpaceLocation build(String street, b_2<String> streetNumber, String zipCode, String city,
                               String country, double latitude, double longitude) {
        return ImmutableSpaceLocation.builder()
                .street(street).streetNumber(streetNumber)
                .zipCode(zipCode).city(city)
                .country(country).latitude(latitude)
                .longitude(longitude).build();
    }
}
