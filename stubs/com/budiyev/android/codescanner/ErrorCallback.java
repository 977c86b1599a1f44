// Stand-in for code-scanner's ErrorCallback, set by qr/QrCodeActivity.
package com.budiyev.android.codescanner;

public interface ErrorCallback {

    void onError(Exception error);
}
