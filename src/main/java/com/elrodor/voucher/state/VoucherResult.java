/*
 * Root of the results of a voucher request; LoadSuccess and ErrorServer in VoucherResults
 * implement the two abstract kinds, and the five other subclasses are empty markers.
 */
package com.elrodor.voucher.state;

import com.elrodor.models.NamedUrl;
import com.elrodor.models.Voucher;

import org.immutables.value.Value;

@Value.Enclosing
public abstract class VoucherResult {
    @Value.Immutable
    public abstract static class VoucherLoadedResult extends VoucherResult {
        public abstract Voucher getVoucher();
    }

    /**
     * ErrorServer answers name() with its required error message and url() with a code that may be
     * null.
     */
    @Value.Immutable
    public abstract static class ServerErrorResult extends VoucherResult implements NamedUrl {
    }

    public static class ActivationStartedResult extends VoucherResult {
    }

    public static class ApiErrorResult extends VoucherResult {
    }

    public static class InvalidCodeResult extends VoucherResult {
    }

    public static class ResponseResult extends VoucherResult {
    }

    public static class NetworkErrorResult extends VoucherResult {
    }
}
