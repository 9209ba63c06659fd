/*
 * Holds the state of a shared session: when it was created, its list of User participants, whether
 * it has started, a watch region string and a list of integer movie IDs. Every field is private
 * and read or written only through its getter and setter, and the setters keep the caller's list
 * reference rather than copying it.
 */
package de.dranotro.moviefinder.models;

import com.google.firebase.Timestamp;

import java.util.List;

public class FirebaseSessionObject {

    /**
     * Uses the Firebase Timestamp type rather than a Java date class.
     */
    private Timestamp createdAt;
    private List<User> user;
    private boolean started;
    private String watch_region;
    private List<Integer> movieIDs;

    public Timestamp getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Timestamp createdAt) {
        this.createdAt = createdAt;
    }

    public void setUser(List<User> user) {
        this.user = user;
    }

    public List<User> getUser() {
        return user;
    }

    /**
     * started is false until this is called with true; isStarted reads it back.
     */
    public void setStarted(boolean started) {
        this.started = started;
    }

    public String getWatch_region() {
        return watch_region;
    }

    public void setWatch_region(String watch_region) {
        this.watch_region = watch_region;
    }

    public void setMovieIDs(List<Integer> movieIDs) {
        this.movieIDs = movieIDs;
    }

    public List<Integer> getMovieIDs() {
        return movieIDs;
    }

    public boolean isStarted() {
        return started;
    }
}
