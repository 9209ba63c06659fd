// Stand-in for the mobile ads SDK's native ad loader (an ad service): hands out plain
// placeholder ads with invented texts. It never fails, so the ad listener is never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads placeholder native ads and hands them to the listener one by one on the main thread.
 */
public class AdLoader {

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean loading;

    AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * May be called from any thread. Loading lasts until the last ad's callback has returned.
     */
    public void loadAds(AdRequest request, final int count) {
        if (count <= 0) {
            return;
        }
        loading = true;
        // Exactly count ads, numbered from 1, with no cap; the SDK delivers at most five and may
        // deliver fewer.
        for (int i = 1; i <= count; i++) {
            final int number = i;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onUnifiedNativeAdLoaded(new PlaceholderAd(number));
                    if (number == count) {
                        loading = false;
                    }
                }
            });
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public static class Builder {

        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

        /** The ad unit id is taken and ignored. */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }

    /** An ad with invented texts. */
    private static class PlaceholderAd extends UnifiedNativeAd {

        private final int number;

        PlaceholderAd(int number) {
            this.number = number;
        }

        @Override
        public String getHeadline() {
            return "Sample ad " + number;
        }

        @Override
        public String getBody() {
            return "A placeholder ad: there is no ad service here.";
        }

        @Override
        public String getCallToAction() {
            return "Open";
        }

        @Override
        public void destroy() {
        }
    }
}
