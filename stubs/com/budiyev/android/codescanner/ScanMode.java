// Stand-in for code-scanner's ScanMode, set by qr/QrCodeActivity.
package com.budiyev.android.codescanner;

public enum ScanMode {
    SINGLE,
    CONTINUOUS,
    PREVIEW
}
