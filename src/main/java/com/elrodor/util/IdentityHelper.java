/*
 * Identity helpers: one finds the Facebook user id among a Firebase user's linked providers, the
 * other registers a user with Intercom.
 */
package com.elrodor.util;

import com.google.common.base.Optional;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;

import java.util.Iterator;

public class IdentityHelper {

    /**
     * Walks the provider data and returns the uid of the first entry whose provider id is
     * "facebook.com". Returns absent if none matches or the list is empty.
     */
    public static Optional<String> findFacebookId(FirebaseUser facebookAccount) {
        Optional<String> result = Optional.absent();

        Iterator<? extends UserInfo> iterator = facebookAccount.getProviderData().iterator();
        while (iterator.hasNext()) {
            UserInfo userInfo = iterator.next();

            if ("facebook.com".equals(userInfo.getProviderId())) {
                result = Optional.of(userInfo.getUid());
                break;
            }
        }

        timber.log.Timber.d("found fb id %s", result);

        return result;
    }

    /**
     * Registers the identified user by id and email first, then sets the display name through a
     * separate attribute update.
     */
    public static void registerIntercomUser(String userId, String email, String name) {
        Registration reg = Registration.create().withUserId(userId).withEmail(email);
        Intercom.client().registerIdentifiedUser(reg);

        UserAttributes attrs = new UserAttributes.Builder()
                .withName(name)
                .build();

        Intercom.client().updateUser(attrs);
    }
}
