/*
 * Immutable map pin selection event that wraps one Space and is created only through its nested
 * builder. setSpace rejects null, stores the space and clears the single required bit, and build
 * throws IllegalStateException naming space while that bit is still set. equals, hashCode and
 * toString all derive from the space alone, so equal spaces make equal events.
 */
package com.elrodor.main.spaces.events;

import com.elrodor.models.Space;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"all", "WeakerAccess", "ReturnValueIgnored"})
public final class MapSpacePinSelected
    extends SpacesEvent.MapSpacePinEvent {
  private final Space space;

  private MapSpacePinSelected(Space space) {
    this.space = space;
  }

  /**
   * @return The value of the {@code space} attribute
   */
  @Override
  public Space getSpace() {
    return space;
  }

  /**
   * This instance is equal to all instances of {@code MapSpacePinSelected} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof MapSpacePinSelected
        && equalTo((MapSpacePinSelected) another);
  }

  private boolean equalTo(MapSpacePinSelected another) {
    return space.equals(another.space);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    // Seeded with 5381, this step yields 177573 plus space.hashCode(), wrapping on overflow.
    h += (h << 5) + space.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "MapSpacePinSelected{"
        + "space=" + space
        + "}";
  }

  public static MapSpacePinSelectedBuilder builder() {
    return new MapSpacePinSelectedBuilder();
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  @SuppressWarnings({"AnonymousHasRefs", "CloneableImplementsClone", "all"})
  public static final class MapSpacePinSelectedBuilder {

    private static final long INIT_BIT_SPACE = 0x1L;

    // Starts with the space bit set; build succeeds only once setSpace has cleared it to 0.
    private long initBits = 0x1L;

    private Space space;

    private MapSpacePinSelectedBuilder() {}

    public final MapSpacePinSelectedBuilder setSpace(Space space) {
      this.space = requireNonNull(space, "space");
      initBits &= ~INIT_BIT_SPACE;
      return this;
    }

    public MapSpacePinSelected build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new MapSpacePinSelected(space);
    }

    // Lists the names of attributes whose bits remain set; with a fresh builder the message ends
    // in [space].
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_SPACE) != 0) attributes.add("space");
      return "Cannot build MapSpacePinSelected, some of required attributes are not set " + attributes;
    }
  }
}
