package de.dranotro.moviefinder;

/**
 * Holder for shared helper methods; HostActivity only creates it.
 */
public class MethodHolder {
}
