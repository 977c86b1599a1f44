/*
 * Holder for SpaceClick, an immutable details request that wraps one Space, together with its
 * builder and a shared null-check helper. The outer requireNonNull is private to the holder but
 * reachable from both nested classes, which is how setSpace rejects null. The builder tracks the
 * one required attribute in initBits, and build fails with IllegalStateException until setSpace
 * has run; equality and hashing then depend only on the space.
 */
package com.elrodor.main.spaces.events;

import com.elrodor.models.Space;

import java.util.ArrayList;
import java.util.List;

public final class SpaceClickEvents {

  /**
   * Throws NullPointerException with the attribute name as its message, otherwise returns the
   * argument so callers can check and assign in one step.
   */
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  @SuppressWarnings({"all", "WeakerAccess", "ReturnValueIgnored"})
  public static final class SpaceClick
      extends SpaceEvents.SpaceDetailsRequest {
    private final Space space;

    private SpaceClick(Space space) {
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
     * This instance is equal to all instances of {@code SpaceClick} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
      if (this == another) return true;
      return another instanceof SpaceClick
          && equalTo((SpaceClick) another);
    }

    private boolean equalTo(SpaceClick another) {
      // space is non-null here because the only constructor call is in build, after setSpace
      // checked it.
      return space.equals(another.space);
    }

    @Override
    public int hashCode() {
      int h = 5381;
      h += (h << 5) + space.hashCode();
      return h;
    }

    @Override
    public String toString() {
      return "SpaceClick{"
          + "space=" + space
          + "}";
    }

    public static SpaceClickBuilder builder() {
      return new SpaceClickBuilder();
    }

    @SuppressWarnings({"AnonymousHasRefs", "CloneableImplementsClone", "all"})
    public static final class SpaceClickBuilder {

      private static final long INIT_BIT_SPACE = 0x1L;

      private long initBits = 0x1L;

      private Space space;

      private SpaceClickBuilder() {}

      public final SpaceClickBuilder setSpace(Space space) {
        this.space = requireNonNull(space, "space");
        initBits &= ~INIT_BIT_SPACE;
        return this;
      }

      public SpaceClick build() {
        // A builder on which setSpace was never called reaches this with initBits 1 and fails with
        // a message listing space.
        if (initBits != 0) {
          throw new IllegalStateException(formatRequiredAttributesMessage());
        }
        return new SpaceClick(space);
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<>();
        if ((initBits & INIT_BIT_SPACE) != 0) attributes.add("space");
        return "Cannot build SpaceClick, some of required attributes are not set " + attributes;
      }
    }
  }
}
