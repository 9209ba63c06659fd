/*
 * Tests ShowMoviesActivity, where a session member judges each movie by button or by a fling of
 * the poster. session() writes a started two-member session to Firestore and points VarHolder at
 * it as the host. It also loads every movie's details and JustWatch answer into VarHolder before
 * any activity is built, since the activity reads them on setup. users() reads the session back,
 * so each test checks the liked and disliked lists that the taps and flings wrote for each member.
 * fling() feeds the poster a full touch gesture of chosen length and duration.
 */
package de.dranotro.moviefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import de.dranotro.moviefinder.API.JustWatchAPI;
import de.dranotro.moviefinder.API.MovieAPI;
import de.dranotro.moviefinder.events.ReceiveDataListener;
import de.dranotro.moviefinder.models.FirebaseSessionObject;
import de.dranotro.moviefinder.models.JustWatch.JustWatchRoot;
import de.dranotro.moviefinder.models.MovieDetails;
import de.dranotro.moviefinder.models.User;
import de.dranotro.moviefinder.views.DetailsAboutIt;
import de.dranotro.moviefinder.views.ShowMoviesActivity;
import de.dranotro.moviefinder.views.WhatYouLikedActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SwipeTest {

    /**
     * Eleven ids, the length of a full round; shorter and longer lists test the ends of a round.
     */
    static final List<Integer> IDS = Arrays.asList(40101, 40102, 40103, 40104, 40105, 40106, 40107, 40108, 40109, 40110, 40111);
    @Rule
    public final TestSupport.ServerRule server = new TestSupport.ServerRule();

    /** A started session of a host (user 0, this device) and a guest, loaded as a joining device does. */
    static void session(List<Integer> ids, List<Integer> hostLikes, List<Integer> guestLikes) throws Exception {
        List<User> users = new ArrayList<>();
        // The host comes first as user 0 and the guest as user 1; null likes are stored as given.
        for (List<Integer> likes : Arrays.asList(hostLikes, guestLikes)) {
            User user = new User();
            user.setUuid("u" + users.size());
            user.setDisplayName("Player " + users.size());
            user.setPhotoURL("https://example.org/p.png");
            user.setFinishedLoading(true);
            user.setLikedMovies(likes);
            users.add(user);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("started", true);
        map.put("user", users);
        // The session keeps region and language in one value, while VarHolder gets them as
        // separate values.
        map.put("watch_region", "US/en-US");
        map.put("movieIDs", ids);
        map.put("createdAt", Timestamp.now());
        Task<DocumentReference> add = FirebaseFirestore.getInstance().collection("sessions").add(map);
        TestSupport.waitUntil(add::isComplete);
        // The new document's id becomes the session path the activity writes to.
        VarHolder.setDocumentPath(add.getResult().getId());
        VarHolder.setUserId(0);
        VarHolder.setWatchRegion("US");
        VarHolder.setLangCode("en-US");
        MovieDetails[] movies = new MovieDetails[ids.size()];
        MovieAPI movieAPI = new MovieAPI();
        movieAPI.setReceiveDataEvent(new ReceiveDataListener() {
            @Override
            public void onDataReceive(Object data) {
                // Answers can arrive in any order, so each is stored at its id's index and movies
                // keeps the order of ids.
                movies[ids.indexOf(((MovieDetails) data).getId())] = (MovieDetails) data;
            }
        });
        for (int id : ids) {
            movieAPI.getMovieDetails(id);
        }
        // The wait ends once every slot holds a movie.
        TestSupport.waitUntil(() -> !Arrays.asList(movies).contains(null));
        VarHolder.setMovies(new ArrayList<>(Arrays.asList(movies)));
        ArrayList<JustWatchRoot> roots = new ArrayList<>();
        JustWatchAPI justWatchAPI = new JustWatchAPI();
        // JustWatch answers are kept in arrival order; only their count is waited for.
        justWatchAPI.setJustWatchReceiveEvent(roots::add);
        for (MovieDetails movie : movies) {
            justWatchAPI.getDetailsByQuery(movie.getOriginal_title());
        }
        TestSupport.waitUntil(() -> roots.size() == movies.length);
        VarHolder.setJustWatchRoots(roots);
    }

    static List<User> users() throws Exception {
        Task<DocumentSnapshot> get = FirebaseFirestore.getInstance().collection("sessions").document(VarHolder.getDocumentPath()).get();
        TestSupport.waitUntil(get::isComplete);
        return get.getResult().toObject(FirebaseSessionObject.class).getUser();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Drags across the poster in 10 ms steps, as a finger does. */
    static void fling(Activity activity, float dx, long ms) {
        View poster = activity.findViewById(R.id.moviePoster);
        long t = SystemClock.uptimeMillis();
        poster.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
        for (long i = 10; i <= ms; i += 10) {
            poster.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 200 + dx * i / ms, 300, 0));
        }
        poster.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 200 + dx, 300, 0));
        SystemClock.sleep(ms + 500);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void swipingElevenMoviesWritesTheChoiceIntoTheSessionAndOpensTheResults() throws Exception {
        session(IDS, null, Arrays.asList(40102));
        Activity swipe = Robolectric.buildActivity(ShowMoviesActivity.class).setup().get();
        View tutorial = swipe.findViewById(R.id.swipeTutorial);
        // The tutorial shows on the first opening, and a tap hides it.
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        tutorial.performClick();
        assertEquals(View.GONE, tutorial.getVisibility());
        // The title is followed by the release year.
        assertEquals("Harbor of Echoes • 2021", text(swipe, R.id.movieName));
        assertEquals("40101", text(swipe, R.id.movieID));
        assertEquals("7.4", text(swipe, R.id.imdbRatingTv));
        TestSupport.screenshot(swipe, "swipe");

        // A right fling likes 40101 and a left fling dislikes 40102, which leaves 40103 shown.
        fling(swipe, 300, 100);
        fling(swipe, -300, 100);
        assertEquals("The Lantern Keeper • 2019", text(swipe, R.id.movieName));
        swipe.findViewById(R.id.infoButton).performClick();
        assertEquals(DetailsAboutIt.class.getName(), shadowOf(swipe).getNextStartedActivity().getComponent().getClassName());
        assertEquals(40103, VarHolder.getClickedMovie().getId());
        // Back on the swipe screen opens the dialog with a continue button instead of leaving.
        swipe.onBackPressed();
        Dialog back = ShadowDialog.getLatestDialog();
        assertTrue(back.isShowing() && back.findViewById(R.id.continueDialogButton) != null);
        back.dismiss();

        // Taps for movies 2 to 10 alternate like and dislike, so with the two flings all eleven
        // are judged and every movie at an even position is liked.
        for (int i = 2; i < 11; i++) {
            swipe.findViewById(i % 2 == 0 ? R.id.likeButton : R.id.dontLikeButton).performClick();
        }
        TestSupport.waitUntil(swipe::isFinishing);
        assertEquals(WhatYouLikedActivity.class.getName(), shadowOf(swipe).getNextStartedActivity().getComponent().getClassName());
        List<User> users = users();
        // The host's lists follow the order of judging, and the guest's likes are untouched by the
        // host's write.
        assertEquals(Arrays.asList(40101, 40103, 40105, 40107, 40109, 40111), users.get(0).getLikedMovies());
        assertEquals(Arrays.asList(40102, 40104, 40106, 40108, 40110), users.get(0).getDislikedMovies());
        assertEquals(Arrays.asList(40102), users.get(1).getLikedMovies());
        Activity again = Robolectric.buildActivity(ShowMoviesActivity.class).setup().get();
        // A second opening skips the tutorial.
        assertEquals(View.GONE, again.findViewById(R.id.swipeTutorial).getVisibility());
    }

    @Test
    public void onlyAFlingOverHundredPixelsAndHundredPixelsPerSecondCounts() throws Exception {
        session(IDS.subList(0, 2), null, null);
        Activity swipe = Robolectric.buildActivity(ShowMoviesActivity.class).setup().get();
        // 90 px is below the distance limit, and 320 px over 4 seconds, 80 px per second, is below
        // the speed limit, so neither moves on; 110 px in 100 ms passes both.
        fling(swipe, -90, 50);
        fling(swipe, 320, 4000);
        assertEquals("40101", text(swipe, R.id.movieID));
        fling(swipe, 110, 100);
        assertEquals("40102", text(swipe, R.id.movieID));
    }

    @Test
    public void theChoiceEndsAfterTheEleventhMovieAndIgnoresLaterTaps() throws Exception {
        // A twelfth movie and a twelfth tap check that judging stops after eleven.
        List<Integer> twelve = new ArrayList<>(IDS);
        twelve.add(40112);
        session(twelve, null, null);
        Activity swipe = Robolectric.buildActivity(ShowMoviesActivity.class).setup().get();
        for (int i = 0; i < 12; i++) {
            swipe.findViewById(R.id.likeButton).performClick();
        }
        TestSupport.waitUntil(swipe::isFinishing);
        assertEquals(IDS, users().get(0).getLikedMovies());
        // The local list also holds eleven, so the ignored tap is not recorded anywhere.
        assertEquals(11, VarHolder.getLikedMovies().size());
    }

    @Test
    public void aFailedUploadShowsAMessageAndJudgingTheLastMovieAgainRetries() throws Exception {
        session(IDS.subList(0, 2), null, null);
        // Without a release date the title is shown with no year.
        VarHolder.getMovies().get(0).setRelease_date("");
        String path = VarHolder.getDocumentPath();
        // Pointing at a document that does not exist makes the upload after the last movie fail.
        VarHolder.setDocumentPath("nosuchsession");
        Activity swipe = Robolectric.buildActivity(ShowMoviesActivity.class).setup().get();
        assertEquals("Harbor of Echoes", text(swipe, R.id.movieName));
        swipe.findViewById(R.id.likeButton).performClick();
        swipe.findViewById(R.id.likeButton).performClick();
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your choice could not be saved, please try again", ShadowToast.getTextOfLatestToast());
        VarHolder.setDocumentPath(path);
        // With the real path back, judging the last movie again retries the upload, and its new
        // verdict replaces the like, so 40102 ends up disliked.
        swipe.findViewById(R.id.dontLikeButton).performClick();
        TestSupport.waitUntil(swipe::isFinishing);
        assertEquals(Arrays.asList(40101), users().get(0).getLikedMovies());
        assertEquals(Arrays.asList(40102), users().get(0).getDislikedMovies());
    }

    @Test
    public void twoMembersFinishingTogetherBothKeepTheirChoice() throws Exception {
        session(IDS.subList(0, 1), null, null);
        Activity host = Robolectric.buildActivity(ShowMoviesActivity.class).setup().get();
        Activity guest = Robolectric.buildActivity(ShowMoviesActivity.class).setup().get();
        host.findViewById(R.id.likeButton).performClick();
        // The user id is switched before the guest's tap, so that write is for member 1; both
        // uploads finishing together must keep each other's choice.
        VarHolder.setUserId(1);
        guest.findViewById(R.id.dontLikeButton).performClick();
        TestSupport.waitUntil(() -> host.isFinishing() && guest.isFinishing());
        assertEquals(Arrays.asList(40101), users().get(0).getLikedMovies());
        assertEquals(Arrays.asList(40101), users().get(1).getDislikedMovies());
    }

    @Test
    public void aSessionOfFewerThanElevenMoviesEndsWithItsLastMovie() throws Exception {
        // Seven movies end the round after the seventh choice and open the results as a full round
        // does.
        session(IDS.subList(0, 7), null, null);
        Activity swipe = Robolectric.buildActivity(ShowMoviesActivity.class).setup().get();
        for (int i = 0; i < 7; i++) {
            swipe.findViewById(R.id.likeButton).performClick();
        }
        TestSupport.waitUntil(swipe::isFinishing);
        assertEquals(WhatYouLikedActivity.class.getName(), shadowOf(swipe).getNextStartedActivity().getComponent().getClassName());
        assertEquals(IDS.subList(0, 7), users().get(0).getLikedMovies());
    }
}
