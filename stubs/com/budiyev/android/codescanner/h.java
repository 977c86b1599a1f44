// Stand-in for code-scanner's ErrorCallback (obfuscated h), set by qr/QrCodeActivity.
package com.budiyev.android.codescanner;

public interface h {

    /** onError */
    void a(Exception error);
}
