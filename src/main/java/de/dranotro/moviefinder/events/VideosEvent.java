/*
 * Callback contract that hands a Videos object to the registered receiver.
 */
package de.dranotro.moviefinder.events;

import de.dranotro.moviefinder.models.Videos.Videos;

public interface VideosEvent {

    public void onVideos(Videos videos);

}
