/*
 * Shows the detail screen for the movie that VarHolder holds as the clicked one. onCreate reads
 * that movie first, then binds the views and sets the collapsing toolbar's title and background
 * image. It picks a matching JustWatch item from the roots in VarHolder, fills the text views and
 * the genre and company lists, and finally requests credits and videos through MovieAPI. Listeners
 * on those requests fill the cast list and reveal the trailer button. VarHolder must hold a movie
 * before this activity starts, because its title is read without a null check.
 */
package de.dranotro.moviefinder.views;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.dranotro.moviefinder.API.MovieAPI;
import de.dranotro.moviefinder.R;
import de.dranotro.moviefinder.VarHolder;
import de.dranotro.moviefinder.events.CreditsEvent;
import de.dranotro.moviefinder.events.VideosEvent;
import de.dranotro.moviefinder.helper.RecyclerHelper;
import de.dranotro.moviefinder.helper.TextViewExtender;
import de.dranotro.moviefinder.models.Credits.Credits;
import de.dranotro.moviefinder.models.JustWatch.Item;
import de.dranotro.moviefinder.models.JustWatch.JustWatchRoot;
import de.dranotro.moviefinder.models.MovieDetails;
import de.dranotro.moviefinder.models.Videos.VideoInfo;
import de.dranotro.moviefinder.models.Videos.Videos;

import java.util.Arrays;

public class DetailsAboutIt extends AppCompatActivity {

    //Classes
    private RecyclerHelper recyclerHelper;
    /**
     * Assigned in fillTvs only when an overview exists, and there it wraps overviewTv.
     */
    private TextViewExtender textViewExtender;
    /**
     * Per-screen MovieAPI instance whose credits and videos listeners feed the cast list and the
     * trailer button.
     */
    private MovieAPI movieAPI;

    //Data-Classes
    private MovieDetails movie;
    /**
     * Stays null when no root matches, because it is only assigned inside the matching loop.
     */
    private Item justWatchDetails;


    //Layouts
    private LinearLayout genreLinearLayout;
    private LinearLayout pCompaniesLayout;
    private LinearLayout detailsAboutOverviewLayout;
    private LinearLayout castLayout;

    //Views
    private TextView overviewTv;
    private TextView releaseDateTv;
    private TextView durationTv;
    private RecyclerView genreRecycler;
    private RecyclerView pCompaniesRecycler;
    private RecyclerView castRecycler;
    private FloatingActionButton playTrailerFub;

    private ImageButton backButtonDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        movie = VarHolder.getClickedMovie();
        setContentView(R.layout.activity_details_about_it);
        Toolbar toolbar = findViewById(R.id.toolbar);


        backButtonDetails = findViewById(R.id.backButtonDetails);
        overviewTv = findViewById(R.id.overviewTv);
        releaseDateTv = findViewById(R.id.releaseDateTv);
        durationTv = findViewById(R.id.durationTv);
        genreLinearLayout = findViewById(R.id.genreLinearLayout);
        pCompaniesLayout = findViewById(R.id.pCompaniesLayout);
        detailsAboutOverviewLayout = findViewById(R.id.detailsAboutOverviewLayout);
        castLayout = findViewById(R.id.castLayout);
        castRecycler = findViewById(R.id.castRecycler);
        genreRecycler = findViewById(R.id.genreRecycler);
        playTrailerFub = findViewById(R.id.playTrailerFub);
        pCompaniesRecycler = findViewById(R.id.pCompaniesRecycler);
        recyclerHelper = new RecyclerHelper(getApplicationContext());
        movieAPI = new MovieAPI();

        // Hidden until the videos listener finds a YouTube trailer; INVISIBLE keeps the button's
        // layout space, unlike GONE.
        playTrailerFub.setVisibility(View.INVISIBLE);




        setSupportActionBar(toolbar);
        CollapsingToolbarLayout toolBarLayout = findViewById(R.id.toolbar_layout);
        toolBarLayout.setTitle(movie.getTitle());
        toolBarLayout.setContentScrim(getDrawable(R.drawable.background));
        toolBarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        toolBarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);

        backButtonDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Prefers the backdrop and falls back to the poster path; either path is appended to the
        // tmdbImageUrl string resource to form the full image URL.
        if(movie.getBackdrop_path()!= null) {
            // A CustomTarget is used because the drawable becomes the toolbar layout's background
            // rather than going into an ImageView.
            Glide.with(getApplicationContext()).load(getString(R.string.tmdbImageUrl) + movie.getBackdrop_path()).centerCrop().into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    toolBarLayout.setBackground(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }else{
            Glide.with(getApplicationContext()).load(getString(R.string.tmdbImageUrl) + movie.getPoster_path()).centerCrop().into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    toolBarLayout.setBackground(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }

        // Takes the first item of each root whose title matches the original or localized title;
        // with several matches the last wins, and a root with no items is skipped.
        for(JustWatchRoot root : VarHolder.getJustWatchRoots()){
            if (!root.items.isEmpty() && (root.items.get(0).title.equals(movie.getOriginal_title()) || root.items.get(0).title.equals(movie.getTitle()))){
                justWatchDetails = root.items.get(0);
            }

        }


        fillTvs();
        // When the movie has no genres, fillGenre still receives the same layout and recycler,
        // with null as the list.
        if (movie.getGenres() != null) {
            recyclerHelper.fillGenre(genreLinearLayout, genreRecycler, movie.getGenres());
        } else {
            recyclerHelper.fillGenre(genreLinearLayout, genreRecycler, null);
        }

        // This null check is required because Arrays.asList throws a NullPointerException on a
        // null array; without companies, fillPCompanies gets null instead.
        if (movie.getProduction_companies() != null) {
            recyclerHelper.fillPCompanies(pCompaniesLayout, pCompaniesRecycler, Arrays.asList(movie.getProduction_companies()));
        } else {
            recyclerHelper.fillPCompanies(pCompaniesLayout, pCompaniesRecycler, null);
        }

        // Each request is followed by setting its listener on the same MovieAPI instance. The
        // credits listener passes the cast list on to fillCast.
        movieAPI.getCreditsOfMovie(movie.getId());
        movieAPI.setOnCreditsReceive(new CreditsEvent() {
            @Override
            public void onCredits(Credits credits) {
                recyclerHelper.fillCast(castLayout, castRecycler, credits.getCast());
            }
        });

        movieAPI.getVideosOfMovie(movie.getId());
        movieAPI.setOnVideosReceive(new VideosEvent() {
            @Override
            public void onVideos(Videos videos) {
                // Every YouTube trailer in the results shows the button and replaces its click
                // listener, so the last match is the one that plays. Type and site compare
                // case-insensitively, so "Trailer" and "YouTube" both match.
                for(VideoInfo vid : videos.getResults()){
                    if (vid.getType().equalsIgnoreCase("trailer") && vid.getSite().equalsIgnoreCase("youtube")) {
                        playTrailerFub.setVisibility(View.VISIBLE);
                        playTrailerFub.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Builds the YouTube watch address from the video key and opens it
                                // in whichever app handles ACTION_VIEW.
                                Intent trailerIntent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://www.youtube.com/watch?v=" + vid.getKey()));
                                // FLAG_ACTIVITY_NEW_TASK is required because the activity is
                                // started from the application context, not from this activity.
                                trailerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                trailerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getApplicationContext().startActivity(trailerIntent);
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * The system back action closes this screen, just as backButtonDetails does.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Fills the release date, runtime and overview from movie. The runtime gets a "min" suffix, so
     * a runtime of 120 shows as "120min".
     */
    private void fillTvs() {
        releaseDateTv.setText(movie.getRelease_date());
        durationTv.setText(movie.getRuntime() + "min");
        // A null overview hides the whole overview section; an empty but non-null string still
        // shows it, with no text.
        if (movie.getOverview() != null) {
            detailsAboutOverviewLayout.setVisibility(View.VISIBLE);
            textViewExtender = new TextViewExtender(overviewTv, getApplicationContext());
            overviewTv.setText(movie.getOverview());
        } else {
            detailsAboutOverviewLayout.setVisibility(View.GONE);
        }

    }


}
