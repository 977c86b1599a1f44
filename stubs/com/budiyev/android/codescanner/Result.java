// Stand-in for the decode result (a free name) that code-scanner's decode callback gets in
// qr/QrCodeActivity.
package com.budiyev.android.codescanner;

public final class Result {
    private final String text;

    Result(String text) {
        this.text = text;
    }

    /** getText */
    public String a() {
        return text;
    }
}
