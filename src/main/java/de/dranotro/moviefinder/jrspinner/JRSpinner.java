/*
 * Turns a text view into a multi-select picker. A click opens a dialog built from items and
 * checked. Ticks are made on a copy, and only OK copies them back, sets the text and calls the
 * optional listener with the chosen indices.
 */
package de.dranotro.moviefinder.jrspinner;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner that lets the user pick several items: a click opens a multi-choice dialog, and OK
 * shows the chosen names, comma separated, and reports their positions.
 */
public class JRSpinner extends AppCompatTextView {

    /**
     * Kept parallel to checked: setItems sizes both the same, so index i of each refers to one
     * entry.
     */
    private String[] items = new String[0];
    private boolean[] checked = new boolean[0];
    private String title;
    private OnSelectMultipleListener onSelectMultipleListener;

    public interface OnSelectMultipleListener {
        void onMultipleSelected(List<Integer> selectedPosition);
    }

    public JRSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
    }

    public void setItems(String[] items) {
        this.items = items;
        // Giving new items clears every earlier selection. The displayed text is left as it was
        // until the next OK.
        this.checked = new boolean[items.length];
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Tints the expand arrow at the end of the text with a colour resource.
     */
    public void setExpandTint(int colourRes) {
        // mutate gives this view its own drawable state, so the tint does not change the shared
        // system arrow used elsewhere.
        Drawable arrow = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), android.R.drawable.arrow_down_float).mutate());
        DrawableCompat.setTintList(arrow, ColorStateList.valueOf(ContextCompat.getColor(getContext(), colourRes)));
        setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
    }

    public void setOnSelectMultipleListener(OnSelectMultipleListener onSelectMultipleListener) {
        this.onSelectMultipleListener = onSelectMultipleListener;
    }

    private void showDialog() {
        // The dialog edits a copy, so Cancel or dismissing it leaves the last confirmed selection
        // untouched.
        final boolean[] choice = checked.clone();
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMultiChoiceItems(items, choice, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        choice[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only OK adopts the copy as the confirmed selection, which is then
                        // preselected the next time the dialog opens.
                        checked = choice;
                        List<Integer> positions = new ArrayList<>();
                        StringBuilder names = new StringBuilder();
                        // Positions come out in ascending order. With items
                        // {"Crime","Drama","Horror"} and 0 and 2 ticked, the text becomes "Crime,
                        // Horror" and the list [0, 2].
                        for (int i = 0; i < items.length; i++) {
                            if (checked[i]) {
                                positions.add(i);
                                names.append(names.length() == 0 ? "" : ", ").append(items[i]);
                            }
                        }
                        // With nothing ticked, the text becomes empty and the listener receives an
                        // empty list.
                        setText(names);
                        if (onSelectMultipleListener != null) {
                            onSelectMultipleListener.onMultipleSelected(positions);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
