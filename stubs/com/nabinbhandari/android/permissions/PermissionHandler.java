// Stand-in for Android-Permissions' PermissionHandler, subclassed by qr/QrCodeActivity.
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {

    public abstract void onGranted();
}
