package de.dranotro.moviefinder.models.JustWatch;

import java.util.List;

/**
 * Paged result holding the Item list, the page number, the page size and the totals.
 */
public class JustWatchRoot {
    public int total_results;
    public List<Item> items;
    public int page;
    public int page_size;
    public int total_pages;
}
