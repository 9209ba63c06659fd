// Stand-in for the code-scanner library's camera view. There is no camera: this image view's
// picture is what the camera sees.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the picture that the stand-in camera sees; {@link CodeScanner} decodes it.
 */
public class CodeScannerView extends AppCompatImageView {

    public CodeScannerView(Context context) {
        super(context);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
