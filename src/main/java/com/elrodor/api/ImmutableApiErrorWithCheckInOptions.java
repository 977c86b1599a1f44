package com.elrodor.api;

import com.elrodor.models.CheckInOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable error with check-in options. Every reference field is non-null because the builder
 * enforces it, so equals and hashCode dereference fields without checks.
 */
@SuppressWarnings({"all"})
public final class ImmutableApiErrorWithCheckInOptions extends ApiErrorWithCheckInOptions {
  private final CheckInOptions checkInOptions;
  private final ErrorType type;
  private final int code;
  private final String serverCode;
  private final String message;

  private ImmutableApiErrorWithCheckInOptions(
      CheckInOptions checkInOptions,
      ErrorType type,
      int code,
      String serverCode,
      String message) {
    this.checkInOptions = checkInOptions;
    this.type = type;
    this.code = code;
    this.serverCode = serverCode;
    this.message = message;
  }

  /**
   * @return The value of the {@code checkInOptions} attribute
   */
  @Override
  public CheckInOptions getCheckInOptions() {
    return checkInOptions;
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
   * This instance is equal to all instances of {@code ImmutableApiErrorWithCheckInOptions} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableApiErrorWithCheckInOptions
        && equalTo((ImmutableApiErrorWithCheckInOptions) another);
  }

  // Compares all five attributes. Two errors with the same code but different options are not
  // equal.
  private boolean equalTo(ImmutableApiErrorWithCheckInOptions another) {
    return checkInOptions.equals(another.checkInOptions)
        && type.equals(another.type)
        && code == another.code
        && serverCode.equals(another.serverCode)
        && message.equals(another.message);
  }

  /**
   * Computes a hash code from attributes: {@code checkInOptions}, {@code type}, {@code code}, {@code serverCode}, {@code message}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + value, starting at 5381. For example, 5381 * 33 + x = 177573
    // + x. Overflow wraps, which is acceptable for a hash.
    int h = 5381;
    h += (h << 5) + checkInOptions.hashCode();
    h += (h << 5) + type.hashCode();
    h += (h << 5) + code;
    h += (h << 5) + serverCode.hashCode();
    h += (h << 5) + message.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ApiErrorCheckInOptions} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The printed label is "ApiErrorCheckInOptions", not the class name; search logs for that
    // text.
    return "ApiErrorCheckInOptions{"
        + "checkInOptions=" + checkInOptions
        + ", type=" + type
        + ", code=" + code
        + ", serverCode=" + serverCode
        + ", message=" + message
        + "}";
  }

  // Throws at the setter, naming the attribute, instead of failing later inside build.
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * Creates a builder for {@link ImmutableApiErrorWithCheckInOptions ImmutableApiErrorWithCheckInOptions}.
   * <pre>
   * ImmutableApiErrorWithCheckInOptions.builder()
   *    .setCheckInOptions(com.elrodor.models.CheckInOptions) // required {@link ApiErrorWithCheckInOptions#getCheckInOptions() checkInOptions}
   *    .setType(com.elrodor.api.ErrorType) // required {@link ApiErrorWithCheckInOptions#getType() type}
   *    .setCode(int) // required {@link ApiErrorWithCheckInOptions#getCode() code}
   *    .setServerCode(String) // required {@link ApiErrorWithCheckInOptions#getServerCode() serverCode}
   *    .setMessage(String) // required {@link ApiErrorWithCheckInOptions#getMessage() message}
   *    .build();
   * </pre>
   * @return A new ImmutableApiErrorWithCheckInOptions builder
   */
  public static ImmutableApiErrorWithCheckInOptionsBuilder builder() {
    return new ImmutableApiErrorWithCheckInOptionsBuilder();
  }

  /**
   * Builds instances of type {@link ImmutableApiErrorWithCheckInOptions ImmutableApiErrorWithCheckInOptions}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ImmutableApiErrorWithCheckInOptionsBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class ImmutableApiErrorWithCheckInOptionsBuilder {
    /**
     * Each required attribute owns one bit. The five bits together are 0x1f, and all start set,
     * meaning nothing has been given yet.
     */
    private static final long INIT_BIT_CHECK_IN_OPTIONS = 0x1L;
    private static final long INIT_BIT_TYPE = 0x2L;
    private static final long INIT_BIT_CODE = 0x4L;
    private static final long INIT_BIT_SERVER_CODE = 0x8L;
    private static final long INIT_BIT_MESSAGE = 0x10L;
    private long initBits = 0x1fL;

    private CheckInOptions checkInOptions;
    private ErrorType type;
    private int code;
    private String serverCode;
    private String message;

    private ImmutableApiErrorWithCheckInOptionsBuilder() {
    }

    /**
     * Initializes the value for the {@link ApiErrorWithCheckInOptions#getCheckInOptions() checkInOptions} attribute.
     * @param checkInOptions The value for checkInOptions 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableApiErrorWithCheckInOptionsBuilder setCheckInOptions(CheckInOptions checkInOptions) {
      this.checkInOptions = requireNonNull(checkInOptions, "checkInOptions");
      // Clearing the bit marks the attribute as given. Setting it again just replaces the value.
      initBits &= ~INIT_BIT_CHECK_IN_OPTIONS;
      return this;
    }

    /**
     * Initializes the value for the {@link ApiErrorWithCheckInOptions#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableApiErrorWithCheckInOptionsBuilder setType(ErrorType type) {
      this.type = requireNonNull(type, "type");
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link ApiErrorWithCheckInOptions#getCode() code} attribute.
     * @param code The value for code 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableApiErrorWithCheckInOptionsBuilder setCode(int code) {
      // A primitive needs no null check, but its bit must still be cleared, even for a code of 0.
      this.code = code;
      initBits &= ~INIT_BIT_CODE;
      return this;
    }

    /**
     * Initializes the value for the {@link ApiErrorWithCheckInOptions#getServerCode() serverCode} attribute.
     * @param serverCode The value for serverCode 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableApiErrorWithCheckInOptionsBuilder setServerCode(String serverCode) {
      this.serverCode = requireNonNull(serverCode, "serverCode");
      initBits &= ~INIT_BIT_SERVER_CODE;
      return this;
    }

    /**
     * Initializes the value for the {@link ApiErrorWithCheckInOptions#getMessage() message} attribute.
     * @param message The value for message 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableApiErrorWithCheckInOptionsBuilder setMessage(String message) {
      this.message = requireNonNull(message, "message");
      initBits &= ~INIT_BIT_MESSAGE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableApiErrorWithCheckInOptions ImmutableApiErrorWithCheckInOptions}.
     * @return An immutable instance of ApiErrorWithCheckInOptions
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableApiErrorWithCheckInOptions build() {
      // Any bit still set means an attribute is missing. For example, setting only type and code
      // leaves 0x19, which reports checkInOptions, serverCode and message.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableApiErrorWithCheckInOptions(checkInOptions, type, code, serverCode, message);
    }

    /**
     * Lists the missing attributes in bit order.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_CHECK_IN_OPTIONS) != 0) attributes.add("checkInOptions");
      if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
      if ((initBits & INIT_BIT_CODE) != 0) attributes.add("code");
      if ((initBits & INIT_BIT_SERVER_CODE) != 0) attributes.add("serverCode");
      if ((initBits & INIT_BIT_MESSAGE) != 0) attributes.add("message");
      return "Cannot build ApiErrorCheckInOptions, some of required attributes are not set " + attributes;
    }
  }
}
