package de.dranotro.moviefinder.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import de.dranotro.moviefinder.R;
import de.dranotro.moviefinder.VarHolder;

/**
 * Shows the first preloaded native ad in the given frame, or hides the frame when none is
 * preloaded. Unless the ad is kept, it is taken out of the list so no other screen shows it.
 */
public class NativeAdBuilder {

    public NativeAdBuilder(FrameLayout adFrame, boolean keepAd) {
        // The frame is hidden rather than left empty, so no blank ad slot takes space.
        if (VarHolder.getmNativeAds().isEmpty()) {
            adFrame.setVisibility(View.GONE);
            return;
        }
        // Without keepAd each screen uses up one ad. Four preloaded ads fill four such screens,
        // and the fifth hides its frame.
        UnifiedNativeAd nativeAd = keepAd ? VarHolder.getmNativeAds().get(0) : VarHolder.getmNativeAds().remove(0);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(adFrame.getContext())
                .inflate(R.layout.native_ad, adFrame, false);
        adView.setHeadlineView(adView.findViewById(R.id.adHeadline));
        adView.setBodyView(adView.findViewById(R.id.adBody));
        adView.setCallToActionView(adView.findViewById(R.id.adCallToAction));
        adView.setNativeAd(nativeAd);
        // This removes an earlier ad, so the frame always holds exactly one child.
        adFrame.removeAllViews();
        adFrame.addView(adView);
        adFrame.setVisibility(View.VISIBLE);
    }
}
