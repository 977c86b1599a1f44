// Stand-in for the Intercom messaging SDK (`io.intercom.android.sdk.Intercom`): nothing is sent;
// the client records the registered user, its attributes and the messenger and push calls, which
// tests read back. The app calls no initialisation, so there is none.
package io.intercom.android.sdk;

import io.intercom.android.sdk.identity.Registration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Intercom {
    private static final Intercom CLIENT = new Intercom();

    private String userId;
    private String email;
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private int messengerShown;
    private int pushMessagesHandled;

    private Intercom() {
    }

    public static Intercom client() {
        return CLIENT;
    }

    /** Registers the user; a new user id starts with no attributes. */
    public synchronized void registerIdentifiedUser(Registration registration) {
        if (userId == null || !userId.equals(registration.getUserId())) {
            attributes.clear();
        }
        userId = registration.getUserId();
        email = registration.getEmail();
    }

    public synchronized void updateUser(UserAttributes userAttributes) {
        attributes.putAll(userAttributes.toMap());
    }

    public synchronized void displayMessenger() {
        // Only counted; the real client opens its messenger screen.
        messengerShown++;
    }

    public synchronized void handlePushMessage() {
        pushMessagesHandled++;
    }

    /** The registered user id, or null. */
    public synchronized String getUserId() {
        return userId;
    }

    /** The registered email, or null. */
    public synchronized String getEmail() {
        return email;
    }

    /** The user attributes set so far (e.g. "name"). */
    public synchronized Map<String, Object> getAttributes() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(attributes));
    }

    /** How often the messenger was shown. */
    public synchronized int getMessengerShown() {
        return messengerShown;
    }

    /** How often handlePushMessage was called. */
    public synchronized int getPushMessagesHandled() {
        return pushMessagesHandled;
    }

    /** For tests: forgets everything recorded. */
    public static void reset() {
        synchronized (CLIENT) {
            CLIENT.userId = null;
            CLIENT.email = null;
            CLIENT.attributes.clear();
            CLIENT.messengerShown = 0;
            CLIENT.pushMessagesHandled = 0;
        }
    }
}
