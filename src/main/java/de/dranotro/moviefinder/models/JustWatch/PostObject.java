package de.dranotro.moviefinder.models.JustWatch;

/**
 * Request body of filters in which nearly every field is typed Object, so each can hold null, a
 * number, a list or any other value; only query and timeline_type are strings.
 */
public class PostObject {

    public Object age_certifications;
    public Object content_types;
    public Object genres;
    public Object languages;
    public Object max_price;
    public Object min_price;
    public Object monetization_types;
    public Object nationwide_cinema_releases_only;
    public Object cinema_release;
    public Object page;
    public Object page_size;
    public Object presentation_types;
    public Object providers;
    public Object release_year_from;
    public Object release_year_until;
    public String query;
    /**
     * Set when the object is built, so this is the only field that is not null unless reassigned.
     */
    public String timeline_type = "TBC";
    public Object scoring_filter_types;
}
