/*
 * Describes one participant: an ID string, a display name, a photo URL, the integer movie IDs they
 * liked and disliked, and a flag saying whether their loading has finished. All state is private
 * behind getters and setters, and the movie lists are kept by reference, so changes made through
 * the caller's list show up here.
 */
package de.dranotro.moviefinder.models;

import java.util.List;

public class User {

    private String uuid;
    private String displayName;
    /**
     * Both movie lists are null until their setters run, so callers must check for null before
     * iterating over them.
     */
    private List<Integer> likedMovies;
    private List<Integer> dislikedMovies;
    private String photoURL;
    /**
     * false until setFinishedLoading(true) is called.
     */
    private boolean finishedLoading;

    public boolean isFinishedLoading() {
        return finishedLoading;
    }

    public void setFinishedLoading(boolean finishedLoading) {
        this.finishedLoading = finishedLoading;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPhotoURL() {
        return photoURL;
    }

    public void setPhotoURL(String photoURL) {
        this.photoURL = photoURL;
    }

    public String getUuid() {
        return uuid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<Integer> getLikedMovies() {
        return likedMovies;
    }

    public List<Integer> getDislikedMovies() {
        return dislikedMovies;
    }

    public void setLikedMovies(List<Integer> likedMovies) {
        this.likedMovies = likedMovies;
    }

    public void setDislikedMovies(List<Integer> dislikedMovies) {
        this.dislikedMovies = dislikedMovies;
    }
}
