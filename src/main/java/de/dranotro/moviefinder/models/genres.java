package de.dranotro.moviefinder.models;

/**
 * One genre of a movie's details.
 */
public class genres {

    /**
     * Set only by deserialization; there are no setters.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
