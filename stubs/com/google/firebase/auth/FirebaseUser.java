// Stand-in for Firebase Auth's FirebaseUser (`com.google.firebase.auth.FirebaseUser`): the
// signed-in user with its provider entries.
package com.google.firebase.auth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseUser extends UserInfo {
    private final String displayName;
    private final String email;
    private final List<UserInfo> providerData;

    public FirebaseUser(String uid, String displayName, String email, List<UserInfo> providerData) {
        super(uid, "firebase");
        this.displayName = displayName;
        this.email = email;
        this.providerData = Collections.unmodifiableList(new ArrayList<>(providerData));
    }

    /** The display name. */
    public String getDisplayName() {
        return displayName;
    }

    /** The email address. */
    public String getEmail() {
        return email;
    }

    /** The provider entries. */
    public List<? extends UserInfo> getProviderData() {
        return providerData;
    }
}
