// Stand-in for the mobile ads SDK's initialization listener.
package com.google.android.gms.ads.initialization;

/**
 * Called once the ad service is initialized.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
