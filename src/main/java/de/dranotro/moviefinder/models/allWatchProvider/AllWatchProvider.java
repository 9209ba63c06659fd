/*
 * Describes one watch provider by numeric ID, name, logo path and display priority. The fields are
 * private and are reached only through their getters and setters.
 */
package de.dranotro.moviefinder.models.allWatchProvider;

public class AllWatchProvider {

    private String logo_path;
    private int provider_id;
    private String provider_name;
    /**
     * A plain int with no range check; it reads 0 when never set.
     */
    private int display_priority;

    public int getDisplay_priority() {
        return display_priority;
    }

    public String getLogo_path() {
        return logo_path;
    }

    public String getProvider_name() {
        return provider_name;
    }

    public int getProvider_id() {
        return provider_id;
    }

    public void setDisplay_priority(int display_priority) {
        this.display_priority = display_priority;
    }

    public void setLogo_path(String logo_path) {
        this.logo_path = logo_path;
    }

    public void setProvider_name(String provider_name) {
        this.provider_name = provider_name;
    }

    public void setProvider_id(int provider_id) {
        this.provider_id = provider_id;
    }
}
