// Stand-in for the mobile ads SDK's native ad (an ad service): the texts of one ad.
package com.google.android.gms.ads.formats;

/**
 * One native ad's texts.
 */
public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    /** Frees the ad. */
    public abstract void destroy();

    /**
     * Gets each loaded ad.
     */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
