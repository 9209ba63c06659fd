package de.dranotro.moviefinder.models.allWatchProvider;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps the provider array that Gson reads from the JSON key "results" through the SerializedName
 * mapping. The getter returns that same array, not a copy.
 */
public class AllWatchProviderResult {

    @SerializedName("results")
    private AllWatchProvider[] allWatchProviders;

    public void setAllWatchProviders(AllWatchProvider[] allWatchProviders) {
        this.allWatchProviders = allWatchProviders;
    }

    public AllWatchProvider[] getAllWatchProviders() {
        return allWatchProviders;
    }
}
