package de.dranotro.moviefinder;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import standin.StandInServer;

/**
 * Shared by the tests: waits for answers of the stand-in server, which arrive on OkHttp threads
 * and are handed to the main looper, and saves screenshots under target/.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the home screen through the manifest's launcher intent, as a launcher does. */
    public static Activity launchHome() throws Exception {
        // Null when the manifest declares no launcher activity; the next line then throws
        // NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("de.dranotro.moviefinder");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create and resume and makes the window visible, so its
        // views can be laid out and drawn.
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Wall-clock time, not looper time, since the answers come from real OkHttp threads.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs what is posted to the main looper, such as answers handed over from OkHttp
            // threads, before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Checked after the condition, so one met on the last pass still counts; fail throws,
            // which ends the loop.
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met in time");
            }
            // Gives the OkHttp threads time to post their answers before the next idle.
            Thread.sleep(20);
        }
    }

    /** Draws the activity's window into target/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Throws when the root is 0 wide or high, that is, not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; target must already exist or FileOutputStream throws
        // FileNotFoundException.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers a request whose path holds the part with a server error, any other as standIn does. */
    public static Dispatcher failing(final Dispatcher standIn, final String part) {
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // A substring match on the path, query included: part "search" also hits
                // "/a?search=1".
                return request.getPath().contains(part) ? new MockResponse().setResponseCode(500) : standIn.dispatch(request);
            }
        };
    }

    /** Runs the stand-in server around each test; server is its MockWebServer. */
    public static class ServerRule extends ExternalResource {

        private StandInServer standIn;
        public MockWebServer server;

        @Override
        protected void before() {
            // A new server for each test; after() shuts it down even when the test fails.
            standIn = StandInServer.start();
            server = standIn.server;
        }

        @Override
        protected void after() {
            standIn.shutdown();
        }
    }
}
