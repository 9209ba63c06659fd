/*
 * Follows sign-in from the home screen with no user signed in. Clicks on the host and join buttons
 * start the sign-in activity, which is then run with the intent started for a result. The name
 * typed into its form is submitted and the result handed back to home, after which the signed-in
 * user carries that name and the log-out label appears. Clicking the label signs out and hides it
 * again.
 */
package de.dranotro.moviefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.StandInSignInActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignInTest {

    @Rule
    public final TestSupport.ServerRule server = new TestSupport.ServerRule();

    @Test
    public void signInOpensUntilSignedInAndTheLabelSignsOut() throws Exception {
        // Signing out first makes home start with no user, so the label begins hidden.
        AuthUI.getInstance().signOut(RuntimeEnvironment.getApplication());
        Activity home = TestSupport.launchHome();
        ShadowActivity shadow = shadowOf(home);
        TextView logOut = home.findViewById(R.id.logOutTv);
        assertEquals(View.GONE, logOut.getVisibility());
        home.findViewById(R.id.hostBtn).performClick();
        home.findViewById(R.id.joinBtn).performClick();
        // Three plain starts of the sign-in activity are recorded and none after them; the one run
        // below is the start for a result.
        for (int i = 0; i < 3; i++) {
            assertEquals(StandInSignInActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        assertNull(shadow.getNextStartedActivity());
        Intent signInIntent = shadow.getNextStartedActivityForResult().intent;
        Activity signIn = Robolectric.buildActivity(StandInSignInActivity.class, signInIntent).setup().get();
        // The form's second child is the name field and its third the submit button.
        ViewGroup form = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("Ada");
        form.getChildAt(2).performClick();
        // The sign-in result is handed to home by hand; home learns of the sign-in only through
        // it.
        shadow.receiveResult(signInIntent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        assertEquals("Ada", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        // Waiting for a width as well as visibility makes sure the label is laid out before the
        // screenshot.
        TestSupport.waitUntil(() -> logOut.isShown() && logOut.getWidth() > 0);
        TestSupport.screenshot(home, "signin-home");
        logOut.performClick();
        TestSupport.waitUntil(() -> logOut.getVisibility() == View.GONE);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
