// Stand-in for the mobile ads SDK's banner view (an ad service): shows a plain placeholder
// banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner slot; loadAd puts a placeholder banner in it.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows dark text on a light solid banner. */
    public void loadAd(AdRequest request) {
        // Needs no ad size or unit id, which the SDK requires before loading.
        TextView banner = new TextView(getContext());
        banner.setText("Ad \u00b7 Sample banner");
        banner.setTextColor(Color.rgb(0x21, 0x21, 0x21));
        banner.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        banner.setGravity(Gravity.CENTER);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        removeAllViews();
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }
}
