/*
 * Public-field record of one provider offer: priority, logo, id, name.
 */
package de.dranotro.moviefinder.models.watchProvider.watchRegions;

public class ProviderInfoOfMovie {
    public int display_priority;
    public String logo_path;
    public int provider_id;
    public String provider_name;
}
