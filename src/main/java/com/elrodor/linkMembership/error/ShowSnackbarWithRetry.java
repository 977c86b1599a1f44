package com.elrodor.linkMembership.error;

import java.util.ArrayList;
import java.util.List;

/**
 * Retryable snackbar event that records which MembershipAction to run again.
 */
public final class ShowSnackbarWithRetry extends SnackbarEvent.SnackbarWithRetry {
  private final MembershipAction errorType;

  private ShowSnackbarWithRetry(MembershipAction errorType) {
    this.errorType = errorType;
  }

  /**
   * @return The value of the {@code errorType} attribute
   */
  @Override
  public MembershipAction getErrorType() {
    return errorType;
  }

  /**
   * Equal to any {@code ShowSnackbarWithRetry} instance with equal attribute values.
   * {@inheritDoc}
   */
  @Override
  public boolean equals(Object another) {
    return this == another
        || another instanceof ShowSnackbarWithRetry
            && equalTo((ShowSnackbarWithRetry) another);
  }

  private boolean equalTo(ShowSnackbarWithRetry another) {
    // Non-null is guaranteed by the builder, so equals is called directly.
    return errorType.equals(another.errorType);
  }

  /**
   * @return A computed hash code from attributes: {@code errorType}.
   */
  @Override
  public int hashCode() {
    int h = 5381;
    // The enum hashCode is identity-based, so the hash is not stable across runs and should not be
    // persisted.
    h += (h << 5) + errorType.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ShowSnackbarWithRetry} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ShowSnackbarWithRetry{"
        + "errorType=" + errorType
        + "}";
  }

  /**
   * Creates a builder for {@link ShowSnackbarWithRetry ShowSnackbarWithRetry}.
   * <pre>
   * ShowSnackbarWithRetry.builder()
   *    .setErrorType(com.elrodor.linkMembership.error.MembershipAction) // required {@link SnackbarEvent.SnackbarWithRetry#getErrorType() errorType}
   *    .build();
   * </pre>
   * @return A new ShowSnackbarWithRetry builder
   */
  public static ShowSnackbarWithRetry.Builder builder() {
    return new ShowSnackbarWithRetry.Builder();
  }

  /**
   * Builds instances of type {@link ShowSnackbarWithRetry ShowSnackbarWithRetry}.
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

    private MembershipAction errorType;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link SnackbarEvent.SnackbarWithRetry#getErrorType() errorType} attribute.
     * @param errorType The value for errorType 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ShowSnackbarWithRetry.Builder setErrorType(MembershipAction errorType) {
      // A null errorType throws immediately.
      this.errorType = requireNonNull(errorType, "errorType");
      initBits &= ~INIT_BIT_ERROR_TYPE;
      return this;
    }

    /**
     * Builds a new {@link ShowSnackbarWithRetry ShowSnackbarWithRetry}.
     * @return An immutable instance of ShowSnackbarWithRetry
     * @throws IllegalStateException if any required attributes are missing
     */
    public ShowSnackbarWithRetry build() {
      // build() fails unless errorType has been set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ShowSnackbarWithRetry(errorType);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_ERROR_TYPE) != 0) attributes.add("errorType");
      return "Cannot build ShowSnackbarWithRetry, some of required attributes are not set " + attributes;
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
