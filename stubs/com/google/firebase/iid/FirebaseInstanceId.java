// Stand-in for Firebase Instance ID (`com.google.firebase.iid.FirebaseInstanceId`): an id and a
// token made once per process; nothing is sent anywhere.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String id = UUID.randomUUID().toString();
    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The instance id. */
    public String getId() {
        return id;
    }

    /** The instance token. */
    public String getToken() {
        // Never null here, unlike Firebase's getToken, which can return null.
        return token;
    }
}
