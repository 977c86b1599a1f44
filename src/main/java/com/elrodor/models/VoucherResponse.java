/*
 * Response type whose abstract getter maps the JSON key "voucher" to one Voucher.
 */
package com.elrodor.models;

import com.google.gson.annotations.SerializedName;

import org.immutables.value.Value;

@Value.Immutable
public abstract class VoucherResponse {
    @SerializedName("voucher")
    public abstract Voucher getVoucher();
}
