/*
 * Empty default of OpinionEvent; override onPosterClicked to handle poster clicks.
 */
package de.dranotro.moviefinder.events;

import de.dranotro.moviefinder.models.MovieDetails;

public class OpinionListener implements OpinionEvent{
    @Override
    public void onPosterClicked(MovieDetails movie) {

    }
}
