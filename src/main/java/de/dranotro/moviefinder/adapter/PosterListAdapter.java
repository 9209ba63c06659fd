package de.dranotro.moviefinder.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.dranotro.moviefinder.R;
import de.dranotro.moviefinder.events.OpinionEvent;
import de.dranotro.moviefinder.models.MovieDetails;

import java.util.List;

/**
 * Shows one poster per movie and reports a tapped poster's MovieDetails to the OpinionEvent.
 */
public class PosterListAdapter extends RecyclerView.Adapter<PosterListAdapter.ViewHolder> {

    private List<MovieDetails> localDataSet;
    private Context context;
    private OpinionEvent opinionEvent;
    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder).
     */

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView posterView;

        public ViewHolder(View view) {
            super(view);

            posterView = view.findViewById(R.id.posterView);

        }

        public ImageView getPosterView() {
            return posterView;
        }
    }

    /**
     * Initialize the dataset of the Adapter.
     *
     * @param dataSet list of movies whose posters are shown by the RecyclerView.
     */
    public PosterListAdapter(List<MovieDetails> dataSet, OpinionEvent opinionEvent) {
        localDataSet = dataSet;
        this.opinionEvent = opinionEvent;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.poster_view, viewGroup, false);
        // Set on view creation and used by Glide in onBindViewHolder.
        context = view.getContext();

        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {


        // A null poster path is still joined to the base URL, giving a URL ending in "null".
        Glide.with(context).load("https://image.tmdb.org/t/p/original" + localDataSet.get(position).getPoster_path()).fitCenter().into(viewHolder.getPosterView());

        // A new listener replaces the previous one on each bind, so a recycled view reports only
        // its current movie.
        viewHolder.getPosterView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time; if the list changes without a rebind,
                // the click reports whatever item is now at that index.
                opinionEvent.onPosterClicked(localDataSet.get(position));
                Log.d("LINK", localDataSet.get(position).getId() + "  " + localDataSet.get(position).getTitle() );
            }
        });

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return localDataSet.size();
    }
}
