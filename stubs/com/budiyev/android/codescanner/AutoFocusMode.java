// Stand-in for code-scanner's AutoFocusMode, set by qr/QrCodeActivity.
package com.budiyev.android.codescanner;

public enum AutoFocusMode {
    SAFE,
    CONTINUOUS
}
