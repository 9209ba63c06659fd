/*
 * Runs under Robolectric and checks that opening the home screen preloads four native ads into
 * VarHolder. It then checks that the host lobby fills its ad frame.
 */
package de.dranotro.moviefinder;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.google.firebase.auth.FirebaseAuth;

import de.dranotro.moviefinder.views.WaitForOthersAsHostActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Rule
    public final TestSupport.ServerRule server = new TestSupport.ServerRule();

    @Test
    public void homePreloadsNativeAdsAndTheLobbyLoadsItsBanner() throws Exception {
        FirebaseAuth.getInstance().signInLocalAccount("Ada");
        // Starts from an empty ad list, so the count below comes only from this launch and not
        // from state left by other tests.
        VarHolder.setmNativeAds(new ArrayList<>());
        TestSupport.launchHome();
        // Waits for exactly four ads before the lobby is built, so an ad is ready when the lobby
        // fills its frame.
        TestSupport.waitUntil(() -> VarHolder.getmNativeAds().size() == 4);
        WaitForOthersAsHostActivity lobby = Robolectric.buildActivity(WaitForOthersAsHostActivity.class).setup().get();
        // A single child shows the frame was filled with one ad view.
        assertEquals(1, ((FrameLayout) lobby.findViewById(R.id.adViewWaitAsHost)).getChildCount());
    }
}
