/*
 * Adds two things to VerticalEditText. The android:textAppearance from XML attributes or the
 * default style is applied with VerticalTextAppearanceView's helpers, and each string passed to
 * insertText is handed, after insertion, to an optional listener.
 */
package com.solranor.verticalwidget;

import android.content.Context;
import android.util.AttributeSet;

import com.solranor.imgs.R;
import com.solranor.widgets.VerticalEditText;

import widget.OnInsertTextListener;

/**
 * A VerticalEditText that reads {@code android:textAppearance} and reports each inserted text.
 */
public class VerticalTextAppearanceEditText extends VerticalEditText {

    public OnInsertTextListener onInsertTextListener;

    public VerticalTextAppearanceEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.VerticalEditTextStyle);
    }

    public VerticalTextAppearanceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the base constructor, so the appearance's size and colour are set last.
        VerticalTextAppearanceView.applyStyledTextAppearance(this, attrs, defStyleAttr);
    }

    public void setTextAppearance(int resId) {
        VerticalTextAppearanceView.applyTextAppearance(this, resId);
    }

    public void setOnInsertTextListener(OnInsertTextListener listener) {
        onInsertTextListener = listener;
    }

    @Override
    public void insertText(String text) {
        // The base insert runs first, so the listener sees the text already in the field.
        super.insertText(text);
        if (onInsertTextListener != null) {
            onInsertTextListener.onInsertText(text);
        }
    }
}
