/*
 * Immutable load-failure event wrapping one ApiError, created only through its builder. setError
 * rejects null and clears the sole required bit, and build throws IllegalStateException while that
 * bit is still set. equals, hashCode and toString depend only on the error.
 */
package com.elrodor.main.spaces.events;

import com.elrodor.api.ApiError;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"all", "WeakerAccess", "ReturnValueIgnored"})
public final class SpacesLoadError
    extends SpacesEvent.SpacesLoadErrorEvent {
  private final ApiError error;

  private SpacesLoadError(ApiError error) {
    this.error = error;
  }

  /**
   * This instance is equal to all instances of {@code SpacesLoadError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof SpacesLoadError
        && equalTo((SpacesLoadError) another);
  }

  private boolean equalTo(SpacesLoadError another) {
    // error is non-null here because build runs the constructor only after setError has checked
    // it.
    return error.equals(another.error);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    // Yields 177573 plus error.hashCode(), wrapping on int overflow.
    h += (h << 5) + error.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "SpacesLoadError{"
        + "error=" + error
        + "}";
  }

  public static SpacesLoadErrorBuilder builder() {
    return new SpacesLoadErrorBuilder();
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  @SuppressWarnings({"AnonymousHasRefs", "CloneableImplementsClone", "all"})
  public static final class SpacesLoadErrorBuilder {

    private static final long INIT_BIT_ERROR = 0x1L;

    // Starts with bit 0x1 set, meaning error has not been supplied yet.
    private long initBits = 0x1L;

    private ApiError error;

    private SpacesLoadErrorBuilder() {}

    public final SpacesLoadErrorBuilder setError(ApiError error) {
      this.error = requireNonNull(error, "error");
      initBits &= ~INIT_BIT_ERROR;
      return this;
    }

    public SpacesLoadError build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new SpacesLoadError(error);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // For a fresh builder this produces "Cannot build SpacesLoadError, some of required
      // attributes are not set [error]".
      if ((initBits & INIT_BIT_ERROR) != 0) attributes.add("error");
      return "Cannot build SpacesLoadError, some of required attributes are not set " + attributes;
    }
  }
}
