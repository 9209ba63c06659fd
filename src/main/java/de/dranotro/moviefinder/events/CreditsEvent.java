/*
 * Callback contract that hands a Credits object to the registered receiver.
 */
package de.dranotro.moviefinder.events;

import de.dranotro.moviefinder.models.Credits.Credits;

public interface CreditsEvent {

    public void onCredits(Credits credits);

}
