// Stand-in for Firebase Auth's FirebaseUser (obfuscated `com.google.firebase.auth.n`): the
// signed-in user with its provider entries.
package com.google.firebase.auth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class n extends x {
    private final String displayName;
    private final String email;
    private final List<x> providerData;

    public n(String uid, String displayName, String email, List<x> providerData) {
        super(uid, "firebase");
        this.displayName = displayName;
        this.email = email;
        this.providerData = Collections.unmodifiableList(new ArrayList<>(providerData));
    }

    /** The display name. */
    public String c() {
        return displayName;
    }

    /** The email address. */
    public String e() {
        return email;
    }

    /** The provider entries. */
    public List<? extends x> k() {
        return providerData;
    }
}
