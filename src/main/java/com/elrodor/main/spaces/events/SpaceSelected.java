/*
 * Immutable space selection event holding one non-null Space, obtainable only through builder().
 * The builder's initBits starts at 1; setSpace checks for null, stores the value and clears that
 * bit, and build throws IllegalStateException listing the missing attribute while the bit remains.
 * equals, hashCode and toString use only the space.
 */
package com.elrodor.main.spaces.events;

import com.elrodor.models.Space;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"all", "WeakerAccess", "ReturnValueIgnored"})
public final class SpaceSelected
    extends SpacesEvent.SpaceSelectEvent {
  private final Space space;

  private SpaceSelected(Space space) {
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
   * This instance is equal to all instances of {@code SpaceSelected} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    // An instance of another SpacesEvent subclass, even one wrapping the same space, compares
    // unequal because of the instanceof test.
    if (this == another) return true;
    return another instanceof SpaceSelected
        && equalTo((SpaceSelected) another);
  }

  private boolean equalTo(SpaceSelected another) {
    return space.equals(another.space);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    // Equals 5381*33 plus space.hashCode(); for example, a space hashing to 7 yields 177580.
    h += (h << 5) + space.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "SpaceSelected{"
        + "space=" + space
        + "}";
  }

  public static SpaceSelectedBuilder builder() {
    return new SpaceSelectedBuilder();
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  @SuppressWarnings({"AnonymousHasRefs", "CloneableImplementsClone", "all"})
  public static final class SpaceSelectedBuilder {

    private static final long INIT_BIT_SPACE = 0x1L;

    private long initBits = 0x1L;

    private Space space;

    private SpaceSelectedBuilder() {}

    // Can be called repeatedly; the last non-null space wins and the bit stays cleared.
    public final SpaceSelectedBuilder setSpace(Space space) {
      this.space = requireNonNull(space, "space");
      initBits &= ~INIT_BIT_SPACE;
      return this;
    }

    public SpaceSelected build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new SpaceSelected(space);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_SPACE) != 0) attributes.add("space");
      return "Cannot build SpaceSelected, some of required attributes are not set " + attributes;
    }
  }
}
