package de.dranotro.moviefinder.models;

import java.util.List;

/**
 * Full details of one movie; field names match the JSON keys. Two details are equal when their
 * ids are, so duplicates of one movie can be dropped from a list.
 */
public class MovieDetails {

    private int id;
    private String title;
    private String original_title;
    private String overview;
    private String poster_path;
    private String backdrop_path;
    private String release_date;
    private int runtime;
    private List<genres> genres;
    private ProductionCompany[] production_companies;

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

    public int getRuntime() {
        return runtime;
    }

    public List<genres> getGenres() {
        return genres;
    }

    public ProductionCompany[] getProduction_companies() {
        return production_companies;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MovieDetails && ((MovieDetails) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
