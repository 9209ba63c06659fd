// Stand-in for the code-scanner library's scanner. The camera is a device: the stand-in
// "camera picture" is the image of the CodeScannerView, decoded with ZXing.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Looks for a QR code in the view's picture each time the preview starts, and hands a found
 * code to the decode callback (on the calling thread). Nothing found: no callback.
 */
public class CodeScanner {

    private final CodeScannerView view;
    private DecodeCallback decodeCallback;

    public CodeScanner(Context context, CodeScannerView view) {
        this.view = view;
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    public void startPreview() {
        Bitmap picture = picture();
        if (picture == null || decodeCallback == null) {
            return;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Result result = decode(source);
        if (result == null) {
            // Light modules on a dark ground (e.g. white drawn on transparent) read inverted.
            result = decode(source.invert());
        }
        if (result != null) {
            // Called synchronously on the thread that called startPreview; the library calls it
            // from its own decoder thread.
            decodeCallback.onDecoded(result);
        }
    }

    /** Nothing to free: there is no camera. */
    public void releaseResources() {
    }

    private static Result decode(LuminanceSource source) {
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        }
    }

    /**
     * The view's current picture as a bitmap, or null when it has nothing to draw.
     */
    private Bitmap picture() {
        Drawable drawable = view.getDrawable();
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : view.getWidth();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : view.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Rect bounds = new Rect(drawable.getBounds());
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(bounds);
        return bitmap;
    }
}
