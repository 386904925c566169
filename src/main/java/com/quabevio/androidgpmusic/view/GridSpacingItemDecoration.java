package com.quabevio.androidgpmusic.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the cells of a grid of spanCount columns; with includeEdge the outer edges
 * get the same spacing. A cell's column is its span index, so a full-width footer row starts a
 * new row at column 0.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Number of columns; every offset below is divided by it, so it must be above zero.
     */
    private int spanCount;
    /**
     * Gap in pixels. Per-cell shares use integer division and may be off by one when spacing is
     * not a multiple of spanCount.
     */
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    /**
     * Splits each gap between the two cells beside it. With spanCount 3 and spacing 30 and
     * includeEdge, columns get left/right of 30/10, 20/20 and 10/30, so every gap and both outer
     * edges add up to 30.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only used when the layout params give no span index.
        int column = position % spanCount;
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams
                && ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() >= 0) {
            column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets top spacing. Later rows are spaced by the bottom of the row
            // above.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges, columns get 0/20, 10/10 and 20/0 for the same numbers, so the outer
            // edges stay flush.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // The first row has no top gap.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
