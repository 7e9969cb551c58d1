/*
 * Draws a key preview as a rounded box in the colour given to setBackgroundColor, with the label
 * centred in it. Callers set the size fields, orientation and label directly and style the text
 * through the setters. When the view is taller than keyHeight, the box stops keyHeight above the
 * bottom edge. With orientation 1 the label is drawn upright; otherwise the canvas is turned 90
 * degrees around the box centre first.
 */
package com.solranor.ime.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The enlarged key shown over a pressed key: a rounded box with the key's label, drawn
 * vertically unless orientation is 1.
 */
public class KeyPreviewView extends View {
	public int previewWidth, previewHeight, keyHeight, cornerRadius;
	public int orientation;
	public String label;
	private int boxColor;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public KeyPreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setKeyHeight(int keyHeight) {
		this.keyHeight = keyHeight;
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
	}

	public void setTextSize(int size) {
		textPaint.setTextSize(size);
	}

	public void setCornerRadius(int radius) {
		cornerRadius = radius;
	}

	@Override
	public void setBackgroundColor(int color) {
		// The colour only feeds the box paint and this call leaves the View's own background
		// alone, so nothing is painted below the box.
		boxColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The box leaves out the key's own height, e.g. a 200 px view with keyHeight 80 gets a 120
		// px box. When keyHeight is at least the view height, the box falls back to the whole
		// view.
		int height = getHeight() - keyHeight;
		if (height <= 0) height = getHeight();
		rect.set(0, 0, getWidth(), height);
		paint.setColor(boxColor);
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
		if (label == null) return;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		if (orientation == 1) {
			// Subtracting half of ascent plus descent centres the glyphs on the box middle, e.g.
			// ascent -30 and descent 8 put the baseline 11 px below the middle.
			canvas.drawText(label, getWidth() / 2F, height / 2F - (fm.ascent + fm.descent) / 2, textPaint);
		} else {
			// save and restore keep the rotation from reaching later drawing on this canvas.
			canvas.save();
			canvas.rotate(90, getWidth() / 2F, height / 2F);
			canvas.drawText(label, getWidth() / 2F, height / 2F - (fm.ascent + fm.descent) / 2, textPaint);
			canvas.restore();
		}
	}
}
