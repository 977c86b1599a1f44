// Stand-in for code-scanner's CodeScannerView (used in the QR layout and passed to CodeScanner by
// qr/QrCodeActivity): a FrameLayout where the camera preview would be. A driver holds a code in
// front of it with deliverScan.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {

    private CodeScanner codeScanner;

    public CodeScannerView(Context context) {
        super(context);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setCodeScanner(CodeScanner scanner) {
        codeScanner = scanner;
    }

    /** Driver: a code with this text is scanned; its scanner decodes it if decoding runs. */
    public void deliverScan(String text) {
        if (codeScanner != null) {
            codeScanner.decode(text);
        }
    }
}
