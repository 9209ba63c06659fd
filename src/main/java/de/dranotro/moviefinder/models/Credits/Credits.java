package de.dranotro.moviefinder.models.Credits;

import java.util.List;

/**
 * The credits of a movie; only the cast is shown.
 */
public class Credits {

    /**
     * Set only by deserialization; null when the answer has no "cast" key.
     */
    private List<Cast> cast;

    public List<Cast> getCast() {
        return cast;
    }
}
