/*
 * Callback contract for two catalogue results, the full watch-provider list and the genre list,
 * delivered through separate methods.
 */
package de.dranotro.moviefinder.events;

import de.dranotro.moviefinder.models.Genre.genres;
import de.dranotro.moviefinder.models.allWatchProvider.AllWatchProviderResult;

public interface ReceiveAllEvent {

    void onReceiveAllWatchProvider(AllWatchProviderResult result);

    void onReceiveGenres(genres genres);

}
