/*
 * Runs the app's start screen. On a 20-second timer it asks movieAPI for an unfiltered discover
 * result, shows the first returned movie that has a backdrop image, and keeps that movie as
 * randomMovie. Once the full watch-provider list has arrived, the watch-now button opens a bottom
 * slide-up panel and asks justWatchAPI for the shown movie's offers, which RecyclerHelper sorts
 * into stream, rent and buy lists. The host and join buttons open their screens only for a
 * signed-in Firebase user and start the Google sign-in flow otherwise. Native ads are loaded in
 * the background into the shared ad list in VarHolder.
 */
package de.dranotro.moviefinder;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract;
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.kyleduo.blurpopupwindow.library.BlurPopupWindow;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;

import de.dranotro.moviefinder.API.JustWatchAPI;
import de.dranotro.moviefinder.API.MovieAPI;
import de.dranotro.moviefinder.events.JustWatch.JustWatchReceiveEvent;
import de.dranotro.moviefinder.events.OpinionEvent;
import de.dranotro.moviefinder.events.ReceiveAllEvent;
import de.dranotro.moviefinder.events.ReceiveDataEvent;
import de.dranotro.moviefinder.helper.RecyclerHelper;
import de.dranotro.moviefinder.models.Genre.genres;
import de.dranotro.moviefinder.models.JustWatch.JustWatchRoot;
import de.dranotro.moviefinder.models.Movie;
import de.dranotro.moviefinder.models.MovieDetails;
import de.dranotro.moviefinder.models.Result;
import de.dranotro.moviefinder.models.allWatchProvider.AllWatchProviderResult;
import de.dranotro.moviefinder.models.watchProvider.watchRegions.WatchProviderOfMovie;
import de.dranotro.moviefinder.views.HostActivity;
import de.dranotro.moviefinder.views.ScanQRCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * One MovieAPI serves the discover requests, the watch-provider requests and the full provider
     * list; its listeners are set through addDataReceiveListener and getAllMovieProvider.
     */
    private MovieAPI movieAPI = new MovieAPI();
    private Button hostBtn, joinBtn;
    /**
     * The movie currently on screen. It is null until the first discover result with a backdrop
     * arrives, and a later such result replaces it.
     */
    private MovieDetails randomMovie;
    private TextView logoutTv, randomMovieTitle, selectedMovieTitle;
    private ImageView randomMovieImage, selectedMovieBackground;
    private ConstraintLayout slideView, streamOverview, rentOverview, buyOverview;
    private RecyclerView streamRecycler, rentRecycler, buyItRecycler;
    private JustWatchAPI justWatchAPI;
    private OpinionEvent opinionEvent;
    private LinearLayout watchNowButton;
    private SlideUp slideUp;
    private RecyclerHelper recyclerHelper;
    private AdLoader adLoader;
    /**
     * Kept so that onDestroy can cancel the periodic movie change.
     */
    private CountDownTimer movieCountdownChanger;
    /**
     * Set to true when a native ad fails to load, or when an ad arrives after the loader has
     * stopped loading. Static, so it outlives this activity.
     */
    public static boolean adLoadingEnded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        hostBtn = findViewById(R.id.hostBtn);
        joinBtn = findViewById(R.id.joinBtn);
        logoutTv = findViewById(R.id.logOutTv);
        randomMovieTitle = findViewById(R.id.randomMovieTitle);
        randomMovieImage = findViewById(R.id.randomMovieImage);
        watchNowButton = findViewById(R.id.watchNowButton);
        streamRecycler = findViewById(R.id.streamRecycler);
        rentRecycler = findViewById(R.id.rentRecycler);
        buyItRecycler = findViewById(R.id.buyItRecycler);
        selectedMovieTitle = findViewById(R.id.selectedMovieTitle);
        recyclerHelper = new RecyclerHelper(getApplicationContext());
        selectedMovieBackground = findViewById(R.id.selectedMovieBackground);
        // Resets the shared swipe flag each time this screen is created.
        VarHolder.setSwipeStarted(false);
        streamOverview = findViewById(R.id.streamOverview);
        rentOverview = findViewById(R.id.rentOverview);
        buyOverview = findViewById(R.id.buyOverview);
        justWatchAPI = new JustWatchAPI();
        // The watch-provider list is requested before anything else, because the watch-now click
        // handler is only installed once this list arrives. Until then, and until a movie is
        // shown, the button does nothing.
        getAllMovieProvider();
        logoutTv.setVisibility(View.GONE);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Starts native ad loading off the main thread; the loaded ads go into VarHolder's ad
        // list.
        new AsyncTaskRunner().execute();
        // Requests a first movie; startMovieCountdownChanger then requests a new one on each tick.
        newStartMovie();
        startMovieCountdownChanger();
        // Clicking the label signs out; it shows while a user is signed in, also after a later
        // sign-in
        logoutTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuthUI.getInstance().signOut(getApplicationContext()).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        logoutTv.setVisibility(View.GONE);
                    }
                });
            }
        });
        // A user still signed in from an earlier session gets the logout label; otherwise the
        // sign-in flow opens at once.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            logoutTv.setVisibility(View.VISIBLE);
        } else {
            login();
        }
        // Must run before any back press or watch-now click, because both of them use slideUp.
        setupSlider();
        hostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    Intent hostIntent = new Intent(getApplicationContext(), HostActivity.class);
                    startActivity(hostIntent);
                } else {
                    login();
                }
            }
        });
        joinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    Intent scanIntent = new Intent(getApplicationContext(), ScanQRCode.class);
                    startActivity(scanIntent);
                } else {
                    login();
                }
            }
        });
        // Overwrites the shared watch region with the device's country, e.g. "DE" for a de_DE
        // locale.
        VarHolder.setWatchRegion(Locale.getDefault().getCountry());
    }

    private void startMovieCountdownChanger() {
        // Integer.MAX_VALUE milliseconds is about 24.8 days, so the timer is in effect endless,
        // with a tick every 20 000 ms. It is cancelled when this activity is destroyed.
        movieCountdownChanger = new CountDownTimer(Integer.MAX_VALUE, 20000) {

            public void onTick(long millisUntilFinished) {

                newStartMovie();
            }

            public void onFinish() {

            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks, so no more discover requests or view updates are made for a destroyed
        // screen.
        movieCountdownChanger.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open provider panel; only when the panel is hidden does it ask
        // whether to leave.
        if (slideUp.isVisible()) {
            slideUp.hide();
        } else {
            BlurPopupWindow blurPopupWindow = new BlurPopupWindow.Builder<>(MainActivity.this)
                    .setContentView(R.layout.leave_dialog)
                    .bindClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming ends this activity and then the whole process, so the
                            // static state in VarHolder is gone as well.
                            finish();
                            System.exit(0);
                        }
                    }, R.id.continueLeaveDialogButton)
                    .setGravity(Gravity.CENTER)
                    .setScaleRatio(0.2f)
                    .setBlurRadius(10)
                    .setTintColor(0x30000000)
                    .build();
            blurPopupWindow.show();
        }
    }

    private void newStartMovie() {
        // Sends a discover request with all four filters null, then registers the listener that
        // handles the answer.
        movieAPI.discover(null, null, null, null);
        addDataReceiveListener(new ReceiveDataEvent() {

            @Override
            public void onMovieDetailsReceive(ArrayList<MovieDetails> movies) {

            }

            @Override
            public void onDataReceive(Object data) {
                if (data instanceof Result) {
                    Result res = (Result) data;
                    Movie[] movieRes = res.getResults();
                    // A result without a movie list is retried with the same unfiltered request.
                    if (movieRes == null) {
                        movieAPI.discover(null, null, null, null);
                        return;
                    }
                    // Takes the first movie that has a backdrop and stops there. For example, with
                    // results [A without backdrop, B with, C with], B is shown. If no movie has a
                    // backdrop, the previous movie stays on screen.
                    for (int i = 0; i < movieRes.length; i++) {
                        Movie movie = movieRes[i];
                        if (movie.getBackdrop_path() != null) {
                            // A fresh MovieDetails is filled with just the fields that this screen
                            // and the watch-now panel read.
                            randomMovie = new MovieDetails();
                            randomMovie.setBackdrop_path(movie.getBackdrop_path());
                            randomMovie.setOriginal_title(movie.getOriginal_title());
                            randomMovie.setTitle(movie.getTitle());
                            randomMovie.setOverview(movie.getOverview());
                            randomMovie.setId(movie.getId());
                            randomMovie.setRelease_date(movie.getRelease_date());
                            randomMovieTitle.setText(movie.getTitle());
                            // The image URL is the fixed base followed by the backdrop path, e.g.
                            // base + "/abc.jpg".
                            Glide.with(getApplicationContext()).load("https://image.tmdb.org/t/p/original" + randomMovie.getBackdrop_path()).centerInside().into(randomMovieImage);
                            movieAPI.getWatchProvider(movie.getId());
                            return;
                        } else {
                            Log.d("LENTH", "ffafdad");
                        }
                    }
                }
            }

            @Override
            public void onWatchProviderReceive(WatchProviderOfMovie watchProvider) {

            }

            @Override
            public void onMovieProviderFail(int statusCode) {

            }

            @Override
            public void onFail(int statusCode) {

            }

            @Override
            public void onLastMovieReceive(MovieDetails lastMovie) {

            }
        });
    }


    /**
     * Registered as a field initializer, so it exists before the activity starts, as
     * registerForActivityResult requires; every result goes to onSignInResult.
     */
    private final ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(
            new FirebaseAuthUIActivityResultContract(),
            new ActivityResultCallback<FirebaseAuthUIAuthenticationResult>() {
                @Override
                public void onActivityResult(FirebaseAuthUIAuthenticationResult result) {
                    onSignInResult(result);
                }
            }
    );

    /**
     * Google is the only sign-in option offered.
     */
    private void login() {
        // Choose authentication providers
        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.GoogleBuilder().build());

        // Create and launch sign-in intent
        Intent signInIntent = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .build();
        signInLauncher.launch(signInIntent);
    }

    private void onSignInResult(FirebaseAuthUIAuthenticationResult result) {
        result.getIdpResponse();

        // A cancelled or failed sign-in changes nothing here; the host and join buttons start the
        // sign-in flow again on their next click.
        if (result.getResultCode() == RESULT_OK) {
            // Successfully signed in
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            // getPhotoUrl is null for accounts without a profile photo, and is logged as "null".
            Log.d("PHOTO", user.getPhotoUrl() + "");
            Log.d("PHOTO", user.getUid() + "");
            logoutTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands the listener to movieAPI; newStartMovie calls this on every movie change, each time
     * with a new listener object.
     */
    public void addDataReceiveListener(ReceiveDataEvent receiveDataEvent) {
        movieAPI.setReceiveDataEvent(receiveDataEvent);
    }

    public void addDataReceiveListener(OpinionEvent opinionEvent) {
        setOpinionEvent(opinionEvent);
    }

    public void setOpinionEvent(OpinionEvent opinionEvent) {
        this.opinionEvent = opinionEvent;
    }

    /**
     * Asks once for the full watch-provider list. When the list arrives, setupWatchNowButton
     * installs the click handler with it; genre results are ignored here.
     */
    private void getAllMovieProvider() {
        movieAPI.getAllWatchProvider();
        movieAPI.setReceiveAllEvent(new ReceiveAllEvent() {
            @Override
            public void onReceiveAllWatchProvider(AllWatchProviderResult allWatchProvider) {
                setupWatchNowButton(allWatchProvider);
            }

            @Override
            public void onReceiveGenres(genres allGenres) {

            }
        });
    }

    /**
     * Hides all three provider sections until an answer fills them.
     */
    private void setupWatchNowButton(AllWatchProviderResult allWatchProviderResult) {
        streamOverview.setVisibility(View.GONE);
        rentOverview.setVisibility(View.GONE);
        buyOverview.setVisibility(View.GONE);
        watchNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until a discover result has set randomMovie.
                if (randomMovie == null) {
                    return;
                }
                slideUp.show();
                // Each click first hides the sections again, so offers from an earlier movie do
                // not show while the new query runs.
                streamOverview.setVisibility(View.GONE);
                rentOverview.setVisibility(View.GONE);
                buyOverview.setVisibility(View.GONE);
                // Uses whichever movie is shown at the moment of the click.
                selectedMovieTitle.setText(randomMovie.getTitle());
                Glide.with(getApplicationContext()).load("https://image.tmdb.org/t/p/original" + randomMovie.getBackdrop_path()).centerInside().into(selectedMovieBackground);
                // Looks the movie up by its original title, not by the displayed one, and then
                // sets the listener for that answer; every click sets a new listener.
                justWatchAPI.getDetailsByQuery(randomMovie.getOriginal_title());
                justWatchAPI.setJustWatchReceiveEvent(new JustWatchReceiveEvent() {
                    @Override
                    public void onJustWatchDetailsReceived(JustWatchRoot justWatchRoot) {
                        // The provider list captured when the handler was installed is used to
                        // fill the stream, rent and buy recyclers, each passed together with its
                        // overview layout.
                        recyclerHelper.fillStreamProvider(justWatchRoot, allWatchProviderResult, streamOverview, streamRecycler);
                        recyclerHelper.fillRentProvider(justWatchRoot, allWatchProviderResult, rentOverview, rentRecycler);
                        recyclerHelper.fillBuyProvider(justWatchRoot, allWatchProviderResult, buyOverview, buyItRecycler);
                    }
                });
            }
        });
    }

    private void setupSlider() {
        // The panel is the view include2. It starts hidden, enters from the bottom, and can be
        // dragged within a 400 dp touch area.
        slideUp = new SlideUpBuilder(findViewById(R.id.include2))
                .withStartState(SlideUp.State.HIDDEN)
                .withStartGravity(Gravity.BOTTOM)
                .withGesturesEnabled(true)
                .withTouchableAreaDp(400)
                .build();
        // This info view is hidden when the panel is set up.
        findViewById(R.id.movieProviderInfo).setVisibility(View.GONE);

    }

    /**
     * Builds and starts the native ad loader on a background thread; its other three callbacks are
     * empty.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... strings) {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();
            // Set before the loader is built, so every ad it delivers starts muted.
            builder.withNativeAdOptions(adOptions);
            // adLoader is assigned here, and the loaded-ad callback below reads it to check
            // whether loading is still running.
            adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                                      @Override
                                                      public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                                          // A native ad loaded; add it to the shared ad list.
                                                          if (isDestroyed()) {
                                                              // Ads that arrive after this activity is destroyed
                                                              // are released instead of stored.
                                                              unifiedNativeAd.destroy();
                                                              return;
                                                          }

                                                          // With loadAds asking for 4, the last ad to arrive
                                                          // may come after loading has ended; it is kept too.
                                                          if (adLoader.isLoading()) {
                                                              // Adds the ad to VarHolder's shared list and stores
                                                              // the same list back.
                                                              List<UnifiedNativeAd> ads = VarHolder.getmNativeAds();
                                                              ads.add(unifiedNativeAd);
                                                              VarHolder.setmNativeAds(ads);
                                                              Log.i("FUNKTIONIERT", "AD HINZUGEFUEGETT");
                                                          } else {
                                                              Log.e("ADERROR", "Adloader isnt loaded Adloader state: " + adLoader.isLoading());
                                                              // Ads that arrive after loading has stopped are
                                                              // added as well, and the static flag records that
                                                              // loading is over.
                                                              VarHolder.getmNativeAds().add(unifiedNativeAd);
                                                              adLoadingEnded = true;
                                                          }
                                                      }
                                                  }
            ).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                            + " load another. Code: " + errorCode);
                    // Any failed ad also sets the flag; ads that loaded before the failure stay in
                    // the list.
                    adLoadingEnded = true;
                }
            }).build();
            // Asks for up to 4 native ads in one request.
            adLoader.loadAds(new AdRequest.Builder().build(), 4);
            return null;

        }

        @Override
        protected void onPostExecute(String s) {

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(String... text) {

        }
    }


}
