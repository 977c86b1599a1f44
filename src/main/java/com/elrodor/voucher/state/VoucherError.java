/*
 * Root of the outcome events of voucher activation; each abstract kind with an accessor is made
 * concrete in VoucherEvents, whose builders throw on null values, while DialogConfirmed and
 * ActivationStarted carry no data.
 */
package com.elrodor.voucher.state;

import com.elrodor.linkMembership.error.ErrorType;
import com.elrodor.linkMembership.error.MembershipAction;
import com.elrodor.models.Voucher;

import org.immutables.value.Value;

@Value.Enclosing
public class VoucherError {

    @Value.Immutable
    public static abstract class ActivatedVoucherEvent extends VoucherError {
        public abstract Voucher getVoucher();
    }

    @Value.Immutable
    public static abstract class RetryErrorKind extends VoucherError {
        public abstract MembershipAction getErrorType();
    }

    /**
     * Unlike RetryErrorKind, this kind holds an ErrorType instead of a MembershipAction.
     */
    @Value.Immutable
    public static abstract class NoRetryErrorKind extends VoucherError {
        public abstract ErrorType getErrorType();
    }

    @Value.Immutable
    public static abstract class MessageErrorKind extends VoucherError {
        public abstract String getMessage();
    }

    public static class DialogConfirmed extends VoucherError {
    }

    public static class ActivationStarted extends VoucherError {
    }
}
