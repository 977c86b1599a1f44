/*
 * Response type whose abstract getter maps the JSON key "memberships" to a MembershipLink list.
 */
package com.elrodor.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
public abstract class MembershipListResponse {
    @SerializedName("memberships")
    public abstract List<MembershipLink> getMemberships();
}
