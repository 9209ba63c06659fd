/*
 * Attaches one click handler to a TextView that switches its line limit between a saved value and
 * no limit.
 */
package de.dranotro.moviefinder.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class TextViewExtender {

    private TextView textView;
    private int defaultMaxLines = 5;
    private Context context;

    // Toggles between the view's original line limit and unlimited lines on click
    public TextViewExtender(final TextView textView, Context context){
        this.textView = textView;
        this.context = context;

        // Replaces the initial 5 with the view's current limit, so collapsing restores whatever
        // limit the view had at construction.
        defaultMaxLines = this.textView.getMaxLines();

        this.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A limit equal to the saved one means collapsed. E.g. with a saved 3, a click
                // sets Integer.MAX_VALUE with no ellipsis, and the next click sets 3 with an end
                // ellipsis.
                if(textView.getMaxLines() == defaultMaxLines){
                    textView.setMaxLines(Integer.MAX_VALUE);
                    textView.setEllipsize(null);
                }
                else{
                    textView.setMaxLines(defaultMaxLines);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });
    }
}
