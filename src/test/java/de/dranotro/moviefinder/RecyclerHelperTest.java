/*
 * Runs RecyclerHelper's stream, rent and buy fill methods on answers fetched through MovieAPI and
 * JustWatchAPI. fill() waits for the provider catalogue and the JustWatch answer for a title,
 * builds new row and list views, and passes each pair with both answers to its fill method.
 * assertRows checks each row's visibility and adapter size together. The fill methods also write
 * catalogue logo paths into the offers of the JustWatch answer, which the test reads back from
 * root.
 */
package de.dranotro.moviefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import de.dranotro.moviefinder.API.JustWatchAPI;
import de.dranotro.moviefinder.API.MovieAPI;
import de.dranotro.moviefinder.events.JustWatch.JustWatchReceiveEvent;
import de.dranotro.moviefinder.events.ReceiveAllListener;
import de.dranotro.moviefinder.helper.RecyclerHelper;
import de.dranotro.moviefinder.models.JustWatch.JustWatchRoot;
import de.dranotro.moviefinder.models.JustWatch.Offer;
import de.dranotro.moviefinder.models.allWatchProvider.AllWatchProviderResult;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerHelperTest {

    @Rule
    public final TestSupport.ServerRule server = new TestSupport.ServerRule();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One helper serves both fill calls in the test.
     */
    private final RecyclerHelper helper = new RecyclerHelper(context);
    private AllWatchProviderResult catalogue;
    private JustWatchRoot root;
    private final ConstraintLayout[] rows = new ConstraintLayout[3];
    private final RecyclerView[] lists = new RecyclerView[3];

    @Before
    public void startServer() {
        // The language is set before any request is made.
        VarHolder.setLangCode("en-US");
    }

    /** Fills stream, rent and buy rows for the JustWatch answer to the title, as the home screen does. */
    private void fill(String title) throws Exception {
        MovieAPI movieAPI = new MovieAPI();
        movieAPI.setReceiveAllEvent(new ReceiveAllListener() {
            @Override
            public void onReceiveAllWatchProvider(AllWatchProviderResult result) {
                // catalogue is never reset, so in a second fill the wait below depends only on the
                // new root.
                catalogue = result;
            }
        });
        movieAPI.getAllWatchProvider();
        JustWatchAPI justWatchAPI = new JustWatchAPI();
        // Cleared so the wait holds until the answer for this title arrives instead of passing on
        // the previous one.
        root = null;
        justWatchAPI.setJustWatchReceiveEvent(new JustWatchReceiveEvent() {
            @Override
            public void onJustWatchDetailsReceived(JustWatchRoot answer) {
                root = answer;
            }
        });
        justWatchAPI.getDetailsByQuery(title);
        TestSupport.waitUntil(() -> catalogue != null && root != null);
        for (int i = 0; i < 3; i++) {
            rows[i] = new ConstraintLayout(context);
            // Only the rent row starts visible, so the assertions show the fill methods set
            // visibility in both directions.
            rows[i].setVisibility(i == 1 ? View.VISIBLE : View.GONE);
            // Fresh lists each time, so no adapter from an earlier fill is counted; a list without
            // an adapter counts as 0.
            lists[i] = new RecyclerView(context);
        }
        helper.fillStreamProvider(root, catalogue, rows[0], lists[0]);
        helper.fillRentProvider(root, catalogue, rows[1], lists[1]);
        helper.fillBuyProvider(root, catalogue, rows[2], lists[2]);
    }

    private void assertRows(int... counts) {
        for (int i = 0; i < 3; i++) {
            // A count of 0 must go with GONE and any other count with VISIBLE.
            assertEquals(counts[i] == 0 ? View.GONE : View.VISIBLE, rows[i].getVisibility());
            assertEquals(counts[i], lists[i].getAdapter() == null ? 0 : lists[i].getAdapter().getItemCount());
        }
    }

    @Test
    public void rowsKeepOneCatalogueOfferPerProviderOfTheirKind() throws Exception {
        // US offers: flatrate 8, flatrate 1899 (not in the catalogue), ads 73, rent 2 sd, rent 2 hd,
        // rent 3, buy 2, buy 3
        fill("Harbor of Echoes");
        // Stream keeps flatrate 8 and ads 73 and drops 1899. Rent keeps one offer each for
        // providers 2 and 3 although provider 2 is offered twice, and buy keeps 2 and 3.
        assertRows(2, 2, 2);
        List<Offer> offers = root.items.get(0).offers;
        assertEquals("/rFx8LgQ2pT.jpg", offers.get(0).getLogo_path());
        // Offers 1 and 4 keep no logo: provider 1899 is not in the catalogue, and offer 4 is the
        // second rent offer of provider 2, dropped after offer 3.
        assertNull(offers.get(1).getLogo_path());
        assertEquals("/fRr7Ad3Mz5.jpg", offers.get(2).getLogo_path());
        assertEquals("/pXs2Tr8Ld1.jpg", offers.get(3).getLogo_path());
        assertNull(offers.get(4).getLogo_path());
        assertEquals("/cCl3Wb6Nq0.jpg", offers.get(7).getLogo_path());

        // US offers: flatrate 337, buy 2, buy 3 and nothing to rent
        fill("Last Train to Vellmar");
        // The rent row started visible and is hidden because it has no offers.
        assertRows(1, 0, 2);
    }
}
