/*
 * Fills horizontal RecyclerViews and shows or hides the container of each one. The three provider
 * methods do the same steps. They filter the first JustWatch item's offers by monetization type
 * and keep only offers whose provider_id is in the AllWatchProviderResult catalogue. They copy
 * that provider's logo path onto each kept offer and use isProviderAlreadyInList to drop repeats,
 * then pass the result to fillProviderRecycler. Genre, production-company and cast lists are bound
 * directly, and each filled list gets a new adapter and a new horizontal LinearLayoutManager built
 * from the stored context.
 */
package de.dranotro.moviefinder.helper;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.dranotro.moviefinder.adapter.CastListAdapter;
import de.dranotro.moviefinder.adapter.GenreListAdapter;
import de.dranotro.moviefinder.adapter.ProductionCompaniesAdapter;
import de.dranotro.moviefinder.adapter.ProviderAdapter;
import de.dranotro.moviefinder.models.Credits.Cast;
import de.dranotro.moviefinder.models.JustWatch.JustWatchRoot;
import de.dranotro.moviefinder.models.JustWatch.Offer;
import de.dranotro.moviefinder.models.ProductionCompany;
import de.dranotro.moviefinder.models.allWatchProvider.AllWatchProvider;
import de.dranotro.moviefinder.models.allWatchProvider.AllWatchProviderResult;
import de.dranotro.moviefinder.models.genres;

import java.util.ArrayList;
import java.util.List;

public class RecyclerHelper {

    private Context context;

    public RecyclerHelper(Context context) {
        this.context = context;
    }

    /**
     * Shared by the provider methods: an empty list hides the container, otherwise the container
     * is shown and the offers are bound. The list must be non-null, since isEmpty is called on it
     * directly.
     */
    private void fillProviderRecycler(ConstraintLayout constraintLayout, RecyclerView recyclerView, List<Offer> offers) {
        if (offers.isEmpty()) {

            constraintLayout.setVisibility(View.GONE);
            Log.d("BUY", "GONE");
        } else {
            Log.d("BUY", "BUYYYYY");
            constraintLayout.setVisibility(View.VISIBLE);
            // Reads the first offer only for logging; this branch runs only for a non-empty list,
            // so get(0) is in range.
            Log.d("BUY", offers.size() + "  " + offers.get(0).retail_price);
            recyclerView.setAdapter(new ProviderAdapter(offers));
            // Tells RecyclerView that adapter content changes do not alter its own size, so it can
            // skip relayout on those changes.
            recyclerView.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * A null or empty list hides the section.
     */
    public void fillPCompanies(LinearLayout linearLayout, RecyclerView recyclerView, List<ProductionCompany> productionCompanies) {
        if(productionCompanies != null) {
            if (productionCompanies.isEmpty()) {

                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(new ProductionCompaniesAdapter(productionCompanies));

                recyclerView.setHasFixedSize(true);

                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
            }
        }
        else linearLayout.setVisibility(View.GONE);
    }

    /**
     * Same null and empty handling as fillPCompanies, binding a GenreListAdapter over the
     * models.genres list.
     */
    public void fillGenre(LinearLayout linearLayout, RecyclerView recyclerView, List<genres> genres) {
        if(genres != null) {
            if (genres.isEmpty()) {

                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(new GenreListAdapter(genres));

                recyclerView.setHasFixedSize(true);

                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
            }
        }
        else linearLayout.setVisibility(View.GONE);
    }

    /**
     * Unlike fillPCompanies and fillGenre, it calls isEmpty directly, so casts must be non-null;
     * an empty list hides the section.
     */
    public void fillCast(LinearLayout linearLayout, RecyclerView recyclerView, List<Cast> casts) {
        if (casts.isEmpty()) {

            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new CastListAdapter(casts));

            recyclerView.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * Linear scan by provider_id, so building a list of n offers takes up to n²/2 comparisons.
     * This check keeps each provider in a list at most once.
     */
    private boolean isProviderAlreadyInList(List<Offer> offerList, int providerID){
        for (Offer offer : offerList){
            if (offer.provider_id == providerID){
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps flatrate and ads offers whose provider is in the catalogue, one per provider, in order
     * of first appearance.
     */
    public void fillStreamProvider(JustWatchRoot root, AllWatchProviderResult allWatchProviderResult, ConstraintLayout constraintLayout, RecyclerView recyclerView) {
        List<Offer> offers = new ArrayList<Offer>();

        // With no items or null offers the section is left unchanged, neither shown nor hidden.
        if (!root.items.isEmpty() && root.items.get(0).offers != null) {
            for (Offer o : root.items.get(0).offers) {
                // The case-insensitive match keeps both types. E.g. offers FLATRATE/8, ads/73,
                // rent/8 and flatrate/8 (ids 8 and 73 catalogued) yield [FLATRATE/8, ads/73].
                if (o.monetization_type.equalsIgnoreCase("flatrate") || o.monetization_type.equalsIgnoreCase("ads")) {
                    // The catalogue lookup also filters: an offer whose provider_id has no
                    // catalogue entry is never added, even if its type matches.
                    for (AllWatchProvider allWatchProvider : allWatchProviderResult.getAllWatchProviders()) {
                        if (allWatchProvider.getProvider_id() == o.provider_id) {
                            if (!isProviderAlreadyInList(offers, o.provider_id)) {
                                // Changes the offer object inside root, so anything else holding
                                // this JustWatchRoot sees the logo path too.
                                o.setLogo_path(allWatchProvider.getLogo_path());
                                offers.add(o);
                            }
                        }
                    }
                }
            }
            // Runs even when nothing matched, so an empty result hides the container.
            fillProviderRecycler(constraintLayout, recyclerView, offers);
        }
    }

    /**
     * Same steps as fillStreamProvider, but keeps only rent offers; with no items or null offers
     * the container is left unchanged.
     */
    public void fillRentProvider(JustWatchRoot root, AllWatchProviderResult allWatchProviderResult, ConstraintLayout constraintLayout, RecyclerView recyclerView){
        List<Offer> offers = new ArrayList<>();

        if (!root.items.isEmpty() && root.items.get(0).offers != null) {
            for (Offer o : root.items.get(0).offers) {
                if(o.monetization_type.equalsIgnoreCase("rent")){
                    for (AllWatchProvider allWatchProvider : allWatchProviderResult.getAllWatchProviders()){
                        if(allWatchProvider.getProvider_id() == o.provider_id) {
                            if (!isProviderAlreadyInList(offers, o.provider_id)) {
                                o.setLogo_path(allWatchProvider.getLogo_path());
                                offers.add(o);
                            }
                        }
                    }
                }
            }
            fillProviderRecycler(constraintLayout, recyclerView, offers);
        }
    }

    /**
     * Same steps for buy offers. Each method removes repeats only within its own list, so one
     * provider can show in both the rent and buy sections.
     */
    public void fillBuyProvider(JustWatchRoot root, AllWatchProviderResult allWatchProviderResult, ConstraintLayout constraintLayout, RecyclerView recyclerView){
        List<Offer> offers = new ArrayList<>();

        if(!root.items.isEmpty() && root.items.get(0).offers != null) {
            for (Offer o : root.items.get(0).offers) {
                if(o.monetization_type.equalsIgnoreCase("buy")) {
                    for (AllWatchProvider allWatchProvider : allWatchProviderResult.getAllWatchProviders()) {
                        if(allWatchProvider.getProvider_id() == o.provider_id){
                            if (!isProviderAlreadyInList(offers, o.provider_id)) {
                                o.setLogo_path(allWatchProvider.getLogo_path());
                                offers.add(o);
                            }
                        }
                    }
                }
            }
            fillProviderRecycler(constraintLayout, recyclerView, offers);
        }
    }
}
