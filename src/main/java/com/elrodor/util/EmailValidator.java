/*
 * Checks that the email and password are non-empty and that the email matches Android's email
 * address pattern.
 */
package com.elrodor.util;

import android.text.TextUtils;
import android.util.Patterns;

public class EmailValidator {

    public static boolean isValidEmail(String email, String pass) {
        return !TextUtils.isEmpty(email) && !TextUtils.isEmpty(pass) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
