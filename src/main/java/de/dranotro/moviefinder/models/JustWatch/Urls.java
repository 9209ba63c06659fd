package de.dranotro.moviefinder.models.JustWatch;

/**
 * Holds two web link strings, a deeplink and a standard one.
 */
public class Urls {
    public String deeplink_web;
    public String standard_web;
}
