/*
 * Splits spacing between neighbouring cells so that every gap, and both outer edges, come to
 * spacing.
 */
package recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing around the cells of a grid with spanCount columns.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
	public final int spacing;
	public final int spanCount;

	public GridSpacingDecoration(int spacing, int spanCount) {
		this.spacing = spacing;
		this.spanCount = spanCount;
	}

	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		int column = position % spanCount;
		// With spacing 30 and 3 columns, the left and right offsets are 30/10, 20/20 and 10/30.
		// Each inner gap is 10+20=30. Integer division can drop a pixel.
		outRect.left = spacing - column * spacing / spanCount;
		outRect.right = (column + 1) * spacing / spanCount;
		// Only the first row gets a top offset. Every row gets a bottom offset, so rows sit
		// spacing apart.
		if (position < spanCount) outRect.top = spacing;
		outRect.bottom = spacing;
	}
}
