/*
 * Names the operation behind a retryable error, carried by retry snackbars and clicks.
 */
package com.elrodor.linkMembership.error;

public enum MembershipAction {
    LOGIN,
    LOAD_MEMBERSHIPS,
    UPDATE_MEMBERSHIPS
}
