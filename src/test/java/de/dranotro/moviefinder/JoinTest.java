/*
 * Robolectric tests of joining a lobby. In the first test, a host lobby shows a QR code and a
 * second signed-in user scans it. The joiner must load the host's movies in the same order and
 * reach the movie screen when the host starts. The second test checks the toasts for an
 * unsupported QR link, a denied camera and a session id that has no session. The scan helper plays
 * the permission answer, then hands a bitmap to the scanner view and taps it.
 */
package de.dranotro.moviefinder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGEncoder;

import com.firebase.ui.auth.AuthUI;
import com.google.firebase.auth.FirebaseAuth;

import de.dranotro.moviefinder.models.MovieDetails;
import de.dranotro.moviefinder.views.JoinLobbyActivity;
import de.dranotro.moviefinder.views.ScanQRCode;
import de.dranotro.moviefinder.views.ShowMoviesActivity;
import de.dranotro.moviefinder.views.WaitForOthersAsHostActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JoinTest {

    @Rule
    public final TestSupport.ServerRule server = new TestSupport.ServerRule();

    @Test
    public void joinerScansHostQrLoadsSessionAndStartsWithHost() throws Exception {
        FirebaseAuth.getInstance().signInLocalAccount("Host");
        ArrayList<MovieDetails> movies = new ArrayList<>();
        // Twelve movies are created with ids from 40112 down to 40101, so the joiner's list must
        // come back in this descending order.
        for (int id = 40112; id > 40100; id--) {
            MovieDetails movie = new MovieDetails();
            movie.setId(id);
            movies.add(movie);
        }
        VarHolder.setMovies(movies);
        Activity host = Robolectric.buildActivity(WaitForOthersAsHostActivity.class).setup().get();
        ImageView qr = host.findViewById(R.id.qrCode);
        // The QR image is set asynchronously, so the test waits before its bitmap can be scanned.
        TestSupport.waitUntil(() -> qr.getDrawable() != null);
        TestSupport.screenshot(host, "join_host_lobby");
        // The host's ids are saved, then the shared list is emptied, so any ids seen later must
        // have been loaded by the joiner.
        List<Integer> sessionIds = ids();
        VarHolder.setMovies(new ArrayList<MovieDetails>());
        // After sign-out, launching home starts the sign-in flow for the second user.
        AuthUI.getInstance().signOut(host);

        Activity home = TestSupport.launchHome();
        Intent signInIntent = shadowOf(home).getNextStartedActivity();
        // The sign-in activity's class comes only from the intent, so it is loaded by name and
        // built with that intent.
        Activity signIn = Robolectric.buildActivity(Class.forName(signInIntent.getComponent().getClassName()).asSubclass(Activity.class), signInIntent).setup().get();
        // The form is driven by position: child 1 is cast to the name field and child 2 is clicked
        // to submit.
        ViewGroup form = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("Joiner");
        form.getChildAt(2).performClick();
        // The sign-in result is delivered to home by hand with RESULT_OK, so home continues as
        // signed in.
        shadowOf(home).receiveResult(signInIntent, Activity.RESULT_OK, null);
        home.findViewById(R.id.joinBtn).performClick();
        ScanQRCode scan = Robolectric.buildActivity(ScanQRCode.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The host's own QR bitmap is scanned with the camera granted.
        scan(scan, ((BitmapDrawable) qr.getDrawable()).getBitmap(), PackageManager.PERMISSION_GRANTED);

        Intent link = shadowOf(scan).getNextStartedActivity();
        // Resolving the started link through the package manager finds the activity registered for
        // it, which must be the join screen.
        String joinClass = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name;
        assertEquals(JoinLobbyActivity.class.getName(), joinClass);
        Activity join = Robolectric.buildActivity(Class.forName(joinClass).asSubclass(Activity.class), link).setup().get();
        TextView joined = host.findViewById(R.id.waitingForStart);
        Button start = host.findViewById(R.id.startLobby);
        // The host's count text must start with "1 " and start must be enabled, showing the joiner
        // was seen and is ready.
        TestSupport.waitUntil(() -> start.isEnabled() && joined.getText().toString().startsWith("1 "));
        TestSupport.screenshot(join, "join_waiting");
        start.performClick();
        TestSupport.waitUntil(() -> shadowOf(join).peekNextStartedActivity() != null);
        assertEquals(ShowMoviesActivity.class.getName(), shadowOf(join).getNextStartedActivity().getComponent().getClassName());
        assertEquals(sessionIds, ids());
        // The joiner is given user id 1.
        assertEquals(1, VarHolder.getUserId());
        // One JustWatch root per session movie.
        assertEquals(sessionIds.size(), VarHolder.getJustWatchRoots().size());
    }

    @Test
    public void refusedContentDeniedCameraAndMissingSessionGiveToasts() throws Exception {
        // A QR text that does not have the expected link form must be refused with a toast.
        scan(Robolectric.buildActivity(ScanQRCode.class).setup().get(),
                new QRGEncoder("https://elsewhere.example/links.example/m", null, "TEXT_TYPE", 400).getBitmap(), PackageManager.PERMISSION_GRANTED);
        assertEquals("This Content is not supported", ShadowToast.getTextOfLatestToast());

        // When the camera is denied, the picture is null and a denial toast is expected.
        scan(Robolectric.buildActivity(ScanQRCode.class).setup().get(), null, PackageManager.PERMISSION_DENIED);
        assertEquals("Permission denied to read your External storage", ShadowToast.getTextOfLatestToast());

        // The outer link wraps an encoded inner link whose session id has no session. The join
        // activity must finish and show the not-found toast.
        Activity join = Robolectric.buildActivity(JoinLobbyActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://links.example/m?link=" + Uri.encode("http://links.example/m?p=nosuchsession")))).setup().get();
        TestSupport.waitUntil(join::isFinishing);
        assertEquals(join.getString(R.string.sessionNotFound), ShadowToast.getTextOfLatestToast());
    }

    /** Answers the camera request as the system would, then shows the picture and taps the view. */
    private static void scan(ScanQRCode scan, Bitmap picture, int grant) {
        // The scanner must already have requested the camera permission during setup.
        assertEquals(Manifest.permission.CAMERA, shadowOf(scan).getLastRequestedPermission().requestedPermissions[0]);
        if (grant == PackageManager.PERMISSION_GRANTED) {
            // Only a grant also updates the application's permission state, so later checks agree
            // with the result passed in.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        scan.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{grant});
        ImageView view = scan.findViewById(R.id.scanner_view);
        view.setImageBitmap(picture);
        view.performClick();
    }

    /**
     * Collects the ids of VarHolder's current movies in list order.
     */
    private static List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (MovieDetails movie : VarHolder.getMovies()) {
            ids.add(movie.getId());
        }
        return ids;
    }
}
