/*
 * Immutable location event carrying an optional set of coordinates, built only through its nested
 * builder. The builder starts with the location bit set in initBits; setLocation stores a non-null
 * Optional and clears that bit, and build refuses to construct the event until the bit is cleared.
 * Equality, hashing and the string form depend only on the wrapped Optional, so two events with
 * equal Optionals act the same as map keys or set members.
 */
package com.elrodor.main.spaces.events;

import com.elrodor.location.Coordinates;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"all", "WeakerAccess", "ReturnValueIgnored"})
public final class LocationReceived
    extends SpacesEvent.LocationEvent {
  private final com.google.common.base.Optional<Coordinates> location;

  // Private, so instances come only from the builder, which has already rejected null.
  private LocationReceived(com.google.common.base.Optional<Coordinates> location) {
    this.location = location;
  }

  /**
   * @return The value of the {@code location} attribute
   */
  @Override
  public com.google.common.base.Optional<Coordinates> getLocation() {
    return location;
  }

  /**
   * This instance is equal to all instances of {@code LocationReceived} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof LocationReceived
        && equalTo((LocationReceived) another);
  }

  private boolean equalTo(LocationReceived another) {
    // No null check is needed because the only constructor call is in build, after setLocation
    // checked the value.
    return location.equals(another.location);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    // Gives 5381*33 plus the hash, that is 177573 plus the Optional's hash code, wrapping silently
    // on int overflow.
    h += (h << 5) + location.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "LocationReceived{"
        + "location=" + location
        + "}";
  }

  public static LocationReceivedBuilder builder() {
    return new LocationReceivedBuilder();
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  @SuppressWarnings({"AnonymousHasRefs", "CloneableImplementsClone", "all"})
  public static final class LocationReceivedBuilder {

    private static final long INIT_BIT_LOCATION = 0x1L;

    private long initBits = 0x1L;

    private com.google.common.base.Optional<Coordinates> location;

    private LocationReceivedBuilder() {}

    public final LocationReceivedBuilder setLocation(com.google.common.base.Optional<Coordinates> location) {
      this.location = requireNonNull(location, "location");
      // Clears bit 0x1, so initBits goes from 1 to 0 and build is allowed; calling again keeps it
      // at 0 and just replaces the value.
      initBits &= ~INIT_BIT_LOCATION;
      return this;
    }

    public LocationReceived build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new LocationReceived(location);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_LOCATION) != 0) attributes.add("location");
      return "Cannot build LocationReceived, some of required attributes are not set " + attributes;
    }
  }
}
