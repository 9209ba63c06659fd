/*
 * Checks the price text ProviderAdapter binds into R.id.moviePriceAtProvider. The first test binds
 * each kind of offer into its own fresh view holder and compares the text. The second lays eight
 * offers out in a horizontal RecyclerView, scrolls to its end and checks that every row, whichever
 * holder it reuses, shows the offer at its own adapter position.
 */
package de.dranotro.moviefinder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import de.dranotro.moviefinder.adapter.ProviderAdapter;
import de.dranotro.moviefinder.models.JustWatch.Offer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProviderAdapterTest {

    @Test
    public void freeOffersShowTheirShortKindAndPaidOnesThePriceWithTheCurrencySymbol() {
        // Gson reads the single-quoted JSON leniently; the offers without retail_price or currency
        // are the three free kinds.
        Offer[] offers = new Gson().fromJson("[{'monetization_type':'flatrate'},"
                + "{'monetization_type':'ads'},{'monetization_type':'free'},"
                + "{'monetization_type':'rent','retail_price':3.99,'currency':'USD'},"
                + "{'monetization_type':'buy','retail_price':13.99,'currency':'EUR'}]", Offer[].class);
        // Expected text per offer in order: flatrate shortens to "Flat", free becomes "Free", ads
        // is shown as given, and priced offers show the price followed by the symbol of their
        // currency, USD as "$" and EUR as "€".
        String[] expected = {"Flat", "ads", "Free", "3.99$", "13.99€"};
        ProviderAdapter adapter = new ProviderAdapter(Arrays.asList(offers));
        // Rows are inflated under the app theme, so the parent gets a ContextThemeWrapper around
        // the application.
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MovieFinder));
        for (int i = 0; i < offers.length; i++) {
            // A new holder for each offer, so no row carries text from an earlier bind.
            ProviderAdapter.ViewHolder row = adapter.createViewHolder(parent, 0);
            adapter.bindViewHolder(row, i);
            assertEquals(expected[i], ((TextView) row.itemView.findViewById(R.id.moviePriceAtProvider)).getText().toString());
        }
    }

    @Test
    public void afterScrollingToTheEndEveryRowShowsTheOfferAtItsPosition() {
        List<Offer> offers = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            // Prices 10.01 to 10.08 make each price name its position: the offer at position p
            // shows "10.0" + (p + 1) + "$".
            offers.add(new Gson().fromJson("{'monetization_type':'buy','retail_price':10.0" + i + ",'currency':'USD'}", Offer.class));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new ProviderAdapter(offers));
        activity.setContentView(list);
        // Idling the main looper runs the pending layout pass before any scroll.
        shadowOf(Looper.getMainLooper()).idle();
        for (int step = 0; step < 8; step++) {
            // Eight 100 px scrolls, each followed by a layout pass, force rows to be recycled and
            // bound again.
            list.scrollBy(100, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The last child being position 7, the final offer, shows the scrolling reached the end.
        assertEquals(7, list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1)));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String price = ((TextView) row.findViewById(R.id.moviePriceAtProvider)).getText().toString();
            // For example, the row at position 7 must read "10.08$".
            assertEquals("10.0" + (list.getChildAdapterPosition(row) + 1) + "$", price);
        }
    }
}
