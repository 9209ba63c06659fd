/*
 * Wraps the movie database's REST service in asynchronous calls, one per kind of data. The
 * constructor builds a Retrofit service against the base URL current at that moment. Each request
 * method reads the language or watch region from VarHolder when it is called, enqueues the call
 * and hands the parsed answer to the listener field for its kind. Discover keeps totalPages
 * between calls, so each query picks a random page within the range of the previous answer. Most
 * calls report errors through DataCallback to the data listener's onFail, while watch providers
 * report through onMovieProviderFail. Listeners are called without a null check, so each one must
 * be set before its answer arrives.
 */
package de.dranotro.moviefinder.API;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.dranotro.moviefinder.VarHolder;
import de.dranotro.moviefinder.events.CreditsEvent;
import de.dranotro.moviefinder.events.ReceiveAllEvent;
import de.dranotro.moviefinder.events.ReceiveDataEvent;
import de.dranotro.moviefinder.events.VideosEvent;
import de.dranotro.moviefinder.models.Credits.Credits;
import de.dranotro.moviefinder.models.Genre.genres;
import de.dranotro.moviefinder.models.MovieDetails;
import de.dranotro.moviefinder.models.Result;
import de.dranotro.moviefinder.models.Videos.Videos;
import de.dranotro.moviefinder.models.allWatchProvider.AllWatchProviderResult;
import de.dranotro.moviefinder.models.watchProvider.watchRegions.WatchProviderOfMovie;

import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Asynchronous access to the movie database. Every answer arrives on the main thread, after the
 * call has returned, and goes to the one listener of its kind that is set at that moment.
 */
public class MovieAPI {

    private static String baseUrl = "https://api.themoviedb.org/3/";
    /**
     * Static, so every MovieAPI instance draws its discover pages from one generator.
     */
    private static final Random random = new Random();
    /** One client, so all calls share its connections and threads. */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Built once in the constructor, so a later setBaseUrl does not move an existing instance to
     * the new server.
     */
    private final de.dranotro.moviefinder.retrofit.MovieAPI service;
    /**
     * Besides details and discover pages, this listener also receives the failures of genre,
     * all-provider, credits and video calls, because DataCallback reports every error here.
     */
    private ReceiveDataEvent receiveDataEvent;
    private ReceiveAllEvent receiveAllEvent;
    private CreditsEvent creditsEvent;
    private VideosEvent videosEvent;
    /**
     * total_pages of the last discover answer; the next discover asks for a random page up to it.
     */
    private int totalPages = 1;

    public MovieAPI() {
        // Reads baseUrl at construction, so setBaseUrl has to be called before the instance is
        // created.
        service = buildRetrofit(baseUrl).create(de.dranotro.moviefinder.retrofit.MovieAPI.class);
    }

    /**
     * Points every MovieAPI created afterwards at another server.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * Retrofit does not detect Android everywhere, so answers are handed to the main thread here.
     */
    static Retrofit buildRetrofit(String url) {
        // A Handler bound to the main looper, created for each Retrofit, so callbacks run on the
        // main thread even when this is built elsewhere.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        // Posting queues the callback behind any work already waiting on the main
                        // thread, instead of running it at once.
                        mainHandler.post(runnable);
                    }
                })
                .build();
    }

    public void setReceiveDataEvent(ReceiveDataEvent receiveDataEvent) {
        this.receiveDataEvent = receiveDataEvent;
    }

    public void setReceiveAllEvent(ReceiveAllEvent receiveAllEvent) {
        this.receiveAllEvent = receiveAllEvent;
    }

    public void setOnCreditsReceive(CreditsEvent creditsEvent) {
        this.creditsEvent = creditsEvent;
    }

    public void setOnVideosReceive(VideosEvent videosEvent) {
        this.videosEvent = videosEvent;
    }

    /**
     * Any argument may be null. Years like "1990.0" count by their whole part.
     */
    public void discover(List<Integer> watchProviders, List<Integer> genres, String fromYear, String toYear) {
        // nextInt(n) returns 0 to n-1, so the page is 1 to totalPages: with 37 pages, any of 1 to
        // 37. Math.max keeps the bound at 1 when an answer reported 0 pages, because nextInt(0)
        // throws.
        int page = 1 + random.nextInt(Math.max(totalPages, 1));
        // The cast binds before the string concatenation: "1990.0" parses to 1990.0, truncates to
        // 1990 and gives "1990-01-01", and toYear "2005" gives "2005-12-31". A non-numeric year
        // throws NumberFormatException before anything is enqueued.
        service.discover(VarHolder.getLangCode(), page, null, VarHolder.getWatchRegion(),
                joinIds(watchProviders), joinIds(genres),
                fromYear == null ? null : (int) Double.parseDouble(fromYear) + "-01-01",
                toYear == null ? null : (int) Double.parseDouble(toYear) + "-12-31")
                .enqueue(new DataCallback<Result>() {
                    @Override
                    void onAnswer(Result result) {
                        // Stored before the listener runs, so a discover started from inside the
                        // listener already uses the new page range.
                        totalPages = result.getTotal_pages();
                        receiveDataEvent.onDataReceive(result);
                    }
                });
    }

    /**
     * The ids joined by "|", which matches any of them; null for no ids.
     */
    private static String joinIds(List<Integer> ids) {
        // An empty list is treated like null, so the service gets null rather than an empty
        // string.
        if (ids == null || ids.isEmpty()) {
            return null;
        }
        StringBuilder joined = new StringBuilder();
        for (Integer id : ids) {
            // The separator is skipped only while the builder is still empty, so [28, 12] becomes
            // "28|12" and a single id has no "|".
            joined.append(joined.length() == 0 ? "" : "|").append(id);
        }
        return joined.toString();
    }

    public void getMovieDetails(int id) {
        service.getMovieDetails(id, VarHolder.getLangCode()).enqueue(new DataCallback<MovieDetails>() {
            @Override
            void onAnswer(MovieDetails movieDetails) {
                // Shares receiveDataEvent with discover, so that listener receives both Result and
                // MovieDetails as Object and must tell them apart.
                receiveDataEvent.onDataReceive(movieDetails);
            }
        });
    }

    /**
     * The providers of the movie in the watch region; a region without providers counts as failed.
     */
    public void getWatchProvider(int id) {
        // The body is read raw because the answer's "results" object is keyed by region code, so
        // the entry to parse depends on the current watch region.
        service.getWatchProviderOfMovie(id, VarHolder.getWatchRegion()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    // An HTTP error passes its status code, for example 404.
                    receiveDataEvent.onMovieProviderFail(response.code());
                    return;
                }
                try (ResponseBody body = response.body()) {
                    Gson gson = new Gson();
                    // getAsJsonObject returns null when the answer has no "results" key, and the
                    // null check on the next line handles that case.
                    JsonObject results = gson.fromJson(body.string(), JsonObject.class).getAsJsonObject("results");
                    if (results == null || !results.has(VarHolder.getWatchRegion())) {
                        // A region that is missing is reported with the successful status, for
                        // example 200, so the listener can tell it apart from a network failure,
                        // which reports 0.
                        receiveDataEvent.onMovieProviderFail(response.code());
                    } else {
                        receiveDataEvent.onWatchProviderReceive(gson.fromJson(results.get(VarHolder.getWatchRegion()), WatchProviderOfMovie.class));
                    }
                } catch (IOException e) {
                    // When the body cannot be read, the failure reports 0, the same as when no
                    // answer arrives.
                    receiveDataEvent.onMovieProviderFail(0);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                receiveDataEvent.onMovieProviderFail(0);
            }
        });
    }

    public void getAllWatchProvider() {
        service.getAllWatchProvider(VarHolder.getLangCode()).enqueue(new DataCallback<AllWatchProviderResult>() {
            @Override
            void onAnswer(AllWatchProviderResult result) {
                // The answer goes to receiveAllEvent, but an error from this call goes to
                // receiveDataEvent through DataCallback.
                receiveAllEvent.onReceiveAllWatchProvider(result);
            }
        });
    }

    public void getAllGenres() {
        service.getGenres(VarHolder.getLangCode()).enqueue(new DataCallback<genres>() {
            @Override
            void onAnswer(genres result) {
                receiveAllEvent.onReceiveGenres(result);
            }
        });
    }

    public void getCreditsOfMovie(int id) {
        service.getCredits(id, VarHolder.getLangCode()).enqueue(new DataCallback<Credits>() {
            @Override
            void onAnswer(Credits credits) {
                // creditsEvent must be set before this call's answer arrives, and a failure still
                // goes to receiveDataEvent.
                creditsEvent.onCredits(credits);
            }
        });
    }

    public void getVideosOfMovie(int id) {
        service.getVideos(id, VarHolder.getLangCode()).enqueue(new DataCallback<Videos>() {
            @Override
            void onAnswer(Videos videos) {
                // videosEvent must be set before the answer arrives. Errors go to
                // receiveDataEvent, not to videosEvent.
                videosEvent.onVideos(videos);
            }
        });
    }

    /**
     * Hands a successful answer on; an HTTP error reports its status and no answer reports 0, both
     * through onFail of the data listener.
     */
    private abstract class DataCallback<T> implements Callback<T> {

        /**
         * Each request overrides only this method, to route a successful body to its own listener.
         */
        abstract void onAnswer(T answer);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // isSuccessful covers status codes 200 to 299, and only those bodies are handed to
            // onAnswer.
            if (response.isSuccessful()) {
                onAnswer(response.body());
            } else {
                receiveDataEvent.onFail(response.code());
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // 0 is not an HTTP status, so it marks a call that got no response at all, such as a
            // network error.
            receiveDataEvent.onFail(0);
        }
    }
}
