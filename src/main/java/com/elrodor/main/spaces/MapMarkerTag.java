package com.elrodor.main.spaces;

import com.elrodor.models.Space;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable tag that wraps one Space for a map marker; equality delegates to Space.equals.
 */
final class MapMarkerTag implements SpacesMapFragment.SpaceSelection {
  private final Space space;

  private MapMarkerTag(Space space) {
    this.space = space;
  }

  @Override
  public Space getSpace() {
    return space;
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof MapMarkerTag
        && isSameSpace((MapMarkerTag) another);
  }

  private boolean isSameSpace(MapMarkerTag another) {
    return space.equals(another.space);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    // The hash starts at 5381 and adds h times 33 plus the space's hash code.
    h += (h << 5) + space.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "MapMarkerTag{"
        + "space=" + space
        + "}";
  }

  /**
   * Creates a builder for {@code MapMarkerTag}. Initialize attributes and then invoke the builder's build method to create an
   * immutable instance.
   */
  public static MapMarkerTagBuilder builder() {
    return new MapMarkerTagBuilder();
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * Builds instances of type {@link MapMarkerTag MapMarkerTag}. Initialize attributes and then invoke the {@link #build()} method to create an immutable instance.
   */
  static final class MapMarkerTagBuilder {
    /**
     * Bit 0x1 means space has not been set; build throws while it is still set.
     */
    private long initBits = 0x1L;

    private Space space;

    private MapMarkerTagBuilder() {}

    /**
     * Sets the value for the space attribute.
     * @param space The value for space
     * @return this builder for use in a chained invocation
     */
    public final MapMarkerTagBuilder space(Space space) {
      // Null is rejected here with a NullPointerException named "space".
      this.space = requireNonNull(space, "space");
      initBits &= ~0x1L;
      return this;
    }

    /**
     * Builds a new {@link MapMarkerTag MapMarkerTag}.
     * @return An immutable instance of MapMarkerTag
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public MapMarkerTag build() {
      // An unset space makes build throw IllegalStateException rather than create a tag with a
      // null space.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new MapMarkerTag(space);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & 0x1L) != 0) attributes.add("space");
      return "Cannot build MapMarkerTag, some of required attributes are not set " + attributes;
    }
  }
}
