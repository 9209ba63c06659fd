package de.dranotro.moviefinder;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import de.dranotro.moviefinder.adapter.ProviderAdapter;
import de.dranotro.moviefinder.models.JustWatch.Offer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProviderAdapterTest {

    @Test
    public void freeOffersShowTheirShortKindAndPaidOnesThePriceWithTheCurrencySymbol() {
        Offer[] offers = new Gson().fromJson("[{'monetization_type':'flatrate'},"
                + "{'monetization_type':'ads'},{'monetization_type':'free'},"
                + "{'monetization_type':'rent','retail_price':3.99,'currency':'USD'},"
                + "{'monetization_type':'buy','retail_price':13.99,'currency':'EUR'}]", Offer[].class);
        String[] expected = {"Flat", "ads", "Free", "3.99$", "13.99€"};
        ProviderAdapter adapter = new ProviderAdapter(Arrays.asList(offers));
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MovieFinder));
        for (int i = 0; i < offers.length; i++) {
            ProviderAdapter.ViewHolder row = adapter.createViewHolder(parent, 0);
            adapter.bindViewHolder(row, i);
            assertEquals(expected[i], ((TextView) row.itemView.findViewById(R.id.moviePriceAtProvider)).getText().toString());
        }
    }
}
