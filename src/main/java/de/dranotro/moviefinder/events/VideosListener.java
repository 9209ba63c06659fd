/*
 * Empty default of VideosEvent; a subclass overrides onVideos to react to the videos.
 */
package de.dranotro.moviefinder.events;

import de.dranotro.moviefinder.models.Videos.Videos;

public class VideosListener implements VideosEvent{

    @Override
    public void onVideos(Videos videos) {

    }
}
