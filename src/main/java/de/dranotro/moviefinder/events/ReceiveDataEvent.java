/*
 * Callback contract for movie-data results: a raw payload, a batch or a single MovieDetails, one
 * movie's watch providers, and two failure callbacks that each carry an integer code.
 */
package de.dranotro.moviefinder.events;

import de.dranotro.moviefinder.models.MovieDetails;
import de.dranotro.moviefinder.models.watchProvider.watchRegions.WatchProviderOfMovie;

import java.util.ArrayList;

public interface ReceiveDataEvent {

    void onDataReceive(Object data);
    void onFail(int code);



    void onMovieProviderFail(int code);

    void onMovieDetailsReceive(ArrayList<MovieDetails> movies);
    void onLastMovieReceive(MovieDetails movieDetails);


    void onWatchProviderReceive(WatchProviderOfMovie providerOfMovie);
}
