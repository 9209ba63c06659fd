// Stand-in for the SlideUp panel library's builder. Gravity, gestures and the touchable area
// are taken and ignored: the stand-in panel only shows and hides.
package com.mancj.slideup;

import android.view.View;

/**
 * Builds a {@link SlideUp} for a panel view; the start state is applied at build.
 */
public class SlideUpBuilder {

    private final View view;
    private SlideUp.State startState = SlideUp.State.HIDDEN;

    public SlideUpBuilder(View view) {
        this.view = view;
    }

    public SlideUpBuilder withStartState(SlideUp.State startState) {
        this.startState = startState;
        return this;
    }

    public SlideUpBuilder withStartGravity(int gravity) {
        return this;
    }

    public SlideUpBuilder withGesturesEnabled(boolean enabled) {
        return this;
    }

    public SlideUpBuilder withTouchableAreaDp(float touchableAreaDp) {
        return this;
    }

    public SlideUp build() {
        return new SlideUp(view, startState);
    }
}
