package de.dranotro.moviefinder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.dranotro.moviefinder.R;
import de.dranotro.moviefinder.models.ProductionCompany;

import java.util.List;

/**
 * Lists production companies with their logo or, when no logo exists, the first letter of the
 * name.
 */
public class ProductionCompaniesAdapter extends RecyclerView.Adapter<ProductionCompaniesAdapter.ViewHolder> {

    private List<ProductionCompany> localDataSet;
    private Context context;
    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder).
     */

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView companyName;
        private final TextView logoReplacementTv;
        private final ImageView companyLogo;

        public ViewHolder(View view) {
            super(view);
            companyName = view.findViewById(R.id.pCompanyName);
            logoReplacementTv = view.findViewById(R.id.logoReplacementTv);
            companyLogo = view.findViewById(R.id.pCompanyLogo);

        }

    }

    /**
     * Initialize the dataset of the Adapter.
     *
     * @param dataSet list of production companies to be shown by the RecyclerView.
     */
    public ProductionCompaniesAdapter(List<ProductionCompany> dataSet) {
        localDataSet = dataSet;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.production_companies_list, viewGroup, false);
        context = view.getContext();

        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        viewHolder.companyName.setText(localDataSet.get(position).getName());

        // Reset on every bind so a recycled row that last showed a letter hides it again when this
        // company has a logo.
        viewHolder.logoReplacementTv.setVisibility(View.INVISIBLE);

        // The logo image is cleared in the else branch, so a recycled row shows no old logo behind
        // the letter.
        if(null!=localDataSet.get(position).getLogo_path()) {
            Glide.with(context).load("https://image.tmdb.org/t/p/original" + localDataSet.get(position).getLogo_path()).fitCenter().into(viewHolder.companyLogo);
        }else{
            // no logo available: show the first letter of the company name instead
            Glide.with(context).clear(viewHolder.companyLogo);
            viewHolder.logoReplacementTv.setVisibility(View.VISIBLE);
            // substring(0,1) throws StringIndexOutOfBoundsException on an empty name, e.g.
            // "Studio" gives "S".
            viewHolder.logoReplacementTv.setText(localDataSet.get(position).getName().substring(0,1));
        }


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return localDataSet.size();
    }
}
