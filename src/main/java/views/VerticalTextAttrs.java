package views;

import com.solranor.imgs.R;

/**
 * The attributes VerticalTextView reads, by index: 0 checkLink, 1 ellipsize, 2 gravity, 4 hint,
 * 5 hintTextColor, 6 lineWidth, 7 lineWidthColor, 8 linkFilter, 9 linkHighlightColor, 10 maxChar,
 * 11 maxHeight, 12 maxLine, 13 maxWidth, 14 minHeight, 15 minWidth, 16 shadowColor, 17 shadowDx,
 * 18 shadowDy, 19 shadowRadius, 20 text, 21 textColor, 22 textSize, 23 typeface.
 */
public final class VerticalTextAttrs {
    public static final int[] STYLEABLE = R.styleable.VerticalTextView;
}
