package de.dranotro.moviefinder.models;

/**
 * One page of a discover answer; total_pages bounds the page of the next request.
 */
public class Result {

    private int total_pages;
    /**
     * The movies of this page only; null when the answer lacks the key.
     */
    private Movie[] results;

    public int getTotal_pages() {
        return total_pages;
    }

    public Movie[] getResults() {
        return results;
    }
}
