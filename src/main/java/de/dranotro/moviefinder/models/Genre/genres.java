/*
 * Wraps the array that Gson reads from the JSON key "genres" into allGenres, through the
 * SerializedName mapping.
 */
package de.dranotro.moviefinder.models.Genre;

import com.google.gson.annotations.SerializedName;

public class genres {

    @SerializedName("genres")
    private Gen[]  allGenres;

    public Gen[] getAllGenres ()
    {
        return allGenres;
    }

    public void setAllGenres (Gen[] allGenres)
    {
        this.allGenres = allGenres;
    }
}
