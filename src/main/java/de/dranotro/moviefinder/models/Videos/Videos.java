package de.dranotro.moviefinder.models.Videos;

import java.util.List;

/**
 * The videos of a movie.
 */
public class Videos {

    /**
     * Named results to match the JSON key; null when the answer lacks it.
     */
    private List<VideoInfo> results;

    public List<VideoInfo> getResults() {
        return results;
    }
}
