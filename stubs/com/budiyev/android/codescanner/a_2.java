// Stand-in for code-scanner's AutoFocusMode (obfuscated a_2), set by qr/QrCodeActivity.
package com.budiyev.android.codescanner;

public enum a_2 {
    SAFE,
    CONTINUOUS
}
