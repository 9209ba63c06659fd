/*
 * Drives a joining user through a fixed chain of asynchronous steps. The link yields the session
 * id. A transaction appends the user and yields their index, and the session's region and language
 * go into VarHolder. Details of all movies are then requested at once, while JustWatch entries are
 * fetched one after another. A second transaction marks the user as loaded, and a snapshot
 * listener then waits for the started flag. docRef and VarHolder's user id are set during joining
 * and read in the later steps, so the steps must run in this order.
 */
package de.dranotro.moviefinder.views;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Transaction;

import de.dranotro.moviefinder.API.JustWatchAPI;
import de.dranotro.moviefinder.API.MovieAPI;
import de.dranotro.moviefinder.R;
import de.dranotro.moviefinder.VarHolder;
import de.dranotro.moviefinder.events.JustWatch.JustWatchReceiveEvent;
import de.dranotro.moviefinder.events.ReceiveDataListener;
import de.dranotro.moviefinder.models.FirebaseSessionObject;
import de.dranotro.moviefinder.models.JustWatch.JustWatchRoot;
import de.dranotro.moviefinder.models.MovieDetails;
import de.dranotro.moviefinder.models.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Opened by the lobby link of a host's QR code: adds the signed-in user to the session, loads the
 * session's movies and their JustWatch entries, marks the user as finished loading and opens the
 * swipe screen once the host starts.
 */
public class JoinLobbyActivity extends AppCompatActivity {

    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Set in joinSession and reused by finishLoading and the start listener, which both run only
     * after it is set.
     */
    private DocumentReference docRef;
    private TextView joinStatusTv;
    private MovieAPI movieAPI = new MovieAPI();
    private JustWatchAPI justWatchAPI = new JustWatchAPI();
    /**
     * Guards against opening the swipe screen twice, because the snapshot listener can fire again
     * before the activity is finished.
     */
    private boolean swipeOpened = false;
    /**
     * Kept so onDestroy can stop listening to the session document.
     */
    private ListenerRegistration sessionRegistration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_lobby);
        joinStatusTv = findViewById(R.id.joinStatusTv);
        joinStatusTv.setText(R.string.joinLoading);
        // The session id travels as the "p" parameter of the link inside the lobby link.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(new OnSuccessListener<PendingDynamicLinkData>() {
            @Override
            public void onSuccess(PendingDynamicLinkData data) {
                // data is null when the intent carries no link. A link without a "p" parameter is
                // also treated as a session that does not exist.
                String sessionId = data == null || data.getLink() == null ? null : data.getLink().getQueryParameter("p");
                if (sessionId == null) {
                    sessionNotFound();
                } else {
                    joinSession(sessionId);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (sessionRegistration != null) {
            sessionRegistration.remove();
        }
        super.onDestroy();
    }

    private void sessionNotFound() {
        Toast.makeText(this, R.string.sessionNotFound, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Appends this user to the session's users in a transaction, so users who join at the same time
     * each keep their entry; the new entry's index is this user's id.
     */
    private void joinSession(final String sessionId) {
        docRef = db.collection("sessions").document(sessionId);
        db.runTransaction(new Transaction.Function<FirebaseSessionObject>() {
            @Override
            public FirebaseSessionObject apply(@NonNull Transaction transaction) throws FirebaseFirestoreException {
                // The read happens inside the transaction, and Firestore runs the function again
                // if the document changes before the commit, so two users joining at once both
                // keep their entries.
                DocumentSnapshot document = transaction.get(docRef);
                if (!document.exists()) {
                    // Returning null marks a session that does not exist, and the success listener
                    // turns that into sessionNotFound.
                    return null;
                }
                FirebaseSessionObject session = document.toObject(FirebaseSessionObject.class);
                // A user must already be signed in, because getUid is called on the result without
                // a check.
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                User user = new User();
                user.setUuid(currentUser.getUid());
                user.setDisplayName(currentUser.getDisplayName());
                user.setPhotoURL(currentUser.getPhotoUrl() == null ? null : currentUser.getPhotoUrl().toString());
                user.setFinishedLoading(false);
                session.getUser().add(user);
                // Writes back the whole list, including the new entry.
                transaction.update(docRef, "user", session.getUser());
                return session;
            }
        }).addOnSuccessListener(new OnSuccessListener<FirebaseSessionObject>() {
            @Override
            public void onSuccess(FirebaseSessionObject session) {
                if (session == null) {
                    sessionNotFound();
                    return;
                }
                VarHolder.setDocumentPath(sessionId);
                // The appended entry is the last one: with two users already joined, the list has
                // three and this user's id is 2. finishLoading later marks the entry at this
                // index.
                VarHolder.setUserId(session.getUser().size() - 1);
                // watch_region holds the region and the language joined by "/", for example
                // "DE/de-DE", which gives region "DE" and language "de-DE". Without a "/",
                // region[1] throws.
                String[] region = session.getWatch_region().split("/");
                VarHolder.setWatchRegion(region[0]);
                VarHolder.setLangCode(region[1]);
                // Started only after the language is set, so the details come back in the
                // session's language.
                loadMovies(session.getMovieIDs());
            }
        });
    }

    /**
     * Keeps the details in the order of the session's movie ids, whatever order they arrive in.
     */
    private void loadMovies(final List<Integer> movieIDs) {
        // One slot per id, so the final list follows the order of the session's ids, not the order
        // the answers arrive in.
        final MovieDetails[] details = new MovieDetails[movieIDs.size()];
        // A one-element array acts as a counter that the anonymous listener is able to change.
        final int[] received = {0};
        movieAPI.setReceiveDataEvent(new ReceiveDataListener() {
            @Override
            public void onDataReceive(Object data) {
                MovieDetails movieDetails = (MovieDetails) data;
                // With ids [550, 13], an answer for 13 that arrives first goes into slot 1.
                details[movieIDs.indexOf(movieDetails.getId())] = movieDetails;
                // Counts answers, so the next step starts when the number received equals the
                // number of ids.
                if (++received[0] == details.length) {
                    // Wrapped in an ArrayList so later code gets a list it can change.
                    VarHolder.setMovies(new ArrayList<>(Arrays.asList(details)));
                    // Emptied first because its size is used as the index of the next movie to
                    // query.
                    VarHolder.setJustWatchRoots(new ArrayList<JustWatchRoot>());
                    loadJustWatchRoots();
                }
            }
        });
        for (int id : movieIDs) {
            // All detail requests go out at once, and their answers are then collected by the
            // listener above.
            movieAPI.getMovieDetails(id);
        }
    }

    /**
     * Asks for one movie after the other, as the host does.
     */
    private void loadJustWatchRoots() {
        justWatchAPI.setJustWatchReceiveEvent(new JustWatchReceiveEvent() {
            @Override
            public void onJustWatchDetailsReceived(JustWatchRoot justWatchRoot) {
                VarHolder.getJustWatchRoots().add(justWatchRoot);
                if (VarHolder.getJustWatchRoots().size() < VarHolder.getMovies().size()) {
                    // After the k-th answer the list has k entries, so the next query is for movie
                    // k. With three movies, answers 1 and 2 each start the next query and answer 3
                    // finishes loading.
                    justWatchAPI.getDetailsByQuery(VarHolder.getMovies().get(VarHolder.getJustWatchRoots().size()).getOriginal_title());
                } else {
                    finishLoading();
                }
            }
        });
        // The chain starts with the first movie and queries by its original title.
        justWatchAPI.getDetailsByQuery(VarHolder.getMovies().get(0).getOriginal_title());
    }

    /**
     * Marks this user as loaded in the current user list, in a transaction as when joining, then
     * waits for the host's start.
     */
    private void finishLoading() {
        db.runTransaction(new Transaction.Function<Void>() {
            @Override
            public Void apply(@NonNull Transaction transaction) throws FirebaseFirestoreException {
                // Reads the list as it is now, so users who joined after this one keep their
                // entries when it is written back.
                List<User> users = transaction.get(docRef).toObject(FirebaseSessionObject.class).getUser();
                // Marks the entry at the index this user got when joining.
                users.get(VarHolder.getUserId()).setFinishedLoading(true);
                transaction.update(docRef, "user", users);
                return null;
            }
        }).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void nothing) {
                joinStatusTv.setText(R.string.joinWaitingForHost);
                // The listener fires once with the current document and again on every change, so
                // a session that has already started opens the swipe screen at once.
                sessionRegistration = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                    @Override
                    public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                        if (snapshot != null && snapshot.exists() && !swipeOpened
                                && snapshot.toObject(FirebaseSessionObject.class).isStarted()) {
                            // Set before starting the activity, so further snapshots that arrive
                            // before finish cannot open a second swipe screen.
                            swipeOpened = true;
                            startActivity(new Intent(getApplicationContext(), ShowMoviesActivity.class));
                            // Finishing leads to onDestroy, which removes the snapshot listener.
                            finish();
                        }
                    }
                });
            }
        });
    }
}
