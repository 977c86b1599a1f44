// Stand-in for code-scanner's DecodeCallback (obfuscated d_2), set by qr/QrCodeActivity.
package com.budiyev.android.codescanner;

public interface d_2 {

    /** onDecoded */
    void a(Result result);
}
