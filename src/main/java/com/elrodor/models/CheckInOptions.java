package com.elrodor.models;

import java.util.List;

import org.immutables.value.Value;
import org.parceler.Parcel;

/**
 * The vouchers and memberships a user may check in with, sent by the server with a 300 answer;
 * parceled through CheckInOptions$$Parcelable.
 */
@Value.Immutable
@Parcel
public abstract class CheckInOptions {

    public abstract List<Voucher> vouchers();
    public abstract List<MembershipOption> memberships();

    /**
     * Called by the parcel reader in field order.
     */
    static CheckInOptions build(List<Voucher> vouchers, List<MembershipOption> memberships) {
        // Package-private factory for the parcel reader; the vouchers come first, then the
        // memberships, as in the parcel.
        return ImmutableCheckInOptions.newBuilder()
                .setVouchers(vouchers).setMemberships(memberships)
                .build();
    }
}
