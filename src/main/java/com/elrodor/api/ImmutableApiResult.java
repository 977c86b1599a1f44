package com.elrodor.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Only successful is required. Result and error may be null, and the type itself never checks that
 * exactly one of them is set.
 */
@SuppressWarnings({"all"})
public final class ImmutableApiResult<T> implements ApiResult<T> {
  private final boolean successful;
  private final T result;
  private final ApiError error;

  private ImmutableApiResult(
      boolean successful,
      T result,
      ApiError error) {
    this.successful = successful;
    this.result = result;
    this.error = error;
  }

  /**
   * @return The value of the {@code successful} attribute
   */
  @Override
  public boolean isSuccessful() {
    return successful;
  }

  /**
   * @return The value of the {@code result} attribute
   */
  @Override
  public T getResult() {
    return result;
  }

  /**
   * @return The value of the {@code error} attribute
   */
  @Override
  public ApiError getError() {
    return error;
  }

  // Null-safe, because result and error are optional.
  private static int hashOrZero(Object v) {
    return v != null ? v.hashCode() : 0;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableApiResult} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableApiResult<?>
        && equalTo((ImmutableApiResult<?>) another);
  }

  @SuppressWarnings("unchecked")
  private boolean equalTo(ImmutableApiResult<?> another) {
    return successful == another.successful
        && equalsNullable(result, another.result)
        && equalsNullable(error, another.error);
  }

  // a == b covers the case where both are null; otherwise a must be non-null to call equals.
  @SuppressWarnings("SameParameterValue")
  private static boolean equalsNullable(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code successful}, {@code result}, {@code error}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Same h * 33 + value scheme. 1231 and 1237 are the values Boolean.hashCode gives for true and
    // false.
    int h = 5381;
    h += (h << 5) + (successful ? 1231 : 1237);
    h += (h << 5) + hashOrZero(result);
    h += (h << 5) + hashOrZero(error);
    return h;
  }

  /**
   * Prints the immutable value {@code ApiResult} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ApiResult{"
        + "successful=" + successful
        + ", result=" + result
        + ", error=" + error
        + "}";
  }

  /**
   * Creates a builder for {@link ImmutableApiResult ImmutableApiResult}.
   * <pre>
   * ImmutableApiResult.&lt;T&gt;builder()
   *    .setSuccessful(boolean) // required {@link ApiResult#isSuccessful() successful}
   *    .setResult(T | null) // nullable {@link ApiResult#getResult() result}
   *    .setError(com.elrodor.api.ApiError | null) // nullable {@link ApiResult#getError() error}
   *    .build();
   * </pre>
   * @return A new ImmutableApiResult builder
   */
  public static <T> ImmutableApiResultBuilder<T> builder() {
    return new ImmutableApiResultBuilder<>();
  }

  /**
   * Builds instances of type {@link ImmutableApiResult ImmutableApiResult}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ImmutableApiResultBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class ImmutableApiResultBuilder<T> {
    private static final long INIT_BIT_SUCCESSFUL = 0x1L;
    /**
     * One bit, for successful. Omitting setSuccessful makes build throw, even though the default
     * false would otherwise be used.
     */
    private long initBits = 0x1L;

    private boolean successful;
    private T result;
    private ApiError error;

    private ImmutableApiResultBuilder() {
    }

    /**
     * Initializes the value for the {@link ApiResult#isSuccessful() successful} attribute.
     * @param successful The value for successful 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableApiResultBuilder<T> setSuccessful(boolean successful) {
      this.successful = successful;
      initBits &= ~INIT_BIT_SUCCESSFUL;
      return this;
    }

    /**
     * Initializes the value for the {@link ApiResult#getResult() result} attribute.
     * @param result The value for result (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableApiResultBuilder<T> setResult(T result) {
      // Optional, so no bit is cleared and null is accepted.
      this.result = result;
      return this;
    }

    /**
     * Initializes the value for the {@link ApiResult#getError() error} attribute.
     * @param error The value for error (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableApiResultBuilder<T> setError(ApiError error) {
      this.error = error;
      return this;
    }

    /**
     * Builds a new {@link ImmutableApiResult ImmutableApiResult}.
     * @return An immutable instance of ApiResult
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableApiResult<T> build() {
      // Only a missing successful can fail here.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableApiResult<>(successful, result, error);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_SUCCESSFUL) != 0) attributes.add("successful");
      return "Cannot build ApiResult, some of required attributes are not set " + attributes;
    }
  }
}
