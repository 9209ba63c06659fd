/*
 * Empty default of ReceiveDataEvent in which all six callbacks are no-ops. A subclass overrides
 * only the ones it needs; any result or failure code it leaves unhandled is dropped.
 */
package de.dranotro.moviefinder.events;

import de.dranotro.moviefinder.models.MovieDetails;
import de.dranotro.moviefinder.models.watchProvider.watchRegions.WatchProviderOfMovie;

import java.util.ArrayList;

public class ReceiveDataListener implements ReceiveDataEvent {

    @Override
    public void onDataReceive(Object data) {

    }

    @Override
    public void onFail(int code) {

    }

    @Override
    public void onMovieProviderFail(int code){}

    @Override
    public void onMovieDetailsReceive(ArrayList<MovieDetails> movies) {

    }

    @Override
    public void onLastMovieReceive(MovieDetails movieDetails) {

    }

    @Override
    public void onWatchProviderReceive(WatchProviderOfMovie providerOfMovie) {

    }
}
