package de.dranotro.moviefinder.models;

import java.util.List;

/**
 * Full details of one movie; field names match the JSON keys. Two details are equal when their
 * ids are, so duplicates of one movie can be dropped from a list.
 */
public class MovieDetails extends Movie {

    private int runtime;
    private List<genres> genres;
    private ProductionCompany[] production_companies;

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
        // Only ids decide equality; runtime, genres and titles are ignored. A subclass instance
        // with the same id also counts as equal.
        return o instanceof MovieDetails && ((MovieDetails) o).getId() == getId();
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal ids give equal hashes.
        return getId();
    }
}
