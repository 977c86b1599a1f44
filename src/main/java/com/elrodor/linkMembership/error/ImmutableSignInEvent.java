package com.elrodor.linkMembership.error;

import com.elrodor.linkMembership.MembershipProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the immutable value classes for SignInEvent; every attribute is required and non-null.
 */
public final class ImmutableSignInEvent {
  /**
   * Password text event; the input may be empty but never null.
   */
  public static final class PasswordInput extends SignInEvent.PasswordInputBase {
    private final String input;

    private PasswordInput(String input) {
      this.input = input;
    }

    /**
     * @return The value of the {@code input} attribute
     */
    @Override
    public String getInput() {
      return input;
    }

    /**
     * Equal to any {@code PasswordInput} instance with equal attribute values.
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object another) {
      return this == another
          || another instanceof PasswordInput
              && equalTo((PasswordInput) another);
    }

    private boolean equalTo(PasswordInput another) {
      // No null check is needed because the builder rejects a null input.
      return input.equals(another.input);
    }

    /**
     * @return A computed hash code from attributes: {@code input}.
     */
    @Override
    public int hashCode() {
      int h = 5381;
      h += (h << 5) + input.hashCode();
      return h;
    }

    /**
     * Prints the immutable value {@code PasswordInput} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
      // The typed password is masked, so logs and reports never carry it.
      return "PasswordInput{"
          + "input=****"
          + "}";
    }

    /**
     * Creates a builder for {@link ImmutableSignInEvent.PasswordInput PasswordInput}.
     * <pre>
     * ImmutableSignInEvent.PasswordInput.builder()
     *    .setInput(String) // required {@link SignInEvent.TextInput#getInput() input}
     *    .build();
     * </pre>
     * @return A new PasswordInput builder
     */
    public static PasswordInput.Builder builder() {
      return new PasswordInput.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableSignInEvent.PasswordInput PasswordInput}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
      private static final long INIT_BIT_INPUT = 0x1L;
      /**
       * Starts with the input bit set; only setInput clears it.
       */
      private long initBits = 0x1L;

      private String input;

      private Builder() {
      }

      /**
       * Initializes the value for the {@link SignInEvent.TextInput#getInput() input} attribute.
       * @param input The value for input 
       * @return {@code this} builder for use in a chained invocation
       */
      public final PasswordInput.Builder setInput(String input) {
        // A null input throws NullPointerException right away rather than at build().
        this.input = requireNonNull(input, "input");
        initBits &= ~INIT_BIT_INPUT;
        return this;
      }

      /**
       * Builds a new {@link ImmutableSignInEvent.PasswordInput PasswordInput}.
       * @return An immutable instance of PasswordInput
       * @throws IllegalStateException if any required attributes are missing
       */
      public PasswordInput build() {
        // Building without calling setInput throws IllegalStateException naming the missing
        // attribute.
        if (initBits != 0) {
          throw new IllegalStateException(formatRequiredAttributesMessage());
        }
        return new PasswordInput(input);
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<String>();
        if ((initBits & INIT_BIT_INPUT) != 0) attributes.add("input");
        return "Cannot build PasswordInput, some of required attributes are not set " + attributes;
      }
    }
  }

  /**
   * Event raised when a membership provider is chosen.
   */
  public static final class ProviderSelected extends SignInEvent.ProviderSelectedBase {
    private final MembershipProvider provider;

    private ProviderSelected(MembershipProvider provider) {
      this.provider = provider;
    }

    /**
     * @return The value of the {@code provider} attribute
     */
    @Override
    public MembershipProvider getProvider() {
      return provider;
    }

    /**
     * Equal to any {@code ProviderSelected} instance with equal attribute values.
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object another) {
      return this == another
          || another instanceof ProviderSelected
              && equalTo((ProviderSelected) another);
    }

    private boolean equalTo(ProviderSelected another) {
      // Equality relies on MembershipProvider's own equals.
      return provider.equals(another.provider);
    }

    /**
     * @return A computed hash code from attributes: {@code provider}.
     */
    @Override
    public int hashCode() {
      int h = 5381;
      h += (h << 5) + provider.hashCode();
      return h;
    }

    /**
     * Prints the immutable value {@code ProviderSelected} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
      return "ProviderSelected{"
          + "provider=" + provider
          + "}";
    }

    /**
     * Creates a builder for {@link ImmutableSignInEvent.ProviderSelected ProviderSelected}.
     * <pre>
     * ImmutableSignInEvent.ProviderSelected.builder()
     *    .setProvider(com.elrodor.linkMembership.MembershipProvider) // required {@link SignInEvent.ProviderSelectedBase#getProvider() provider}
     *    .build();
     * </pre>
     * @return A new ProviderSelected builder
     */
    public static ProviderSelected.Builder builder() {
      return new ProviderSelected.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableSignInEvent.ProviderSelected ProviderSelected}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
      private static final long INIT_BIT_PROVIDER = 0x1L;
      /**
       * The required provider bit starts set and is cleared by setProvider.
       */
      private long initBits = 0x1L;

      private MembershipProvider provider;

      private Builder() {
      }

      /**
       * Initializes the value for the {@link SignInEvent.ProviderSelectedBase#getProvider() provider} attribute.
       * @param provider The value for provider 
       * @return {@code this} builder for use in a chained invocation
       */
      public final ProviderSelected.Builder setProvider(MembershipProvider provider) {
        // A null provider throws and leaves the required bit set.
        this.provider = requireNonNull(provider, "provider");
        initBits &= ~INIT_BIT_PROVIDER;
        return this;
      }

      /**
       * Builds a new {@link ImmutableSignInEvent.ProviderSelected ProviderSelected}.
       * @return An immutable instance of ProviderSelected
       * @throws IllegalStateException if any required attributes are missing
       */
      public ProviderSelected build() {
        // build() fails unless a provider has been set.
        if (initBits != 0) {
          throw new IllegalStateException(formatRequiredAttributesMessage());
        }
        return new ProviderSelected(provider);
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<String>();
        if ((initBits & INIT_BIT_PROVIDER) != 0) attributes.add("provider");
        return "Cannot build ProviderSelected, some of required attributes are not set " + attributes;
      }
    }
  }

  /**
   * Retry click on an error snackbar, carrying which action failed.
   */
  public static final class ErrorSnackbarRetryClick extends SignInEvent.ErrorSnackbarBase {
    private final MembershipAction errorType;

    private ErrorSnackbarRetryClick(MembershipAction errorType) {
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
     * Equal to any {@code ErrorSnackbarRetryClick} instance with equal attribute values.
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object another) {
      return this == another
          || another instanceof ErrorSnackbarRetryClick
              && equalTo((ErrorSnackbarRetryClick) another);
    }

    private boolean equalTo(ErrorSnackbarRetryClick another) {
      // For enum values equals is identity, so this matches the same constant.
      return errorType.equals(another.errorType);
    }

    /**
     * @return A computed hash code from attributes: {@code errorType}.
     */
    @Override
    public int hashCode() {
      int h = 5381;
      h += (h << 5) + errorType.hashCode();
      return h;
    }

    /**
     * Prints the immutable value {@code ErrorSnackbarRetryClick} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
      return "ErrorSnackbarRetryClick{"
          + "errorType=" + errorType
          + "}";
    }

    /**
     * Creates a builder for {@link ImmutableSignInEvent.ErrorSnackbarRetryClick ErrorSnackbarRetryClick}.
     * <pre>
     * ImmutableSignInEvent.ErrorSnackbarRetryClick.builder()
     *    .setErrorType(com.elrodor.linkMembership.error.MembershipAction) // required {@link SignInEvent.ErrorSnackbarBase#getErrorType() errorType}
     *    .build();
     * </pre>
     * @return A new ErrorSnackbarRetryClick builder
     */
    public static ErrorSnackbarRetryClick.Builder builder() {
      return new ErrorSnackbarRetryClick.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableSignInEvent.ErrorSnackbarRetryClick ErrorSnackbarRetryClick}.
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
       * Initializes the value for the {@link SignInEvent.ErrorSnackbarBase#getErrorType() errorType} attribute.
       * @param errorType The value for errorType 
       * @return {@code this} builder for use in a chained invocation
       */
      public final ErrorSnackbarRetryClick.Builder setErrorType(MembershipAction errorType) {
        // A null errorType throws here.
        this.errorType = requireNonNull(errorType, "errorType");
        initBits &= ~INIT_BIT_ERROR_TYPE;
        return this;
      }

      /**
       * Builds a new {@link ImmutableSignInEvent.ErrorSnackbarRetryClick ErrorSnackbarRetryClick}.
       * @return An immutable instance of ErrorSnackbarRetryClick
       * @throws IllegalStateException if any required attributes are missing
       */
      public ErrorSnackbarRetryClick build() {
        // build() fails unless errorType has been set.
        if (initBits != 0) {
          throw new IllegalStateException(formatRequiredAttributesMessage());
        }
        return new ErrorSnackbarRetryClick(errorType);
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<String>();
        if ((initBits & INIT_BIT_ERROR_TYPE) != 0) attributes.add("errorType");
        return "Cannot build ErrorSnackbarRetryClick, some of required attributes are not set " + attributes;
      }
    }
  }

  /**
   * Email text event with the same rules as PasswordInput.
   */
  public static final class EmailInput extends SignInEvent.EmailInputBase {
    private final String input;

    private EmailInput(String input) {
      this.input = input;
    }

    /**
     * @return The value of the {@code input} attribute
     */
    @Override
    public String getInput() {
      return input;
    }

    /**
     * Equal to any {@code EmailInput} instance with equal attribute values.
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object another) {
      return this == another
          || another instanceof EmailInput
              && equalTo((EmailInput) another);
    }

    private boolean equalTo(EmailInput another) {
      // Relies on the builder's non-null guarantee.
      return input.equals(another.input);
    }

    /**
     * @return A computed hash code from attributes: {@code input}.
     */
    @Override
    public int hashCode() {
      int h = 5381;
      h += (h << 5) + input.hashCode();
      return h;
    }

    /**
     * Prints the immutable value {@code EmailInput} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
      return "EmailInput{"
          + "input=" + input
          + "}";
    }

    /**
     * Creates a builder for {@link ImmutableSignInEvent.EmailInput EmailInput}.
     * <pre>
     * ImmutableSignInEvent.EmailInput.builder()
     *    .setInput(String) // required {@link SignInEvent.TextInput#getInput() input}
     *    .build();
     * </pre>
     * @return A new EmailInput builder
     */
    public static EmailInput.Builder builder() {
      return new EmailInput.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableSignInEvent.EmailInput EmailInput}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
      private static final long INIT_BIT_INPUT = 0x1L;
      /**
       * The required input bit starts set and is cleared by setInput.
       */
      private long initBits = 0x1L;

      private String input;

      private Builder() {
      }

      /**
       * Initializes the value for the {@link SignInEvent.TextInput#getInput() input} attribute.
       * @param input The value for input 
       * @return {@code this} builder for use in a chained invocation
       */
      public final EmailInput.Builder setInput(String input) {
        // A null input throws immediately.
        this.input = requireNonNull(input, "input");
        initBits &= ~INIT_BIT_INPUT;
        return this;
      }

      /**
       * Builds a new {@link ImmutableSignInEvent.EmailInput EmailInput}.
       * @return An immutable instance of EmailInput
       * @throws IllegalStateException if any required attributes are missing
       */
      public EmailInput build() {
        // build() fails unless the input has been set.
        if (initBits != 0) {
          throw new IllegalStateException(formatRequiredAttributesMessage());
        }
        return new EmailInput(input);
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<String>();
        if ((initBits & INIT_BIT_INPUT) != 0) attributes.add("input");
        return "Cannot build EmailInput, some of required attributes are not set " + attributes;
      }
    }
  }

  /**
   * Shared null guard that names the offending attribute in the exception message.
   */
  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) throw new NullPointerException(message);
    return obj;
  }
}
