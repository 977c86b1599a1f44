// Stand-in for Android-Permissions' PermissionHandler (obfuscated a_2), subclassed by
// qr/QrCodeActivity.
package com.nabinbhandari.android.permissions;

public abstract class a_2 {

    /** onGranted */
    public abstract void a();
}
