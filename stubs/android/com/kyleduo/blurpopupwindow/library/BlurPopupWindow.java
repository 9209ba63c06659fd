// Stand-in for the BlurPopupWindow library: a full-window dialog that shows a layout on a tinted
// background. There is no blur (that needs a renderer), so scale ratio and blur radius are taken
// and ignored.
package com.kyleduo.blurpopupwindow.library;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog over the whole window: the tint colour fills it and the content layout sits at the
 * given gravity. A click on a bound view runs its listener and closes the dialog.
 */
public class BlurPopupWindow extends Dialog {

    BlurPopupWindow(Context context, int layoutRes, int gravity, int tintColor,
                    List<View.OnClickListener> listeners, List<Integer> viewIds) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout background = new FrameLayout(getContext());
        background.setBackgroundColor(tintColor);
        // Inflated with the caller's context, so the layout gets the app's theme and widgets.
        View content = LayoutInflater.from(context).inflate(layoutRes, background, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.gravity = gravity;
        background.addView(content, params);
        for (int i = 0; i < viewIds.size(); i++) {
            final View.OnClickListener listener = listeners.get(i);
            content.findViewById(viewIds.get(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    dismiss();
                }
            });
        }
        setContentView(background, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Collects the popup's settings; build() makes the dialog.
     */
    public static class Builder<T extends BlurPopupWindow> {

        private final Context context;
        private int layoutRes;
        private int gravity;
        private int tintColor;
        private final List<View.OnClickListener> listeners = new ArrayList<>();
        private final List<Integer> viewIds = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder<T> setContentView(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder<T> bindClickListener(View.OnClickListener listener, int viewId) {
            listeners.add(listener);
            viewIds.add(viewId);
            return this;
        }

        public Builder<T> setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder<T> setScaleRatio(float scaleRatio) {
            return this;
        }

        public Builder<T> setBlurRadius(float blurRadius) {
            return this;
        }

        public Builder<T> setTintColor(int tintColor) {
            this.tintColor = tintColor;
            return this;
        }

        @SuppressWarnings("unchecked")
        public T build() {
            return (T) new BlurPopupWindow(context, layoutRes, gravity, tintColor, listeners, viewIds);
        }
    }
}
