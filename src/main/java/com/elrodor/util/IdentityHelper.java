package com.elrodor.util;

import com.google.common.base.Optional;
import com.google.firebase.auth.n;
import com.google.firebase.auth.x;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;

import java.util.Iterator;

public class IdentityHelper {

    public static Optional<String> findFacebookId(n facebookAccount) {
        Optional<String> result = Optional.absent();

        Iterator<? extends x> iterator = facebookAccount.k().iterator();
        while (iterator.hasNext()) {
            x p = iterator.next();

            if ("facebook.com".equals(p.b())) {
                result = Optional.of(p.a());
                break;
            }
        }

        timber.log.Timber.d("found fb id %s", result);

        return result;
    }

    public static void registerIntercomUser(String userId, String email, String name) {
        Registration reg = Registration.create().withUserId(userId).withEmail(email);
        Intercom.client().registerIdentifiedUser(reg);

        UserAttributes attrs = new UserAttributes.Builder()
                .withName(name)
                .build();

        Intercom.client().updateUser(attrs);
    }
}
