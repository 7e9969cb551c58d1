/*
 * Draws one round-capped line from startCoordinates to previewCoordinates, each an [x, y] pair,
 * while showsPreview is true.
 */
package touch;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.solranor.ime.keyboard.internal.DrawingPreviewPlacerView;

/**
 * The sliding key input preview: a line from where the slide began to the finger.
 */
public final class PopupState extends DrawingPreviewPlacerView.DrawingPreview {
	public final int[] startCoordinates = new int[2];
	public final int[] previewCoordinates = new int[2];
	public boolean showsPreview;
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PopupState(TypedArray ta) {
		// previewEnabled is inherited from DrawingPreview and switched on here.
		previewEnabled = true;
		// Index 43 of the typed array, dark grey if unset; the 8 px width is thinner than the
		// gesture trail's 10.
		paint.setColor(ta.getColor(43, Color.DKGRAY));
		paint.setStrokeWidth(8F);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	public void drawPreview(Canvas canvas) {
		if (!showsPreview) return;
		canvas.drawLine(startCoordinates[0], startCoordinates[1], previewCoordinates[0], previewCoordinates[1], paint);
	}
}
