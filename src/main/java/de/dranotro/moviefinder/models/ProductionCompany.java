package de.dranotro.moviefinder.models;

/**
 * A production company of a movie; logo_path is null when the company has no logo.
 */
public class ProductionCompany {

    /**
     * A company without a logo is shown by the first letter of this name, e.g. "S".
     */
    private String name;
    private String logo_path;

    public String getName() {
        return name;
    }

    public String getLogo_path() {
        return logo_path;
    }
}
