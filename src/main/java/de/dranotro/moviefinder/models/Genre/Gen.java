package de.dranotro.moviefinder.models.Genre;

/**
 * One entry of the genre list; the same id and name as a genre of a movie.
 */
public class Gen extends de.dranotro.moviefinder.models.genres {
}
