/*
 * Immutable value read by Gson; memberSince comes from the JSON key confirmed_at, and plan and
 * space are nested objects.
 */
package com.elrodor.models;

import com.google.gson.annotations.SerializedName;

import org.immutables.value.Value;

/**
 * A membership with its plan and space.
 */
@Value.Immutable
public abstract class Membership {
    public abstract String id();
    @SerializedName("confirmed_at") public abstract String memberSince();
    public abstract MembershipPlan plan();
    public abstract MembershipSpace space();
}
