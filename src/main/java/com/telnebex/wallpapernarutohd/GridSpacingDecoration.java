package com.telnebex.wallpapernarutohd;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the items of a grid apart by a number of density-independent pixels.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Half the spacing, in pixels: each item takes it on every side.
     */
    private final int halfSpacing;

    public GridSpacingDecoration(final Context context, final float spacingDp) {
        // Each item takes half on every side, so neighbours end up one whole spacing apart. For
        // example, 8 dp at density 2 gives 8 pixels per side.
        halfSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
