/*
 * Scans QR codes with the camera and opens only links that pass a scheme, host and path check.
 * onCreate asks for camera permission, and the scanner is built only when
 * onRequestPermissionsResult reports the permission as granted. The permission flag then lets
 * onResume and onPause start and release the preview. Each decoded code is handled on the UI
 * thread, either by sending a view intent for the link or by showing a toast.
 */
package de.dranotro.moviefinder.views;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;

import de.dranotro.moviefinder.R;

public class ScanQRCode extends AppCompatActivity {
    private CodeScanner mCodeScanner;
    private CodeScannerView scannerView;
    /**
     * Stays false until the camera permission is granted, so onResume and onPause skip
     * mCodeScanner while it is still null.
     */
    private boolean permission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_q_r_code);
        scannerView = findViewById(R.id.scanner_view);
        // Request code 1 is the only case handled in onRequestPermissionsResult. The scanner is
        // not created here because the result of the request arrives later.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA},
                1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Camera permission granted: set up the scanner.
                    this.permission = true;
                    // The scanner is created only in the granted branch, so on denial the view
                    // does nothing and no click listener is set.
                    mCodeScanner = new CodeScanner(this, scannerView);
                    mCodeScanner.setDecodeCallback(new DecodeCallback() {
                        @Override
                        public void onDecoded(@NonNull final Result result) {
                            // The toast and startActivity are posted with runOnUiThread so they
                            // run on the main thread, whatever thread delivers the decode.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only an https link to the lobby path of the app's own link
                                    // host counts.
                                    Uri scanned = Uri.parse(result.getText());
                                    // Every condition must hold: an http link, another host or a
                                    // path outside the checked prefix all reach the toast. getPath
                                    // can be null for opaque URIs, hence the null check before
                                    // startsWith.
                                    if ("https".equals(scanned.getScheme()) && "links.example".equals(scanned.getHost())
                                            && scanned.getPath() != null && scanned.getPath().startsWith("/m")) {
                                        // The URI goes to the system as an ACTION_VIEW intent
                                        // rather than being opened here, so the receiving activity
                                        // depends on the installed intent filters.
                                        startActivity(new Intent(Intent.ACTION_VIEW, scanned));
                                    } else {
                                        Toast.makeText(ScanQRCode.this, "This Content is not supported", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });

                    scannerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the view restarts the preview so another code can be scanned
                            // without leaving the screen.
                            mCodeScanner.startPreview();
                        }
                    });
                } else {

                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (permission) {
            mCodeScanner.startPreview();
        }
    }

    @Override
    protected void onPause() {
        // Resources are released here and the preview is restarted in onResume, so the scanner
        // holds the camera only while the activity is in the foreground.
        if (permission) {
            mCodeScanner.releaseResources();
        }
        super.onPause();
    }
}
