/*
 * Robolectric tests of the home screen, run against the mock server rule. The first test opens the
 * provider panel for the shown movie, follows the first provider link, and checks that back closes
 * the panel without a dialog. The second test presses back with no panel open and checks that
 * continuing in the leave dialog exits with code 0 and finishes the activity. Before each test,
 * setup sets the language, signs in a local account and launches home through TestSupport.
 */
package de.dranotro.moviefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomePanelTest {

    /**
     * Tests read this rule's server field to count the requests that reached the mock server.
     */
    @Rule
    public final TestSupport.ServerRule server = new TestSupport.ServerRule();
    private Activity home;

    @Before
    public void launch() throws Exception {
        // These are set before launchHome, so the activity is created with this language and an
        // already signed-in user.
        VarHolder.setLangCode("en-US");
        FirebaseAuth.getInstance().signInLocalAccount("Ann");
        home = TestSupport.launchHome();
    }

    @Test
    public void watchNowListsWhereToWatchTheShownMovie() throws Exception {
        View watch = home.findViewById(R.id.watchNowButton);
        // both discover answers (first one and the timer's) have asked for their movie's providers
        TestSupport.waitUntil(() -> server.server.getRequestCount() >= 5 && watch.hasOnClickListeners());
        // The title is read only after the waits, so it is the movie whose providers were
        // requested. It is later compared with the panel title and turned into the expected link
        // slug.
        String shown = ((TextView) home.findViewById(R.id.randomMovieTitle)).getText().toString();
        watch.performClick();
        RecyclerView stream = home.findViewById(R.id.streamRecycler);
        // The provider list fills asynchronously after the click, so the test waits for at least
        // one row before checking the panel.
        TestSupport.waitUntil(() -> stream.getChildCount() > 0);
        View panel = home.findViewById(R.id.include2);
        assertTrue(panel.isShown());
        assertEquals(shown, ((TextView) home.findViewById(R.id.selectedMovieTitle)).getText().toString());
        TestSupport.screenshot(home, "home-provider-panel");

        stream.getChildAt(0).performClick();
        // shadowOf(application) returns the next intent passed to startActivity, which is the one
        // fired by tapping the first provider row.
        Intent web = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // Example: "Up & Away" becomes "up-away", lower-cased in the root locale with each run of
        // characters outside a-z and 0-9 replaced by one hyphen. A title ending in punctuation,
        // such as "Up!", keeps a trailing hyphen ("up-").
        String slug = shown.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
        // The host must be lowercase letters and hyphens under .example, followed by the slug path
        // and a quality query of word characters. The data string is the failure message.
        assertTrue(web.getDataString(), web.getDataString().matches("https://[a-z-]+\\.example/title/" + slug + "\\?quality=\\w+"));

        // With the panel open, back only hides it, so no leave dialog may appear.
        home.onBackPressed();
        assertFalse(panel.isShown());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backWithPanelClosedAsksAndContinueEndsTheApp() {
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A one-element array lets the anonymous security manager store the exit status from
        // inside its override.
        final int[] exitStatus = {-1};
        SecurityManager before = System.getSecurityManager();
        // Java 17 allows a security manager at run time: it turns System.exit into an exception
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The status is stored before throwing, so the catch block can check that the app
                // asked for exit code 0.
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            dialog.findViewById(R.id.continueLeaveDialogButton).performClick();
            // This line is reached only if the click returned without calling System.exit.
            fail("System.exit not called");
        } catch (SecurityException expected) {
            assertEquals(0, exitStatus[0]);
        } finally {
            // Restoring the previous manager in finally keeps the override from leaking into later
            // tests, even when an assertion fails.
            System.setSecurityManager(before);
        }
        // The exception aborts the click handler at System.exit, so this holds only if the handler
        // finished the activity before exiting.
        assertTrue(home.isFinishing());
    }
}
