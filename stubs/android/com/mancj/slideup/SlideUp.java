// Stand-in for the SlideUp panel library: shows and hides the panel view (no slide animation,
// no drag gestures).
package com.mancj.slideup;

import android.view.View;

/**
 * A panel that is either shown (VISIBLE) or hidden (GONE).
 */
public class SlideUp {

    public enum State { HIDDEN, SHOWED }

    private final View view;

    SlideUp(View view, State startState) {
        this.view = view;
        if (startState == State.HIDDEN) {
            hide();
        } else {
            show();
        }
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    public boolean isVisible() {
        return view.getVisibility() == View.VISIBLE;
    }
}
