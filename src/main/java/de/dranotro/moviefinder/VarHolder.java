/*
 * Keeps state shared across screens in static fields with plain getters and setters, so any class
 * can read or replace it without an instance. Values last only as long as the process: nothing is
 * saved, and no access is synchronized. Getters hand out the stored list itself, so callers such
 * as MainActivity's ad callback change it in place. A setter swaps in a new list and leaves
 * earlier holders with the old one.
 */
package de.dranotro.moviefinder;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import de.dranotro.moviefinder.models.JustWatch.JustWatchRoot;
import de.dranotro.moviefinder.models.MovieDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class VarHolder {
    /**
     * Zero until setUserId is called.
     */
    private static int userId;
    /**
     * Built by Arrays.asList, so entries can be replaced, but adding or removing throws
     * UnsupportedOperationException.
     */
    private static List<String> movieQualities = Arrays.asList("sd", "hd", "2k", "4k", "8k", "16k", "32k");
    private static ArrayList<MovieDetails> movies = new ArrayList<>();
    private static ArrayList<JustWatchRoot> JustWatchRoots = new ArrayList<>();
    /**
     * Null until setDocumentPath is called.
     */
    private static String documentPath;
    /**
     * Defaults to the device's country code, e.g. "DE" for a de_DE locale.
     */
    private static String watchRegion = Locale.getDefault().getCountry();
    /**
     * Defaults to the device locale's language tag, e.g. "de-DE".
     */
    private static String langCode = Locale.getDefault().toLanguageTag();
    /**
     * Null until a movie is set.
     */
    private static MovieDetails clickedMovie;
    private static boolean swipeStarted = false;
    private static ArrayList<MovieDetails> likedMovies = new ArrayList<>();
    private static ArrayList<MovieDetails> dislikedMovies = new ArrayList<>();
    /**
     * Starts empty; MainActivity's ad loader callbacks add to it.
     */
    private static List<UnifiedNativeAd> mNativeAds = new ArrayList<UnifiedNativeAd>();

    public static ArrayList<MovieDetails> getMovies() {
        return movies;
    }

    public static void setJustWatchRoots(ArrayList<JustWatchRoot> JustWatchRoots) {
        VarHolder.JustWatchRoots = JustWatchRoots;
    }

    public static void setmNativeAds(List<UnifiedNativeAd> mNativeAds) {
        VarHolder.mNativeAds = mNativeAds;
    }

    public static List<UnifiedNativeAd> getmNativeAds() {
        return mNativeAds;
    }

    public static boolean isSwipeStarted() {
        return swipeStarted;
    }

    public static void setSwipeStarted(boolean swipeStarted) {
        VarHolder.swipeStarted = swipeStarted;
    }

    public static String getLangCode() {
        return langCode;
    }

    public static void setLangCode(String langCode) {
        VarHolder.langCode = langCode;
    }

    public static MovieDetails getClickedMovie() {
        return clickedMovie;
    }

    public static void setClickedMovie(MovieDetails clickedMovie) {
        VarHolder.clickedMovie = clickedMovie;
    }

    public static ArrayList<JustWatchRoot> getJustWatchRoots() {
        return JustWatchRoots;
    }

    public static List<String> getMovieQualities() {
        return movieQualities;
    }

    public static int getUserId() {
        return userId;
    }

    public static void setUserId(int UserId) {
        userId = UserId;
    }

    public static void setMovies(ArrayList<MovieDetails> movies) {
        VarHolder.movies = movies;
    }

    public static void setWatchRegion(String watchRegion) {
        VarHolder.watchRegion = watchRegion;
    }

    public static void setDocumentPath(String documentPath) {
        VarHolder.documentPath = documentPath;
    }

    public static String getDocumentPath() {
        return documentPath;
    }

    public static String getWatchRegion() {
        return watchRegion;
    }

    public static void setDislikedMovies(ArrayList<MovieDetails> dislikedMovies) {
        VarHolder.dislikedMovies = dislikedMovies;
    }

    public static void setLikedMovies(ArrayList<MovieDetails> likedMovies) {
        VarHolder.likedMovies = likedMovies;
    }

    public static ArrayList<MovieDetails> getDislikedMovies() {
        return dislikedMovies;
    }

    public static ArrayList<MovieDetails> getLikedMovies() {
        return likedMovies;
    }

}
