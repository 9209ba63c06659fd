/*
 * Empty default of JustWatchReceiveEvent; unless onJustWatchDetailsReceived is overridden, the
 * delivered JustWatchRoot is ignored.
 */
package de.dranotro.moviefinder.events.JustWatch;

import de.dranotro.moviefinder.models.JustWatch.JustWatchRoot;

public class JustWatchReceiveListener implements JustWatchReceiveEvent {
    @Override
    public void onJustWatchDetailsReceived(JustWatchRoot justWatchRoot) {

    }
}
