// Stand-in for code-scanner's DecodeCallback, set by qr/QrCodeActivity.
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {

    void onDecoded(Result result);
}
