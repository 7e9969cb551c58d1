/*
 * Builds one keyboard key from an XML key element. The constructor reads styled attributes and
 * falls back to the row's values, using readDimension for sizes that may be absolute or a fraction
 * of the keyboard size. At the end of construction it derives the isFunctional, labelOrientation
 * and showPreview flags from those attributes. At runtime the key changes the case of
 * single-letter labels on shift, reports its more keys, and gives the squared distance from a
 * touch point to its rectangle for key detection.
 */
package com.solranor.ime.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.util.Xml;

import androidx.annotation.NonNull;

import styles.KeyStyleAttrs;

public class Key {
	// More keys keyboard
	public static class MoreKey {

		public int code; // Keycode that this key send
		public String label; // Label that is shown on the key
		public int flags; // Flags of this key

		/**
		 * Reads code, label and flags from the parser's current element; code defaults to -1 and
		 * flags to 1 when absent, and the TypedArray is recycled once read.
		 */
		public MoreKey(Resources res, XmlResourceParser parser) {
			TypedArray moreKeyAttrs = res.obtainAttributes(Xml.asAttributeSet(parser), KeyStyleAttrs.attrs);

			code = moreKeyAttrs.getInt(4, -1);
			label = moreKeyAttrs.getString(65);

		 	flags = moreKeyAttrs.getInt(6, 1);
			
			moreKeyAttrs.recycle();
		}
	}

	public final int gap;
	
	public int code, textSize, modifier, width, height, top, left, right, baseline;
    public int popupStyle = 0;
    public boolean repeatable = true;
    public boolean sticky = false;
    
    public boolean hasRepeat;
    
	public boolean autoRepeat, isModifier, hasExtraFlag;

	public boolean shifted;
	public String label, iconName, altLabel, hintLabel, popupCharacters;
	public int hintColor, labelColor, labelSize, backgroundColor, hintSize;
	public MoreKey[] moreKeys;

	public int gravity;

	public Rect bounds;
	
	public RectF pressRect;

	public Paint textPaint;
	public final Paint labelPaint;
	public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
	public Path path;
	public Drawable icon;

	// Place and look on the keyboard, set by KeyboardView
	public int x, y, leftGap, radius, labelOrientation, popupPosition, defaultMoreKeyIndex;
	public Rect hitBox;
	public int color, pressedColor, iconColor;
	public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final RectF drawRect = new RectF();
	public boolean isFunctional, highlighted, pressed, showPreview;
	public String topLeftHint, topRightHint, bottomLeftHint, bottomRightHint;
	
	/**
	 * Every size falls back to the row's value; as a fraction, width and gap are measured against
	 * kbdWidth and height against kbdHeight.
	 */
	public Key(Context c, int kbdWidth, int kbdHeight, KeyboardView.KeyRow row, XmlResourceParser parser, int defaultGap) {

		TypedArray  keyAttrs = c.getResources().obtainAttributes(Xml.asAttributeSet(parser), KeyStyleAttrs.attrs);
		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.pressRect = new RectF();

		this.width =  readDimension(keyAttrs, 64, kbdWidth, row.keyWidth);
		this.height =  readDimension(keyAttrs, 50, kbdHeight, row.keyHeight);
		this.top = row.top;
		this.y = row.top;
		this.leftGap = row.horizontalGap;
		this.gap =  readDimension(keyAttrs, 59, kbdWidth, defaultGap);
		// The corner radius reuses the gap value.
		this.radius = gap;
		this.textSize =  readDimension(keyAttrs, 45, kbdWidth, row.horizontalGap);

		this.hasRepeat = keyAttrs.getBoolean(42, true);
		this.code = keyAttrs.getInt(4, -1);
		this.modifier = keyAttrs.getInt(6, row.rowMode);
 
		// If both boolean attributes are set, the first one wins; the chosen style is copied into
		// popupPosition at the end.
		if (keyAttrs.getBoolean(76, false)) {
			popupStyle = 1;
		} else if (keyAttrs.getBoolean(77, false)) {
			popupStyle = 2;
		}

		this.label = keyAttrs.getString(65);

		this.labelColor = keyAttrs.getColor(66, row.labelColor);
		this.labelSize = keyAttrs.getDimensionPixelSize(67, row.textSize);
		this.hintLabel = keyAttrs.getString(79);
		this.popupCharacters = keyAttrs.getString(80);
		this.iconName = keyAttrs.getString(2);
		this.altLabel = keyAttrs.getString(3);
		
		this.hintColor = keyAttrs.getColor(7, row.borderColor);
		this.hintSize = row.padding;
		
		this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		this.path = new Path();
		this.gravity = keyAttrs.getInteger(5, 0);

		// A typeface is loaded from assets again for every key constructed.
		Typeface typeface = Typeface.createFromAsset(c.getAssets(), "fonts/white");
		textPaint.setTypeface(typeface);

		this.icon = keyAttrs.getDrawable(51);
		this.backgroundColor = keyAttrs.getColor(52, row.normalKeyColor);
		
		this.autoRepeat = keyAttrs.getBoolean(70, false);
		this.isModifier = keyAttrs.getBoolean(69, false);
		this.hasExtraFlag = keyAttrs.getBoolean(10, false);
		this.topRightHint = hintLabel;
		this.popupPosition = popupStyle;
		// Codes of -2 or below count as functional, and such keys never get showPreview.
		this.isFunctional = code <= -2;
		// A label containing any vertical-script character gets orientation 0; every other label,
		// and a null label, gets 1.
		this.labelOrientation = label != null && isVertical(label) ? 0 : 1;
		this.showPreview = label != null && !isFunctional && !isModifier;
		// Recycled only after the last read, because the array cannot be queried once recycled.
		keyAttrs.recycle();
	}

	// Reads a dimension or a fraction of totalSize, falling back to defValue
	public final int readDimension(TypedArray a, int index, int totalSize, int defValue) {
		TypedValue v = a.peekValue(index);
		if (v == null) return defValue;

		if (v.type == TypedValue.TYPE_DIMENSION) {
			return a.getDimensionPixelOffset(index, defValue);

		} else if (v.type == TypedValue.TYPE_FRACTION) {
			// For a fraction, both base and parent base are totalSize, so a 25% width on a
			// 1080-pixel keyboard gives 270.
			int denom = totalSize;
			return Math.round(a.getFraction(index, denom, denom, defValue));
		}

		// Any other value type, such as an integer or a string, is ignored in favour of defValue.
		return defValue;
	}
	
	@NonNull
	public MoreKey[] getMoreKeys() {
		// Returns an empty array instead of null, so callers can loop without a check.
		return moreKeys == null ? new MoreKey[0] : moreKeys;
	}

	public boolean hasMoreKeys() {
		return autoRepeat || ((moreKeys != null) && (moreKeys.length > 0));
	}

	// Private use area assigned to International Components for Unicode (ICU)
	public final boolean isPrivateUseLabel(String text) {
		// Only the first character is tested, so the text must not be empty.
		return text.charAt(0) <= '\ue34f' && text.charAt(0) >= '\ue200';
	}

	/** True for text in the Mongolian block (U+1800 to U+18AF), which is drawn top to bottom. */
	public boolean isVertical(String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= '\u1800' && c <= '\u18af') return true;
		}
		return false;
	}

	public void setShifted(boolean shift) {
		this.shifted = shift;

		if (null != label) {
			// Only labels of exactly one ASCII letter change case; longer labels and symbols stay
			// as they are.
			if (label.matches("[a-zA-Z]")) {
				this.label = shifted ? label.toUpperCase() : label.toLowerCase();
			}
		}
	}

	/**
	 * Clamps the point into the key rectangle and returns the squared distance to that clamped
	 * point, so any point inside gives 0. For a key with left 0, top 0, width 100 and height 50,
	 * point (130, 20) clamps to (100, 20) and gives 900.
	 */
	public int squaredDistance(int x, int y) {
		int right = this.left + width;
		int bottom = this.top + height;
		int edgeX = x < this.left ? this.left : (x > right ? right : x);
		int edgeY = y < this.top ? this.top : (y > bottom ? bottom : y);
		return (x - edgeX) * (x - edgeX) + (y - edgeY) * (y - edgeY);
	}
}
