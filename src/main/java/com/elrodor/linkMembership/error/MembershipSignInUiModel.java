package com.elrodor.linkMembership.error;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable sign-in screen state; the three boolean fields are required and the three error fields
 * may be null.
 */
public final class MembershipSignInUiModel extends SignInUiModel {
  private final boolean submitEnabled;
  private final boolean loading;
  private final MembershipAction networkError;
  private final ErrorType noRetryError;
  private final String serverErrorWithMessage;
  private final boolean loggedIn;

  private MembershipSignInUiModel(
      boolean submitEnabled,
      boolean loading,
      MembershipAction networkError,
      ErrorType noRetryError,
      String serverErrorWithMessage,
      boolean loggedIn) {
    this.submitEnabled = submitEnabled;
    this.loading = loading;
    this.networkError = networkError;
    this.noRetryError = noRetryError;
    this.serverErrorWithMessage = serverErrorWithMessage;
    this.loggedIn = loggedIn;
  }

  /**
   * @return The value of the {@code submitEnabled} attribute
   */
  @Override
  public boolean getSubmitEnabled() {
    return submitEnabled;
  }

  /**
   * @return The value of the {@code loading} attribute
   */
  @Override
  public boolean getLoading() {
    return loading;
  }

  /**
   * @return The value of the {@code networkError} attribute
   */
  @Override
  public MembershipAction getNetworkError() {
    return networkError;
  }

  /**
   * @return The value of the {@code noRetryError} attribute
   */
  @Override
  public ErrorType getNoRetryError() {
    return noRetryError;
  }

  /**
   * @return The value of the {@code serverErrorWithMessage} attribute
   */
  @Override
  public String getServerErrorWithMessage() {
    return serverErrorWithMessage;
  }

  /**
   * @return The value of the {@code loggedIn} attribute
   */
  @Override
  public boolean getLoggedIn() {
    return loggedIn;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SignInUiModel#getNetworkError() networkError} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for networkError (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final MembershipSignInUiModel withNetworkError(MembershipAction value) {
    // Reference comparison is enough here because enum constants are singletons; returning this
    // avoids allocating a new object.
    if (this.networkError == value) return this;
    return new MembershipSignInUiModel(
        this.submitEnabled,
        this.loading,
        value,
        this.noRetryError,
        this.serverErrorWithMessage,
        this.loggedIn);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SignInUiModel#getNoRetryError() noRetryError} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for noRetryError (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final MembershipSignInUiModel withNoRetryError(ErrorType value) {
    // Same identity shortcut as withNetworkError; null to null also returns this.
    if (this.noRetryError == value) return this;
    return new MembershipSignInUiModel(
        this.submitEnabled,
        this.loading,
        this.networkError,
        value,
        this.serverErrorWithMessage,
        this.loggedIn);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SignInUiModel#getServerErrorWithMessage() serverErrorWithMessage} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for serverErrorWithMessage (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final MembershipSignInUiModel withServerErrorWithMessage(String value) {
    // Strings need value equality, so an equal but distinct string still returns this.
    if (equalsNullSafe(this.serverErrorWithMessage, value)) return this;
    return new MembershipSignInUiModel(
        this.submitEnabled,
        this.loading,
        this.networkError,
        this.noRetryError,
        value,
        this.loggedIn);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SignInUiModel#getSubmitEnabled() submitEnabled} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for submitEnabled
   * @return A modified copy of the {@code this} object
   */
  public final MembershipSignInUiModel withSubmitEnabled(boolean value) {
    // When the value is unchanged, the same instance is returned, so a reference check can detect
    // whether anything changed.
    if (this.submitEnabled == value) return this;
    return new MembershipSignInUiModel(
        value,
        this.loading,
        this.networkError,
        this.noRetryError,
        this.serverErrorWithMessage,
        this.loggedIn);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SignInUiModel#getLoading() loading} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for loading
   * @return A modified copy of the {@code this} object
   */
  public final MembershipSignInUiModel withLoading(boolean value) {
    if (this.loading == value) return this;
    return new MembershipSignInUiModel(
        this.submitEnabled,
        value,
        this.networkError,
        this.noRetryError,
        this.serverErrorWithMessage,
        this.loggedIn);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SignInUiModel#getLoggedIn() loggedIn} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for loggedIn
   * @return A modified copy of the {@code this} object
   */
  public final MembershipSignInUiModel withLoggedIn(boolean value) {
    if (this.loggedIn == value) return this;
    return new MembershipSignInUiModel(
        this.submitEnabled,
        this.loading,
        this.networkError,
        this.noRetryError,
        this.serverErrorWithMessage,
        value);
  }

  /** Returns a copy of this {@code MembershipSignInUiModel} instance, generated from the given {@code instance}. This method is used instead of {@link #equals(Object)} as a fast-path shortcut. */
  public static MembershipSignInUiModel copyOf(SignInUiModel instance) {
    // Already the concrete type and immutable, so it is returned as is without copying.
    if (instance instanceof MembershipSignInUiModel) {
      return (MembershipSignInUiModel) instance;
    }
    // Any other implementation is rebuilt from its getters, so its boolean values must be readable
    // through them.
    return MembershipSignInUiModel.builder()
        .from(instance)
        .build();
  }

  /**
   * Equal to any {@code MembershipSignInUiModel} instance with equal attribute values.
   * {@inheritDoc}
   */
  @Override
  public boolean equals(Object another) {
    return this == another
        || another instanceof MembershipSignInUiModel
            && equalTo((MembershipSignInUiModel) another);
  }

  private boolean equalTo(MembershipSignInUiModel another) {
    // Primitives are compared with ==, and the nullable fields are compared null-safely.
    return submitEnabled == another.submitEnabled
        && loading == another.loading
        && equalsNullSafe(networkError, another.networkError)
        && equalsNullSafe(noRetryError, another.noRetryError)
        && equalsNullSafe(serverErrorWithMessage, another.serverErrorWithMessage)
        && loggedIn == another.loggedIn;
  }

  /**
   * @return A computed hash code from attributes: {@code submitEnabled}, {@code loading}, {@code networkError}, {@code noRetryError}, {@code serverErrorWithMessage}, {@code loggedIn}.
   */
  @Override
  public int hashCode() {
    // Fields fold in declaration order as h*33 + x starting at 5381; reordering these lines
    // changes every hash value.
    int h = 5381;
    h += (h << 5) + Boolean.hashCode(submitEnabled);
    h += (h << 5) + Boolean.hashCode(loading);
    h += (h << 5) + hashOf(networkError);
    h += (h << 5) + hashOf(noRetryError);
    h += (h << 5) + hashOf(serverErrorWithMessage);
    h += (h << 5) + Boolean.hashCode(loggedIn);
    return h;
  }

  /**
   * Prints the immutable value {@code MembershipSignInUiModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MembershipSignInUiModel{"
        + "submitEnabled=" + submitEnabled
        + ", loading=" + loading
        + ", networkError=" + networkError
        + ", noRetryError=" + noRetryError
        + ", serverErrorWithMessage=" + serverErrorWithMessage
        + ", loggedIn=" + loggedIn
        + "}";
  }

  /**
   * Creates a builder for {@link MembershipSignInUiModel MembershipSignInUiModel}.
   * <pre>
   * MembershipSignInUiModel.builder()
   *    .setSubmitEnabled(boolean) // required {@link SignInUiModel#getSubmitEnabled() submitEnabled}
   *    .setLoading(boolean) // required {@link SignInUiModel#getLoading() loading}
   *    .setNetworkError(com.elrodor.linkMembership.error.MembershipAction) // nullable {@link SignInUiModel#getNetworkError() networkError}
   *    .setNoRetryError(com.elrodor.linkMembership.error.ErrorType) // nullable {@link SignInUiModel#getNoRetryError() noRetryError}
   *    .setServerErrorWithMessage(String) // nullable {@link SignInUiModel#getServerErrorWithMessage() serverErrorWithMessage}
   *    .setLoggedIn(boolean) // required {@link SignInUiModel#getLoggedIn() loggedIn}
   *    .build();
   * </pre>
   * @return A new MembershipSignInUiModel builder
   */
  public static MembershipSignInUiModel.Builder builder() {
    return new MembershipSignInUiModel.Builder();
  }

  /**
   * Builds instances of type {@link MembershipSignInUiModel MembershipSignInUiModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_SUBMIT_ENABLED = 0x1L;
    private static final long INIT_BIT_LOADING = 0x2L;
    private static final long INIT_BIT_LOGGED_IN = 0x4L;
    /**
     * 0x7 sets all three required bits (1|2|4); each boolean setter clears its own bit.
     */
    private long initBits = 0x7L;

    private boolean submitEnabled;
    private boolean loading;
    private MembershipAction networkError;
    private ErrorType noRetryError;
    private String serverErrorWithMessage;
    private boolean loggedIn;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final MembershipSignInUiModel.Builder from(SignInUiModel instance) {
      // Fails fast on a null source before any field is written.
      requireNonNull(instance, "instance");
      setSubmitEnabled(instance.getSubmitEnabled());
      setLoading(instance.getLoading());
      MembershipAction networkErrorValue = instance.getNetworkError();
      // A null error in the source does not overwrite an error already set in this builder, so
      // from() cannot clear errors.
      if (networkErrorValue != null) {
        setNetworkError(networkErrorValue);
      }
      ErrorType noRetryErrorValue = instance.getNoRetryError();
      if (noRetryErrorValue != null) {
        setNoRetryError(noRetryErrorValue);
      }
      String serverErrorWithMessageValue = instance.getServerErrorWithMessage();
      if (serverErrorWithMessageValue != null) {
        setServerErrorWithMessage(serverErrorWithMessageValue);
      }
      // loggedIn is copied unconditionally, since a primitive has no absent state.
      setLoggedIn(instance.getLoggedIn());
      return this;
    }

    /**
     * Initializes the value for the {@link SignInUiModel#getSubmitEnabled() submitEnabled} attribute.
     * @param submitEnabled The value for submitEnabled 
     * @return {@code this} builder for use in a chained invocation
     */
    public final MembershipSignInUiModel.Builder setSubmitEnabled(boolean submitEnabled) {
      this.submitEnabled = submitEnabled;
      initBits &= ~INIT_BIT_SUBMIT_ENABLED;
      return this;
    }

    /**
     * Initializes the value for the {@link SignInUiModel#getLoading() loading} attribute.
     * @param loading The value for loading 
     * @return {@code this} builder for use in a chained invocation
     */
    public final MembershipSignInUiModel.Builder setLoading(boolean loading) {
      this.loading = loading;
      initBits &= ~INIT_BIT_LOADING;
      return this;
    }

    /**
     * Initializes the value for the {@link SignInUiModel#getNetworkError() networkError} attribute.
     * @param networkError The value for networkError (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final MembershipSignInUiModel.Builder setNetworkError(MembershipAction networkError) {
      // No bit is cleared because the nullable fields are optional for build().
      this.networkError = networkError;
      return this;
    }

    /**
     * Initializes the value for the {@link SignInUiModel#getNoRetryError() noRetryError} attribute.
     * @param noRetryError The value for noRetryError (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final MembershipSignInUiModel.Builder setNoRetryError(ErrorType noRetryError) {
      this.noRetryError = noRetryError;
      return this;
    }

    /**
     * Initializes the value for the {@link SignInUiModel#getServerErrorWithMessage() serverErrorWithMessage} attribute.
     * @param serverErrorWithMessage The value for serverErrorWithMessage (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final MembershipSignInUiModel.Builder setServerErrorWithMessage(String serverErrorWithMessage) {
      this.serverErrorWithMessage = serverErrorWithMessage;
      return this;
    }

    /**
     * Initializes the value for the {@link SignInUiModel#getLoggedIn() loggedIn} attribute.
     * @param loggedIn The value for loggedIn 
     * @return {@code this} builder for use in a chained invocation
     */
    public final MembershipSignInUiModel.Builder setLoggedIn(boolean loggedIn) {
      this.loggedIn = loggedIn;
      initBits &= ~INIT_BIT_LOGGED_IN;
      return this;
    }

    /**
     * Builds a new {@link MembershipSignInUiModel MembershipSignInUiModel}.
     * @return An immutable instance of MembershipSignInUiModel
     * @throws IllegalStateException if any required attributes are missing
     */
    public MembershipSignInUiModel build() {
      // Throws if any of submitEnabled, loading or loggedIn was never set, even when it would be
      // false.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new MembershipSignInUiModel(
          submitEnabled,
          loading,
          networkError,
          noRetryError,
          serverErrorWithMessage,
          loggedIn);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      // Checks each bit in turn so the message lists every missing attribute, for example all
      // three for a fresh builder.
      if ((initBits & INIT_BIT_SUBMIT_ENABLED) != 0) attributes.add("submitEnabled");
      if ((initBits & INIT_BIT_LOADING) != 0) attributes.add("loading");
      if ((initBits & INIT_BIT_LOGGED_IN) != 0) attributes.add("loggedIn");
      return "Cannot build MembershipSignInUiModel, some of required attributes are not set " + attributes;
    }
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) throw new NullPointerException(message);
    return obj;
  }

  private static boolean equalsNullSafe(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }
  private static int hashOf(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }
}
