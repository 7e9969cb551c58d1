/*
 * Draws the Latin reading along the top and each candidate word rotated into its own fixed-width
 * column below it. A tap becomes a column index for the listener. setCandidates sets the list and
 * shows or hides the view, and measuring sizes it to one column per word. All sizes are worked out
 * from screen density once, in the constructor.
 */
package com.solranor.ime.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.solranor.widgets.VerticalEditText;

/**
 * The candidate bar above the keyboard: the Latin spelling of what is typed and the candidate
 * words, each in its own column; a tap picks one.
 */
public class CandidateView extends View {
	public interface CandidateActionListener {
		boolean onCandidateLongPress(int position);

		void onCandidateScroll(int position, boolean finished);

		void onCandidateSelected(int position);
	}

	public boolean showing;
	private String latin = "";
	private String[] candidates = new String[0];
	private CandidateActionListener listener;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint latinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint backgroundPaint = new Paint();
	private final int columnWidth;

	public CandidateView(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		textPaint.setTextSize(18 * density);
		latinPaint.setTextSize(12 * density);
		// With density 2, words are 36 px, the reading 24 px and each column 80 px wide.
		columnWidth = (int) (40 * density);
	}

	public void setColors(int backgroundColor, int latinColor, int textColor) {
		backgroundPaint.setColor(backgroundColor);
		latinPaint.setColor(latinColor);
		textPaint.setColor(textColor);
		invalidate();
	}

	public void setCandidateActionListener(CandidateActionListener listener) {
		this.listener = listener;
	}

	public void setLatin(String latin) {
		this.latin = latin == null ? "" : latin;
		invalidate();
	}

	public void setCandidates(String[] words, VerticalEditText editText) {
		candidates = words == null ? new String[0] : words;
		// A null array counts as empty and hides the view.
		showing = candidates.length > 0;
		setVisibility(showing ? VISIBLE : GONE);
		requestLayout();
		invalidate();
	}

	public String getFirst() {
		return candidates.length > 0 ? candidates[0] : "";
	}

	public String getCandidate(int position) {
		return position >= 0 && position < candidates.length ? candidates[position] : "";
	}

	public void clear() {
		latin = "";
		candidates = new String[0];
		showing = false;
		setVisibility(GONE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (textPaint.getTextSize() * 8);
		// At least one column wide even with no candidates; with 80 px columns, 3 words and 36 px
		// text, that is 240 px wide and 288 px tall.
		setMeasuredDimension(columnWidth * Math.max(1, candidates.length), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
		canvas.drawText(latin, 4, -latinPaint.ascent(), latinPaint);
		float top = latinPaint.getTextSize() * 1.5F;
		for (int i = 0; i < candidates.length; i++) {
			// Mongolian runs top to bottom: each word is drawn turned by 90 degrees.
			canvas.save();
			// Column 1 with 80 px columns and 36 px text starts at x = 80 + 40 + 12 = 132.
			canvas.translate(i * columnWidth + columnWidth / 2F + textPaint.getTextSize() / 3, top);
			canvas.rotate(90);
			canvas.drawText(candidates[i], 0, 0, textPaint);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null && candidates.length > 0) {
			// A tap at x = 170 over 80 px columns picks 2; taps past either end clamp to the first
			// or last word.
			int position = Math.min(candidates.length - 1, Math.max(0, (int) (event.getX() / columnWidth)));
			listener.onCandidateSelected(position);
			performClick();
		}
		// Claims every event, so the later ACTION_UP of the gesture arrives here.
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
}
