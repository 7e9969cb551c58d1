package com.solranor.ime.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import touch.KeyboardActionListener;

/**
 * The more keys panel of a long-pressed key: up to 8 keys in rows of 3 or 4, the selected one
 * highlighted; the finger that opened it picks, and its release sends the selection.
 */
public class MoreKeyView extends View implements Callbacks {
	public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	public Key.MoreKey[] moreKeys = new Key.MoreKey[0];
	public int keyWidth, keyHeight, panelWidth, panelHeight, minPanelHeight;
	public int selectedIndex;
	public int radius;
	/** The key's popupPosition; 2 aligns the panel's end with the key. */
	public int alignment;
	public float originX, originY;
	public final int[] windowLocation = new int[2];
	public KeyboardActionListener actionListener;
	/** Dismisses the panel (the keyboard view). */
	public Callbacks.Callback panelController = Callbacks.EMPTY;

	public MoreKeyView(Context context) {
		super(context);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setMinHeight(int minHeight) {
		minPanelHeight = minHeight;
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
	}

	public void setTextSize(int size) {
		textPaint.setTextSize(size);
	}

	public void setHighLightColor(int color) {
		highlightPaint.setColor(color);
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setPosition(int position) {
		alignment = position;
	}

	/** The panel's place in keyboard coordinates, which the keyboard's touch handling reads. */
	@Override
	public void setX(float x) {
		super.setX(x);
		originX = x - windowLocation[0];
	}

	@Override
	public void setY(float y) {
		super.setY(y);
		originY = y - windowLocation[1];
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(panelWidth, panelHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, panelWidth, panelHeight);
		canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
		int columns = moreKeys.length > 6 ? 4 : 3;
		int count = Math.min(moreKeys.length, columns * 2);
		int cellWidth = panelWidth / Math.max(1, Math.min(columns, count));
		int cellHeight = panelHeight / (count > columns ? 2 : 1);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		for (int i = 0; i < count; i++) {
			int left = (i % columns) * cellWidth;
			int top = (i / columns) * cellHeight;
			if (i == selectedIndex) {
				rect.set(left, top, left + cellWidth, top + cellHeight);
				canvas.drawRoundRect(rect, radius, radius, highlightPaint);
			}
			String label = moreKeys[i].label;
			if (label != null) {
				canvas.drawText(label, left + cellWidth / 2F, top + cellHeight / 2F - (fm.ascent + fm.descent) / 2, textPaint);
			}
		}
	}
}
