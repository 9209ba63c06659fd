/*
 * Callback contract that hands over a parsed JustWatchRoot once its details are received.
 */
package de.dranotro.moviefinder.events.JustWatch;

import de.dranotro.moviefinder.models.JustWatch.JustWatchRoot;

public interface JustWatchReceiveEvent {

    void onJustWatchDetailsReceived(JustWatchRoot justWatchRoot);
}
