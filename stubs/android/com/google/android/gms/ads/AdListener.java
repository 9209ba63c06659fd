// Stand-in for the mobile ads SDK's ad listener (an ad service). The stand-in never fails.
package com.google.android.gms.ads;

/**
 * Ad events; override what is needed.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
