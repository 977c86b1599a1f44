package com.elrodor.util;

import com.b.a.b.b_2;
import com.google.firebase.auth.n;
import com.google.firebase.auth.x;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;

import java.util.Iterator;

public class IdentityHelper {

    public static b_2<String> findFacebookId(n facebookAccount) {
        b_2<String> result = b_2.d();

        Iterator<? extends x> iterator = facebookAccount.k().iterator();
        while (iterator.hasNext()) {
            x p = iterator.next();

            if ("facebook.com".equals(p.b())) {
                result = b_2.b(p.a());
                break;
            }
        }

        d.a.a_2.a("found fb id %s", result);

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
