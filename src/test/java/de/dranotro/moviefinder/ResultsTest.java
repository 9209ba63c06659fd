/*
 * Drives WhatYouLikedActivity over sessions built by SwipeTest.session. It checks how likes are
 * grouped, which genre the suggestion request asks for, the native ad slot, the provider panel
 * opened from a poster and the steps of the back button. request() takes the server's recorded
 * requests in order and discards each until one's path holds the given part, so withGenres reads
 * the genre filter of the next discover call. group() reads a group row's title and clicks its
 * first posters, appending the title the panel shows after each click.
 */
package de.dranotro.moviefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.firestore.FirebaseFirestore;

import de.dranotro.moviefinder.views.DetailsAboutIt;
import de.dranotro.moviefinder.views.ShowMoviesActivity;
import de.dranotro.moviefinder.views.WhatYouLikedActivity;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    @Rule
    public final TestSupport.ServerRule server = new TestSupport.ServerRule();

    @Before
    public void startServer() {
        // Each test starts with an empty ad list; only the first test loads an ad into it.
        VarHolder.setmNativeAds(new ArrayList<>());
    }

    /** The next request to the stand-in server whose path holds the given part. */
    private RecordedRequest request(String part) throws Exception {
        RecordedRequest request;
        do {
            // Requests that do not match are consumed here, so later calls see only what follows
            // them.
            request = server.server.takeRequest(5, TimeUnit.SECONDS);
        } while (!request.getPath().contains(part));
        return request;
    }

    private String withGenres() throws Exception {
        return request("discover/movie").getRequestUrl().queryParameter("with_genres");
    }

    /** A group's title and the titles its posters open in the provider panel. */
    private static String group(Activity results, int list, int row, int clicks) {
        // findViewByPosition only finds rows that are laid out, so the row must be on screen.
        View item = ((RecyclerView) results.findViewById(list)).getLayoutManager().findViewByPosition(row);
        RecyclerView posters = item.findViewById(R.id.opinionRecler);
        String shown = ((TextView) item.findViewById(R.id.titleOfReclerTv)).getText().toString();
        // No more posters are clicked than the group holds, so a group with no posters returns its
        // title alone.
        for (int i = 0; i < Math.min(clicks, posters.getAdapter().getItemCount()); i++) {
            posters.findViewHolderForAdapterPosition(i).itemView.performClick();
            shown += "|" + SwipeTest.text(results, R.id.selectedMovieTitle);
        }
        return shown;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h900dp-xhdpi")
    public void resultsGroupTheLikesSuggestTheTopGenreAndOpenTheProviderPanel() throws Exception {
        // Together with the guest's likes of 40101, 40102 and 40106, two movies are liked by both
        // and three, 40104, 40110 and 40106, by only one, matching the two-title and three-title
        // groups checked below.
        List<Integer> hostLikes = Arrays.asList(40101, 40102, 40104, 40110);
        SwipeTest.session(SwipeTest.IDS, null, Arrays.asList(40101, 40102, 40106));
        // One native ad is loaded into the shared list before the screen opens; the screen is
        // expected to show its headline and take it out of the list.
        new AdLoader.Builder(RuntimeEnvironment.getApplication(), "unit").forUnifiedNativeAd(VarHolder.getmNativeAds()::add)
                .build().loadAds(new AdRequest.Builder().build(), 1);
        Activity swipe = Robolectric.buildActivity(ShowMoviesActivity.class).setup().get();
        for (int id : SwipeTest.IDS) {
            // The host likes the ids in hostLikes and dislikes the rest of the eleven; the swipe
            // screen then finishes, and the intent it started opens the results.
            swipe.findViewById(hostLikes.contains(id) ? R.id.likeButton : R.id.dontLikeButton).performClick();
        }
        TestSupport.waitUntil(swipe::isFinishing);
        Activity results = Robolectric.buildActivity(WhatYouLikedActivity.class, shadowOf(swipe).getNextStartedActivity()).setup().get();
        TestSupport.waitUntil(() -> ((RecyclerView) results.findViewById(R.id.otherMoviesRecycler)).getChildCount() > 0);
        assertEquals("18", withGenres());
        assertEquals("Sample ad 1", SwipeTest.text(results, R.id.adHeadline));
        assertTrue(VarHolder.getmNativeAds().isEmpty());
        TestSupport.screenshot(results, "results");

        View panel = results.findViewById(R.id.slideView);
        assertEquals(View.GONE, panel.getVisibility());
        // The panel stays hidden until a poster is clicked, and each click puts that movie's title
        // into selectedMovieTitle.
        assertEquals("Everyone likes these|Harbor of Echoes|The Lantern", group(results, R.id.recler, 0, 3));
        assertEquals("1 of 2 liked these|Iron Meridian|Night of the Quiet Fox|The Glass Orchard", group(results, R.id.recler, 1, 3));
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView stream = results.findViewById(R.id.streamRecycler);
        // For the poster clicked last, the panel lists one stream offer and hides the rent row.
        assertEquals(1, stream.getAdapter().getItemCount());
        assertEquals(View.GONE, results.findViewById(R.id.rentOverview).getVisibility());

        assertEquals("Suggestions for you|Harbor of Echoes", group(results, R.id.otherMoviesRecycler, 0, 1));
        // A suggestion's providers come from a request to a /popular path whose body carries its
        // title. The rent row only appears once that answer arrives, and two stream offers come
        // with it.
        assertTrue(request("/popular").getBody().readUtf8().contains("Harbor of Echoes"));
        TestSupport.waitUntil(() -> results.findViewById(R.id.rentOverview).getVisibility() == View.VISIBLE);
        assertEquals(2, stream.getAdapter().getItemCount());
        results.findViewById(R.id.movieProviderInfo).performClick();
        // The info button opens DetailsAboutIt for the movie last clicked, as kept in VarHolder.
        assertEquals(DetailsAboutIt.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        assertEquals(40101, VarHolder.getClickedMovie().getId());

        // The first back press closes the open panel without a dialog; only the second shows the
        // dialog with its continue button.
        results.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() == null);
        results.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.continueDialogButton).isShown());
    }

    @Test
    public void aSingleLikedGenreIsSuggestedAndWithoutAnAdItsFrameIsHidden() throws Exception {
        // The host likes only 40105 and the guest nothing, so no movie is liked by both.
        SwipeTest.session(SwipeTest.IDS, Arrays.asList(40105), null);
        ActivityController<WhatYouLikedActivity> screen = Robolectric.buildActivity(WhatYouLikedActivity.class).setup();
        Activity results = screen.get();
        TestSupport.waitUntil(() -> ((RecyclerView) results.findViewById(R.id.otherMoviesRecycler)).getChildCount() > 0);
        assertEquals("35", withGenres());
        // The ad list was emptied in startServer, so the ad frame is hidden.
        assertEquals(View.GONE, results.findViewById(R.id.whatYouLikedAd).getVisibility());
        assertEquals("Everyone likes these", group(results, R.id.recler, 0, 3));
        assertEquals("1 of 2 liked these|Lemon Street Social Club", group(results, R.id.recler, 1, 3));
        RecyclerView groups = results.findViewById(R.id.recler);
        RecyclerView.Adapter<?> shown = groups.getAdapter();
        // After the screen is destroyed, a change to the session's started flag must not replace
        // the groups' adapter.
        screen.destroy();
        FirebaseFirestore.getInstance().collection("sessions").document(VarHolder.getDocumentPath()).update("started", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, groups.getAdapter());
    }

    @Test
    public void suggestionsAskOnlyForTheGenreThatLeadsTheLikes() throws Exception {
        // Of the likes, 40102 and 40110 are shared, 40115 is the host's and 40121 the guest's; the
        // request names one genre only.
        SwipeTest.session(Arrays.asList(40102, 40110, 40115, 40121), Arrays.asList(40102, 40110, 40115), Arrays.asList(40102, 40110, 40121));
        Activity results = Robolectric.buildActivity(WhatYouLikedActivity.class).setup().get();
        TestSupport.waitUntil(() -> ((RecyclerView) results.findViewById(R.id.otherMoviesRecycler)).getChildCount() > 0);
        assertEquals("10749", withGenres());
    }
}
