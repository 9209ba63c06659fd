/*
 * Checks the requests MovieAPI builds and the callbacks it makes, against the test server held by
 * TestSupport.ServerRule. The listener set before each test appends every answer to answers in
 * arrival order: data objects from onDataReceive and Integer codes from onFail. next() waits for
 * the answer to the call just made, and discover() adds the matching recorded request. One test
 * reads the query MovieAPI built for each filter and page, and the other reads the codes reported
 * when a request fails.
 */
package de.dranotro.moviefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.dranotro.moviefinder.API.MovieAPI;
import de.dranotro.moviefinder.events.ReceiveDataListener;
import de.dranotro.moviefinder.models.Result;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
public class MovieApiTest {

    @Rule
    public final TestSupport.ServerRule server = new TestSupport.ServerRule();
    private MovieAPI api;
    /**
     * Holds Result or other data objects and boxed failure codes side by side; next() indexes into
     * it, so entries are never removed.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void startServer() {
        api = new MovieAPI();
        api.setReceiveDataEvent(new ReceiveDataListener() {
            @Override
            public void onDataReceive(Object data) {
                answers.add(data);
            }

            @Override
            public void onFail(int code) {
                // The int is boxed to Integer here, which is why the failure test can compare
                // next() to 404 and 0 directly.
                answers.add(code);
            }
        });
    }

    /**
     * The list size on entry is the index the next answer will take, so the method returns that
     * entry once the list has grown past it.
     */
    private Object next() throws Exception {
        int seen = answers.size();
        TestSupport.waitUntil(() -> answers.size() > seen);
        return answers.get(seen);
    }

    /**
     * The answer is checked to be a Result before the request is taken, so a failed call fails
     * here rather than at a URL assertion; takeRequest hands requests out in the order they were
     * sent.
     */
    private HttpUrl discover(List<Integer> providers, List<Integer> genres, String from, String to) throws Exception {
        api.discover(providers, genres, from, to);
        assertTrue(next() instanceof Result);
        return server.server.takeRequest().getRequestUrl();
    }

    @Test
    public void discoverSendsTheFiltersAndAPageWithinTheLastAnswer() throws Exception {
        VarHolder.setLangCode("de-DE");
        VarHolder.setWatchRegion("DE");
        // Years arrive as strings such as "1990.0" and become the first day of the from year and
        // the last day of the to year; provider and genre ids are joined with "|".
        HttpUrl url = discover(Arrays.asList(8, 337), Arrays.asList(18, 9648), "1990.0", "2021.0");
        assertEquals("de-DE", url.queryParameter("language"));
        assertEquals("DE", url.queryParameter("watch_region"));
        assertEquals("8|337", url.queryParameter("with_watch_providers"));
        assertEquals("18|9648", url.queryParameter("with_genres"));
        assertEquals("1990-01-01", url.queryParameter("release_date.gte"));
        assertEquals("2021-12-31", url.queryParameter("release_date.lte"));
        assertFalse(url.queryParameterNames().contains("region"));

        // the filtered answer had one page; the unfiltered ones have two
        url = discover(null, Collections.<Integer>emptyList(), null, null);
        // Right after the one-page answer the page can only be 1, which shows the page is picked
        // within the page count of the previous answer; null and an empty list both leave their
        // filter out.
        assertEquals("1", url.queryParameter("page"));
        for (String name : new String[]{"with_watch_providers", "with_genres", "release_date.gte", "release_date.lte"}) {
            assertFalse(name, url.queryParameterNames().contains(name));
        }
        // These unfiltered calls follow two-page answers, so each page must be 1 or 2; the
        // assertion accepts either, checking the range rather than which page is sent.
        for (int i = 0; i < 6; i++) {
            String page = discover(null, null, null, null).queryParameter("page");
            assertTrue(page, page.equals("1") || page.equals("2"));
        }
    }

    @Test
    public void failuresReportTheHttpStatusOrZeroWithoutAnAnswer() throws Exception {
        // Id 99999 gets a 404 from the server, passed to onFail as the status code.
        api.getMovieDetails(99999);
        assertEquals(404, next());
        // With the server shut down there is no HTTP answer at all, so onFail receives 0.
        server.server.shutdown();
        api.getMovieDetails(40101);
        assertEquals(0, next());
    }
}
