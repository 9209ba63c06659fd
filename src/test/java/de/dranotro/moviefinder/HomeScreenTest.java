/*
 * Robolectric tests of the home screen against the mock server rule. One test checks that the
 * discovered movie's title matches an entry in the bundled movies.json resource that has a
 * non-null backdrop. The other makes discover requests fail, checks that Watch Now then opens no
 * panel, and checks that destroying the activity stops any further requests.
 */
package de.dranotro.moviefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Rule
    public final TestSupport.ServerRule server = new TestSupport.ServerRule();

    @Test
    public void homeScreenShowsADiscoveredMovieWithABackdrop() throws Exception {
        Activity home = TestSupport.launchHome();
        TextView title = home.findViewById(R.id.randomMovieTitle);
        TestSupport.waitUntil(() -> title.getText().length() > 0);
        boolean withBackdrop = false;
        // The bundled movie list is read from the test resources. The loop ORs each match into
        // withBackdrop, so any single entry with the shown title and a non-null backdrop makes the
        // test pass.
        JsonObject data = new Gson().fromJson(new InputStreamReader(getClass().getResourceAsStream("/standin/movies.json"), "UTF-8"), JsonObject.class);
        for (JsonElement movie : data.getAsJsonArray("movies")) {
            JsonObject fields = movie.getAsJsonObject();
            withBackdrop |= fields.get("title").getAsString().equals(title.getText().toString()) && fields.has("backdrop") && !fields.get("backdrop").isJsonNull();
        }
        assertTrue(title.getText() + " has a backdrop", withBackdrop);
    }

    @Test
    public void watchNowWaitsForAMovieAndTheTimerEndsWithTheScreen() throws Exception {
        // The current dispatcher is wrapped so that discover requests fail, leaving no movie for
        // Watch Now to show.
        server.server.setDispatcher(TestSupport.failing(server.server.getDispatcher(), "/discover/"));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        View watch = home.get().findViewById(R.id.watchNowButton);
        // The test waits until the button has its listener and at least three requests have
        // arrived, so the failing discover calls have already been made.
        TestSupport.waitUntil(() -> watch.hasOnClickListeners() && server.server.getRequestCount() >= 3);
        watch.performClick();
        // With no movie loaded, the click must not open the provider panel.
        assertFalse(home.get().findViewById(R.id.include2).isShown());
        home.destroy();
        // The count is taken after destroy. The looper is then advanced by sixty seconds of fake
        // time and real threads get 500 ms. An unchanged count shows the timer stopped with the
        // screen.
        int requests = server.server.getRequestCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Thread.sleep(500);
        assertEquals(requests, server.server.getRequestCount());
    }
}
