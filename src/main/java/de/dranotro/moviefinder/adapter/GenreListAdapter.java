/*
 * Binds a list of genre objects to a RecyclerView, inflating the genre_list layout for each row
 * and putting the genre's name into its text view. The adapter reads the list it was given
 * directly, so the list's size sets the row count.
 */
package de.dranotro.moviefinder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.dranotro.moviefinder.R;
import de.dranotro.moviefinder.models.genres;

import java.util.List;

/**
 * Shows one genre name per item.
 */
public class GenreListAdapter extends RecyclerView.Adapter<GenreListAdapter.ViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so changes made to it show once the adapter is
     * notified.
     */
    private List<genres> localDataSet;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView genreName;

        public ViewHolder(View view) {
            super(view);
            // The view is looked up once per holder and then reused each time a row is rebound.
            genreName = view.findViewById(R.id.genreNameTv);
        }
    }

    public GenreListAdapter(List<genres> dataSet) {
        localDataSet = dataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.genre_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // position is between 0 and size-1, so each row shows the entry at the same index.
        viewHolder.genreName.setText(localDataSet.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return localDataSet.size();
    }
}
