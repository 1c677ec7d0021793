package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the support library's GridLayoutManager, which no registry here serves: a grid of
 * spanCount columns in the stand-in RecyclerView.
 */
public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(final Context context, final int spanCount) {
        super(context);
        // No check; support rejects spans below 1.
        columns = spanCount;
    }
}
