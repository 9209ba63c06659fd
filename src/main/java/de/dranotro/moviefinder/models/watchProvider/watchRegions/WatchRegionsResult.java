/*
 * Wraps the list of watch regions; the list starts empty, but the setter can replace it with null.
 */
package de.dranotro.moviefinder.models.watchProvider.watchRegions;

import java.util.ArrayList;

public class WatchRegionsResult {

    private ArrayList<WatchRegion> results = new ArrayList<>();

    public ArrayList<WatchRegion> getResults() {
        return results;
    }

    public void setResults(ArrayList<WatchRegion> results) {
        this.results = results;
    }
}
