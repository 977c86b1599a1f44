// Stand-in for Firebase Auth's UserInfo (obfuscated `com.google.firebase.auth.x`): one provider
// entry of a signed-in user, as util/IdentityHelper reads it.
package com.google.firebase.auth;

public class x {
    private final String uid;
    private final String providerId;

    /** An entry for the user {@code uid} at the provider {@code providerId}, e.g. "facebook.com". */
    public x(String uid, String providerId) {
        this.uid = uid;
        this.providerId = providerId;
    }

    /** The uid at the provider (for "facebook.com" the Facebook user id). */
    public String a() {
        return uid;
    }

    /** The provider id. */
    public String b() {
        return providerId;
    }
}
