package com.elrodor.models;

import com.google.gson.annotations.SerializedName;

import org.immutables.value.Value;
import org.parceler.Parcel;

/**
 * A membership offered as a check-in method; the JSON keys of id and name have a membership_
 * prefix.
 */
@Value.Immutable
@Parcel
public abstract class MembershipOption extends VoucherBase {

    /**
     * Only the membership_ keys are read from JSON; plain id or name keys are ignored.
     */
    @SerializedName("membership_id") public abstract String id();
    @SerializedName("membership_name") public abstract String name();

    /**
     * Bridges the VoucherBase accessor, so getId() callers receive the membership_id value.
     */
    @Override
    public String getId() {
        return id();
    }

    @Override
    public String getMethod() {
        // Fixed method tag for memberships, sent as checkin_method with the chosen option.
        return "membership";
    }

    /**
     * Used by the parcel reader; the argument order matches the read order.
     */
    static MembershipOption build(String id, String name, String consortiumName,
                                  int currentCheckinsCount, int maxCheckinsCount,
                                  String timeReference) {
        // Arguments are positional; swapping the two int counts would still compile but store each
        // in the other's field.
        return MembershipOptionData.builder()
                .id(id).name(name)
                .consortiumName(consortiumName)
                .currentCheckinsCount(currentCheckinsCount)
                .maxCheckinsCount(maxCheckinsCount)
                .timeReference(timeReference)
                .build();
    }
}
