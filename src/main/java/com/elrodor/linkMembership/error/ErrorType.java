/*
 * Error kinds for snackbars that offer no retry, unlike MembershipAction.
 */
package com.elrodor.linkMembership.error;

public enum ErrorType {
    INPUT_INVALID,
    UNKNOWN_SERVER_ERROR
}
