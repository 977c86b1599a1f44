package com.elrodor.voucher.state;

import com.elrodor.linkMembership.error.ErrorType;
import com.elrodor.linkMembership.error.MembershipAction;
import com.elrodor.models.Voucher;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public final class VoucherEvents {
  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) throw new NullPointerException(message);
    return obj;
  }
  /**
   * Value class for the activated-voucher event; voucher is required and never null once built.
   */
  public static final class VoucherActivated extends VoucherError.ActivatedVoucherEvent {
    private final Voucher voucher;

    private VoucherActivated(Voucher voucher) {
      this.voucher = voucher;
    }

    @Override
    public Voucher getVoucher() {
      return voucher;
    }
    /**
     * This instance is equal to all instances of {@code VoucherActivated} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
      if (this == another) return true;
      return another instanceof VoucherActivated
          && sameAs((VoucherActivated) another);
    }

    private boolean sameAs(VoucherActivated another) {
      // Safe to dereference because setVoucher rejects null and build() requires it to have been
      // called.
      return voucher.equals(another.voucher);
    }

    /**
     * Computes a hash code from attributes: {@code voucher}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      int h = 5381;
      // Computes 5381*33 + voucher.hashCode(), with int overflow wrapping; it must stay in line
      // with sameAs.
      h += (h << 5) + voucher.hashCode();
      return h;
    }

    /**
     * Prints the immutable value {@code VoucherActivated} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
      return "VoucherActivated{"
          + "voucher=" + voucher
          + "}";
    }

    /**
     * Creates a builder for {@link VoucherActivated VoucherActivated}.
     * <pre>
     * VoucherActivated.newBuilder()
     *    .setVoucher(com.elrodor.models.Voucher) // required {@link ActivatedVoucherEvent#getVoucher() voucher}
     *    .build();
     * </pre>
     * @return A new VoucherActivated builder
     */
    public static VoucherActivatedBuilder newBuilder() {
      return new VoucherActivatedBuilder();
    }

    /**
     * Builds instances of {@link VoucherActivated VoucherActivated}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code VoucherActivatedBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class VoucherActivatedBuilder {
      private static final long INIT_BIT_VOUCHER = 0x1L;
      /**
       * The single bit 0x1 marks voucher as not yet set; setVoucher clears it.
       */
      private long initBits = 0x1L;

      private Voucher voucher;

      private VoucherActivatedBuilder() {
      }

      /**
       * Initializes the value for the {@link VoucherActivated#getVoucher() voucher} attribute.
       * <p><em>Required attribute</em> for building a VoucherActivated.
       * @param voucher The value for voucher 
       * @return {@code this} builder for use in a chained invocation
       */
      public final VoucherActivatedBuilder setVoucher(Voucher voucher) {
        this.voucher = requireNonNull(voucher, "voucher");
        // Clears the bit only after requireNonNull passes, so a null argument leaves the builder
        // unable to build.
        initBits &= ~INIT_BIT_VOUCHER;
        return this;
      }

      /**
       * Builds a new {@link VoucherActivated VoucherActivated}.
       * @return An immutable instance of VoucherActivated
       * @throws IllegalStateException if any required attributes are missing
       */
      public VoucherActivated build() {
        // Fails with IllegalStateException when setVoucher was never called successfully.
        if (initBits != 0) {
          throw new IllegalStateException(formatRequiredAttributesMessage());
        }
        return new VoucherActivated(voucher);
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<>();
        if ((initBits & INIT_BIT_VOUCHER) != 0) attributes.add("voucher");
        return "Cannot build VoucherActivated, some of required attributes are not set " + attributes;
      }
    }
  }

  /**
   * Event carrying a MembershipAction for an error shown with a retry option; errorType is never
   * null once built.
   */
  public static final class ShowSnackbarWithRetry extends VoucherError.RetryErrorKind {
    private final MembershipAction errorType;

    private ShowSnackbarWithRetry(MembershipAction errorType) {
      this.errorType = errorType;
    }

    @Override
    public MembershipAction getErrorType() {
      return errorType;
    }
    /**
     * This instance is equal to all instances of {@code ShowSnackbarWithRetry} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
      if (this == another) return true;
      return another instanceof ShowSnackbarWithRetry
          && sameAs((ShowSnackbarWithRetry) another);
    }

    private boolean sameAs(ShowSnackbarWithRetry another) {
      // Compares errorType without a null check; the builder forbids null.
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
     * ShowSnackbarWithRetry.newBuilder()
     *    .setErrorType(com.elrodor.linkMembership.error.MembershipAction) // required {@link RetryErrorKind#getErrorType() errorType}
     *    .build();
     * </pre>
     * @return A new ShowSnackbarWithRetry builder
     */
    public static ShowSnackbarWithRetryBuilder newBuilder() {
      return new ShowSnackbarWithRetryBuilder();
    }

    /**
     * Builds instances of {@link ShowSnackbarWithRetry ShowSnackbarWithRetry}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code ShowSnackbarWithRetryBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class ShowSnackbarWithRetryBuilder {
      private static final long INIT_BIT_ERROR_TYPE = 0x1L;
      /**
       * Starts with errorType marked missing until setErrorType succeeds.
       */
      private long initBits = 0x1L;

      private MembershipAction errorType;

      private ShowSnackbarWithRetryBuilder() {
      }

      /**
       * Initializes the value for the {@link ShowSnackbarWithRetry#getErrorType() errorType} attribute.
       * <p><em>Required attribute</em> for building a ShowSnackbarWithRetry.
       * @param errorType The value for errorType 
       * @return {@code this} builder for use in a chained invocation
       */
      public final ShowSnackbarWithRetryBuilder setErrorType(MembershipAction errorType) {
        this.errorType = requireNonNull(errorType, "errorType");
        // Marks errorType as present; setting it again just overwrites the value.
        initBits &= ~INIT_BIT_ERROR_TYPE;
        return this;
      }

      /**
       * Builds a new {@link ShowSnackbarWithRetry ShowSnackbarWithRetry}.
       * @return An immutable instance of ShowSnackbarWithRetry
       * @throws IllegalStateException if any required attributes are missing
       */
      public ShowSnackbarWithRetry build() {
        // Any remaining bit means errorType was never set, and no instance is created.
        if (initBits != 0) {
          throw new IllegalStateException(formatRequiredAttributesMessage());
        }
        return new ShowSnackbarWithRetry(errorType);
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<>();
        if ((initBits & INIT_BIT_ERROR_TYPE) != 0) attributes.add("errorType");
        return "Cannot build ShowSnackbarWithRetry, some of required attributes are not set " + attributes;
      }
    }
  }

  /**
   * Event carrying an ErrorType for an error shown without retry; errorType is never null once
   * built.
   */
  public static final class ShowSnackbarNoRetry extends VoucherError.NoRetryErrorKind {
    private final ErrorType errorType;

    private ShowSnackbarNoRetry(ErrorType errorType) {
      this.errorType = errorType;
    }

    @Override
    public ErrorType getErrorType() {
      return errorType;
    }
    /**
     * This instance is equal to all instances of {@code ShowSnackbarNoRetry} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
      if (this == another) return true;
      return another instanceof ShowSnackbarNoRetry
          && sameAs((ShowSnackbarNoRetry) another);
    }

    private boolean sameAs(ShowSnackbarNoRetry another) {
      // Equality depends only on errorType, and errorType is never null once built.
      return errorType.equals(another.errorType);
    }

    /**
     * Computes a hash code from attributes: {@code errorType}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      int h = 5381;
      // Single-field hash: 5381*33 + errorType.hashCode(), consistent with sameAs.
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
     * ShowSnackbarNoRetry.newBuilder()
     *    .setErrorType(com.elrodor.linkMembership.error.ErrorType) // required {@link NoRetryErrorKind#getErrorType() errorType}
     *    .build();
     * </pre>
     * @return A new ShowSnackbarNoRetry builder
     */
    public static ShowSnackbarNoRetryBuilder newBuilder() {
      return new ShowSnackbarNoRetryBuilder();
    }

    /**
     * Builds instances of {@link ShowSnackbarNoRetry ShowSnackbarNoRetry}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code ShowSnackbarNoRetryBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class ShowSnackbarNoRetryBuilder {
      private static final long INIT_BIT_ERROR_TYPE = 0x1L;
      /**
       * The bit 0x1 marks errorType as required and still unset.
       */
      private long initBits = 0x1L;

      private ErrorType errorType;

      private ShowSnackbarNoRetryBuilder() {
      }

      /**
       * Initializes the value for the {@link ShowSnackbarNoRetry#getErrorType() errorType} attribute.
       * <p><em>Required attribute</em> for building a ShowSnackbarNoRetry.
       * @param errorType The value for errorType 
       * @return {@code this} builder for use in a chained invocation
       */
      public final ShowSnackbarNoRetryBuilder setErrorType(ErrorType errorType) {
        this.errorType = requireNonNull(errorType, "errorType");
        // Marks errorType as provided, and only after the null check passes.
        initBits &= ~INIT_BIT_ERROR_TYPE;
        return this;
      }

      /**
       * Builds a new {@link ShowSnackbarNoRetry ShowSnackbarNoRetry}.
       * @return An immutable instance of ShowSnackbarNoRetry
       * @throws IllegalStateException if any required attributes are missing
       */
      public ShowSnackbarNoRetry build() {
        // Refuses to build until errorType has been set.
        if (initBits != 0) {
          throw new IllegalStateException(formatRequiredAttributesMessage());
        }
        return new ShowSnackbarNoRetry(errorType);
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<>();
        if ((initBits & INIT_BIT_ERROR_TYPE) != 0) attributes.add("errorType");
        return "Cannot build ShowSnackbarNoRetry, some of required attributes are not set " + attributes;
      }
    }
  }

  /**
   * Event carrying a server-supplied message string; message is never null, but may be empty since
   * nothing checks its length.
   */
  public static final class ServerErrorWithMessage extends VoucherError.MessageErrorKind {
    private final String message;

    private ServerErrorWithMessage(String message) {
      this.message = message;
    }

    @Override
    public String getMessage() {
      return message;
    }
    /**
     * This instance is equal to all instances of {@code ServerErrorWithMessage} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
      if (this == another) return true;
      return another instanceof ServerErrorWithMessage
          && sameAs((ServerErrorWithMessage) another);
    }

    private boolean sameAs(ServerErrorWithMessage another) {
      // Compares the message text exactly; case and whitespace count.
      return message.equals(another.message);
    }

    /**
     * Computes a hash code from attributes: {@code message}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      int h = 5381;
      // Single-field hash: 5381*33 + message.hashCode().
      h += (h << 5) + message.hashCode();
      return h;
    }

    /**
     * Prints the immutable value {@code ServerErrorWithMessage} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
      return "ServerErrorWithMessage{"
          + "message=" + message
          + "}";
    }

    /**
     * Creates a builder for {@link ServerErrorWithMessage ServerErrorWithMessage}.
     * <pre>
     * ServerErrorWithMessage.newBuilder()
     *    .setMessage(String) // required {@link MessageErrorKind#getMessage() message}
     *    .build();
     * </pre>
     * @return A new ServerErrorWithMessage builder
     */
    public static ServerErrorWithMessageBuilder newBuilder() {
      return new ServerErrorWithMessageBuilder();
    }

    /**
     * Builds instances of {@link ServerErrorWithMessage ServerErrorWithMessage}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code ServerErrorWithMessageBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class ServerErrorWithMessageBuilder {
      private static final long INIT_BIT_MESSAGE = 0x1L;
      /**
       * The bit 0x1 marks message as required and still unset.
       */
      private long initBits = 0x1L;

      private String message;

      private ServerErrorWithMessageBuilder() {
      }

      /**
       * Initializes the value for the {@link ServerErrorWithMessage#getMessage() message} attribute.
       * <p><em>Required attribute</em> for building a ServerErrorWithMessage.
       * @param message The value for message 
       * @return {@code this} builder for use in a chained invocation
       */
      public final ServerErrorWithMessageBuilder setMessage(String message) {
        this.message = requireNonNull(message, "message");
        // Marks message as provided once the non-null value is stored.
        initBits &= ~INIT_BIT_MESSAGE;
        return this;
      }

      /**
       * Builds a new {@link ServerErrorWithMessage ServerErrorWithMessage}.
       * @return An immutable instance of ServerErrorWithMessage
       * @throws IllegalStateException if any required attributes are missing
       */
      public ServerErrorWithMessage build() {
        // Refuses to build until setMessage has succeeded.
        if (initBits != 0) {
          throw new IllegalStateException(formatRequiredAttributesMessage());
        }
        return new ServerErrorWithMessage(message);
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<>();
        if ((initBits & INIT_BIT_MESSAGE) != 0) attributes.add("message");
        return "Cannot build ServerErrorWithMessage, some of required attributes are not set " + attributes;
      }
    }
  }
}
