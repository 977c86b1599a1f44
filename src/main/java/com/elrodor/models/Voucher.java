/*
 * Immutable voucher that Gson reads from snake_case JSON keys and Parceler moves through
 * Voucher$$Parcelable. It fulfils the id and method contract of VoucherBase and adds a code, an
 * expiry date and a type name.
 */
package com.elrodor.models;

import com.google.gson.annotations.SerializedName;

import org.immutables.value.Value;
import org.parceler.Parcel;

@Value.Immutable
@Parcel
public abstract class Voucher extends VoucherBase {

    @SerializedName("voucher_id") public abstract String id();
    @SerializedName("voucher_code") public abstract String code();
    @SerializedName("voucher_expiry_date") public abstract String expiryDate();
    @SerializedName("voucher_type_name") public abstract String name();

    @Override
    public String getId() {
        return id();
    }

    /**
     * Every voucher reports the fixed method tag "voucher", while getId just exposes id().
     */
    @Override
    public String getMethod() {
        return "voucher";
    }

    /**
     * Called by Voucher$$Parcelable.read to rebuild a voucher from its decoded fields through the
     * ImmutableVoucher builder.
     */
    static Voucher build(String id, String code, String expiryDate, String name,
                         String consortiumName, int currentCheckinsCount, int maxCheckinsCount,
                         String timeReference) {
        return ImmutableVoucher.builder()
                .setId(id).setCode(code)
                .setExpiryDate(expiryDate).setName(name)
                .setConsortiumName(consortiumName)
                .setCurrentCheckinsCount(currentCheckinsCount)
                .setMaxCheckinsCount(maxCheckinsCount)
                .setTimeReference(timeReference)
                .build();
    }

}
