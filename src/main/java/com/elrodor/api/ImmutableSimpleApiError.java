package com.elrodor.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable plain API error. All four fields are non-null because the builder enforces it.
 */
@SuppressWarnings({"all"})
public final class ImmutableSimpleApiError extends SimpleApiError {
  private final ErrorType type;
  private final int code;
  private final String serverCode;
  private final String message;

  private ImmutableSimpleApiError(
      ErrorType type,
      int code,
      String serverCode,
      String message) {
    this.type = type;
    this.code = code;
    this.serverCode = serverCode;
    this.message = message;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @Override
  public ErrorType getType() {
    return type;
  }

  /**
   * @return The value of the {@code code} attribute
   */
  @Override
  public int getCode() {
    return code;
  }

  /**
   * @return The value of the {@code serverCode} attribute
   */
  @Override
  public String getServerCode() {
    return serverCode;
  }

  /**
   * @return The value of the {@code message} attribute
   */
  @Override
  public String getMessage() {
    return message;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSimpleApiError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSimpleApiError
        && equalTo((ImmutableSimpleApiError) another);
  }

  // Compares type, code, serverCode and message directly, with no null checks needed.
  private boolean equalTo(ImmutableSimpleApiError another) {
    return type.equals(another.type)
        && code == another.code
        && serverCode.equals(another.serverCode)
        && message.equals(another.message);
  }

  /**
   * Computes a hash code from attributes: {@code type}, {@code code}, {@code serverCode}, {@code message}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // h = h * 33 + value from 5381. For example, 5381 * 33 + type.hashCode() after the first step.
    // Overflow wraps.
    int h = 5381;
    h += (h << 5) + type.hashCode();
    h += (h << 5) + code;
    h += (h << 5) + serverCode.hashCode();
    h += (h << 5) + message.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ApiError} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The printed label is "ApiError", not the class name.
    return "ApiError{"
        + "type=" + type
        + ", code=" + code
        + ", serverCode=" + serverCode
        + ", message=" + message
        + "}";
  }

  // Fails at the setter, naming the attribute.
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * Creates a builder for {@link ImmutableSimpleApiError ImmutableSimpleApiError}.
   * <pre>
   * ImmutableSimpleApiError.builder()
   *    .setType(com.elrodor.api.ErrorType) // required {@link SimpleApiError#getType() type}
   *    .setCode(int) // required {@link SimpleApiError#getCode() code}
   *    .setServerCode(String) // required {@link SimpleApiError#getServerCode() serverCode}
   *    .setMessage(String) // required {@link SimpleApiError#getMessage() message}
   *    .build();
   * </pre>
   * @return A new ImmutableSimpleApiError builder
   */
  public static ImmutableSimpleApiErrorBuilder builder() {
    return new ImmutableSimpleApiErrorBuilder();
  }

  /**
   * Builds instances of type {@link ImmutableSimpleApiError ImmutableSimpleApiError}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ImmutableSimpleApiErrorBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class ImmutableSimpleApiErrorBuilder {
    /**
     * One bit per required attribute. The four bits together are 0xf, all set until given.
     */
    private static final long INIT_BIT_TYPE = 0x1L;
    private static final long INIT_BIT_CODE = 0x2L;
    private static final long INIT_BIT_SERVER_CODE = 0x4L;
    private static final long INIT_BIT_MESSAGE = 0x8L;
    private long initBits = 0xfL;

    private ErrorType type;
    private int code;
    private String serverCode;
    private String message;

    private ImmutableSimpleApiErrorBuilder() {
    }

    /**
     * Initializes the value for the {@link SimpleApiError#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSimpleApiErrorBuilder setType(ErrorType type) {
      this.type = requireNonNull(type, "type");
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link SimpleApiError#getCode() code} attribute.
     * @param code The value for code 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSimpleApiErrorBuilder setCode(int code) {
      // No null check for a primitive, but the bit is still required; a code of 0 must be set
      // explicitly.
      this.code = code;
      initBits &= ~INIT_BIT_CODE;
      return this;
    }

    /**
     * Initializes the value for the {@link SimpleApiError#getServerCode() serverCode} attribute.
     * @param serverCode The value for serverCode 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSimpleApiErrorBuilder setServerCode(String serverCode) {
      this.serverCode = requireNonNull(serverCode, "serverCode");
      initBits &= ~INIT_BIT_SERVER_CODE;
      return this;
    }

    /**
     * Initializes the value for the {@link SimpleApiError#getMessage() message} attribute.
     * @param message The value for message 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSimpleApiErrorBuilder setMessage(String message) {
      this.message = requireNonNull(message, "message");
      initBits &= ~INIT_BIT_MESSAGE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableSimpleApiError ImmutableSimpleApiError}.
     * @return An immutable instance of SimpleApiError
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableSimpleApiError build() {
      // Any remaining bit fails the build. For example, setting only type leaves 0xe, which
      // reports code, serverCode and message.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSimpleApiError(type, code, serverCode, message);
    }

    /**
     * Missing attributes are listed in bit order.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
      if ((initBits & INIT_BIT_CODE) != 0) attributes.add("code");
      if ((initBits & INIT_BIT_SERVER_CODE) != 0) attributes.add("serverCode");
      if ((initBits & INIT_BIT_MESSAGE) != 0) attributes.add("message");
      return "Cannot build ApiError, some of required attributes are not set " + attributes;
    }
  }
}
