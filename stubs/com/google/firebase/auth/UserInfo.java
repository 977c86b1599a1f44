// Stand-in for Firebase Auth's UserInfo (`com.google.firebase.auth.UserInfo`): one provider
// entry of a signed-in user, as util/IdentityHelper reads it.
package com.google.firebase.auth;

public class UserInfo {
    private final String uid;
    private final String providerId;

    /** An entry for the user {@code uid} at the provider {@code providerId}, e.g. "facebook.com". */
    public UserInfo(String uid, String providerId) {
        this.uid = uid;
        this.providerId = providerId;
    }

    /** The uid at the provider (for "facebook.com" the Facebook user id). */
    public String getUid() {
        return uid;
    }

    /** The provider id. */
    public String getProviderId() {
        return providerId;
    }
}
