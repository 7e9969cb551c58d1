/*
 * Draws a theme sample as a 5 by 3 grid of rounded keys in keyColor, with a frame in textColor
 * while the view is selected. The height is always half the width, and the gap, corner radius and
 * frame width all scale with the width. keyColor and textColor are plain fields, and setting them
 * does not request a redraw.
 */
package com.solranor.ime.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A keyboard theme's preview in the theme grid: three rows of keys in the theme's key colour on
 * its background, with a frame when selected.
 */
public class KeyStyleHolderView extends View {
	public int keyColor;
	public int textColor;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public KeyStyleHolderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the width spec is used and the height spec is ignored, so a 400 px wide cell is 200
		// px tall.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, width / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int columns = 5, rows = 3;
		// For a 400 by 200 view: gap is 10, keyWidth is (400 - 60) / 5 = 68, and keyHeight is (200
		// - 40) / 3, about 53.3.
		float gap = getWidth() / 40F;
		float keyWidth = (getWidth() - gap * (columns + 1)) / columns;
		float keyHeight = (getHeight() - gap * (rows + 1)) / rows;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(keyColor);
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				float left = gap + c * (keyWidth + gap), top = gap + r * (keyHeight + gap);
				rect.set(left, top, left + keyWidth, top + keyHeight);
				canvas.drawRoundRect(rect, gap, gap, paint);
			}
		}
		if (isSelected()) {
			paint.setStyle(Paint.Style.STROKE);
			// The stroke is centred on the view's edge, so its outer half falls outside the
			// bounds, and the visible frame is half a gap thick.
			paint.setStrokeWidth(gap);
			paint.setColor(textColor);
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		}
	}
}
