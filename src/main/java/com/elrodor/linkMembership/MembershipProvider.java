/*
 * Membership providers; the selected one is sent with each link request.
 */
package com.elrodor.linkMembership;

public enum MembershipProvider {
    COBOT,
    OFFICERND
}
