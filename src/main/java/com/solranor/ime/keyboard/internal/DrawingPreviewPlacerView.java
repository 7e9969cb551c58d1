/*
 * A RelativeLayout that draws its children normally and then draws every registered DrawingPreview
 * over them. Before the previews are drawn, the canvas is shifted by keyboardViewOrigin, so
 * previews can work in keyboard-view coordinates. A preview registers through setDrawingView, asks
 * for a redraw through invalidateDrawingView, and is drawn only while previewEnabled is true.
 */
package com.solranor.ime.keyboard.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * A layer over the window's root that holds the keyboard's popups (key previews, more keys,
 * candidates) and draws its previews (gesture trail, sliding line) in keyboard coordinates.
 */
public class DrawingPreviewPlacerView extends RelativeLayout {
	public final int[] keyboardViewOrigin = new int[2];
	public final ArrayList<DrawingPreview> previews = new ArrayList<>();

	public DrawingPreviewPlacerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public void addPreview(DrawingPreview preview) {
		// The contains check keeps a preview from being drawn twice when setDrawingView is called
		// again with the same placer.
		if (!previews.contains(preview)) previews.add(preview);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so previews appear above them.
		super.dispatchDraw(canvas);
		canvas.save();
		// With an origin of (0, 600), a preview point at (10, 20) lands at (10, 620) on the
		// placer.
		canvas.translate(keyboardViewOrigin[0], keyboardViewOrigin[1]);
		for (DrawingPreview preview : previews) {
			if (preview.isPreviewEnabled()) preview.drawPreview(canvas);
		}
		// Undoes the translation so it does not reach later drawing on this canvas.
		canvas.restore();
	}

	/** One preview drawn on the placer. */
	public abstract static class DrawingPreview {
		public DrawingPreviewPlacerView drawingView;
		public boolean previewEnabled;
		public final int[] keyboardViewLocation = new int[2];
		public int keyboardViewWidth, keyboardViewHeight;

		public void setDrawingView(DrawingPreviewPlacerView view) {
			drawingView = view;
			view.addPreview(this);
		}

		public boolean isPreviewEnabled() {
			return previewEnabled;
		}

		public void invalidateDrawingView() {
			if (drawingView != null) drawingView.invalidate();
		}

		public void setKeyboardViewGeometry(int[] location, int width, int height) {
			// Copies the values rather than keeping the caller's array, so later writes to that
			// array do not move the preview.
			keyboardViewLocation[0] = location[0];
			keyboardViewLocation[1] = location[1];
			keyboardViewWidth = width;
			keyboardViewHeight = height;
		}

		/**
		 * Receives the canvas already translated to keyboard coordinates.
		 */
		public abstract void drawPreview(Canvas canvas);
	}
}
