/*
 * Draws a rounded box with centred text from fields a caller sets: previewRect for the box, textX
 * and textY for the text's anchor, with sizes and colours fixed once in Params from a typed array.
 */
package touch;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.solranor.ime.keyboard.internal.DrawingPreviewPlacerView;

/**
 * The floating text above a gesture: a rounded box at the finger.
 */
public final class TrailRenderer extends DrawingPreviewPlacerView.DrawingPreview {
	public final int[] coordinates = new int[2];
	public final RectF previewRect = new RectF();
	public final Params params;
	public int textX, textY;
	public String text = "";

	public TrailRenderer(TypedArray ta) {
		params = new Params(ta);
	}

	@Override
	public void drawPreview(Canvas canvas) {
		// A new RectF is empty, so nothing is drawn until previewRect has area.
		if (previewRect.isEmpty()) return;
		canvas.drawRoundRect(previewRect, params.cornerRadius, params.cornerRadius, params.backgroundPaint);
		canvas.drawText(text, textX, textY, params.getTextPaint());
	}

	/** Sizes and colours of the floating text. */
	public static final class Params {
		public final int textHeight;
		public final float horizontalPadding, verticalPadding, verticalOffset, cornerRadius;
		public final int displayWidth;
		public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public Params(TypedArray ta) {
			// Text size in pixels from index 67, 30 if unset; padding, offset and corner radius
			// follow it, e.g. 40 gives 20 horizontal and 10 vertical padding, a 40 offset and a 10
			// radius.
			int textSize = ta.getDimensionPixelSize(67, 30);
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setColor(ta.getColor(66, Color.WHITE));
			backgroundPaint.setColor(ta.getColor(43, Color.DKGRAY));
			Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
			// Ascent is negative, so this is the full line height.
			textHeight = metrics.descent - metrics.ascent;
			horizontalPadding = textSize / 2F;
			verticalPadding = textSize / 4F;
			verticalOffset = textSize;
			cornerRadius = textSize / 4F;
			displayWidth = ta.getResources().getDisplayMetrics().widthPixels;
		}

		public Paint getTextPaint() {
			return textPaint;
		}
	}
}
