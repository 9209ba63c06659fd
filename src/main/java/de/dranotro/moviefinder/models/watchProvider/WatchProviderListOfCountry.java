/*
 * Groups one country's providers into rent and buy lists plus a link. Both lists start empty and
 * the getters return the lists themselves, so callers change them in place.
 */
package de.dranotro.moviefinder.models.watchProvider;

import java.util.ArrayList;

public class WatchProviderListOfCountry {

    private String link;
    ArrayList<WatchProvider> rent = new ArrayList<>();
    ArrayList<WatchProvider> buy = new ArrayList<>();

    public ArrayList<WatchProvider> getBuy() {
        return buy;
    }

    public ArrayList<WatchProvider> getRent() {
        return rent;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
