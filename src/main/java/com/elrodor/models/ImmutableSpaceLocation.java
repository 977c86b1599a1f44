/*
 * Holds a street address with coordinates as an unmodifiable SpaceLocation. Because the
 * constructor is private, instances can only come from SpaceLocationBuilder. The builder rejects
 * null for each object attribute and clears one bit of initBits per setter, and build throws
 * IllegalStateException naming every attribute still unset. As a result, each instance has all
 * seven values, none of them null, and equals, hashCode and toString read the fields without null
 * checks. streetNumber is an Optional, so a location without a number must still have it set, as
 * an empty Optional.
 */
package com.elrodor.models;

import java.util.ArrayList;
import java.util.List;

public final class ImmutableSpaceLocation
        extends SpaceLocation {
    /**
     * Once built, every object field is non-null, because the private constructor is only called
     * by build after the builder's checks.
     */
    private final String street;
    private final com.google.common.base.Optional<String> streetNumber;
    private final String zipCode;
    private final String city;
    private final String country;
    private final double latitude;
    private final double longitude;

    private ImmutableSpaceLocation(
            String street,
            com.google.common.base.Optional<String> streetNumber,
            String zipCode,
            String city,
            String country,
            double latitude,
            double longitude) {
        this.street = street;
        this.streetNumber = streetNumber;
        this.zipCode = zipCode;
        this.city = city;
        this.country = country;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Returns its argument unchanged so setters can check and assign in one expression; the
     * message is the attribute name, which becomes the NullPointerException message.
     */
    private static <T> T checkNotNull(T t, String message) {
        if (t == null) {
            throw new NullPointerException(message);
        }
        return t;
    }

    /**
     * @return The value of the {@code street} attribute
     */
    @Override
    public String street() {
        return street;
    }

    /**
     * @return The value of the {@code streetNumber} attribute
     */
    @Override
    public com.google.common.base.Optional<String> streetNumber() {
        return streetNumber;
    }

    /**
     * @return The value of the {@code zipCode} attribute
     */
    @Override
    public String zipCode() {
        return zipCode;
    }

    /**
     * @return The value of the {@code city} attribute
     */
    @Override
    public String city() {
        return city;
    }

    /**
     * @return The value of the {@code country} attribute
     */
    @Override
    public String country() {
        return country;
    }

    /**
     * @return The value of the {@code latitude} attribute
     */
    @Override
    public double latitude() {
        return latitude;
    }

    /**
     * @return The value of the {@code longitude} attribute
     */
    @Override
    public double longitude() {
        return longitude;
    }

    /**
     * This instance is equal to all instances of {@code ImmutableSpaceLocation} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        // Identity shortcut; otherwise only another ImmutableSpaceLocation can be equal, so a
        // different SpaceLocation subclass holding the same values is not.
        if (this == another) return true;
        return another instanceof ImmutableSpaceLocation
                && sameAs((ImmutableSpaceLocation) another);
    }

    private boolean sameAs(ImmutableSpaceLocation another) {
        // Doubles are compared by their bit patterns, so NaN equals NaN while 0.0 and -0.0 differ;
        // this matches hashCode, which hashes through Double and sees the same bits.
        return street.equals(another.street)
                && streetNumber.equals(another.streetNumber)
                && zipCode.equals(another.zipCode)
                && city.equals(another.city)
                && country.equals(another.country)
                && Double.doubleToLongBits(latitude) == Double.doubleToLongBits(another.latitude)
                && Double.doubleToLongBits(longitude) == Double.doubleToLongBits(another.longitude);
    }

    /**
     * Computes a hash code from attributes: {@code street}, {@code streetNumber}, {@code zipCode}, {@code city}, {@code country}, {@code latitude}, {@code longitude}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Folds each attribute into h as h*33 + value, since h << 5 adds h*32 to h, starting from
        // 5381; int overflow wraps silently. After the first step h is 5381 + 172192 +
        // street.hashCode(), that is 177573 + street.hashCode(). Reordering the steps changes
        // every hash value.
        int h = 5381;
        h += (h << 5) + street.hashCode();
        h += (h << 5) + streetNumber.hashCode();
        h += (h << 5) + zipCode.hashCode();
        h += (h << 5) + city.hashCode();
        h += (h << 5) + country.hashCode();
        h += (h << 5) + Double.valueOf(latitude).hashCode();
        h += (h << 5) + Double.valueOf(longitude).hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code SpaceLocation} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        // streetNumber prints through the Optional's own toString, and the doubles use Java's
        // default decimal form.
        return "SpaceLocation{"
                + "street=" + street
                + ", streetNumber=" + streetNumber
                + ", zipCode=" + zipCode
                + ", city=" + city
                + ", country=" + country
                + ", latitude=" + latitude
                + ", longitude=" + longitude
                + "}";
    }

    /**
     * Each call returns a fresh builder with all seven attributes unset.
     */
    public static SpaceLocationBuilder builder() {
        return new SpaceLocationBuilder();
    }

    public static final class SpaceLocationBuilder {
        /**
         * One bit per required attribute: initBits starts at 0x7f, with all seven bits set, and
         * each setter clears its own bit.
         */
        private static final long INIT_BIT_STREET = 0x1L;
        private static final long INIT_BIT_STREETNUMBER = 0x2L;
        private static final long INIT_BIT_ZIPCODE = 0x4L;
        private static final long INIT_BIT_CITY = 0x8L;
        private static final long INIT_BIT_COUNTRY = 0x10L;
        private static final long INIT_BIT_LATITUDE = 0x20L;
        private static final long INIT_BIT_LONGITUDE = 0x40L;
        /**
         * Zero means every attribute has been set at least once; calling a setter twice clears an
         * already clear bit and just overwrites the value.
         */
        private long initBits = 0x7fL;

        /**
         * Pending values, passed to the instance by build; the builder can be reused, and later
         * setter calls do not change instances already built.
         */
        private String street;
        private com.google.common.base.Optional<String> streetNumber;
        private String zipCode;
        private String city;
        private String country;
        private double latitude;
        private double longitude;

        private SpaceLocationBuilder() {
        }

        public final SpaceLocationBuilder setStreet(String street) {
            // A null argument throws before the bit is cleared, so the attribute is still reported
            // as unset by build.
            this.street = checkNotNull(street, "street");
            initBits &= ~INIT_BIT_STREET;
            return this;
        }

        public final SpaceLocationBuilder setStreetNumber(com.google.common.base.Optional<String> streetNumber) {
            this.streetNumber = checkNotNull(streetNumber, "streetNumber");
            initBits &= ~INIT_BIT_STREETNUMBER;
            return this;
        }

        public final SpaceLocationBuilder setZipCode(String zipCode) {
            this.zipCode = checkNotNull(zipCode, "zipCode");
            initBits &= ~INIT_BIT_ZIPCODE;
            return this;
        }

        public final SpaceLocationBuilder setCity(String city) {
            this.city = checkNotNull(city, "city");
            initBits &= ~INIT_BIT_CITY;
            return this;
        }

        public final SpaceLocationBuilder setCountry(String country) {
            this.country = checkNotNull(country, "country");
            initBits &= ~INIT_BIT_COUNTRY;
            return this;
        }

        /**
         * A primitive double cannot be null, so any value is accepted, NaN and infinity included;
         * the bit still makes this call mandatory, so the default 0.0 never reaches build unset.
         */
        public final SpaceLocationBuilder setLatitude(double latitude) {
            this.latitude = latitude;
            initBits &= ~INIT_BIT_LATITUDE;
            return this;
        }

        public final SpaceLocationBuilder setLongitude(double longitude) {
            this.longitude = longitude;
            initBits &= ~INIT_BIT_LONGITUDE;
            return this;
        }

        public ImmutableSpaceLocation build() {
            // Setting everything except city and longitude leaves initBits at 0x08 | 0x40 = 0x48,
            // and the message ends with [city, longitude].
            if (initBits != 0) throw new IllegalStateException(formatRequiredAttributesMessage());
            return new ImmutableSpaceLocation(street, streetNumber, zipCode, city, country, latitude, longitude);
        }

        private String formatRequiredAttributesMessage() {
            // Bits are tested in declaration order, so the names keep that order whatever order
            // the setters were called in.
            List<String> attributes = new ArrayList<String>();
            if ((initBits & INIT_BIT_STREET) != 0) attributes.add("street");
            if ((initBits & INIT_BIT_STREETNUMBER) != 0) attributes.add("streetNumber");
            if ((initBits & INIT_BIT_ZIPCODE) != 0) attributes.add("zipCode");
            if ((initBits & INIT_BIT_CITY) != 0) attributes.add("city");
            if ((initBits & INIT_BIT_COUNTRY) != 0) attributes.add("country");
            if ((initBits & INIT_BIT_LATITUDE) != 0) attributes.add("latitude");
            if ((initBits & INIT_BIT_LONGITUDE) != 0) attributes.add("longitude");
            return "Cannot build SpaceLocation, some of required attributes are not set " + attributes;
        }
    }
}
