package com.solranor.verticalwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.solranor.imgs.R;
import com.solranor.widgets.VerticalTextView;

/**
 * A VerticalTextView that also reads {@code android:textAppearance} (text size and colour), as a
 * TextView does.
 */
public class VerticalTextAppearanceView extends VerticalTextView {

    // Sorted by attribute id, as obtainStyledAttributes requires.
    private static final int[] APPEARANCE_ATTRS = {android.R.attr.textSize, android.R.attr.textColor};

    public VerticalTextAppearanceView(Context context) {
        this(context, null);
    }

    public VerticalTextAppearanceView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.VerticalTextStyle);
    }

    public VerticalTextAppearanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyledTextAppearance(this, attrs, defStyleAttr);
    }

    /** Applies the android:textAppearance that attrs or the default style give view, if any. */
    static void applyStyledTextAppearance(VerticalTextView view, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.textAppearance}, defStyleAttr, 0);
        int appearance = a.getResourceId(0, 0);
        a.recycle();
        if (appearance != 0) {
            applyTextAppearance(view, appearance);
        }
    }

    /**
     * Applies the text size and colour of the given TextAppearance style; values it lacks stay.
     */
    public void setTextAppearance(int resId) {
        applyTextAppearance(this, resId);
    }

    static void applyTextAppearance(VerticalTextView view, int resId) {
        TypedArray a = view.getContext().obtainStyledAttributes(resId, APPEARANCE_ATTRS);
        if (a.hasValue(0)) {
            view.setTextSize(a.getDimensionPixelSize(0, 0));
        }
        ColorStateList colors = a.getColorStateList(1);
        if (colors != null) {
            view.setTextColor(colors);
        }
        a.recycle();
    }

    public ColorStateList getTextColors() {
        return textColorList;
    }
}
