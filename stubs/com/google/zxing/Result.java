// Stand-in for ZXing's Result (ZXing is not in the build): the decode result that code-scanner's
// decode callback gets in qr/QrCodeActivity.
package com.google.zxing;

public final class Result {
    private final String text;

    public Result(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
