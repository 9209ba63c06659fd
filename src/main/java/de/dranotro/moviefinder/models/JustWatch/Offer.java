/*
 * One offer entry with public fields for prices, dates, counts and provider ID, and a nested Urls
 * object for its web links.
 */
package de.dranotro.moviefinder.models.JustWatch;

public class Offer {
    /**
     * Private, unlike every other field, so code outside this class reaches it only through
     * getLogo_path and setLogo_path.
     */
    private String logo_path;
    public String country;
    public String currency;
    public int element_count;
    public String jw_entity_id;
    public String last_change_date;
    public String last_change_date_provider_id;
    public double last_change_difference;
    public double last_change_percent;
    public double last_change_retail_price;
    public String monetization_type;
    public int provider_id;
    public int new_element_count;
    public String presentation_type;
    public double retail_price;
    public String type;
    public Urls urls;

    public void setLogo_path(String logo_path) {
        this.logo_path = logo_path;
    }

    public String getLogo_path() {
        return logo_path;
    }
}
