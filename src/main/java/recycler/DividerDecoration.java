/*
 * getItemOffsets reserves room for the divider below each row (orientation 0) or to its right (any
 * other value), and onDraw paints the drawable into that room. Both ask hasDivider, so a row
 * without an offset also gets no divider. The drawable's intrinsic height or width sets the gap.
 */
package recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider drawable between the rows of a list (orientation 0: vertical list, 1: horizontal);
 * with drawLast, after the last row too.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
	public final Drawable divider;
	public final int orientation;
	public boolean drawLast;

	public DividerDecoration(Context context, int orientation, Drawable divider) {
		this.orientation = orientation;
		this.divider = divider;
	}

	private boolean hasDivider(View view, RecyclerView parent) {
		int position = parent.getChildAdapterPosition(view);
		RecyclerView.Adapter<?> adapter = parent.getAdapter();
		// A null divider means no dividers at all. With no adapter, every row gets one. Otherwise
		// only the last item is skipped, unless drawLast is set. With 5 items, position 4 fails 4
		// < 4.
		return divider != null && (drawLast || adapter == null || position < adapter.getItemCount() - 1);
	}

	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		if (!hasDivider(view, parent)) return;
		if (orientation == 0) outRect.bottom = divider.getIntrinsicHeight();
		else outRect.right = divider.getIntrinsicWidth();
	}

	@Override
	public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (!hasDivider(child, parent)) continue;
			if (orientation == 0) {
				// The divider starts at the row's bottom edge, inside the space that
				// getItemOffsets added.
				int top = child.getBottom();
				divider.setBounds(child.getLeft(), top, child.getRight(), top + divider.getIntrinsicHeight());
			} else {
				int left = child.getRight();
				divider.setBounds(left, child.getTop(), left + divider.getIntrinsicWidth(), child.getBottom());
			}
			divider.draw(canvas);
		}
	}
}
