/*
 * Lets the host pick watch providers, genres and a release-year range, then builds a shuffled pool
 * of movies and passes it on to WaitForOthersAsHostActivity. onCreate fills the two spinners once
 * MovieAPI reports the provider and genre lists, and their selection listeners keep
 * watchProviderIds and genreIds matched to what is ticked. Pressing the create button locks the
 * inputs and runs lookingForMovies. That method repeats discover requests until the pool is large
 * enough, or stops after 100 retries, then fetches each movie's details. When every details reply
 * is in, they are stored in VarHolder and a background thread runs loadJustWatchRoots, which
 * queries JustWatch one title at a time before opening the waiting screen.
 */
package de.dranotro.moviefinder.views;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.slider.RangeSlider;
import com.tuyenmonkey.mkloader.MKLoader;

import de.dranotro.moviefinder.API.JustWatchAPI;
import de.dranotro.moviefinder.API.MovieAPI;
import de.dranotro.moviefinder.MethodHolder;
import de.dranotro.moviefinder.R;
import de.dranotro.moviefinder.VarHolder;
import de.dranotro.moviefinder.events.JustWatch.JustWatchReceiveEvent;
import de.dranotro.moviefinder.events.ReceiveAllEvent;
import de.dranotro.moviefinder.events.ReceiveDataEvent;
import de.dranotro.moviefinder.helper.SharedPreferencesHelper;
import de.dranotro.moviefinder.jrspinner.JRSpinner;
import de.dranotro.moviefinder.models.Genre.Gen;
import de.dranotro.moviefinder.models.Genre.genres;
import de.dranotro.moviefinder.models.JustWatch.JustWatchRoot;
import de.dranotro.moviefinder.models.Movie;
import de.dranotro.moviefinder.models.MovieDetails;
import de.dranotro.moviefinder.models.Result;
import de.dranotro.moviefinder.models.allWatchProvider.AllWatchProvider;
import de.dranotro.moviefinder.models.allWatchProvider.AllWatchProviderResult;
import de.dranotro.moviefinder.models.watchProvider.watchRegions.WatchProviderOfMovie;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The id lists and the movie pool are shared between callbacks: the selection listeners write the
 * id lists, and the discover listener reads them each time it sends another request.
 */
public class HostActivity extends AppCompatActivity {
    private MovieAPI movieAPI;
    private Button createLobbyButton;
    private JRSpinner providerSpinner;
    private JRSpinner genreSpinner;
    private MKLoader movieLoaderAsHost;
    private RangeSlider rangeSlider;
    private TextView fromValueTv;
    private TextView toValueTv;
    private TextView errorMSG;
    private JustWatchAPI justWatchAPI;
    private MethodHolder methodHolder = new MethodHolder();
    /**
     * Read by each discover call in lookingForMovies; it stays empty until the user ticks a
     * provider.
     */
    private ArrayList<Integer> watchProviderIds = new ArrayList<>();
    private ArrayList<Integer> genreIds = new ArrayList<>();
    /**
     * Counts the discover requests sent after the first one in a search. It is reset at the start
     * of lookingForMovies, and once it reaches 100 the next short reply calls stopSearching.
     */
    private int howManyTimesFailed = 0;
    /**
     * Collects discover results across retries. It is cleared at the start of each search and
     * reshuffled after every batch is added.
     */
    private ArrayList<Movie> movies = new ArrayList<>();
    /**
     * Run on a new Thread once every movie's details have arrived, so loadJustWatchRoots starts off
     * the UI thread.
     */
    private Runnable justWatchRunnable = new Runnable() {
        @Override
        public void run() {
            loadJustWatchRoots();
        }
    };

    private SharedPreferencesHelper sharedPreferencesHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);
        createLobbyButton = findViewById(R.id.createLobbyBtn);
        providerSpinner = findViewById(R.id.providerSpinner);
        genreSpinner = findViewById(R.id.genreSpinner);
        movieLoaderAsHost = findViewById(R.id.movieLoaderAsHost);
        movieLoaderAsHost.setVisibility(View.GONE);
        rangeSlider = findViewById(R.id.rangeSlider);
        toValueTv = findViewById(R.id.toValueTv);
        fromValueTv = findViewById(R.id.fromValueTv);
        errorMSG = findViewById(R.id.errorMSG);
        // The slider runs from 1900 to the current year in whole-year steps, and both thumbs start
        // at the two ends, so the default search covers the full range.
        rangeSlider.setValues(1900f, (float) Calendar.getInstance().get(Calendar.YEAR));
        rangeSlider.setStepSize(1f);
        rangeSlider.setValueFrom(1900f);
        rangeSlider.setValueTo(Calendar.getInstance().get(Calendar.YEAR));

        sharedPreferencesHelper = new SharedPreferencesHelper(getApplicationContext());

        rangeSlider.addOnChangeListener(new RangeSlider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull RangeSlider slider, float value, boolean fromUser) {
                // Both labels are refreshed from the slider's current pair on any move, whichever
                // thumb changed; Math.round turns 1987.0f into "1987".
                fromValueTv.setText(Math.round(rangeSlider.getValues().get(0)) + "");
                toValueTv.setText(Math.round(rangeSlider.getValues().get(1)) + "");
            }

        });

        movieAPI = new MovieAPI();
        justWatchAPI = new JustWatchAPI();

        movieAPI.setReceiveAllEvent(new ReceiveAllEvent() {
            @Override
            public void onReceiveAllWatchProvider(AllWatchProviderResult allWatchProviderResult) {
                // Spinner positions index this list, not the response array. The two differ once
                // the duplicate is removed, which is why the selection listener finds providers by
                // name.
                List<String> providers = new ArrayList<>();
                for (int i = 0; i < allWatchProviderResult.getAllWatchProviders().length; i++) {
                    providers.add(allWatchProviderResult.getAllWatchProviders()[i].getProvider_name());
                }
                // Drop a duplicate "Amazon Prime Video" entry
                if (providers.lastIndexOf("Amazon Prime Video") != providers.indexOf("Amazon Prime Video")) {
                    // indexOf finds the first occurrence, so the first entry is removed and the
                    // later one stays.
                    providers.remove(providers.indexOf("Amazon Prime Video"));
                }
                providerSpinner.setItems(providers.toArray(new String[providers.size()]));
                providerSpinner.setTitle(getString(R.string.choose_your_watch_provider));
                providerSpinner.setExpandTint(R.color.redstart);
                ViewGroup spinnerParent = (ViewGroup) providerSpinner.getParent();
                Log.d("CHILDCOUNT", spinnerParent.getChildCount() + "");
                providerSpinner.setOnSelectMultipleListener(new JRSpinner.OnSelectMultipleListener() {
                    @Override
                    public void onMultipleSelected(List<Integer> selectedPosition) {
                        Log.d("SELECTEDPOS", selectedPosition.size() + "");
                        watchProviderIds.clear();
                        for (int i = 0; i < selectedPosition.size(); i++) {
                            for (AllWatchProvider provider : allWatchProviderResult.getAllWatchProviders()) {
                                if (provider.getProvider_name() == providers.get(selectedPosition.get(i))) {
                                    // The list is emptied on each selection callback, so it
                                    // holds only the ids of what is ticked now.
                                    watchProviderIds.add(provider.getProvider_id());
                                }
                            }
                        }
                    }
                });

            }

            @Override
            public void onReceiveGenres(genres genreResult) {
                List<String> genreString = new ArrayList<>();
                for (int i = 0; i < genreResult.getAllGenres().length; i++) {
                    genreString.add(genreResult.getAllGenres()[i].getName());
                }
                genreSpinner.setItems(genreString.toArray(new String[genreString.size()]));
                genreSpinner.setTitle(getString(R.string.choose_genre));
                genreSpinner.setExpandTint(R.color.redstart);
                genreSpinner.setOnSelectMultipleListener(new JRSpinner.OnSelectMultipleListener() {
                    @Override
                    public void onMultipleSelected(List<Integer> selectedPosition) {
                        genreIds.clear();
                        for (int i = 0; i < selectedPosition.size(); i++) {
                            // Positions map straight to indices of getAllGenres(), because
                            // genreString was built in the same order and nothing was removed from
                            // it.
                            Gen genre = genreResult.getAllGenres()[selectedPosition.get(i)];
                            // Like watchProviderIds, this list is emptied on each callback and holds
                            // only what is ticked now.
                            genreIds.add(genre.getId());
                        }
                    }
                });
            }
        });


        // Both requests are sent after setReceiveAllEvent, so their replies reach the handlers
        // above; until the replies arrive, the spinners have no items.
        movieAPI.getAllWatchProvider();
        movieAPI.getAllGenres();


        createLobbyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays hidden while the search runs and comes back only through
                // stopSearching, while disableAndEnableButtons locks the slider and spinners for
                // the same span.
                createLobbyButton.setVisibility(View.GONE);
                movieLoaderAsHost.setVisibility(View.VISIBLE);
                errorMSG.setText("");
                disableAndEnableButtons();
                lookingForMovies();

            }
        });




    }



    /**
     * Toggles the inputs. If all three are enabled, all are disabled; otherwise all are enabled.
     * It is called once when a search starts and again in stopSearching, so an extra call would
     * leave them in the wrong state.
     */
    private void disableAndEnableButtons() {
        if (rangeSlider.isEnabled() && providerSpinner.isEnabled() && genreSpinner.isEnabled()) {
            rangeSlider.setEnabled(false);
            providerSpinner.setEnabled(false);
            genreSpinner.setEnabled(false);
        } else {
            rangeSlider.setEnabled(true);
            providerSpinner.setEnabled(true);
            genreSpinner.setEnabled(true);
        }
    }

    /**
     * Precondition: VarHolder holds at least one movie, because index 0 is queried first. Each
     * reply appends to VarHolder's list and triggers the query for the next title, so the requests
     * run one after another, not in parallel.
     */
    private void loadJustWatchRoots() {

        VarHolder.setJustWatchRoots(new ArrayList<JustWatchRoot>());
        justWatchAPI.getDetailsByQuery(VarHolder.getMovies().get(0).getOriginal_title());
        justWatchAPI.setJustWatchReceiveEvent(new JustWatchReceiveEvent() {
            @Override
            public void onJustWatchDetailsReceived(JustWatchRoot justWatchRoot) {
                ArrayList<JustWatchRoot> justWatchRoots = VarHolder.getJustWatchRoots();
                justWatchRoots.add(justWatchRoot);
                VarHolder.setJustWatchRoots(justWatchRoots);
                // Stops when the count of JustWatch results equals the number of movies; the list
                // starts empty on each run, so that count is also the next movie's index.
                if (VarHolder.getMovies().size() != VarHolder.getJustWatchRoots().size()) {
                    // For example, with 3 movies: after the first reply the size is 1, so index 1
                    // is queried; after the third reply the size is 3 and the else branch opens
                    // the waiting screen.
                    justWatchAPI.getDetailsByQuery(VarHolder.getMovies().get(VarHolder.getJustWatchRoots().size()).getOriginal_title());
                } else {
                    Intent intent = new Intent(getApplicationContext(), WaitForOthersAsHostActivity.class);
                    startActivity(intent);
                }



            }
        });


    }


    /**
     * Passes the listener to MovieAPI.setReceiveDataEvent. lookingForMovies calls this once for
     * discover replies and then once per movie for details replies.
     */
    public void addDataReceiveListener(ReceiveDataEvent receiveDataEvent) {
        movieAPI.setReceiveDataEvent(receiveDataEvent);
    }

    /**
     * Undoes the start of a search: the button comes back, the loader hides and the inputs are
     * toggled back to enabled, with a fixed message shown.
     */
    private void stopSearching() {
        createLobbyButton.setVisibility(View.VISIBLE);
        movieLoaderAsHost.setVisibility(View.GONE);
        errorMSG.setText("Nothing found");
        disableAndEnableButtons();
    }

    /**
     * Resets the pool and the retry count, installs a listener for discover replies, then sends
     * the first discover request. Later requests are sent from inside the listener, so each one
     * waits for the previous reply.
     */
    private void lookingForMovies() {
        movies.clear();
        howManyTimesFailed = 0;

        addDataReceiveListener(new ReceiveDataEvent() {
            @Override
            public void onDataReceive(Object object) {
                if (object instanceof Result) {
                    Movie[] discoveredMovies = ((Result) object).getResults();
                    // Each batch is appended and the whole pool reshuffled, so movies from earlier
                    // batches mix with the new ones.
                    movies.addAll(Arrays.asList(discoveredMovies));
                    Collections.shuffle(movies);
                    Log.d("MOVIES", movies.size() + "");
                    // Keep discovering until enough movies are collected, giving up after 100 tries
                    if (movies.size() < sharedPreferencesHelper.getInt("howMuchResults", 20)) {
                        // For example, with the default target of 20 and batches of 8, the pool
                        // holds 8, then 16, then 24, so two further requests are sent. If the
                        // target is never reached, the 100th extra request is the last before
                        // stopSearching.
                        if (howManyTimesFailed < 100) {
                            // The year bounds are sent as float strings, so 1900f becomes
                            // "1900.0"; the provider and genre lists are passed as they stand at
                            // the moment of this call.
                            movieAPI.discover(watchProviderIds, genreIds, String.valueOf(rangeSlider.getValues().get(0)), String.valueOf(rangeSlider.getValues().get(1)));
                            howManyTimesFailed++;
                        } else {
                            stopSearching();
                        }
                    } else {
                        Collections.shuffle(Arrays.asList(movies));
                        for (int j = 0; j != movies.size(); j++) {
                            Log.d("GAME", movies.get(j).getTitle());
                        }
                        // Details replies are collected here. The pool holds however many movies
                        // the last batch brought it to, so it can be larger than the target, and
                        // one details request is sent per movie.
                        ArrayList<MovieDetails> movieDetailsArrayList = new ArrayList<>();
                        for (Movie movie : movies) {
                            movieAPI.getMovieDetails(movie.getId());
                            addDataReceiveListener(new ReceiveDataEvent() {
                                @Override
                                public void onDataReceive(Object object) {
                                    if (object instanceof MovieDetails) {
                                        MovieDetails movieDetails = (MovieDetails) object;
                                        movieDetailsArrayList.add(movieDetails);
                                        // Completion is detected by count alone: once as many
                                        // details have arrived as the pool holds, this list
                                        // becomes VarHolder's movie list.
                                        if (movieDetailsArrayList.size() == movies.size()) {
                                            VarHolder.setMovies(movieDetailsArrayList);
                                            new Thread(justWatchRunnable).start();
                                        }
                                    }
                                }

                                @Override
                                public void onWatchProviderReceive(WatchProviderOfMovie watchProviderOfMovie) {

                                }

                                @Override
                                public void onLastMovieReceive(MovieDetails movieDetails) {

                                }

                                @Override
                                public void onMovieDetailsReceive(ArrayList<MovieDetails> movieDetailsList) {

                                }

                                @Override
                                public void onFail(int responseCode) {
                                    // A failed details call ends the search, once however many
                                    // fail; the pool can then no longer be handed on.
                                    if (movieLoaderAsHost.getVisibility() == View.VISIBLE) {
                                        stopSearching();
                                    }
                                }

                                @Override
                                public void onMovieProviderFail(int responseCode) {

                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onWatchProviderReceive(WatchProviderOfMovie watchProviderOfMovie) {

            }

            @Override
            public void onLastMovieReceive(MovieDetails movieDetails) {

            }

            @Override
            public void onMovieDetailsReceive(ArrayList<MovieDetails> movieDetailsList) {

            }

            @Override
            public void onFail(int responseCode) {
                // A failed discover call ends the search, as when nothing is found.
                stopSearching();
            }

            @Override
            public void onMovieProviderFail(int responseCode) {

            }
        });
        for (int providerId : watchProviderIds) {
            Log.d("WATCHPROVIDER", providerId + "");
        }
        movieAPI.discover(watchProviderIds, genreIds, String.valueOf(rangeSlider.getValues().get(0)), String.valueOf(rangeSlider.getValues().get(1)));

    }
}
