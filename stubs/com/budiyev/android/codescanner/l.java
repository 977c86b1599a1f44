// Stand-in for code-scanner's ScanMode (obfuscated l), set by qr/QrCodeActivity.
package com.budiyev.android.codescanner;

public enum l {
    SINGLE,
    CONTINUOUS,
    PREVIEW
}
