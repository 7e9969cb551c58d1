/*
 * Paints each entry of trails as connected line segments, with one shared round-capped paint for
 * all pointers.
 */
package touch;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseArray;

import com.solranor.ime.keyboard.internal.DrawingPreviewPlacerView;

/**
 * Draws the gesture trails of all pointers.
 */
public final class BatchInputPreview extends DrawingPreviewPlacerView.DrawingPreview {
	public final SparseArray<GestureTrail> trails = new SparseArray<>();
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BatchInputPreview(TypedArray ta) {
		// Colour from index 43 of the typed array, dark grey if unset.
		paint.setColor(ta.getColor(43, Color.DKGRAY));
		paint.setStrokeWidth(10F);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	public void drawPreview(Canvas canvas) {
		// Both the map and each trail are locked while drawing.
		synchronized (trails) {
			for (int i = 0; i < trails.size(); i++) {
				GestureTrail trail = trails.valueAt(i);
				synchronized (trail.lock) {
					trail.draw(canvas, paint);
				}
			}
		}
	}
}
