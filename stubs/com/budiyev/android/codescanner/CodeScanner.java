// Stand-in for code-scanner's CodeScanner, as qr/QrCodeActivity calls it. There is
// no camera: a driver delivers a decoded text through CodeScannerView.deliverScan. The scanner
// decodes only while its preview runs, and a SINGLE scanner stops decoding after one code. Without
// the CAMERA permission the preview fails and the error callback is called.
package com.budiyev.android.codescanner;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.google.zxing.Result;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CodeScanner {

    /** The back camera. */
    public static final int CAMERA_BACK = -1;

    /** The names of the barcode formats the scanner can decode. */
    public static final List<String> ALL_FORMATS = Collections.unmodifiableList(Arrays.asList(
            "AZTEC", "CODABAR", "CODE_39", "CODE_93", "CODE_128", "DATA_MATRIX", "EAN_8", "EAN_13",
            "ITF", "MAXICODE", "PDF_417", "QR_CODE", "RSS_14", "RSS_EXPANDED", "UPC_A", "UPC_E",
            "UPC_EAN_EXTENSION"));

    private final Context context;
    private int cameraId = CAMERA_BACK;
    private List<?> formats = ALL_FORMATS;
    private AutoFocusMode autoFocusMode = AutoFocusMode.CONTINUOUS;
    private ScanMode scanMode = ScanMode.SINGLE;
    private DecodeCallback decodeCallback;
    private ErrorCallback errorCallback;
    private boolean decoding;

    public CodeScanner(Context context, CodeScannerView view) {
        this.context = context;
        view.setCodeScanner(this);
    }

    public void setCamera(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setFormats(List<?> formats) {
        this.formats = formats;
    }

    public void setAutoFocusMode(AutoFocusMode mode) {
        autoFocusMode = mode;
    }

    public void setScanMode(ScanMode mode) {
        scanMode = mode;
    }

    public void setDecodeCallback(DecodeCallback callback) {
        decodeCallback = callback;
    }

    public void setErrorCallback(ErrorCallback callback) {
        errorCallback = callback;
    }

    public void startPreview() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            decoding = false;
            if (errorCallback != null) {
                errorCallback.onError(new SecurityException("no camera permission"));
            }
            return;
        }
        decoding = scanMode != ScanMode.PREVIEW;
    }

    /** The camera is let go; decoding stops until the preview starts again. */
    public void releaseResources() {
        decoding = false;
    }

    /** A code in front of the camera; decoded only while decoding runs. */
    void decode(String text) {
        if (!decoding || decodeCallback == null) {
            return;
        }
        if (scanMode == ScanMode.SINGLE) {
            decoding = false;
        }
        decodeCallback.onDecoded(new Result(text));
    }
}
