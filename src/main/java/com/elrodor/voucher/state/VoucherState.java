/*
 * Abstract view state of voucher activation, implemented by VoucherUiModel, whose builder requires
 * loading and done and leaves the three error fields and the voucher null unless set.
 */
package com.elrodor.voucher.state;

import com.elrodor.linkMembership.error.ErrorType;
import com.elrodor.linkMembership.error.MembershipAction;
import com.elrodor.models.Voucher;

import org.immutables.value.Value;

@Value.Immutable
public abstract class VoucherState {
    public abstract boolean isLoading();

    public abstract MembershipAction getNetworkError();

    public abstract ErrorType getNoRetryError();

    public abstract String getServerErrorWithMessage();

    public abstract Voucher getActivatedVoucher();

    public abstract boolean isDone();
}
