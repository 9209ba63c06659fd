/*
 * Empty default of CreditsEvent; a subclass overrides onCredits to react to the credits.
 */
package de.dranotro.moviefinder.events;

import de.dranotro.moviefinder.models.Credits.Credits;

public class CreditsListener implements CreditsEvent{

    @Override
    public void onCredits(Credits credits) {

    }
}
