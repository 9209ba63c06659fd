/*
 * Shows a group session's results, sorted by how many members liked each movie, plus suggested
 * movies from the genres those movies share most. onCreate calls getAllMovieProvider, whose
 * provider result runs whenPosterClicked. That stores the poster handler and then starts
 * listenToDB. Each snapshot of the Firestore session document is tallied into like groups, from
 * everyone down to one member, and feeds both setupOpinionRecycler and setupSuggestRecycler. A
 * poster tap in either list opens the bottom slide panel with the movie's title, image and stream,
 * rent and buy providers, and the info button then opens DetailsAboutIt. Shared fields such as
 * opinionEvent, allWatchProviderResultGlobal and slideUp carry state between these callbacks.
 */
package de.dranotro.moviefinder.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.kyleduo.blurpopupwindow.library.BlurPopupWindow;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;

import de.dranotro.moviefinder.API.JustWatchAPI;
import de.dranotro.moviefinder.API.MovieAPI;
import de.dranotro.moviefinder.MainActivity;
import de.dranotro.moviefinder.R;
import de.dranotro.moviefinder.VarHolder;
import de.dranotro.moviefinder.ad.NativeAdBuilder;
import de.dranotro.moviefinder.adapter.OpinionListAdapter;
import de.dranotro.moviefinder.events.JustWatch.JustWatchReceiveEvent;
import de.dranotro.moviefinder.events.OpinionEvent;
import de.dranotro.moviefinder.events.ReceiveAllEvent;
import de.dranotro.moviefinder.events.ReceiveDataEvent;
import de.dranotro.moviefinder.helper.RecyclerHelper;
import de.dranotro.moviefinder.models.FirebaseSessionObject;
import de.dranotro.moviefinder.models.Genre.genres;
import de.dranotro.moviefinder.models.JustWatch.JustWatchRoot;
import de.dranotro.moviefinder.models.Movie;
import de.dranotro.moviefinder.models.MovieDetails;
import de.dranotro.moviefinder.models.OpinionListObject;
import de.dranotro.moviefinder.models.Result;
import de.dranotro.moviefinder.models.User;
import de.dranotro.moviefinder.models.allWatchProvider.AllWatchProviderResult;
import de.dranotro.moviefinder.models.watchProvider.watchRegions.WatchProviderOfMovie;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WhatYouLikedActivity extends AppCompatActivity {

    private MovieAPI movieAPI;
    private Context context;
    private RecyclerView opinionRecycler;
    private RecyclerHelper recyclerHelper;
    private FirebaseAnalytics mFirebaseAnalytics;
    private RecyclerView streamRecycler, rentRecycler, buyItRecycler, otherMoviesRecycler;
    private ConstraintLayout streamOverview, rentOverview, buyOverview, slideView;
    private ImageView selectedMovieBackground;
    private TextView selectedMovieTitle;
    private SlideUp slideUp;
    private FrameLayout whatYouLikedAd;
    /**
     * Stays null until whenPosterClicked stores the handler; setupOpinionRecycler passes whatever
     * is stored here to every adapter it builds.
     */
    private OpinionEvent opinionEvent;
    /**
     * Null until the all-provider result arrives; only the suggestion tap handler reads it, while
     * the opinion tap handler uses the result captured as a parameter.
     */
    private AllWatchProviderResult allWatchProviderResultGlobal;
    private ImageButton movieProviderInfo;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    private JustWatchAPI justWatchAPI;
    /**
     * Set by listenToDB and removed in onDestroy, so snapshot callbacks stop updating this
     * screen's views after it is destroyed.
     */
    private ListenerRegistration sessionRegistration;

    // ------------------- LIFECYCLE -------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_what_you_liked);
        context = getApplicationContext();
        movieAPI = new MovieAPI();
        justWatchAPI = new JustWatchAPI();
        opinionRecycler = findViewById(R.id.recler);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        streamRecycler = findViewById(R.id.streamRecycler);
        rentRecycler = findViewById(R.id.rentRecycler);
        buyItRecycler = findViewById(R.id.buyItRecycler);
        movieProviderInfo = findViewById(R.id.movieProviderInfo);
        otherMoviesRecycler = findViewById(R.id.otherMoviesRecycler);
        selectedMovieTitle = findViewById(R.id.selectedMovieTitle);
        // The helper fills the stream, rent and buy lists for a selected movie from a JustWatch
        // root and the provider list.
        recyclerHelper = new RecyclerHelper(getApplicationContext());
        selectedMovieBackground = findViewById(R.id.selectedMovieBackground);
        slideView = findViewById(R.id.slideView);
        streamOverview = findViewById(R.id.streamOverview);
        rentOverview = findViewById(R.id.rentOverview);
        buyOverview = findViewById(R.id.buyOverview);

        whatYouLikedAd = findViewById(R.id.whatYouLikedAd);
        // The container view is handed to NativeAdBuilder, which is responsible for putting the
        // native ad into it.
        new NativeAdBuilder(whatYouLikedAd, false);

        // Starts the chain that ends in listenToDB, so neither list appears until the provider
        // list has been received.
        getAllMovieProvider();
        // slideUp is built here; both tap handlers and onBackPressed call it.
        setupSlider();

    }

    @Override
    protected void onDestroy() {
        // The check is needed because listenToDB runs only after the provider result arrives; a
        // screen destroyed before that has no registration.
        if (sessionRegistration != null) {
            sessionRegistration.remove();
        }
        super.onDestroy();
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until an Activity turns up; null input
     * or a base that is not a ContextWrapper yields null, so an application context whose base is
     * not a wrapper returns null.
     */
    public Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else {
                return getActivity(((ContextWrapper) context).getBaseContext());
            }
        }

        return null;
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open movie panel; only when it is hidden does the blurred
        // confirmation dialog appear.
        if (slideUp.isVisible()) {
            slideUp.hide();
        } else {
            new BlurPopupWindow.Builder<>(WhatYouLikedActivity.this)
                    .setContentView(R.layout.back_dialog)
                    .bindClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog's continue button opens MainActivity.
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                        }
                    }, R.id.continueDialogButton)
                    .setGravity(Gravity.CENTER)
                    .setScaleRatio(0.2f)
                    .setBlurRadius(10)
                    .setTintColor(0x30000000)
                    .build()
                    .show();
        }
    }

    /**
     * This method is telling the program what to do when the REST-API call is finished. Methods are overwritten as provided in
     * the MovieAPI
     * @param dataReceiveEvent Gets an ReceiveDataEvent Listener that is handed to the MovieAPI
     */
    public void addDataReceiveListener(ReceiveDataEvent dataReceiveEvent) {
        // Hands the listener to movieAPI; setupSuggestRecycler also calls setReceiveDataEvent on
        // the same object with its own handler.
        movieAPI.setReceiveDataEvent(dataReceiveEvent);
    }

    /**
     * Unlike the ReceiveDataEvent overload, this one leaves movieAPI alone and only stores the
     * handler for the opinion adapter.
     */
    public void addDataReceiveListener(OpinionEvent dataReceiveEvent) {
        setOpinionEvent(dataReceiveEvent);
    }

    public void setOpinionEvent(OpinionEvent opinionEvent) {
        this.opinionEvent = opinionEvent;
    }

    private void getAllMovieProvider() {
        //this requests all WatchProvider and keeps the result once it arrives
        movieAPI.getAllWatchProvider();
        // whenPosterClicked runs before the global field is set, and the genre callback is left
        // empty because this screen needs only the provider list.
        movieAPI.setReceiveAllEvent(new ReceiveAllEvent() {
            @Override
            public void onReceiveAllWatchProvider(AllWatchProviderResult allWatchProviderResult) {
                whenPosterClicked(allWatchProviderResult);
                allWatchProviderResultGlobal = allWatchProviderResult;
            }

            @Override
            public void onReceiveGenres(genres allGenres) {
            }
        });

    }

    /**
     * Records a Firebase Analytics "movieClick" event carrying the movie id as the int parameter
     * "movieID".
     */
    private void logMovieClick(int movieId){
        Bundle bundle = new Bundle();
        bundle.putInt("movieID", movieId);
        mFirebaseAnalytics.logEvent("movieClick", bundle);
    }

    /**
     * Runs once per provider result. It hides the three provider sections, stores the tap handler
     * for the opinion list, and then starts the session listener.
     */
    private void whenPosterClicked(final AllWatchProviderResult allWatchProviderResult) {
        streamOverview.setVisibility(View.GONE);
        rentOverview.setVisibility(View.GONE);
        buyOverview.setVisibility(View.GONE);
        // The OpinionEvent must be stored before listenToDB runs, because setupOpinionRecycler
        // hands the stored opinionEvent to the adapter once the first snapshot arrives.
        addDataReceiveListener(new OpinionEvent() {
            @Override
            public void onPosterClicked(final MovieDetails clickedMovieFromOpinion) {
                // Hiding the three sections on each tap keeps the previous movie's providers from
                // showing unless the new movie matches a JustWatch entry again.
                slideUp.show();
                streamOverview.setVisibility(View.GONE);
                rentOverview.setVisibility(View.GONE);
                buyOverview.setVisibility(View.GONE);

                selectedMovieTitle.setText(clickedMovieFromOpinion.getTitle());
                logMovieClick(clickedMovieFromOpinion.getId());
                // The backdrop is preferred and scaled with centerInside; without one, the poster
                // is loaded with centerCrop. Both paths are appended to the same TMDB
                // original-size base URL.
                if (clickedMovieFromOpinion.getBackdrop_path() != null) {
                    Glide.with(getApplicationContext())
                            .load("https://image.tmdb.org/t/p/original" + clickedMovieFromOpinion.getBackdrop_path())
                            .centerInside()
                            .into(selectedMovieBackground);
                } else {
                    Glide.with(getApplicationContext())
                            .load("https://image.tmdb.org/t/p/original" + clickedMovieFromOpinion.getPoster_path())
                            .centerCrop()
                            .into(selectedMovieBackground);
                }

                //Display the WatchProviders of every JustWatch entry whose title matches the clicked movie
                for (JustWatchRoot justWatchRoot : VarHolder.getJustWatchRoots()) {
                    // A match on either the original or the localized title fills all three lists
                    // from that whole root, so a root with two matching items fills them twice.
                    for (int i = 0; i < justWatchRoot.items.size(); i++) {
                        if (justWatchRoot.items.get(i).title.equals(clickedMovieFromOpinion.getOriginal_title())
                                || justWatchRoot.items.get(i).title.equals(clickedMovieFromOpinion.getTitle())) {
                            Log.d("JUSTTY", justWatchRoot.items.get(i).title + "  -  " + clickedMovieFromOpinion.getTitle() + "  -  " + clickedMovieFromOpinion.getOriginal_title());
                            recyclerHelper.fillStreamProvider(justWatchRoot, allWatchProviderResult, streamOverview, streamRecycler);
                            recyclerHelper.fillRentProvider(justWatchRoot, allWatchProviderResult, rentOverview, rentRecycler);
                            recyclerHelper.fillBuyProvider(justWatchRoot, allWatchProviderResult, buyOverview, buyItRecycler);
                        }
                    }
                }
                // setOnClickListener replaces the previous listener, so the info button always
                // opens the movie tapped last.
                movieProviderInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VarHolder.setClickedMovie(clickedMovieFromOpinion);
                        Intent detailsAboutIt = new Intent(getApplicationContext(), DetailsAboutIt.class);
                        startActivity(detailsAboutIt);
                    }
                });
            }
        });
        listenToDB();
    }

    /**
     * This functions creates the OpinionObjects by listening to the Firebase DB and updating the UI
     */
    private void listenToDB() {
        // The session document id comes from VarHolder.getDocumentPath() and lives in the
        // "sessions" collection.
        DocumentReference docRef = db.collection("sessions").document(VarHolder.getDocumentPath());
        // Listen for changes of the session document until this screen is destroyed
        sessionRegistration = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                // On a listen error the lists keep their previous contents.
                if (e != null) {
                    Log.w("FIREBASE", "Listen failed.", e);
                    return;
                }
                // A missing document only logs; the lists are not cleared.
                if (snapshot != null && snapshot.exists()) {
                    // Count for every movie of the session how many users liked it
                    FirebaseSessionObject firebaseSessionObject = snapshot.toObject(FirebaseSessionObject.class);
                    // likeCounts[i] belongs to the movie at position i of getMovieIDs(), and that
                    // position also indexes VarHolder.getMovies() further down.
                    int[] likeCounts = new int[firebaseSessionObject.getMovieIDs().size()];

                    // Start every like count at zero
                    for (int i = 0; i < firebaseSessionObject.getMovieIDs().size(); i++) {
                        likeCounts[i] = 0;
                    }

                    List<User> usersOfSession = firebaseSessionObject.getUser();
                    // For every User, we add +1 to the arrays cells if the user liked one of the movies
                    for (User individualUser : usersOfSession) {
                        // A user with no liked list adds nothing to any count.
                        if (individualUser.getLikedMovies() != null) {
                            for (int movieLikedByUser : individualUser.getLikedMovies()) {
                                // Increase the like count of the movie at the position of its ID
                                likeCounts[firebaseSessionObject.getMovieIDs().indexOf(movieLikedByUser)]++;
                            }
                        }
                    }
                    // Initialize an arraylist to store OpinionListObjects, later used for displaying in the recycler adapter
                    List<OpinionListObject> opinionListObjectArrayList = new ArrayList<>();

                    // Builds one group per possible count, from the number of users down to 1.
                    // With the example above and two users, group 2 holds the movie at index 1 and
                    // group 1 the movie at index 0; index 2, with zero likes, lands in no group.
                    // Empty groups are still added.
                    int userCount = usersOfSession.size();
                    while (userCount > 0) {
                        List<MovieDetails> groupMovies = new ArrayList<>();
                        for (int i = 0; i < likeCounts.length; i++) {
                            if (likeCounts[i] == userCount) {
                                // Find the corresponding Movie
                                groupMovies.add(VarHolder.getMovies().get(i));
                            }
                        }
                        //we change the context of the displayed like-statement depending on the likeCount of the movie
                        String likeStatement = getString(R.string.likedTheseMovies).replace("{likeCount}", userCount + "").replace("{userCount}", usersOfSession.size() + "");
                        // The top group, liked by every user, uses the "everyone" text instead; in
                        // a one-user session it is the only group.
                        if (userCount == usersOfSession.size()) {
                            likeStatement = getString(R.string.everyoneLikesTheseMovies);
                        }

                        // remove duplicates from array
                        groupMovies = removeDuplicates(groupMovies);
                        opinionListObjectArrayList.add(new OpinionListObject(groupMovies, likeStatement));
                        userCount--;
                    }
                    // Each snapshot builds a new opinion adapter and starts a fresh discover
                    // request for suggestions.
                    setupOpinionRecycler(opinionListObjectArrayList);
                    setupSuggestRecycler(opinionListObjectArrayList);
                } else {
                    Log.d("FIREBASE", "Current data: null");
                }
            }
        });
    }

    // Removes duplicates from a list
    public static <T> ArrayList<T> removeDuplicates(List<T> list) {
        // Create a new ArrayList
        ArrayList<T> newList = new ArrayList<>();
        // Traverse through the first list
        for (T element : list) {
            // If this element is not present in newList then add it
            if (!newList.contains(element)) {
                // Keeps the first occurrence in its original order; equality is by equals, an
                // empty list gives an empty list, and the contains check makes the cost grow
                // quadratically with size.
                newList.add(element);
            }
        }
        return newList;
    }


    private void setupSlider() {
        // The panel starts hidden at the bottom, and it can be dragged within a 400 dp touch area.
        slideUp = new SlideUpBuilder(slideView)
                .withStartState(SlideUp.State.HIDDEN)
                .withStartGravity(Gravity.BOTTOM)
                .withGesturesEnabled(true)
                .withTouchableAreaDp(400)
                .build();
    }

    private void setupOpinionRecycler(List<OpinionListObject> opinionObjects) {
        //setupList
        OpinionListAdapter opinionListAdapter = new OpinionListAdapter(opinionObjects, opinionEvent);
        opinionRecycler.setAdapter(opinionListAdapter);
        opinionRecycler.setHasFixedSize(true);
        LinearLayoutManager movieLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        opinionRecycler.setLayoutManager(movieLayoutManager);
    }

    private void setupSuggestRecycler(List<OpinionListObject> opinionListObjectList) {
        // Created once per call and captured by the callback below, so every Result delivered for
        // this request adds another suggestion group to it.
        final List<OpinionListObject> suggestList = new ArrayList<>();

        // Final because the anonymous callback reads it again when it repeats the discover
        // request.
        final ArrayList<Integer> highestGenres = new ArrayList<>();
        //outer loop for drawing all Movies of the opinionListObject-List
        List<String> genreIds = new ArrayList<>();
        for (int i = 0; i < opinionListObjectList.size(); i++) {
            //now all genres in the object will be collected in genreIds
            for (MovieDetails movie : opinionListObjectList.get(i).getMovieDetails()) {
                for (de.dranotro.moviefinder.models.genres genre : movie.getGenres()) {
                    // Ids are collected as strings so Collections.frequency can count them; a
                    // movie in several groups contributes its genres once per group.
                    genreIds.add(genre.getId() + "");
                }
            }
        }
        // Keep only the genres that occur most often; ties with the highest count all stay
        int count = 0;
        // highestGenres is cleared when a more frequent genre appears. For ids [12, 28, 28], 12 is
        // added with count 1, then 28 with count 2 replaces it, giving [28].
        for (int genreCount = 0; genreCount < genreIds.size(); genreCount++) {
            int genreFrequency = Collections.frequency(genreIds, genreIds.get(genreCount));
            if (genreFrequency > count) {
                highestGenres.clear();
                highestGenres.add(Integer.parseInt(genreIds.get(genreCount)));
                count = genreFrequency;
            } else if (genreFrequency == count) {
                // Ties are kept as well: for [12, 28, 12, 28], 12 sets the count to 2 and 28 then
                // equals it, giving [12, 28]. With no genres at all, the list stays empty.
                if(!highestGenres.contains(Integer.parseInt(genreIds.get(genreCount)))){
                    highestGenres.add(Integer.parseInt(genreIds.get(genreCount)));
                }
            }
        }

        // Only the genre list is given to discover; the other filters are passed as null.
        movieAPI.discover(null, highestGenres, null, null);
        movieAPI.setReceiveDataEvent(new ReceiveDataEvent() {
            @Override
            public void onMovieDetailsReceive(ArrayList<MovieDetails> movieDetails) {

            }

            @Override
            public void onWatchProviderReceive(WatchProviderOfMovie watchProvider) {

            }

            @Override
            public void onMovieProviderFail(int statusCode) {

            }

            @Override
            public void onLastMovieReceive(MovieDetails lastMovie) {

            }

            @Override
            public void onFail(int errorCode) {

            }

            @Override
            public void onDataReceive(Object object) {
                // Only a Result object is handled; the other callbacks of this handler do nothing.
                if (object instanceof Result) {
                    Movie[] results = ((Result) object).getResults();
                    // A Result without movies sends the same genre request again and leaves the
                    // suggestion list unchanged for now.
                    if(results == null) {
                        movieAPI.discover(null, highestGenres, null, null);
                        return;
                    }
                    List<MovieDetails> suggestedMovies = new ArrayList<MovieDetails>();
                    for (int i = 0; i < results.length; i++) {
                        Movie movie = results[i];
                        //now this movie has to be converted to MovieDetails for the adapter
                        MovieDetails suggestedMovie = new MovieDetails();
                        suggestedMovie.setTitle(movie.getTitle());
                        suggestedMovie.setOriginal_title(movie.getOriginal_title());
                        suggestedMovie.setId(movie.getId());
                        suggestedMovie.setPoster_path(movie.getPoster_path());
                        suggestedMovie.setBackdrop_path(movie.getBackdrop_path());
                        suggestedMovie.setRelease_date(movie.getRelease_date());
                        suggestedMovie.setOverview(movie.getOverview());
                        suggestedMovies.add(suggestedMovie);
                    }
                    OpinionListObject suggestionGroup = new OpinionListObject(suggestedMovies, getString(R.string.suggestions_for_you));
                    suggestList.add(suggestionGroup);
                    // Unlike the opinion handler, this tap handler asks JustWatch by original
                    // title instead of searching VarHolder's roots, and it uses
                    // allWatchProviderResultGlobal.
                    OpinionListAdapter suggestAdapter = new OpinionListAdapter(suggestList, new OpinionEvent() {
                        @Override
                        public void onPosterClicked(MovieDetails clickedMovieFromOpinion) {
                            slideUp.show();
                            streamOverview.setVisibility(View.GONE);
                            rentOverview.setVisibility(View.GONE);
                            buyOverview.setVisibility(View.GONE);
                            selectedMovieTitle.setText(clickedMovieFromOpinion.getTitle());
                            logMovieClick(clickedMovieFromOpinion.getId());
                            if (clickedMovieFromOpinion.getBackdrop_path() != null) {
                                Glide.with(getApplicationContext())
                                        .load("https://image.tmdb.org/t/p/original" + clickedMovieFromOpinion.getBackdrop_path())
                                        .centerInside()
                                        .into(selectedMovieBackground);
                            } else {
                                Glide.with(getApplicationContext())
                                        .load("https://image.tmdb.org/t/p/original" + clickedMovieFromOpinion.getPoster_path())
                                        .centerCrop()
                                        .into(selectedMovieBackground);
                            }

                            // The three provider lists are filled only when the JustWatch details
                            // callback delivers a root.
                            justWatchAPI.getDetailsByQuery(clickedMovieFromOpinion.getOriginal_title());
                            justWatchAPI.setJustWatchReceiveEvent(new JustWatchReceiveEvent() {
                                @Override
                                public void onJustWatchDetailsReceived(JustWatchRoot justWatchRoot) {
                                    recyclerHelper.fillStreamProvider(justWatchRoot, allWatchProviderResultGlobal, streamOverview, streamRecycler);
                                    recyclerHelper.fillRentProvider(justWatchRoot, allWatchProviderResultGlobal, rentOverview, rentRecycler);
                                    recyclerHelper.fillBuyProvider(justWatchRoot, allWatchProviderResultGlobal, buyOverview, buyItRecycler);
                                }
                            });
                            movieProviderInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    VarHolder.setClickedMovie(clickedMovieFromOpinion);
                                    Intent detailsAboutIt = new Intent(getApplicationContext(), DetailsAboutIt.class);
                                    startActivity(detailsAboutIt);
                                }
                            });
                        }
                    });
                    // Each handled Result installs a new adapter built over the growing
                    // suggestList.
                    otherMoviesRecycler.setAdapter(suggestAdapter);
                    otherMoviesRecycler.setHasFixedSize(true);
                    LinearLayoutManager suggestLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    otherMoviesRecycler.setLayoutManager(suggestLayoutManager);
                }
            }
        });
    }
    private void fillMovieSuggests(){
    }
}
