package de.dranotro.moviefinder.models.JustWatch;

/**
 * One score, pairing a provider type string with a double value.
 */
public class Scoring {
    public String provider_type;
    public double value;
}
