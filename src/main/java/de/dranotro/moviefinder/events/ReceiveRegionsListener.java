/*
 * Empty default of ReceiveRegionsEvent; unless onAllWatchRegionsReceive is overridden, the
 * delivered regions are ignored.
 */
package de.dranotro.moviefinder.events;

import de.dranotro.moviefinder.models.watchProvider.watchRegions.WatchRegionsResult;

public class ReceiveRegionsListener implements ReceiveRegionsEvent{
    @Override
    public void onAllWatchRegionsReceive(WatchRegionsResult watchRegionsResult) {

    }
}
