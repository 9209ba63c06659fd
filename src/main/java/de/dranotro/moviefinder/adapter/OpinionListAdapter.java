package de.dranotro.moviefinder.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.dranotro.moviefinder.R;
import de.dranotro.moviefinder.events.OpinionEvent;
import de.dranotro.moviefinder.models.OpinionListObject;

import java.util.List;
import java.util.Objects;

/**
 * Outer vertical list: each row is a title over its own horizontal list of posters, and every
 * poster click goes to the same OpinionEvent.
 */
public class OpinionListAdapter extends RecyclerView.Adapter<OpinionListAdapter.ViewHolder> {

    private List<OpinionListObject> localDataSet;
    private OpinionEvent opinionEvent;
    private Context context;
    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder).
     */

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView posterRecycler;
        private final TextView titleOfRecycler;

        public ViewHolder(View view) {
            super(view);
            posterRecycler = view.findViewById(R.id.opinionRecler);
            titleOfRecycler = view.findViewById(R.id.titleOfReclerTv);

        }

        public TextView getTitleOfRecycler() {
            return titleOfRecycler;
        }

        public RecyclerView getPosterRecycler() {
            return posterRecycler;
        }
    }

    /**
     * Initialize the dataset of the Adapter.
     *
     * @param dataSet list of titled poster rows to be shown by the RecyclerView.
     */
    public OpinionListAdapter(List<OpinionListObject> dataSet, OpinionEvent opinionEvent) {
        localDataSet = dataSet;
        this.opinionEvent = opinionEvent;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.opionen_recler, viewGroup, false);
        // Kept for the layout manager, divider and drawable built in onBindViewHolder.
        context = view.getContext();

        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {



        viewHolder.getTitleOfRecycler().setText(localDataSet.get(position).getTitle());

        // A new PosterListAdapter is built on every bind, so a recycled row always shows the
        // posters of its current position.
        PosterListAdapter posterListAdapter = new PosterListAdapter(localDataSet.get(position).getMovieDetails(), opinionEvent);
        viewHolder.getPosterRecycler().setAdapter(posterListAdapter);
        // Lets the inner RecyclerView skip relayout of itself when its contents change.
        viewHolder.getPosterRecycler().setHasFixedSize(true);
        // Horizontal, not reversed: posters scroll left to right.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        viewHolder.getPosterRecycler().setLayoutManager(layoutManager);

        DividerItemDecoration itemDecorator = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
        Drawable spaceDrawable = ContextCompat.getDrawable(context, R.drawable.space);
        // requireNonNull fails at once with a NullPointerException if the space drawable cannot be
        // loaded, instead of later inside the decoration.
        itemDecorator.setDrawable(Objects.requireNonNull(spaceDrawable));
        // Only the first bind of a row adds the divider, so a recycled row keeps just one.
        if (viewHolder.getPosterRecycler().getItemDecorationCount() == 0) {
            viewHolder.getPosterRecycler().addItemDecoration(itemDecorator);
        }


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return localDataSet.size();
    }
}
