/*
 * Empty default of ReceiveAllEvent, so a caller can override just the watch-provider callback or
 * just the genre callback; the other one does nothing.
 */
package de.dranotro.moviefinder.events;

import de.dranotro.moviefinder.models.Genre.genres;
import de.dranotro.moviefinder.models.allWatchProvider.AllWatchProviderResult;

public class ReceiveAllListener implements ReceiveAllEvent{
    @Override
    public void onReceiveAllWatchProvider(AllWatchProviderResult result) {

    }

    @Override
    public void onReceiveGenres(genres genres) {

    }
}
