package com.elrodor.models;

import com.google.gson.annotations.SerializedName;

import org.immutables.value.Value;

/**
 * A membership linked to the user, valid at one space.
 */
@Value.Immutable
public abstract class MembershipLink {
    /**
     * The JSON keys are snake_case and differ from the accessor names, so both must change
     * together.
     */
    @SerializedName("membership_id") public abstract String id();
    @SerializedName("space_id") public abstract String spaceId();
    @SerializedName("membership_name") public abstract String membershipName();
}
