package de.dranotro.moviefinder.models.Videos;

/**
 * One video: key is the id on its site, e.g. a YouTube video id; type is e.g. "Trailer".
 */
public class VideoInfo {

    private String key;
    /**
     * Tells where key is valid. Only a YouTube trailer gets a play button.
     */
    private String site;
    private String type;

    public String getKey() {
        return key;
    }

    public String getSite() {
        return site;
    }

    public String getType() {
        return type;
    }
}
