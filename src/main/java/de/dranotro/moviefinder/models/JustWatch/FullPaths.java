package de.dranotro.moviefinder.models.JustWatch;

import com.google.gson.annotations.SerializedName;

public class FullPaths {
    /**
     * Gson maps the upper-case JSON keys MOVIE_DETAIL_OVERVIEW and SHOW_DETAIL_OVERVIEW onto these
     * two public string fields.
     */
    @SerializedName("MOVIE_DETAIL_OVERVIEW")
    public String mOVIE_DETAIL_OVERVIEW;
    @SerializedName("SHOW_DETAIL_OVERVIEW")
    public String sHOW_DETAIL_OVERVIEW;
}
