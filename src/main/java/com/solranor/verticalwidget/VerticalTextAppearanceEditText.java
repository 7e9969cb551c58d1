package com.solranor.verticalwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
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
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textAppearance}, defStyleAttr, 0);
        int appearance = a.getResourceId(0, 0);
        a.recycle();
        if (appearance != 0) {
            setTextAppearance(appearance);
        }
    }

    public void setTextAppearance(int resId) {
        TypedArray a = getContext().obtainStyledAttributes(resId, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        if (a.hasValue(0)) {
            setTextSize(a.getDimensionPixelSize(0, 0));
        }
        ColorStateList colors = a.getColorStateList(1);
        if (colors != null) {
            setTextColor(colors);
        }
        a.recycle();
    }

    public void setOnInsertTextListener(OnInsertTextListener listener) {
        onInsertTextListener = listener;
    }

    @Override
    public void insertText(String text) {
        super.insertText(text);
        if (onInsertTextListener != null) {
            onInsertTextListener.onInsertText(text);
        }
    }
}
