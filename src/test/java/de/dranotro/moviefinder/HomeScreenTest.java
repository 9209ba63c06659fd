package de.dranotro.moviefinder;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;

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
        JsonObject data = new Gson().fromJson(new InputStreamReader(getClass().getResourceAsStream("/standin/movies.json"), "UTF-8"), JsonObject.class);
        for (JsonElement movie : data.getAsJsonArray("movies")) {
            JsonObject fields = movie.getAsJsonObject();
            withBackdrop |= fields.get("title").getAsString().equals(title.getText().toString()) && fields.has("backdrop") && !fields.get("backdrop").isJsonNull();
        }
        assertTrue(title.getText() + " has a backdrop", withBackdrop);
    }
}
