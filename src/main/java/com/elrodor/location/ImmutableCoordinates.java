package com.elrodor.location;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable latitude and longitude pair; both values must be set before build() succeeds.
 */
public final class ImmutableCoordinates implements Coordinates {
  private final double latitude;
  private final double longitude;

  private ImmutableCoordinates(
      double latitude,
      double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  /**
   * @return The value of the {@code latitude} attribute
   */
  @Override
  public double getLatitude() {
    return latitude;
  }

  /**
   * @return The value of the {@code longitude} attribute
   */
  @Override
  public double getLongitude() {
    return longitude;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCoordinates} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCoordinates
        && equalTo((ImmutableCoordinates) another);
  }

  private boolean equalTo(ImmutableCoordinates another) {
    // Bit comparison treats NaN as equal to NaN and 0.0 as different from -0.0, in line with
    // Double.hashCode used in hashCode().
    return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(another.latitude)
        && Double.doubleToLongBits(longitude) == Double.doubleToLongBits(another.longitude);
  }

  /**
   * Computes a hash code from attributes: {@code latitude}, {@code longitude}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 5381 and computes h = h * 33 + value for each field in turn, so the order of the
    // fields affects the result.
    int h = 5381;
    h += (h << 5) + Double.valueOf(latitude).hashCode();
    h += (h << 5) + Double.valueOf(longitude).hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code Location} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Location{"
        + "lat=" + latitude
        + ", lng=" + longitude
        + "}";
  }

  /**
   * Creates a builder for {@link ImmutableCoordinates ImmutableCoordinates}.
   * <pre>
   * ImmutableCoordinates.builder()
   *    .setLatitude(double) // required {@link Coordinates#getLatitude() latitude}
   *    .setLongitude(double) // required {@link Coordinates#getLongitude() longitude}
   *    .build();
   * </pre>
   * @return A new ImmutableCoordinates builder
   */
  public static ImmutableCoordinates.Builder builder() {
    return new ImmutableCoordinates.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCoordinates ImmutableCoordinates}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_LATITUDE = 0x1L;
    private static final long INIT_BIT_LONGITUDE = 0x2L;
    /**
     * Each set bit marks a required attribute still missing; 0x3 means neither latitude nor
     * longitude has been given yet.
     */
    private long initBits = 0x3L;

    private double latitude;
    private double longitude;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link Coordinates#getLatitude() latitude} attribute.
     * @param latitude The value for latitude 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLatitude(double latitude) {
      this.latitude = latitude;
      // Clears this attribute's bit; calling the setter again only overwrites the value.
      initBits &= ~INIT_BIT_LATITUDE;
      return this;
    }

    /**
     * Initializes the value for the {@link Coordinates#getLongitude() longitude} attribute.
     * @param longitude The value for longitude 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLongitude(double longitude) {
      this.longitude = longitude;
      initBits &= ~INIT_BIT_LONGITUDE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableCoordinates ImmutableCoordinates}.
     * @return An immutable instance of Coordinates
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableCoordinates build() {
      // Any bit still set means a required coordinate was never supplied.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableCoordinates(latitude, longitude);
    }

    /**
     * Lists the missing attributes under their short names, for example "[lat]" when only
     * longitude was set.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_LATITUDE) != 0) attributes.add("lat");
      if ((initBits & INIT_BIT_LONGITUDE) != 0) attributes.add("lng");
      return "Cannot build Location, some of required attributes are not set " + attributes;
    }
  }
}
