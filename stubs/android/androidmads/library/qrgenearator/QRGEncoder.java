// Stand-in for the QRGenerator library: encodes text as a QR code with ZXing into a bitmap.
package androidmads.library.qrgenearator;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Makes a square QR code bitmap of the data; the type and the bundle are not used (all data is
 * encoded as text).
 */
public class QRGEncoder {

    private final String data;
    private final int dimension;
    private int colorBlack = Color.BLACK;
    private int colorWhite = Color.WHITE;

    /**
     * Unlike the library, which formats email, phone and other types before encoding, all data
     * goes in as given.
     */
    public QRGEncoder(String data, Bundle bundle, String type, int dimension) {
        this.data = data;
        this.dimension = dimension;
    }

    /** Colour of the dark modules. */
    public void setColorBlack(int colorBlack) {
        this.colorBlack = colorBlack;
    }

    /** Colour of the light modules and the quiet zone. */
    public void setColorWhite(int colorWhite) {
        this.colorWhite = colorWhite;
    }

    /**
     * The code as a dimension x dimension ARGB_8888 bitmap, or null when the data does not fit.
     */
    public Bitmap getBitmap() {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, dimension, dimension);
        } catch (WriterException e) {
            return null;
        }
        int[] pixels = new int[dimension * dimension];
        for (int y = 0; y < dimension; y++) {
            for (int x = 0; x < dimension; x++) {
                pixels[y * dimension + x] = matrix.get(x, y) ? colorBlack : colorWhite;
            }
        }
        return Bitmap.createBitmap(pixels, dimension, dimension, Bitmap.Config.ARGB_8888);
    }
}
