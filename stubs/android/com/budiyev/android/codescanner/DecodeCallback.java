// Stand-in for the code-scanner library's decode callback.
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

import com.google.zxing.Result;

/**
 * Gets each code that the scanner found.
 */
public interface DecodeCallback {
    void onDecoded(@NonNull Result result);
}
