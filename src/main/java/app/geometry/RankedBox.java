/*
 * Pairs a rectangle with an integer rank and orders boxes by descending rank. extendBounds grows
 * the rectangle it is given, not this box's own, to take in a point.
 */
package app.geometry;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;

public class RankedBox implements Comparable {
    public final RectF bounds;
    public final int rank;

    public RankedBox(@NonNull RectF bounds, int rank) {
        this.bounds = bounds;
        this.rank = rank;
    }

    public final void extendBounds(@NonNull RectF bounds, @NonNull PointF point) {
        bounds.left = Math.min(bounds.left, point.x);
        bounds.top = Math.min(bounds.top, point.y);
        bounds.right = Math.max(bounds.right, point.x);
        bounds.bottom = Math.max(bounds.bottom, point.y);
    }

    @Override
    public int compareTo(@NonNull Object obj) {
        RankedBox other = (RankedBox) obj;
        // Negating the comparison puts higher ranks first: rank 5 against rank 2 compares as 1 and
        // is returned as -1. Arguments that are not a RankedBox throw ClassCastException.
        return -Integer.valueOf(rank).compareTo(other.rank);
    }
}
