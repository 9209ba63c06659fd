/*
 * Enumerates preference key names; its single constant is COMPLETED_SWIPE_TUTORIAL.
 */
package de.dranotro.moviefinder.helper;

public enum SharedKeys {
    COMPLETED_SWIPE_TUTORIAL;
}
