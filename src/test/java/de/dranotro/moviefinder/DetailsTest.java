/*
 * Checks the details screen under Robolectric. openDetails fetches a movie through MovieAPI, puts
 * it into VarHolder together with an empty JustWatch entry, and opens the swipe screen. It then
 * clicks the info button and launches the details screen with the intent that click produced. The
 * tests wait for the answers that arrive separately, then check the texts, the lists, the
 * expandable overview, the trailer button and the back button.
 */
package de.dranotro.moviefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import de.dranotro.moviefinder.API.MovieAPI;
import de.dranotro.moviefinder.events.ReceiveDataListener;
import de.dranotro.moviefinder.models.JustWatch.JustWatchRoot;
import de.dranotro.moviefinder.models.MovieDetails;
import de.dranotro.moviefinder.views.DetailsAboutIt;
import de.dranotro.moviefinder.views.ShowMoviesActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A fixed screen size and density, together with native graphics, keep the layout and the
 * screenshot the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailsTest {

    @Rule
    public final TestSupport.ServerRule server = new TestSupport.ServerRule();

    @Before
    public void startServer() {
        // Sets the language to en-US, so every request asks for English, which matches the
        // expected texts.
        VarHolder.setLangCode("en-US");
    }

    /** Opens the details as the swipe screen's info button does, for the movie with this id. */
    private Activity openDetails(int id) throws Exception {
        // Collects the answers that MovieAPI delivers on the main thread, so waitUntil can poll
        // them.
        List<Object> answers = new ArrayList<>();
        MovieAPI api = new MovieAPI();
        api.setReceiveDataEvent(new ReceiveDataListener() {
            @Override
            public void onDataReceive(Object data) {
                answers.add(data);
            }
        });
        api.getMovieDetails(id);
        TestSupport.waitUntil(() -> !answers.isEmpty());
        // The swipe screen reads its movies from VarHolder, so the fetched details must be put
        // there before it is built.
        VarHolder.setMovies(new ArrayList<>(Collections.singletonList((MovieDetails) answers.get(0))));
        JustWatchRoot noMatch = new JustWatchRoot();
        noMatch.items = new ArrayList<>();
        // An entry with no items gives the movie no streaming match, and the list is the same
        // length as the movie list.
        VarHolder.setJustWatchRoots(new ArrayList<>(Collections.singletonList(noMatch)));
        Activity swipe = Robolectric.buildActivity(ShowMoviesActivity.class).setup().get();
        swipe.findViewById(R.id.infoButton).performClick();
        // The click does not open the details screen by itself under Robolectric, so the intent it
        // produced is launched by hand.
        Intent intent = shadowOf(swipe).getNextStartedActivity();
        return Robolectric.buildActivity(DetailsAboutIt.class, intent).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheClickedMovie() throws Exception {
        Activity details = openDetails(40114);
        RecyclerView cast = details.findViewById(R.id.castRecycler);
        View trailer = details.findViewById(R.id.playTrailerFub);
        // Waits for both the cast and the trailer button, because the credits and the videos come
        // from separate requests after the screen opens.
        TestSupport.waitUntil(() -> cast.getChildCount() == 2 && trailer.getVisibility() == View.VISIBLE);
        View root = details.getWindow().getDecorView();
        assertEquals("Salt and Silver", ((CollapsingToolbarLayout) details.findViewById(R.id.toolbar_layout)).getTitle());
        assertEquals("2008-10-17", text(root, R.id.releaseDateTv));
        // The runtime is shown with "min" appended, so a runtime of 116 becomes "116min".
        assertEquals("116min", text(root, R.id.durationTv));
        RecyclerView genres = details.findViewById(R.id.genreRecycler);
        assertEquals("Crime", ((TextView) genres.getChildAt(0)).getText().toString());
        assertEquals("Drama", ((TextView) genres.getChildAt(1)).getText().toString());
        RecyclerView companies = details.findViewById(R.id.pCompaniesRecycler);
        // The first company has a logo, so its letter placeholder stays invisible.
        assertEquals(View.INVISIBLE, companies.getChildAt(0).findViewById(R.id.logoReplacementTv).getVisibility());
        View noLogo = companies.getChildAt(1);
        assertEquals("Studio Kranich", text(noLogo, R.id.pCompanyName));
        assertTrue(noLogo.findViewById(R.id.logoReplacementTv).isShown());
        // A company without a logo shows the first letter of its name instead: "Studio Kranich"
        // gives "S".
        assertEquals("S", text(noLogo, R.id.logoReplacementTv));
        assertEquals("Colm Dunleavy", text(cast.getChildAt(1), R.id.castNameTv));
        assertEquals("Sheriff Boyd", text(cast.getChildAt(1), R.id.roleOfCast));
        TextView overview = details.findViewById(R.id.overviewTv);
        assertTrue(overview.getText().toString().startsWith("A silversmith's daughter"));
        overview.performClick();
        // Clicking the overview switches between unlimited lines and five lines, and the second
        // click checks the return to five.
        assertEquals(Integer.MAX_VALUE, overview.getMaxLines());
        overview.performClick();
        assertEquals(5, overview.getMaxLines());
        TestSupport.screenshot(details, "details");

        trailer.performClick();
        Intent video = shadowOf(details.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The trailer button opens a view intent for the YouTube watch URL built from the video's
        // key.
        assertEquals("https://www.youtube.com/watch?v=Ss3Tr9Vv4Jm", video.getDataString());
        details.findViewById(R.id.backButtonDetails).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void noTrailerButtonWithoutAYouTubeTrailer() throws Exception {
        Activity details = openDetails(40113);
        RecyclerView cast = details.findViewById(R.id.castRecycler);
        // The cast rows show that the credits answer has been handled.
        TestSupport.waitUntil(() -> cast.getChildCount() == 2);
        // the videos answer (a Vimeo trailer) comes on its own connection: give it time to arrive
        long settled = System.currentTimeMillis() + 500;
        // There is no event that marks the button staying hidden, so the test waits a fixed 500 ms
        // for the videos answer.
        TestSupport.waitUntil(() -> System.currentTimeMillis() > settled);
        // With only a Vimeo trailer, the button stays INVISIBLE.
        assertEquals(View.INVISIBLE, details.findViewById(R.id.playTrailerFub).getVisibility());
    }
}
