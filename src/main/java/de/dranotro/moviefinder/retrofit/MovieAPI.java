/*
 * Retrofit interface for the TMDB GET endpoints the app uses: discovery, movie details, credits,
 * videos, watch providers, regions, provider lists, the latest movie and genres. Each method only
 * builds a Call, and nothing is sent until the caller executes or enqueues it.
 */
package de.dranotro.moviefinder.retrofit;

import de.dranotro.moviefinder.models.Credits.Credits;
import de.dranotro.moviefinder.models.Genre.genres;
import de.dranotro.moviefinder.models.MovieDetails;
import de.dranotro.moviefinder.models.Result;
import de.dranotro.moviefinder.models.Videos.Videos;
import de.dranotro.moviefinder.models.allWatchProvider.AllWatchProviderResult;
import de.dranotro.moviefinder.models.watchProvider.watchRegions.WatchRegionsResult;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MovieAPI {

    @GET("discover/movie?api_key=YOUR_TMDB_API_KEY&sort_by=popularity.desc")
    Call<Result> discover(@Query("language") String language, @Query("page") int page, @Query("region") String region, @Query("watch_region") String watch_region, @Query("with_watch_providers") String with_watch_providers, @Query("with_genres") String with_genres, @Query("release_date.gte") String release_date_gte, @Query("release_date.lte") String release_date_lte);

    @GET("movie/{id}?api_key=YOUR_TMDB_API_KEY")
    Call<MovieDetails> getMovieDetails(@Path("id") int id, @Query("language") String language);

    /**
     * Returns the raw ResponseBody instead of a mapped model, so the caller has to read and parse
     * the body itself.
     */
    @GET("movie/{id}/watch/providers?api_key=YOUR_TMDB_API_KEY")
    Call<ResponseBody> getWatchProviderOfMovie(@Path("id") int id, @Query("watch_region") String watch_region);

    @GET("watch/providers/regions?api_key=YOUR_TMDB_API_KEY")
    Call<WatchRegionsResult> getWatchRegions(@Query("language") String language);

    @GET("watch/providers/movie?api_key=YOUR_TMDB_API_KEY")
    Call<AllWatchProviderResult> getAllWatchProvider(@Query("language") String language);

    @GET("movie/{id}/credits?api_key=YOUR_TMDB_API_KEY")
    Call<Credits> getCredits(@Path("id") int id, @Query("language") String language);

    @GET("movie/{id}/videos?api_key=YOUR_TMDB_API_KEY")
    Call<Videos> getVideos(@Path("id") int id, @Query("language") String language);

    @GET("movie/latest?api_key=YOUR_TMDB_API_KEY&append_to_response=watch/providers")
    Call<MovieDetails> getLatestMovie(@Query("language") String language);

    @GET("genre/movie/list?api_key=YOUR_TMDB_API_KEY")
    Call<genres> getGenres(@Query("language") String language);

}
