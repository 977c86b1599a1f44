package com.elrodor.voucher.state;

import com.elrodor.linkMembership.error.MembershipAction;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public final class ErrorEvents {
  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) throw new NullPointerException(message);
    return obj;
  }
  /**
   * Event carrying the code text the user typed; input is never null once built, but may be empty.
   */
  public static final class CodeInput extends ErrorSnackbar.InputKind {
    private final String input;

    private CodeInput(String input) {
      this.input = input;
    }

    @Override
    public String getInput() {
      return input;
    }
    /**
     * This instance is equal to all instances of {@code CodeInput} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
      if (this == another) return true;
      return another instanceof CodeInput
          && sameAs((CodeInput) another);
    }

    private boolean sameAs(CodeInput another) {
      // Compares the typed text exactly, so codes differing only in case or spacing are different
      // events.
      return input.equals(another.input);
    }

    /**
     * Computes a hash code from attributes: {@code input}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      int h = 5381;
      // Single-field hash: 5381*33 + input.hashCode().
      h += (h << 5) + input.hashCode();
      return h;
    }

    /**
     * Prints the immutable value {@code CodeInput} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
      return "CodeInput{"
          + "input=" + input
          + "}";
    }

    /**
     * Creates a builder for {@link CodeInput CodeInput}.
     * <pre>
     * CodeInput.newBuilder()
     *    .setInput(String) // required {@link InputKind#getInput() input}
     *    .build();
     * </pre>
     * @return A new CodeInput builder
     */
    public static CodeInputBuilder newBuilder() {
      return new CodeInputBuilder();
    }

    /**
     * Builds instances of {@link CodeInput CodeInput}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code CodeInputBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class CodeInputBuilder {
      private static final long INIT_BIT_INPUT = 0x1L;
      /**
       * The bit 0x1 marks input as required and still unset.
       */
      private long initBits = 0x1L;

      private String input;

      private CodeInputBuilder() {
      }

      /**
       * Initializes the value for the {@link CodeInput#getInput() input} attribute.
       * <p><em>Required attribute</em> for building a CodeInput.
       * @param input The value for input 
       * @return {@code this} builder for use in a chained invocation
       */
      public final CodeInputBuilder setInput(String input) {
        this.input = requireNonNull(input, "input");
        // Marks input as provided only after the null check passes.
        initBits &= ~INIT_BIT_INPUT;
        return this;
      }

      /**
       * Builds a new {@link CodeInput CodeInput}.
       * @return An immutable instance of CodeInput
       * @throws IllegalStateException if any required attributes are missing
       */
      public CodeInput build() {
        // Refuses to build until setInput has succeeded.
        if (initBits != 0) {
          throw new IllegalStateException(formatRequiredAttributesMessage());
        }
        return new CodeInput(input);
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<>();
        if ((initBits & INIT_BIT_INPUT) != 0) attributes.add("input");
        return "Cannot build CodeInput, some of required attributes are not set " + attributes;
      }
    }
  }

  /**
   * Event for a retry click on a snackbar, carrying the MembershipAction to repeat; errorType is
   * never null once built.
   */
  public static final class ErrorSnackbarRetryClick extends ErrorSnackbar.RetryClickKind {
    private final MembershipAction errorType;

    private ErrorSnackbarRetryClick(MembershipAction errorType) {
      this.errorType = errorType;
    }

    @Override
    public MembershipAction getErrorType() {
      return errorType;
    }
    /**
     * This instance is equal to all instances of {@code ErrorSnackbarRetryClick} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
      if (this == another) return true;
      return another instanceof ErrorSnackbarRetryClick
          && sameAs((ErrorSnackbarRetryClick) another);
    }

    private boolean sameAs(ErrorSnackbarRetryClick another) {
      // Equality depends only on errorType, which the builder keeps non-null.
      return errorType.equals(another.errorType);
    }

    /**
     * Computes a hash code from attributes: {@code errorType}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      int h = 5381;
      // Single-field hash: 5381*33 + errorType.hashCode().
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
     * Creates a builder for {@link ErrorSnackbarRetryClick ErrorSnackbarRetryClick}.
     * <pre>
     * ErrorSnackbarRetryClick.newBuilder()
     *    .setErrorType(com.elrodor.linkMembership.error.MembershipAction) // required {@link RetryClickKind#getErrorType() errorType}
     *    .build();
     * </pre>
     * @return A new ErrorSnackbarRetryClick builder
     */
    public static ErrorSnackbarRetryClickBuilder newBuilder() {
      return new ErrorSnackbarRetryClickBuilder();
    }

    /**
     * Builds instances of {@link ErrorSnackbarRetryClick ErrorSnackbarRetryClick}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code ErrorSnackbarRetryClickBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class ErrorSnackbarRetryClickBuilder {
      private static final long INIT_BIT_ERROR_TYPE = 0x1L;
      /**
       * The bit 0x1 marks errorType as required and still unset.
       */
      private long initBits = 0x1L;

      private MembershipAction errorType;

      private ErrorSnackbarRetryClickBuilder() {
      }

      /**
       * Initializes the value for the {@link ErrorSnackbarRetryClick#getErrorType() errorType} attribute.
       * <p><em>Required attribute</em> for building a ErrorSnackbarRetryClick.
       * @param errorType The value for errorType 
       * @return {@code this} builder for use in a chained invocation
       */
      public final ErrorSnackbarRetryClickBuilder setErrorType(MembershipAction errorType) {
        this.errorType = requireNonNull(errorType, "errorType");
        // Marks errorType as provided after the non-null value is stored.
        initBits &= ~INIT_BIT_ERROR_TYPE;
        return this;
      }

      /**
       * Builds a new {@link ErrorSnackbarRetryClick ErrorSnackbarRetryClick}.
       * @return An immutable instance of ErrorSnackbarRetryClick
       * @throws IllegalStateException if any required attributes are missing
       */
      public ErrorSnackbarRetryClick build() {
        // Refuses to build until setErrorType has succeeded.
        if (initBits != 0) {
          throw new IllegalStateException(formatRequiredAttributesMessage());
        }
        return new ErrorSnackbarRetryClick(errorType);
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<>();
        if ((initBits & INIT_BIT_ERROR_TYPE) != 0) attributes.add("errorType");
        return "Cannot build ErrorSnackbarRetryClick, some of required attributes are not set " + attributes;
      }
    }
  }
}
