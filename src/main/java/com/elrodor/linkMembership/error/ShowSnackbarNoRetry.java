package com.elrodor.linkMembership.error;

import java.util.ArrayList;
import java.util.List;

/**
 * Snackbar event with no retry option, keyed by ErrorType.
 */
public final class ShowSnackbarNoRetry extends SnackbarEvent.SnackbarNoRetry {
  private final ErrorType errorType;

  private ShowSnackbarNoRetry(ErrorType errorType) {
    this.errorType = errorType;
  }

  /**
   * @return The value of the {@code errorType} attribute
   */
  @Override
  public ErrorType getErrorType() {
    return errorType;
  }

  /**
   * Equal to any {@code ShowSnackbarNoRetry} instance with equal attribute values.
   * {@inheritDoc}
   */
  @Override
  public boolean equals(Object another) {
    return this == another
        || another instanceof ShowSnackbarNoRetry
            && equalTo((ShowSnackbarNoRetry) another);
  }

  private boolean equalTo(ShowSnackbarNoRetry another) {
    // Non-null is guaranteed by the builder, and enum equals is identity.
    return errorType.equals(another.errorType);
  }

  /**
   * @return A computed hash code from attributes: {@code errorType}.
   */
  @Override
  public int hashCode() {
    int h = 5381;
    // Hash is 5381*33 plus the enum's identity hash, so it can differ from one run to the next.
    h += (h << 5) + errorType.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ShowSnackbarNoRetry} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ShowSnackbarNoRetry{"
        + "errorType=" + errorType
        + "}";
  }

  /**
   * Creates a builder for {@link ShowSnackbarNoRetry ShowSnackbarNoRetry}.
   * <pre>
   * ShowSnackbarNoRetry.builder()
   *    .setErrorType(com.elrodor.linkMembership.error.ErrorType) // required {@link SnackbarEvent.SnackbarNoRetry#getErrorType() errorType}
   *    .build();
   * </pre>
   * @return A new ShowSnackbarNoRetry builder
   */
  public static ShowSnackbarNoRetry.Builder builder() {
    return new ShowSnackbarNoRetry.Builder();
  }

  /**
   * Builds instances of type {@link ShowSnackbarNoRetry ShowSnackbarNoRetry}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_ERROR_TYPE = 0x1L;
    /**
     * The required errorType bit starts set and is cleared by setErrorType.
     */
    private long initBits = 0x1L;

    private ErrorType errorType;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link SnackbarEvent.SnackbarNoRetry#getErrorType() errorType} attribute.
     * @param errorType The value for errorType 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ShowSnackbarNoRetry.Builder setErrorType(ErrorType errorType) {
      // A null errorType throws and leaves the bit set.
      this.errorType = requireNonNull(errorType, "errorType");
      initBits &= ~INIT_BIT_ERROR_TYPE;
      return this;
    }

    /**
     * Builds a new {@link ShowSnackbarNoRetry ShowSnackbarNoRetry}.
     * @return An immutable instance of ShowSnackbarNoRetry
     * @throws IllegalStateException if any required attributes are missing
     */
    public ShowSnackbarNoRetry build() {
      // build() fails unless errorType has been set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ShowSnackbarNoRetry(errorType);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_ERROR_TYPE) != 0) attributes.add("errorType");
      return "Cannot build ShowSnackbarNoRetry, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Null guard whose exception message names the attribute.
   */
  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) throw new NullPointerException(message);
    return obj;
  }
}
