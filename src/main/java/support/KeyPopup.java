package support;

import com.solranor.imgs.R;

/**
 * The attribute arrays the vertical buttons read, each sorted by attribute id as
 * obtainStyledAttributes needs; the readers take values by index.
 */
public final class KeyPopup {
    /** 0 allowStacking. */
    public static final int[] buttonBarLayoutAttrs = {R.attr.allowStacking};

    /** The framework attributes of a button: 0-3 the insets, 4 checkable. */
    public static final int[] buttonAttrs = {
            android.R.attr.insetLeft, android.R.attr.insetRight, android.R.attr.insetTop,
            android.R.attr.insetBottom, android.R.attr.checkable};

    /**
     * 0-3 insets, 4 checkable, 5 backgroundTint, 6 backgroundTintMode, 7 cornerRadius, 8 elevation,
     * 9 rippleColor, 10 shapeAppearance, 11 shapeAppearanceOverlay, 12 strokeColor, 13 strokeWidth.
     */
    public static final int[] materialButtonAttrs = {
            android.R.attr.insetLeft, android.R.attr.insetRight, android.R.attr.insetTop,
            android.R.attr.insetBottom, android.R.attr.checkable,
            R.attr.backgroundTint, R.attr.backgroundTintMode, R.attr.cornerRadius, R.attr.elevation,
            R.attr.rippleColor, R.attr.shapeAppearance, R.attr.shapeAppearanceOverlay,
            R.attr.strokeColor, R.attr.strokeWidth};
}
