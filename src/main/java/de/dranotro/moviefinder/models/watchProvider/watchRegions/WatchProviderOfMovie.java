/*
 * Public-field holder for one region's link and its provider lists per offer kind; each list stays
 * null until assigned.
 */
package de.dranotro.moviefinder.models.watchProvider.watchRegions;

import java.util.List;

public class WatchProviderOfMovie {
    public String link;
    public List<ProviderInfoOfMovie> flatrate;
    public List<ProviderInfoOfMovie> free;
    public List<ProviderInfoOfMovie> rent;
    public List<ProviderInfoOfMovie> buy;
    public List<ProviderInfoOfMovie> flatrate_and_buy;
}
