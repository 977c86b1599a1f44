// Stand-in for Intercom's Registration (`io.intercom.android.sdk.identity.Registration`): the
// identity of a user to register.
package io.intercom.android.sdk.identity;

/**
 * Unlike Intercom's Registration, this stub has no withUserAttributes.
 */
public class Registration {
    private String userId;
    private String email;

    private Registration() {
    }

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Registration withEmail(String email) {
        this.email = email;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }
}
