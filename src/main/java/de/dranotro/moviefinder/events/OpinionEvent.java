/*
 * Callback contract invoked with the MovieDetails whose poster was clicked.
 */
package de.dranotro.moviefinder.events;

import de.dranotro.moviefinder.models.MovieDetails;

public interface OpinionEvent {

    public void onPosterClicked(MovieDetails movie);


}
