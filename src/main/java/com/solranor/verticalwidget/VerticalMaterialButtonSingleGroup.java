/*
 * Keeps at most one checked button among its VerticalMaterialButton children. Each such child,
 * however it is added, is made checkable and gets this group as a checked-change listener. When
 * one becomes checked, the group unchecks the other button children and then tells the callback
 * which one was checked.
 */
package com.solranor.verticalwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A row of VerticalMaterialButtons of which at most one is checked: checking one unchecks the rest.
 */
public class VerticalMaterialButtonSingleGroup extends LinearLayout
        implements VerticalMaterialButton.OnCheckedChangeListener {

    /** Told which button became checked. */
    public interface NewItemCheckedCallback {
        void onNewItemChecked(VerticalMaterialButton button);
    }

    private NewItemCheckedCallback newItemCheckedCallback;

    public void setNewItemCheckedCallback(NewItemCheckedCallback callback) {
        newItemCheckedCallback = callback;
    }

    public VerticalMaterialButtonSingleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof VerticalMaterialButton) {
            VerticalMaterialButton button = (VerticalMaterialButton) child;
            button.setCheckable(true);
            // Added on every addView; nothing here removes it when the child leaves the group.
            button.checkedChangeListeners.add(this);
        }
    }

    @Override
    public void onCheckedChanged(VerticalMaterialButton button, boolean isChecked) {
        // Unchecking is ignored, so the setChecked(false) calls below end without starting another
        // round of unchecking.
        if (!isChecked) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != button && child instanceof VerticalMaterialButton) {
                ((VerticalMaterialButton) child).setChecked(false);
            }
        }
        if (newItemCheckedCallback != null) newItemCheckedCallback.onNewItemChecked(button);
    }
}
