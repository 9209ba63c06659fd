/*
 * Callback contract delivering the WatchRegionsResult with all watch regions.
 */
package de.dranotro.moviefinder.events;

import de.dranotro.moviefinder.models.watchProvider.watchRegions.WatchRegionsResult;

public interface ReceiveRegionsEvent {
    public void onAllWatchRegionsReceive(WatchRegionsResult watchRegionsResult);
}
