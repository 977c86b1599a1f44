/*
 * Immutable value holding a single plan name, nested in Membership.
 */
package com.elrodor.models;

import org.immutables.value.Value;

@Value.Immutable
public abstract class MembershipPlan {
    public abstract String name();
}
