// Stand-in for Android-Permissions' Permissions, as qr/QrCodeActivity calls it: checks the
// platform permission and calls the handler when it is granted. It shows no request of its own: a
// permission not granted leaves the handler uncalled.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public final class Permissions {

    private Permissions() {
    }

    /**
     * The rationale is ignored here, unlike the library, which shows it.
     */
    public static void check(Context context, String permission, String rationale, PermissionHandler handler) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            handler.onGranted();
        }
    }
}
