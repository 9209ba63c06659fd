/*
 * Shows the session's shared movie list one movie at a time, with poster, title, year, ID and a
 * "tmdb:score" rating taken from the JustWatch results. Buttons and swipes on the poster both call
 * like or disLike, which record the current movie and call increaseCurrentMovie to advance. After
 * the last movie, the two lists go into VarHolder and into this user's entry of the Firestore
 * session through a transaction. The next screen opens only once that write succeeds. The
 * finishedChoice flag blocks further choices while the upload runs and is cleared again if the
 * upload fails.
 */
package de.dranotro.moviefinder.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Transaction;
import com.kyleduo.blurpopupwindow.library.BlurPopupWindow;

import de.dranotro.moviefinder.API.MovieAPI;
import de.dranotro.moviefinder.MainActivity;
import de.dranotro.moviefinder.R;
import de.dranotro.moviefinder.VarHolder;
import de.dranotro.moviefinder.events.OnSwipeTouchListener;
import de.dranotro.moviefinder.events.ReceiveDataEvent;
import de.dranotro.moviefinder.helper.SharedKeys;
import de.dranotro.moviefinder.helper.SharedPreferencesHelper;
import de.dranotro.moviefinder.models.FirebaseSessionObject;
import de.dranotro.moviefinder.models.JustWatch.JustWatchRoot;
import de.dranotro.moviefinder.models.JustWatch.Scoring;
import de.dranotro.moviefinder.models.MovieDetails;

import java.util.ArrayList;
import java.util.List;

public class ShowMoviesActivity extends AppCompatActivity {

    private CardView likeButton, disLikeButton;
    private TextView movieName, movieID, imdbRatingTv;
    private ImageView imageView;
    private ConstraintLayout swipeTutorial;
    /**
     * The movie on screen; its position in VarHolder.getMovies() is found again with indexOf on
     * every advance.
     */
    private MovieDetails currentMovie;
    private ImageButton infoButton;
    private MovieAPI movieAPI;
    /**
     * Movies in the order they were judged; only their IDs reach Firestore, but the full objects
     * are handed to VarHolder.
     */
    private ArrayList<MovieDetails> likedList = new ArrayList<>();
    private ArrayList<MovieDetails> disLikedList = new ArrayList<>();
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Set when the last movie has been judged, so like and disLike do nothing while the upload
     * runs.
     */
    private boolean finishedChoice = false;
    private LinearLayout imdbRatingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_movies);

        imageView = findViewById(R.id.moviePoster);
        movieName = findViewById(R.id.movieName);
        likeButton = findViewById(R.id.likeButton);
        disLikeButton = findViewById(R.id.dontLikeButton);
        movieID = findViewById(R.id.movieID);
        swipeTutorial = findViewById(R.id.swipeTutorial);
        infoButton = findViewById(R.id.infoButton);
        imdbRatingTv = findViewById(R.id.imdbRatingTv);
        imdbRatingLayout = findViewById(R.id.imdbRatingLayout);

        SharedPreferencesHelper preferencesHelper = new SharedPreferencesHelper(this);

        movieAPI = new MovieAPI();

        // Needs a non-empty movie list in VarHolder; an empty list makes get(0) throw
        // IndexOutOfBoundsException before anything is shown.
        currentMovie = VarHolder.getMovies().get(0);

        showNewImage();

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                like();
            }
        });

        disLikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disLike();
            }
        });

        // Swipes mirror the buttons: left is a dislike, right is a like, after the listener's own
        // handling.
        imageView.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                disLike();
            }

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                like();
            }
        });

        // The overlay shows until it is tapped once; that tap stores the flag in shared
        // preferences, so later screens skip it.
        if (!preferencesHelper.getBoolean(SharedKeys.COMPLETED_SWIPE_TUTORIAL.name(), false)) {
            swipeTutorial.setVisibility(View.VISIBLE);
            swipeTutorial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    swipeTutorial.setVisibility(View.GONE);
                    preferencesHelper.edit(SharedKeys.COMPLETED_SWIPE_TUTORIAL.name(), true);
                }
            });
        } else
            swipeTutorial.setVisibility(View.GONE);

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The details screen takes its movie from VarHolder rather than from intent
                // extras, so this must be set before startActivity.
                VarHolder.setClickedMovie(currentMovie);

                Intent intent = new Intent(getApplicationContext(), DetailsAboutIt.class);

                startActivity(intent);
            }
        });
    }

    private void showNewImage() {


        updateMovieInformation();

        // Glide loads asynchronously, so the title and rating change at once while the poster
        // swaps in when it arrives.
        Glide.with(this)
                .load("https://image.tmdb.org/t/p/original" + currentMovie.getPoster_path())
                .centerCrop()
                .into(imageView);
    }

    /**
     * Moves on by looking up the current movie's index in the shared list, so a movie that appears
     * twice would send indexOf back to its first copy. The choice ends once the index reaches 10
     * or the session's last movie, so at most 11 movies are shown (indices 0 to 10).
     */
    private void increaseCurrentMovie() {

        if (VarHolder.getMovies().indexOf(currentMovie) >= Math.min(10, VarHolder.getMovies().size() - 1)) {
            // Stored before the upload so the next screen can read the choices from VarHolder.
            VarHolder.setDislikedMovies(disLikedList);
            VarHolder.setLikedMovies(likedList);

            finishedChoice = true;

            uploadLikedAndDislikedMovies();
        } else {
            // Steps to the next position; with 5 movies and the current one at index 2, index 3 is
            // shown next.
            currentMovie = VarHolder.getMovies().get(VarHolder.getMovies().indexOf(currentMovie) + 1);
            showNewImage();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so the screen never closes directly; only the dialog's
        // continue button leaves, by opening MainActivity.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        };

        new BlurPopupWindow.Builder<>(this)
                .setContentView(R.layout.back_dialog)
                .bindClickListener(listener, R.id.continueDialogButton)
                .setGravity(Gravity.CENTER)
                .setScaleRatio(0.2f)
                .setBlurRadius(10f)
                .setTintColor(0x30000000)
                .build()
                .show();
    }

    /**
     * Reads the session, replaces this user's liked and disliked lists and writes the "user" array
     * back in one transaction, so lists that other users write at the same time are kept. If it
     * fails, or the session is gone, a message is shown and the last movie can be judged again.
     */
    private void uploadLikedAndDislikedMovies() {

        // IDs keep the order in which the movies were judged.
        List<Integer> likedMovieIDs = new ArrayList<>();
        List<Integer> dislikedMovieIDs = new ArrayList<>();

        for (MovieDetails movieDetails : likedList) {
            likedMovieIDs.add(movieDetails.getId());
        }
        for (MovieDetails movieDetails : disLikedList) {
            dislikedMovieIDs.add(movieDetails.getId());
        }

        FirebaseAuth.getInstance().getCurrentUser();

        // The session's document ID comes from VarHolder, which the host screen sets after
        // creating the session.
        DocumentReference docRef = db.collection("sessions").document(VarHolder.getDocumentPath());
        db.runTransaction(new Transaction.Function<Void>() {
            @Override
            public Void apply(@NonNull Transaction transaction) throws FirebaseFirestoreException {
                // Firestore needs all reads before writes in a transaction and may run apply again
                // if the document changes meanwhile, so it only changes the copy it reads.
                DocumentSnapshot document = transaction.get(docRef);
                if (!document.exists()) {
                    throw new FirebaseFirestoreException("No session " + docRef.getId(), FirebaseFirestoreException.Code.NOT_FOUND);
                }
                FirebaseSessionObject session = document.toObject(FirebaseSessionObject.class);

                // getUserId is the index into the session's user list; the host is index 0.
                session.getUser().get(VarHolder.getUserId()).setLikedMovies(likedMovieIDs);
                session.getUser().get(VarHolder.getUserId()).setDislikedMovies(dislikedMovieIDs);

                // The whole "user" array is written back, holding the other users' entries exactly
                // as this transaction read them.
                transaction.update(docRef, "user", session.getUser());
                return null;
            }
        }).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Opens the next screen and finishes only after the update succeeds.
                Intent intent = new Intent(getApplicationContext(), WhatYouLikedActivity.class);
                startActivity(intent);

                finish();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // The last movie leaves its list again, so judging it again retries the upload.
                Toast.makeText(ShowMoviesActivity.this, "Your choice could not be saved, please try again", Toast.LENGTH_SHORT).show();
                // The last movie sits in only one list; remove on the other list changes nothing.
                likedList.remove(currentMovie);
                disLikedList.remove(currentMovie);
                finishedChoice = false;
            }
        });
    }

    private void updateMovieInformation() {
        // The year is the text before the first "-" of the release date, e.g. "2019-05-24" gives
        // "2019". An empty or unknown date shows the title alone.
        String releaseDate = currentMovie.getRelease_date() == null ? "" : currentMovie.getRelease_date();
        movieName.setText(currentMovie.getTitle() + (releaseDate.contains("-") ? " • " + releaseDate.substring(0, releaseDate.indexOf("-")) : ""));
        // String concatenation turns the integer ID into text.
        movieID.setText("" + currentMovie.getId());

        // Matches only on the first item of each JustWatch result, by original or localized title;
        // a result with no items is skipped. If several results match, the last one decides what
        // is shown.
        for (JustWatchRoot justWatchRoot : VarHolder.getJustWatchRoots()) {
            if (!justWatchRoot.items.isEmpty() && (justWatchRoot.items.get(0).title.equals(currentMovie.getOriginal_title()) || justWatchRoot.items.get(0).title.equals(currentMovie.getTitle()))) {
                for (Scoring scoring : justWatchRoot.items.get(0).scoring) {
                    // The first scoring entry of this type wins; each other entry met before it
                    // hides the rating row.
                    if (scoring.provider_type.equals("tmdb:score")) {
                        imdbRatingLayout.setVisibility(View.VISIBLE);
                        imdbRatingTv.setText("" + scoring.value);
                        break;
                    } else {
                        imdbRatingLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Uses the MovieAPI built in onCreate, so calling this earlier meets a null field.
     */
    public void addDataReceiveListener(ReceiveDataEvent receiveDataEvent) {
        movieAPI.setReceiveDataEvent(receiveDataEvent);
    }

    /**
     * Each call adds at most one movie and advances exactly one step.
     */
    private void like() {
        if (!finishedChoice) {
            likedList.add(currentMovie);
            increaseCurrentMovie();
        }
    }

    /**
     * Same flow as like, but the movie goes to the disliked list.
     */
    private void disLike() {
        if (!finishedChoice) {
            disLikedList.add(currentMovie);
            increaseCurrentMovie();
        }
    }
}
