package de.dranotro.moviefinder.models.Genre;

/**
 * One entry of the genre list.
 */
public class Gen {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
