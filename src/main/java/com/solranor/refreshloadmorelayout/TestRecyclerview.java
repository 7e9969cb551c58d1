/*
 * A RecyclerView whose scroll-direction checks come from its computed scroll offset, range and
 * extent, so callers such as RefreshLayout can test whether it is at either edge.
 */
package com.solranor.refreshloadmorelayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class TestRecyclerview extends RecyclerView {
    public TestRecyclerview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        final int offset = computeHorizontalScrollOffset();
        final int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        // Content that fits in the view cannot scroll either way.
        if (range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            // The end counts as reached one pixel early; with a range of 500, offset 499 returns
            // false.
            return offset < range - 1;
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        final int offset = computeVerticalScrollOffset();
        final int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        if (range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }
}
