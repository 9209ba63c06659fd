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
import de.dranotro.moviefinder.models.Credits.Cast;

import java.util.List;

/**
 * Shows one cast member per row: name, character played and, when a profile path exists, the
 * profile image.
 */
public class CastListAdapter extends RecyclerView.Adapter<CastListAdapter.ViewHolder> {

    private List<Cast> localDataSet;
    private Context context;
    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder).
     */

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView castName;
        private final ImageView castProfile;
        private final TextView roleOfCast;

        public ViewHolder(View view) {
            super(view);

            castName = view.findViewById(R.id.castNameTv);
            castProfile = view.findViewById(R.id.castProfileImageView);
            roleOfCast = view.findViewById(R.id.roleOfCast);
        }
    }

    /**
     * Initialize the dataset of the Adapter.
     *
     * @param dataSet list of cast members to be shown by the RecyclerView.
     */
    public CastListAdapter(List<Cast> dataSet) {
        // The list is stored as passed, not copied, so later changes to it show up only after the
        // adapter is notified.
        localDataSet = dataSet;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cast_layout, viewGroup, false);
        // The context is taken from the inflated view so onBindViewHolder can hand it to Glide;
        // binding relies on a view having been created first.
        context = view.getContext();
        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // A null entry leaves the recycled row showing whatever it last displayed.
        if(localDataSet.get(position)!=null) {
            viewHolder.castName.setText(localDataSet.get(position).name);
            viewHolder.roleOfCast.setText(localDataSet.get(position).character);
            // With no profile path the image view is cleared, so a recycled row shows no other
            // member's picture.
            if(localDataSet.get(position).profile_path != null) {
                // The relative profile path is appended to the image base URL, e.g. "/abc.jpg"
                // becomes ".../t/p/original/abc.jpg".
                Glide.with(context).load("https://image.tmdb.org/t/p/original" + localDataSet.get(position).getProfile_path()).centerCrop().into(viewHolder.castProfile);
            } else {
                Glide.with(context).clear(viewHolder.castProfile);
            }

        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return localDataSet.size();
    }
}
