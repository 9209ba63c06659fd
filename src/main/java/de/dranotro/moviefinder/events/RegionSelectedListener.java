/*
 * Listens for item selection on an AdapterView and keeps a context and a WatchRegion list given at
 * construction. Neither callback reads those fields or changes any state.
 */
package de.dranotro.moviefinder.events;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import de.dranotro.moviefinder.models.watchProvider.watchRegions.WatchRegion;

import java.util.ArrayList;

public class RegionSelectedListener implements AdapterView.OnItemSelectedListener {

    private Context context;
    private ArrayList<WatchRegion> watchRegions;

    /**
     * Stores the caller's list itself, so later changes made through that reference are seen here.
     */
    public RegionSelectedListener(Context context, ArrayList<WatchRegion> watchRegions) {
        this.context = context;
        this.watchRegions = watchRegions;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
