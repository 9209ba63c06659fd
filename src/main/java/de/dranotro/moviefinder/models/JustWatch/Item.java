package de.dranotro.moviefinder.models.JustWatch;

import java.util.List;

/**
 * Public-field record for one result that nests a FullPaths object and lists of Offer and Scoring;
 * the int fields id and original_release_year read 0 when never set.
 */
public class Item {
    public String cinema_release_date;
    public String full_path;
    public FullPaths full_paths;
    public int id;
    public String jw_entity_id;
    public String object_type;
    public String poster;
    public String poster_blur_hash;
    public int original_release_year;
    public String title;
    public List<Offer> offers;
    public List<Scoring> scoring;
}
