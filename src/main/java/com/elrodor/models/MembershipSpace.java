/*
 * Immutable space value nested in Membership; name and subdomain come from the JSON keys
 * space_name and space_subdomain.
 */
package com.elrodor.models;

import com.google.gson.annotations.SerializedName;

import org.immutables.value.Value;

@Value.Immutable
public abstract class MembershipSpace {
    @SerializedName("space_name") public abstract String name();
    @SerializedName("space_subdomain") public abstract String subdomain();
}
