package de.dranotro.moviefinder.API;

import de.dranotro.moviefinder.VarHolder;
import de.dranotro.moviefinder.events.JustWatch.JustWatchReceiveEvent;
import de.dranotro.moviefinder.models.JustWatch.JustWatchRoot;
import de.dranotro.moviefinder.models.JustWatch.PostObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks JustWatch for titles by name in the current language's locale, e.g. de_DE; the answer
 * arrives on the main thread.
 */
public class JustWatchAPI {

    private static String baseUrl = "https://apis.justwatch.com/content/titles/";
    private JustWatchReceiveEvent justWatchReceiveEvent;

    /**
     * Points every later query at another server.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public void setJustWatchReceiveEvent(JustWatchReceiveEvent justWatchReceiveEvent) {
        this.justWatchReceiveEvent = justWatchReceiveEvent;
    }

    /**
     * The locale is read at each query, so a language set later is used.
     */
    public void getDetailsByQuery(String title) {
        PostObject postObject = new PostObject();
        postObject.query = title;
        // Language tags use a hyphen and the locale path an underscore, so "de-DE" becomes
        // "de_DE".
        String locale = VarHolder.getLangCode().replace("-", "_");
        // A Retrofit is built for every query because its base URL carries the locale, which may
        // change between queries.
        MovieAPI.buildRetrofit(baseUrl + locale + "/")
                .create(de.dranotro.moviefinder.retrofit.JustWatchAPI.class)
                .getDetailsByQuery(postObject)
                .enqueue(new Callback<JustWatchRoot>() {
                    @Override
                    public void onResponse(Call<JustWatchRoot> call, Response<JustWatchRoot> response) {
                        // Only a successful answer reaches the listener. HTTP errors and failures
                        // produce no call at all.
                        if (response.isSuccessful()) {
                            justWatchReceiveEvent.onJustWatchDetailsReceived(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<JustWatchRoot> call, Throwable t) {
                    }
                });
    }
}
