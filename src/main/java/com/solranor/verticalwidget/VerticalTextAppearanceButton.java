/*
 * A vertical text view that takes clicks and focus and reports itself to accessibility services as
 * a Button, so it is announced as one.
 */
package com.solranor.verticalwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.solranor.imgs.R;

/**
 * A clickable VerticalTextAppearanceView that reports itself as a button.
 */
public class VerticalTextAppearanceButton extends VerticalTextAppearanceView {

    public VerticalTextAppearanceButton(Context context, AttributeSet attrs) {
        // Uses the VerticalTextStyle attribute as the default style, as the three-argument call in
        // VerticalAlertController does.
        this(context, attrs, R.attr.VerticalTextStyle);
    }

    public VerticalTextAppearanceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }
}
