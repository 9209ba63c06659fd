package de.dranotro.moviefinder;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The start: runs the app in Robolectric against the stand-in server, launched as the launcher
 * does, prints the first movie shown and saves a screenshot of the home screen. Not part of the
 * test run; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Shut down in finally, so a failed launch or wait still frees the server.
        StandInServer server = StandInServer.start();
        try {
            Activity home = TestSupport.launchHome();
            TextView title = home.findViewById(R.id.randomMovieTitle);
            // An empty title means the first movie has not arrived yet.
            TestSupport.waitUntil(() -> title.getText().length() > 0);
            System.out.println("Movie shown: " + title.getText());
            System.out.println("Screenshot: " + TestSupport.screenshot(home, "start-home").getAbsolutePath());
        } finally {
            server.shutdown();
        }
    }
}
