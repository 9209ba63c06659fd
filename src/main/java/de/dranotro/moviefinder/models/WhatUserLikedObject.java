package de.dranotro.moviefinder.models;

import java.util.List;

/**
 * Holds a user ID with lists of the movie IDs that user liked and disliked.
 */
public class WhatUserLikedObject {

    /**
     * The setters store the caller's lists directly, so later changes to those lists are visible
     * here.
     */
    private List<Integer> likedMovies;
    private List<Integer> dislikedMovies;
    /**
     * An int here, unlike the String uuid in User, and it reads 0 when never set.
     */
    private int userID;

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getUserID() {
        return userID;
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
