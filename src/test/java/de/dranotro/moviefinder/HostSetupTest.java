/*
 * Robolectric tests of the host setup screen: choosing providers, genres and a year range,
 * creating a lobby, and the requests this sends to the mock server. setUp signs in a local host
 * account, empties VarHolder's movie and JustWatch lists, and fixes the region and language, so
 * list sizes reflect only the current test. The choose helper opens a JRSpinner's dialog, ticks
 * items by label and confirms. Each test then drains the server's recorded requests and sorts them
 * by path and query to check what the search asked for.
 */
package de.dranotro.moviefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.slider.RangeSlider;
import com.google.firebase.auth.FirebaseAuth;

import de.dranotro.moviefinder.jrspinner.JRSpinner;
import de.dranotro.moviefinder.views.HostActivity;
import de.dranotro.moviefinder.views.WaitForOthersAsHostActivity;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HostSetupTest {

    @Rule
    public final TestSupport.ServerRule server = new TestSupport.ServerRule();

    @Before
    public void setUp() {
        FirebaseAuth.getInstance().signInLocalAccount("Hosta");
        VarHolder.setMovies(new ArrayList<>());
        VarHolder.setJustWatchRoots(new ArrayList<>());
        VarHolder.setWatchRegion("US");
        VarHolder.setLangCode("en-US");
    }

    @Test
    public void chosenFiltersCollectMoviesAndOpenTheLobby() throws Exception {
        Activity home = TestSupport.launchHome();
        home.findViewById(R.id.hostBtn).performClick();
        // The host button only queues an intent. The host activity is built by hand from that
        // intent.
        Activity host = Robolectric.buildActivity(HostActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // choose returns the dialog's list, so this one call both selects the provider and exposes
        // every offered name.
        ListView providers = choose(host, R.id.providerSpinner, "Amazon Prime Video");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < providers.getCount(); i++) {
            names.add(providers.getItemAtPosition(i).toString());
        }
        // Seven providers are offered, and the chosen name appears exactly once because its first
        // and last index are equal.
        assertEquals(7, names.size());
        assertEquals(names.indexOf("Amazon Prime Video"), names.lastIndexOf("Amazon Prime Video"));
        choose(host, R.id.genreSpinner, "Thriller", "Family");
        ((RangeSlider) host.findViewById(R.id.rangeSlider)).setValues(2000f, 2024f);
        // The labels beside the slider show the whole years set on it.
        assertEquals("2000", text(host, R.id.fromValueTv));
        assertEquals("2024", text(host, R.id.toValueTv));
        TestSupport.screenshot(host, "host-setup");
        host.findViewById(R.id.createLobbyBtn).performClick();
        // While searching, the loader is visible and the create button is gone.
        assertEquals(View.VISIBLE, host.findViewById(R.id.movieLoaderAsHost).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.createLobbyBtn).getVisibility());
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it
        // and check its target.
        TestSupport.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(WaitForOthersAsHostActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        Set<String> details = new HashSet<>();
        int discovers = 0;
        int justWatch = 0;
        // takeRequest returns null after 100 ms with no request, which ends the loop once every
        // recorded request has been taken.
        for (RecordedRequest r; (r = server.server.takeRequest(100, TimeUnit.MILLISECONDS)) != null; ) {
            HttpUrl url = r.getRequestUrl();
            String path = url.encodedPath();
            // Requests with with_genres are counted as discover calls and must carry the chosen
            // filters. The years 2000 and 2024 become the first day of 2000 and the last day of
            // 2024.
            if (url.queryParameter("with_genres") != null) {
                discovers++;
                assertEquals("119", url.queryParameter("with_watch_providers"));
                // The genre values are joined with "|" in a fixed order, which is not the order
                // they were ticked (Thriller, then Family).
                assertEquals("10751|53", url.queryParameter("with_genres"));
                assertEquals("2000-01-01", url.queryParameter("release_date.gte"));
                assertEquals("2024-12-31", url.queryParameter("release_date.lte"));
            } else if (path.matches("/3/movie/\\d+")) {
                // Example: for "/3/movie/40111", the prefix "/3/movie/" is 9 characters long, so
                // substring(9) gives the id "40111".
                details.add(path.substring(9));
            } else if (path.startsWith("/content/")) {
                justWatch++;
            }
        }
        // The expected totals are ten discover pages, details for two movie ids, and twenty
        // collected movies with twenty content requests and twenty JustWatch roots.
        assertEquals(10, discovers);
        assertEquals(new HashSet<>(Arrays.asList("40111", "40112")), details);
        assertEquals(20, VarHolder.getMovies().size());
        assertEquals(20, justWatch);
        assertEquals(20, VarHolder.getJustWatchRoots().size());
    }

    @Test
    public void searchWithoutMatchesStopsAfterItsRetriesAndFreesTheControls() throws Exception {
        Activity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        RangeSlider slider = host.findViewById(R.id.rangeSlider);
        View provider = host.findViewById(R.id.providerSpinner);
        View genre = host.findViewById(R.id.genreSpinner);
        // This year range is meant to match nothing, so the search goes through all its retries.
        slider.setValues(1900f, 1950f);
        for (int run = 0; run < 2; run++) {
            // The count is taken before the click. Waiting for fifty more requests ensures the
            // search is well under way before the test waits for the error text.
            int halfway = server.server.getRequestCount() + 50;
            host.findViewById(R.id.createLobbyBtn).performClick();
            // All three inputs must be disabled as soon as the search starts.
            assertFalse(slider.isEnabled() || provider.isEnabled() || genre.isEnabled());
            TestSupport.waitUntil(() -> server.server.getRequestCount() > halfway);
            TestSupport.waitUntil(() -> "Nothing found".equals(text(host, R.id.errorMSG)));
            assertTrue(slider.isEnabled() && provider.isEnabled() && genre.isEnabled());
            assertEquals(View.VISIBLE, host.findViewById(R.id.createLobbyBtn).getVisibility());
            assertEquals(View.GONE, host.findViewById(R.id.movieLoaderAsHost).getVisibility());
            int discovers = 0;
            for (RecordedRequest r; (r = server.server.takeRequest(100, TimeUnit.MILLISECONDS)) != null; ) {
                discovers += r.getPath().contains("/discover/") ? 1 : 0;
            }
            // Each run must make exactly 101 discover requests, so a second search is neither
            // shortened nor lengthened by the first.
            assertEquals(101, discovers);
        }
    }

    @Test
    public void untickedProvidersAndGenresAreNoLongerSearched() throws Exception {
        Activity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Ticking two of each and then clicking one again toggles it off. This leaves Pixel Store
        // and Comedy, which are the only filters the request may carry.
        choose(host, R.id.providerSpinner, "Pixel Store", "Cinema Cloud");
        choose(host, R.id.genreSpinner, "Comedy", "Drama");
        choose(host, R.id.providerSpinner, "Cinema Cloud");
        choose(host, R.id.genreSpinner, "Drama");
        host.findViewById(R.id.createLobbyBtn).performClick();
        // The test waits for either outcome, because only the first discover request's filters are
        // checked.
        TestSupport.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null || "Nothing found".equals(text(host, R.id.errorMSG)));
        HttpUrl url;
        // Requests without with_genres are skipped up to the first discover request. If no request
        // arrives within 100 ms, takeRequest returns null and this line throws.
        do {
            url = server.server.takeRequest(100, TimeUnit.MILLISECONDS).getRequestUrl();
        } while (url.queryParameter("with_genres") == null);
        assertEquals("2", url.queryParameter("with_watch_providers"));
        assertEquals("35", url.queryParameter("with_genres"));
    }

    @Test
    public void aFailedDiscoverOrDetailsRequestEndsTheSearch() throws Exception {
        // The server's starting dispatcher is kept, so each pass wraps it afresh instead of
        // wrapping an already failing one.
        Dispatcher standIn = server.server.getDispatcher();
        Activity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // First the discover call fails, then a movie details call. Either failure must end the
        // search with the error text and re-enable the controls.
        for (String failing : Arrays.asList("/discover/", "/movie/401")) {
            server.server.setDispatcher(TestSupport.failing(standIn, failing));
            host.findViewById(R.id.createLobbyBtn).performClick();
            TestSupport.waitUntil(() -> "Nothing found".equals(text(host, R.id.errorMSG)));
            assertEquals(View.VISIBLE, host.findViewById(R.id.createLobbyBtn).getVisibility());
            assertTrue(host.findViewById(R.id.rangeSlider).isEnabled());
        }
    }

    @Test
    public void hostingAgainStartsFromNoJustWatchResults() throws Exception {
        // Two hosts run in a row and share VarHolder's lists. Equal sizes afterwards show the
        // second search did not add to the first run's JustWatch results.
        for (int run = 0; run < 2; run++) {
            Activity host = Robolectric.buildActivity(HostActivity.class).setup().get();
            choose(host, R.id.genreSpinner, "Drama");
            host.findViewById(R.id.createLobbyBtn).performClick();
            // getNextStartedActivity consumes the intent, so each run waits for its own lobby
            // launch.
            TestSupport.waitUntil(() -> shadowOf(host).getNextStartedActivity() != null);
        }
        assertEquals(VarHolder.getMovies().size(), VarHolder.getJustWatchRoots().size());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each name is clicked wherever its label occurs in the dialog list, and the positive button
     * confirms. A name that is not in the list is skipped without error, and clicking a ticked
     * item toggles it.
     */
    private static ListView choose(Activity activity, int spinnerId, String... names) throws Exception {
        JRSpinner spinner = activity.findViewById(spinnerId);
        // The test waits until the right-side compound drawable (index 2) is set before opening
        // the spinner.
        TestSupport.waitUntil(() -> spinner.getCompoundDrawables()[2] != null);
        spinner.performClick();
        // Idling the main looper lets the dialog show before ShadowDialog is asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (String name : names) {
            for (int i = 0; i < list.getCount(); i++) {
                if (name.equals(list.getItemAtPosition(i).toString())) {
                    // performItemClick accepts a null view here. Position and id are both the list
                    // index.
                    list.performItemClick(null, i, i);
                }
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }
}
