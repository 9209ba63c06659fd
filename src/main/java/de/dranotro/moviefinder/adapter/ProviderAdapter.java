package de.dranotro.moviefinder.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.dranotro.moviefinder.R;
import de.dranotro.moviefinder.models.JustWatch.Offer;

import java.util.Currency;
import java.util.List;

/**
 * Lists watch offers with provider logo, quality, and price or offer type; tapping a row opens the
 * offer's web URL.
 */
public class ProviderAdapter extends RecyclerView.Adapter<ProviderAdapter.ViewHolder> {

    private List<Offer> localDataSet;
    private TextView moviePrice;
    private TextView movieQuality;
    private ImageView providerImage;
    private View view;
    private Context context;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder).
     */

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Initialize the dataset of the Adapter.
     *
     * @param dataSet list of watch offers to be shown by the RecyclerView.
     */
    public ProviderAdapter(List<Offer> dataSet) {
        localDataSet = dataSet;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row's child views are looked up again in onBindViewHolder, so each bind writes into
        // the row it is given, also when a scrolled-out row is bound again.
        view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.provider_list, viewGroup, false);
        context = view.getContext();
        // Created here because the analytics instance needs a context, which exists only after the
        // first view is inflated.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        return new ViewHolder(view);
    }

    /**
     * Sends a "watchProviderClick" analytics event with the provider id and offer type.
     */
    private void logWatchProviderClick(int providerId, String type) {
        Bundle bundle = new Bundle();
        bundle.putInt("WatchProviderID", providerId);
        bundle.putString("typeWatch", type);
        mFirebaseAnalytics.logEvent("watchProviderClick", bundle);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        view = viewHolder.itemView;
        moviePrice = view.findViewById(R.id.moviePriceAtProvider);
        movieQuality = view.findViewById(R.id.movieQuality);
        providerImage = view.findViewById(R.id.providerImageQuar);


        Glide.with(context).load("https://image.tmdb.org/t/p/original" + localDataSet.get(position).getLogo_path()).centerInside().into(providerImage);
        movieQuality.setText(localDataSet.get(position).presentation_type);

        // free offers show a shortened, capitalized monetization type instead of a price
        if(localDataSet.get(position).retail_price<0.01){
            // Types longer than three characters become four characters with a capital first
            // letter, e.g. "flatrate" gives "Flat"; shorter ones are shown unchanged.
            if(localDataSet.get(position).monetization_type.length()>3) {
                String moviePriceString = localDataSet.get(position).monetization_type.substring(1, 4);
                moviePrice.setText(localDataSet.get(position).monetization_type.substring(0, 1).toUpperCase() + moviePriceString);
            }else {
                moviePrice.setText(localDataSet.get(position).monetization_type);
            }
        }else{
            // Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217
            // and NullPointerException for null.
            Currency currencyInstance = Currency.getInstance(localDataSet.get(position).currency);
            // The price is shown as the raw double followed by the symbol, e.g. 3.99 and "EUR"
            // give "3.99€", with no rounding or locale formatting.
            moviePrice.setText(localDataSet.get(position).retail_price + currencyInstance.getSymbol());
        }


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged before opening the link so the event is recorded even if starting the
                // activity fails.
                logWatchProviderClick(localDataSet.get(position).provider_id,localDataSet.get(position).type);
                 context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(localDataSet.get(position).urls.standard_web)));
            }
        });


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return localDataSet.size();
    }
}
