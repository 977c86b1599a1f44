package com.elrodor.voucher.state;

import com.elrodor.linkMembership.error.ErrorType;
import com.elrodor.linkMembership.error.MembershipAction;
import com.elrodor.models.Voucher;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable screen state. loading and done are always set; the four error and voucher fields may
 * each be null.
 */
@SuppressWarnings("all")
public final class VoucherUiModel extends VoucherState {
  private final boolean loading;
  private final MembershipAction networkError;
  private final ErrorType noRetryError;
  private final String serverErrorWithMessage;
  private final Voucher activatedVoucher;
  private final boolean done;

  private VoucherUiModel(
      boolean loading,
      MembershipAction networkError,
      ErrorType noRetryError,
      String serverErrorWithMessage,
      Voucher activatedVoucher,
      boolean done) {
    this.loading = loading;
    this.networkError = networkError;
    this.noRetryError = noRetryError;
    this.serverErrorWithMessage = serverErrorWithMessage;
    this.activatedVoucher = activatedVoucher;
    this.done = done;
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) throw new NullPointerException(message);
    return obj;
  }

  @Override
  public boolean isLoading() {
    return loading;
  }
  
  @Override
  public MembershipAction getNetworkError() {
    return networkError;
  }
  
  @Override
  public ErrorType getNoRetryError() {
    return noRetryError;
  }
  
  @Override
  public String getServerErrorWithMessage() {
    return serverErrorWithMessage;
  }
  
  @Override
  public Voucher getActivatedVoucher() {
    return activatedVoucher;
  }
  
  @Override
  public boolean isDone() {
    return done;
  }

  /**
   * Copies this instance with a new {@code done} value; returns this instance if the value is unchanged.
   * @param done The value for the {@code done} attribute
   * @return A modified copy or {@code this}
   */
  public final VoucherUiModel withDone(boolean done) {
    // Returns the same instance when done is unchanged, so reference checks downstream still see
    // no change.
    if (this.done == done) return this;
    return new VoucherUiModel(
        this.loading,
        this.networkError,
        this.noRetryError,
        this.serverErrorWithMessage,
        this.activatedVoucher,
        done);
  }
  
  /**
   * This instance is equal to all instances of {@code VoucherUiModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof VoucherUiModel
        && sameAs((VoucherUiModel) another);
  }

  private boolean sameAs(VoucherUiModel another) {
    // The primitives are compared with ==; the four nullable fields go through equalObjects, where
    // null equals null.
    return loading == another.loading
        && equalObjects(networkError, another.networkError)
        && equalObjects(noRetryError, another.noRetryError)
        && equalObjects(serverErrorWithMessage, another.serverErrorWithMessage)
        && equalObjects(activatedVoucher, another.activatedVoucher)
        && done == another.done;
  }

  private static boolean equalObjects(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code loading}, {@code networkError}, {@code noRetryError}, {@code serverErrorWithMessage}, {@code activatedVoucher}, {@code done}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    // Same 33-times fold over all six fields in declaration order; a null field contributes 0, and
    // reordering the lines changes every hash.
    h += (h << 5) + Boolean.hashCode(loading);
    h += (h << 5) + hashOf(networkError);
    h += (h << 5) + hashOf(noRetryError);
    h += (h << 5) + hashOf(serverErrorWithMessage);
    h += (h << 5) + hashOf(activatedVoucher);
    h += (h << 5) + Boolean.hashCode(done);
    return h;
  }

  private static int hashOf(Object a) {
    return a != null ? a.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code VoucherUiModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "VoucherUiModel{"
        + "loading=" + loading
        + ", networkError=" + networkError
        + ", noRetryError=" + noRetryError
        + ", serverErrorWithMessage=" + serverErrorWithMessage
        + ", activatedVoucher=" + activatedVoucher
        + ", done=" + done
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link VoucherState} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable VoucherUiModel instance
   */
  public static VoucherUiModel from(VoucherState instance) {
    // Returns an existing VoucherUiModel itself rather than copying it, since it is already
    // immutable.
    if (instance instanceof VoucherUiModel) {
      return (VoucherUiModel) instance;
    }
    return VoucherUiModel.newBuilder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link VoucherUiModel VoucherUiModel}.
   * <pre>
   * VoucherUiModel.newBuilder()
   *    .setLoading(boolean) // required {@link VoucherState#isLoading() loading}
   *    .setNetworkError(com.elrodor.linkMembership.error.MembershipAction) // optional {@link VoucherState#getNetworkError() networkError}
   *    .setNoRetryError(com.elrodor.linkMembership.error.ErrorType) // optional {@link VoucherState#getNoRetryError() noRetryError}
   *    .setServerErrorWithMessage(String) // optional {@link VoucherState#getServerErrorWithMessage() serverErrorWithMessage}
   *    .setActivatedVoucher(com.elrodor.models.Voucher) // optional {@link VoucherState#getActivatedVoucher() activatedVoucher}
   *    .setDone(boolean) // required {@link VoucherState#isDone() done}
   *    .build();
   * </pre>
   * @return A new VoucherUiModel builder
   */
  public static VoucherUiModelBuilder newBuilder() {
    return new VoucherUiModelBuilder();
  }

  /**
   * Builds instances of type {@link VoucherUiModel VoucherUiModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code VoucherUiModelBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class VoucherUiModelBuilder {
    private static final long INIT_BIT_LOADING = 0x1L;
    private static final long INIT_BIT_DONE = 0x2L;
    /**
     * 0x3 = loading bit 0x1 | done bit 0x2; both booleans must be set explicitly even though false
     * is their default.
     */
    private long initBits = 0x3L;

    private boolean loading;
    private MembershipAction networkError;
    private ErrorType noRetryError;
    private String serverErrorWithMessage;
    private Voucher activatedVoucher;
    private boolean done;

    private VoucherUiModelBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code VoucherState} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final VoucherUiModelBuilder copyFrom(VoucherState instance) {
      // Fails at once on a null source, before any field of this builder is changed.
      requireNonNull(instance, "instance");
      setLoading(instance.isLoading());
      MembershipAction networkErrorValue = instance.getNetworkError();
      // A null in the source leaves any value already in this builder in place rather than
      // clearing it.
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
      Voucher activatedVoucherValue = instance.getActivatedVoucher();
      if (activatedVoucherValue != null) {
        setActivatedVoucher(activatedVoucherValue);
      }
      // done is copied last but unconditionally, like loading, which clears both required bits.
      setDone(instance.isDone());
      return this;
    }

    /**
     * Initializes the value for the {@link VoucherUiModel#isLoading() loading} attribute.
     * <p><em>Required attribute</em> for building a VoucherUiModel.
     * @param loading The value for loading 
     * @return {@code this} builder for use in a chained invocation
     */
    public final VoucherUiModelBuilder setLoading(boolean loading) {
      this.loading = loading;
      initBits &= ~INIT_BIT_LOADING;
      return this;
    }

    /**
     * Initializes the value for the {@link VoucherUiModel#getNetworkError() networkError} attribute.
     * <p><em>Optional attribute</em> for building a VoucherUiModel.
     * @param networkError The value for networkError (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final VoucherUiModelBuilder setNetworkError(MembershipAction networkError) {
      // The optional setters touch no init bit; null is accepted and clears the field.
      this.networkError = networkError;
      return this;
    }

    /**
     * Initializes the value for the {@link VoucherUiModel#getNoRetryError() noRetryError} attribute.
     * <p><em>Optional attribute</em> for building a VoucherUiModel.
     * @param noRetryError The value for noRetryError (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final VoucherUiModelBuilder setNoRetryError(ErrorType noRetryError) {
      this.noRetryError = noRetryError;
      return this;
    }

    /**
     * Initializes the value for the {@link VoucherUiModel#getServerErrorWithMessage() serverErrorWithMessage} attribute.
     * <p><em>Optional attribute</em> for building a VoucherUiModel.
     * @param serverErrorWithMessage The value for serverErrorWithMessage (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final VoucherUiModelBuilder setServerErrorWithMessage(String serverErrorWithMessage) {
      this.serverErrorWithMessage = serverErrorWithMessage;
      return this;
    }

    /**
     * Initializes the value for the {@link VoucherUiModel#getActivatedVoucher() activatedVoucher} attribute.
     * <p><em>Optional attribute</em> for building a VoucherUiModel.
     * @param activatedVoucher The value for activatedVoucher (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final VoucherUiModelBuilder setActivatedVoucher(Voucher activatedVoucher) {
      this.activatedVoucher = activatedVoucher;
      return this;
    }

    /**
     * Initializes the value for the {@link VoucherUiModel#isDone() done} attribute.
     * <p><em>Required attribute</em> for building a VoucherUiModel.
     * @param done The value for done 
     * @return {@code this} builder for use in a chained invocation
     */
    public final VoucherUiModelBuilder setDone(boolean done) {
      this.done = done;
      initBits &= ~INIT_BIT_DONE;
      return this;
    }

    /**
     * Builds a new {@link VoucherUiModel VoucherUiModel}.
     * @return An immutable instance of VoucherUiModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public VoucherUiModel build() {
      // Any remaining bit means loading or done, or both, was never set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new VoucherUiModel(
          loading,
          networkError,
          noRetryError,
          serverErrorWithMessage,
          activatedVoucher,
          done);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_LOADING) != 0) attributes.add("loading");
      // The bits are checked in a fixed order, so the message reads "[loading, done]" when both
      // are missing.
      if ((initBits & INIT_BIT_DONE) != 0) attributes.add("done");
      return "Cannot build VoucherUiModel, some of required attributes are not set " + attributes;
    }
  }
}
