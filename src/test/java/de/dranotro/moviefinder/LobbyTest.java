/*
 * Robolectric tests of the host lobby screen backed by Firestore. openLobby signs in a host,
 * stores three movie ids with one repeated, builds the lobby, waits for the start button and reads
 * the session id from the lobby label. Tests read the session document through session(), or
 * rewrite its user list through startAfter and watch how the start button and the joined-count
 * text respond.
 */
package de.dranotro.moviefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import de.dranotro.moviefinder.models.FirebaseSessionObject;
import de.dranotro.moviefinder.models.MovieDetails;
import de.dranotro.moviefinder.models.User;
import de.dranotro.moviefinder.views.ShowMoviesActivity;
import de.dranotro.moviefinder.views.WaitForOthersAsHostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LobbyTest {

    private WaitForOthersAsHostActivity lobby;
    private Button start;
    private String id;

    @Before
    public void openLobby() throws Exception {
        FirebaseAuth.getInstance().signInLocalAccount("Hosta");
        ArrayList<MovieDetails> movies = new ArrayList<>();
        // 40101 is listed twice so the stored session can be checked for a single copy of it.
        for (int movieId : new int[] {40101, 40102, 40101}) {
            MovieDetails movie = new MovieDetails();
            movie.setId(movieId);
            movies.add(movie);
        }
        VarHolder.setMovies(movies);
        lobby = Robolectric.buildActivity(WaitForOthersAsHostActivity.class).setup().get();
        start = lobby.findViewById(R.id.startLobby);
        // The test waits for the start button before reading the session id shown in the lobby
        // label.
        TestSupport.waitUntil(start::isEnabled);
        id = text(R.id.lobby);
    }

    @Test
    public void lobbySharesItsSessionAndStartsIt() throws Exception {
        FirebaseSessionObject session = session();
        // The repeated 40101 is stored once, and the first-seen order is kept.
        assertEquals(Arrays.asList(40101, 40102), session.getMovieIDs());
        // Only the host, matched by uid, is in the user list, and the session has not started.
        assertEquals(1, session.getUser().size());
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), session.getUser().get(0).getUuid());
        assertFalse(session.isStarted());
        assertEquals("0 users joined", text(R.id.waitingForStart));
        Bitmap qr = ((BitmapDrawable) ((ImageView) lobby.findViewById(R.id.qrCode)).getDrawable()).getBitmap();
        int w = qr.getWidth();
        int h = qr.getHeight();
        // ZXing's RGBLuminanceSource takes ARGB pixels as an int array of width times height, read
        // row by row.
        int[] pixels = new int[w * h];
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels).invert()))).getText();
        // The QR text must be a link of the shared form that carries this session's id.
        assertTrue(link, link.startsWith("https://links.example/m?link=") && link.contains(id));
        lobby.findViewById(R.id.shareButton).performClick();
        // The share button starts a chooser whose EXTRA_INTENT holds the actual send intent.
        Intent share = shadowOf(lobby).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with a space followed by the same link the QR encodes.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + link));
        TestSupport.screenshot(lobby, "lobby");
        start.performClick();
        TestSupport.waitUntil(() -> shadowOf(lobby).peekNextStartedActivity() != null);
        assertEquals(ShowMoviesActivity.class.getName(), shadowOf(lobby).getNextStartedActivity().getComponent().getClassName());
        // Pressing start must also mark the stored session as started.
        assertTrue(session().isStarted());
        // Back shows a confirm dialog, and continuing sends the host to the main activity.
        lobby.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.continueDialogButton).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(lobby).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWaitsUntilEveryJoinedUserHasLoaded() throws Exception {
        // New users are appended to the session's own list, so the host stays first.
        List<User> users = session().getUser();
        User first = new User();
        User second = new User();
        users.add(first);
        // A joined user who has not finished loading keeps start disabled, while the joined count
        // still rises.
        assertFalse(startAfter(users));
        assertEquals("1 users joined", text(R.id.waitingForStart));
        users.add(second);
        assertFalse(startAfter(users));
        assertEquals("2 users joined", text(R.id.waitingForStart));
        first.setFinishedLoading(true);
        assertFalse(startAfter(users));
        second.setFinishedLoading(true);
        // Start becomes enabled only once both joined users have finished loading.
        assertTrue(startAfter(users));
    }

    private boolean startAfter(List<User> users) {
        // The whole user list is written to the session document, then the main looper is idled so
        // the lobby's update runs before the button is read.
        FirebaseFirestore.getInstance().collection("sessions").document(id).update("user", users);
        shadowOf(Looper.getMainLooper()).idle();
        return start.isEnabled();
    }

    private String text(int textId) {
        return ((TextView) lobby.findViewById(textId)).getText().toString();
    }

    private FirebaseSessionObject session() throws Exception {
        // The test waits for the get task to complete, then maps the snapshot onto the session
        // model.
        Task<DocumentSnapshot> get = FirebaseFirestore.getInstance().collection("sessions").document(id).get();
        TestSupport.waitUntil(get::isComplete);
        return get.getResult().toObject(FirebaseSessionObject.class);
    }
}
