// Stand-in for Android-Permissions' Permissions (obfuscated b_2), as qr/QrCodeActivity calls it:
// checks the platform permission and calls the handler when it is granted. It shows no request of
// its own: a permission not granted leaves the handler uncalled.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public final class b_2 {

    private b_2() {
    }

    /** check(context, permission, rationale, handler) */
    public static void a(Context context, String permission, String rationale, a_2 handler) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            handler.a();
        }
    }
}
