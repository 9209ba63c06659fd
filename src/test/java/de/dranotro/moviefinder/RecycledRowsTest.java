/*
 * Binds one view holder twice in each of two adapters to check that a second bind clears what the
 * first left behind. A cast row bound to Bo, who has no profile_path, must show no picture. An
 * opinion group row bound again must keep a single item decoration on its poster list.
 */
package de.dranotro.moviefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;

import de.dranotro.moviefinder.adapter.CastListAdapter;
import de.dranotro.moviefinder.adapter.OpinionListAdapter;
import de.dranotro.moviefinder.models.Credits.Cast;
import de.dranotro.moviefinder.models.MovieDetails;
import de.dranotro.moviefinder.models.OpinionListObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RecycledRowsTest {

    @Test
    public void aRowBoundAgainShowsNoOldPictureAndKeepsOneDivider() {
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MovieFinder));
        Cast[] cast = new Gson().fromJson("[{'name':'Ann','profile_path':'/ann.jpg'},{'name':'Bo'}]", Cast[].class);
        CastListAdapter castAdapter = new CastListAdapter(Arrays.asList(cast));
        CastListAdapter.ViewHolder castRow = castAdapter.createViewHolder(parent, 0);
        castAdapter.bindViewHolder(castRow, 0);
        ImageView picture = castRow.itemView.findViewById(R.id.castProfileImageView);
        // A colour drawable put in by hand plays the picture from the first bind, so the next bind
        // alone must remove it.
        picture.setImageDrawable(new ColorDrawable(0xFF3366CC));
        castAdapter.bindViewHolder(castRow, 1);
        assertNull(picture.getDrawable());

        OpinionListAdapter groups = new OpinionListAdapter(Collections.singletonList(
                new OpinionListObject(Collections.singletonList(new MovieDetails()), "Everyone likes these")), null);
        OpinionListAdapter.ViewHolder row = groups.createViewHolder(parent, 0);
        groups.bindViewHolder(row, 0);
        // The same position is bound twice; a decoration added on every bind would make the count
        // 2.
        groups.bindViewHolder(row, 0);
        assertEquals(1, row.getPosterRecycler().getItemDecorationCount());
    }
}
