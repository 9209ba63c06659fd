/*
 * Retrofit interface with one call that POSTs a PostObject body to the "popular" path and maps the
 * reply to JustWatchRoot.
 */
package de.dranotro.moviefinder.retrofit;

import de.dranotro.moviefinder.models.JustWatch.JustWatchRoot;
import de.dranotro.moviefinder.models.JustWatch.PostObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface JustWatchAPI {

    @POST("popular")
    Call<JustWatchRoot> getDetailsByQuery(@Body PostObject postObject);

}
