package com.elrodor.voucher.state;

import com.elrodor.models.Voucher;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public final class VoucherResults {
  /**
   * Throws with the attribute name as message, so a null setter argument fails at the setter
   * rather than later in build().
   */
  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) throw new NullPointerException(message);
    return obj;
  }
  /**
   * Value class for a server error; errorMessage is never null once built, while code stays null
   * because the builder has no setter for it.
   */
  public static final class ErrorServer extends VoucherResult.ServerErrorResult {
    private final String errorMessage;
    private final String code;

    private ErrorServer(String errorMessage, String code) {
      this.errorMessage = errorMessage;
      this.code = code;
    }

    @Override
    public String name() {
      // Returns the error message, not a display name, because ErrorServer maps errorMessage onto
      // the name() slot.
      return errorMessage;
    }
    @Override
    public String url() {
      // Returns the error code, or null; ErrorServerBuilder never sets code, so every built
      // ErrorServer returns null here.
      return code;
    }
    /**
     * This instance is equal to all instances of {@code ErrorServer} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
      if (this == another) return true;
      return another instanceof ErrorServer
          && sameAs((ErrorServer) another);
    }

    private boolean sameAs(ErrorServer another) {
      // errorMessage is compared directly because build() guarantees it is non-null; code goes
      // through equalObjects because it may be null.
      return errorMessage.equals(another.errorMessage)
          && equalObjects(code, another.code);
    }

    private static boolean equalObjects(Object a, Object b) {
      // Two nulls count as equal, and null never equals a non-null value.
      return a == b || (a != null && a.equals(b));
    }

    /**
     * Computes a hash code from attributes: {@code errorMessage}, {@code code}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      // Starts at 5381 and folds each field as h*33 + fieldHash, with int overflow wrapping. With
      // errorMessage hash 1 and code null: 5381*33+1 = 177574, then 177574*33+0 = 5859942.
      int h = 5381;
      h += (h << 5) + errorMessage.hashCode();
      h += (h << 5) + hashOf(code);
      return h;
    }

    private static int hashOf(Object a) {
      // A null field hashes to 0 so it stays consistent with equalObjects.
      return a != null ? a.hashCode() : 0;
    }

    /**
     * Prints the immutable value {@code ErrorServer} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
      return "ErrorServer{"
          + "errorMessage=" + errorMessage
          + ", code=" + code
          + "}";
    }

    /**
     * Creates a builder for {@link ErrorServer ErrorServer}.
     * <pre>
     * ErrorServer.newBuilder()
     *    .setErrorMessage(String) // required {@link ErrorServer#name() errorMessage}
     *    .build();
     * </pre>
     * @return A new ErrorServer builder
     */
    public static ErrorServerBuilder newBuilder() {
      return new ErrorServerBuilder();
    }

    /**
     * Builds instances of {@link ErrorServer ErrorServer}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code ErrorServerBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class ErrorServerBuilder {
      private static final long INIT_BIT_ERROR_MESSAGE = 0x1L;
      /**
       * One bit per required attribute; a set bit means that attribute is still missing, and
       * build() needs all bits cleared.
       */
      private long initBits = 0x1L;

      private String errorMessage;
      private String code;

      private ErrorServerBuilder() {
      }

      /**
       * Initializes the value for the {@link ErrorServer#name() errorMessage} attribute.
       * <p><em>Required attribute</em> for building a ErrorServer.
       * @param errorMessage The value for errorMessage 
       * @return {@code this} builder for use in a chained invocation
       */
      public final ErrorServerBuilder setErrorMessage(String errorMessage) {
        this.errorMessage = requireNonNull(errorMessage, "errorMessage");
        // Clears the bit only after the null check passes, so a failed call leaves the attribute
        // still marked missing.
        initBits &= ~INIT_BIT_ERROR_MESSAGE;
        return this;
      }

      /**
       * Builds a new {@link ErrorServer ErrorServer}.
       * @return An immutable instance of ErrorServer
       * @throws IllegalStateException if any required attributes are missing
       */
      public ErrorServer build() {
        // Any set bit means a required setter was never called; the instance is not created in
        // that case.
        if (initBits != 0) {
          throw new IllegalStateException(formatRequiredAttributesMessage());
        }
        return new ErrorServer(errorMessage, code);
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<>();
        // Lists only the attributes whose bits are still set, for example "[errorMessage]".
        if ((initBits & INIT_BIT_ERROR_MESSAGE) != 0) attributes.add("errorMessage");
        return "Cannot build ErrorServer, some of required attributes are not set " + attributes;
      }
    }
  }

  /**
   * Value class for a loaded voucher; voucher is never null once built.
   */
  public static final class LoadSuccess extends VoucherResult.VoucherLoadedResult {
    private final Voucher voucher;

    private LoadSuccess(Voucher voucher) {
      this.voucher = voucher;
    }

    @Override
    public Voucher getVoucher() {
      return voucher;
    }
    /**
     * This instance is equal to all instances of {@code LoadSuccess} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
      if (this == another) return true;
      return another instanceof LoadSuccess
          && sameAs((LoadSuccess) another);
    }

    private boolean sameAs(LoadSuccess another) {
      // voucher can be compared without a null check because the builder rejects null.
      return voucher.equals(another.voucher);
    }

    /**
     * Computes a hash code from attributes: {@code voucher}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
      int h = 5381;
      // Same h*33 + hash fold as the other value classes, seeded with 5381.
      h += (h << 5) + voucher.hashCode();
      return h;
    }

    /**
     * Prints the immutable value {@code LoadSuccess} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
      return "LoadSuccess{"
          + "voucher=" + voucher
          + "}";
    }

    /**
     * Creates a builder for {@link LoadSuccess LoadSuccess}.
     * <pre>
     * LoadSuccess.newBuilder()
     *    .setVoucher(com.elrodor.models.Voucher) // required {@link LoadSuccess#getVoucher() voucher}
     *    .build();
     * </pre>
     * @return A new LoadSuccess builder
     */
    public static LoadSuccessBuilder newBuilder() {
      return new LoadSuccessBuilder();
    }

    /**
     * Builds instances of {@link LoadSuccess LoadSuccess}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code LoadSuccessBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class LoadSuccessBuilder {
      private static final long INIT_BIT_VOUCHER = 0x1L;
      /**
       * Starts with the voucher bit set, so build() fails until setVoucher succeeds.
       */
      private long initBits = 0x1L;

      private Voucher voucher;

      private LoadSuccessBuilder() {
      }

      /**
       * Initializes the value for the {@link LoadSuccess#getVoucher() voucher} attribute.
       * <p><em>Required attribute</em> for building a LoadSuccess.
       * @param voucher The value for voucher 
       * @return {@code this} builder for use in a chained invocation
       */
      public final LoadSuccessBuilder setVoucher(Voucher voucher) {
        this.voucher = requireNonNull(voucher, "voucher");
        initBits &= ~INIT_BIT_VOUCHER;
        return this;
      }

      /**
       * Builds a new {@link LoadSuccess LoadSuccess}.
       * @return An immutable instance of LoadSuccess
       * @throws IllegalStateException if any required attributes are missing
       */
      public LoadSuccess build() {
        if (initBits != 0) {
          throw new IllegalStateException(formatRequiredAttributesMessage());
        }
        return new LoadSuccess(voucher);
      }

      private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<>();
        if ((initBits & INIT_BIT_VOUCHER) != 0) attributes.add("voucher");
        return "Cannot build LoadSuccess, some of required attributes are not set " + attributes;
      }
    }
  }
}
