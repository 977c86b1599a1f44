// Stand-in for code-scanner's CodeScanner (obfuscated b_2), as qr/QrCodeActivity calls it. There is
// no camera: a driver delivers a decoded text through CodeScannerView.deliverScan. The scanner
// decodes only while its preview runs, and a SINGLE scanner stops decoding after one code. Without
// the CAMERA permission the preview fails and the error callback is called.
package com.budiyev.android.codescanner;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class b_2 {

    /** ALL_FORMATS: the names of the barcode formats the scanner can decode. */
    public static final List<String> a = Collections.unmodifiableList(Arrays.asList(
            "AZTEC", "CODABAR", "CODE_39", "CODE_93", "CODE_128", "DATA_MATRIX", "EAN_8", "EAN_13",
            "ITF", "MAXICODE", "PDF_417", "QR_CODE", "RSS_14", "RSS_EXPANDED", "UPC_A", "UPC_E",
            "UPC_EAN_EXTENSION"));

    private final Context context;
    private int cameraId = -1;
    private List<?> formats = a;
    private a_2 autoFocusMode = a_2.CONTINUOUS;
    private l scanMode = l.SINGLE;
    private d_2 decodeCallback;
    private h errorCallback;
    private boolean decoding;

    public b_2(Context context, CodeScannerView view) {
        this.context = context;
        view.setCodeScanner(this);
    }

    /** setCamera (-1: the back camera) */
    public void a(int cameraId) {
        this.cameraId = cameraId;
    }

    /** setFormats */
    public void a(List<?> formats) {
        this.formats = formats;
    }

    /** setAutoFocusMode */
    public void a(a_2 mode) {
        autoFocusMode = mode;
    }

    /** setScanMode */
    public void a(l mode) {
        scanMode = mode;
    }

    /** setDecodeCallback */
    public void a(d_2 callback) {
        decodeCallback = callback;
    }

    /** setErrorCallback */
    public void a(h callback) {
        errorCallback = callback;
    }

    /** startPreview */
    public void d() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            decoding = false;
            if (errorCallback != null) {
                errorCallback.a(new SecurityException("no camera permission"));
            }
            return;
        }
        decoding = scanMode != l.PREVIEW;
    }

    /** releaseResources: the camera is let go; decoding stops until the preview starts again. */
    public void e() {
        decoding = false;
    }

    /** A code in front of the camera; decoded only while decoding runs. */
    void decode(String text) {
        if (!decoding || decodeCallback == null) {
            return;
        }
        if (scanMode == l.SINGLE) {
            decoding = false;
        }
        decodeCallback.a(new Result(text));
    }
}
