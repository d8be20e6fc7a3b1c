/*
 * Places every adapter item in a grid of totalColumnCount cells a row and scrolls the whole block
 * both ways. onLayoutChildren positions all items, records the content size and clamps the scroll
 * offsets. The scroll methods then only shift the views already attached.
 */
package com.fenlevo.ecalculo.adapters.otherAdapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays rows out in a fixed grid (totalColumnCount cells a row) that scrolls both ways, so that a
 * report row wider than the screen can be scrolled sideways together with its header.
 */
public class FixedGridLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Kept at least 1 so that the row-break test position % totalColumnCount never divides by
     * zero.
     */
    private int totalColumnCount = 1;
    private int contentWidth;
    private int contentHeight;
    private int scrollX;
    private int scrollY;

    public void setTotalColumnCount(int count) {
        // Clamping turns 0 or a negative count into 1; requestLayout makes the new count apply on
        // the next layout pass.
        totalColumnCount = Math.max(1, count);
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        contentWidth = 0;
        contentHeight = 0;
        int x = 0;
        int rowHeight = 0;
        for (int position = 0; position < state.getItemCount(); position++) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            // In a single column each row is stretched to at least the RecyclerView's width; with
            // more columns each cell keeps its measured width.
            int width = Math.max(getDecoratedMeasuredWidth(view), totalColumnCount == 1 ? getWidth() : 0);
            int height = getDecoratedMeasuredHeight(view);
            // A new row starts every totalColumnCount items. For example, with 3 columns and cell
            // heights 40, 50, 40 then 30, the second row begins at y 50 and the content height
            // ends at 80.
            if (position % totalColumnCount == 0) {
                contentHeight += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            layoutDecorated(view, x - scrollX, contentHeight - scrollY, x + width - scrollX, contentHeight + height - scrollY);
            x += width;
            rowHeight = Math.max(rowHeight, height);
            contentWidth = Math.max(contentWidth, x);
        }
        contentHeight += rowHeight;
        scrollX = Math.max(0, Math.min(scrollX, contentWidth - getWidth()));
        scrollY = Math.max(0, Math.min(scrollY, contentHeight - getHeight()));
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Limits dx to the distance left. With content 1200 wide, a view 800 wide and scrollX 350,
        // a dx of 100 moves only 50. The returned amount tells RecyclerView how much it consumed.
        int moved = Math.max(-scrollX, Math.min(dx, Math.max(0, contentWidth - getWidth()) - scrollX));
        scrollX += moved;
        offsetChildrenHorizontal(-moved);
        return moved;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int moved = Math.max(-scrollY, Math.min(dy, Math.max(0, contentHeight - getHeight()) - scrollY));
        scrollY += moved;
        offsetChildrenVertical(-moved);
        return moved;
    }
}
