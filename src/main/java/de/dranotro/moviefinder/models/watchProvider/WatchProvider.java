/*
 * Holds one streaming provider entry: display priority, logo path, numeric id and name. Each field
 * has a plain getter and setter with no checks, so any value is stored as given, including null
 * strings.
 */
package de.dranotro.moviefinder.models.watchProvider;

public class WatchProvider {

    private float display_priority;
    private String logo_path;
    private float provider_id;
    private String provider_name;

    public float getDisplay_priority() {
        return display_priority;
    }

    public String getLogo_path() {
        return logo_path;
    }

    public float getProvider_id() {
        return provider_id;
    }

    public String getProvider_name() {
        return provider_name;
    }

    public void setDisplay_priority(float display_priority) {
        this.display_priority = display_priority;
    }

    public void setLogo_path(String logo_path) {
        this.logo_path = logo_path;
    }

    public void setProvider_id(float provider_id) {
        this.provider_id = provider_id;
    }

    public void setProvider_name(String provider_name) {
        this.provider_name = provider_name;
    }
}
