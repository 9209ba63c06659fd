/*
 * A data holder filled by Gson from the JSON answer, with one getter and setter per field.
 * MovieDetails extends it with runtime, genres and companies, and compares instances by id alone.
 */
package de.dranotro.moviefinder.models;

/**
 * One movie of a discover answer; field names match the JSON keys.
 */
public class Movie {

    /**
     * MovieDetails bases equals and hashCode on this id, and the lobby uses it to put each answer
     * in its slot.
     */
    private int id;
    private String title;
    private String original_title;
    private String overview;
    private String poster_path;
    private String backdrop_path;
    /**
     * Kept as the text sent, for example "2008-10-17", and shown on screen unchanged.
     */
    private String release_date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOriginal_title() {
        return original_title;
    }

    public void setOriginal_title(String original_title) {
        this.original_title = original_title;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public String getPoster_path() {
        return poster_path;
    }

    public void setPoster_path(String poster_path) {
        this.poster_path = poster_path;
    }

    public String getBackdrop_path() {
        return backdrop_path;
    }

    public void setBackdrop_path(String backdrop_path) {
        this.backdrop_path = backdrop_path;
    }

    public String getRelease_date() {
        return release_date;
    }

    public void setRelease_date(String release_date) {
        this.release_date = release_date;
    }
}
