package de.dranotro.moviefinder.models;

import java.util.List;

/**
 * Pairs a title with a list of MovieDetails; both are set together by the constructor and can be
 * replaced later through the setters.
 */
public class OpinionListObject {

    private String title;
    private List<MovieDetails> movieDetails;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMovieDetails(List<MovieDetails> movieDetails) {
        this.movieDetails = movieDetails;
    }

    public String getTitle() {
        return title;
    }

    public List<MovieDetails> getMovieDetails() {
        return movieDetails;
    }

    /**
     * There is no no-argument constructor, so both values must be given; the list is stored by
     * reference, not copied.
     */
    public OpinionListObject(List<MovieDetails> movieDetails, String title) {
        this.movieDetails = movieDetails;
        this.title = title;
    }
}
