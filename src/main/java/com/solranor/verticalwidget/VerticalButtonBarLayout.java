/*
 * Lays out a bar of buttons and, when stacking is allowed, switches between a vertical arrangement
 * and a horizontal "stacked" one. The switch depends on whether the vertical arrangement fits the
 * offered height. onMeasure remembers the last height size so that a taller offer retries the
 * vertical arrangement. It probes with an AT_MOST height to detect MEASURED_STATE_TOO_SMALL, then
 * stacks and measures again. Each pass also derives a minimum width from the first visible child.
 */
package com.solranor.verticalwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.RestrictTo;
import androidx.core.view.ViewCompat;

import com.solranor.imgs.R;

import support.KeyPopup;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VerticalButtonBarLayout extends LinearLayout {

    /**
     * Read from index 0 of the styleable, defaulting to true; while false, onMeasure never changes
     * orientation.
     */
    public boolean allowStacking;
    /**
     * Starts at -1 so the first measure with any height counts as a growth in height.
     */
    public int lastMeasuredHeight = -1;

    public VerticalButtonBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, KeyPopup.buttonBarLayoutAttrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveAttributeDataForStyleable(
                    context,
                    KeyPopup.buttonBarLayoutAttrs,
                    attrs,
                    a,
                    /* defStyleAttr= */ 0,
                    /* defStyleRes= */ 0);
        }
        allowStacking = a.getBoolean(0, true);
        a.recycle();
    }

    // In this vertical layout the stacked buttons are laid out horizontally.
    private void setStacked (boolean stacked) {
        // The spacer is GONE when stacked so it takes no room, and INVISIBLE otherwise so it still
        // occupies its space.
        setOrientation(stacked ? HORIZONTAL : VERTICAL);
        setGravity(stacked ? Gravity.BOTTOM : Gravity.END);
        View spacer = findViewById(R.id.spacer);
        if (spacer != null) {
            spacer.setVisibility(stacked ? View.GONE : View.INVISIBLE);
        }
    }

    @Override
    public int getMinimumWidth() {
        return Math.max(0, super.getMinimumWidth());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean needsRemeasure = false;
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (allowStacking) {
            // The height grew while stacked, for example from 300 to 400, so unstack and let the
            // measure below test whether the vertical arrangement now fits.
            if (heightSize > lastMeasuredHeight && isHorizontal()) {
                setStacked(false);
            }
            lastMeasuredHeight = heightSize;
        }
        int initialHeightMeasureSpec = heightMeasureSpec;
        // An EXACTLY height would hide whether the children fit, so measure with AT_MOST first;
        // needsRemeasure makes the final pass use the real spec.
        if (!isHorizontal() && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            initialHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
            needsRemeasure = true;
        }
        super.onMeasure(widthMeasureSpec, initialHeightMeasureSpec);
        if (allowStacking && !isHorizontal()) {
            // The vertical arrangement reported too small, so stack and measure again.
            if ((getMeasuredHeightAndState() & MEASURED_STATE_MASK) == MEASURED_STATE_TOO_SMALL) {
                setStacked(true);
                needsRemeasure = true;
            }
        }
        if (needsRemeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        int minimumWidth = 0;
        int firstVisibleChildIndex = findVisibleChild(0);
        if (firstVisibleChildIndex >= 0) {
            View firstButton = getChildAt(firstVisibleChildIndex);
            LayoutParams firstButtonLayoutParams = (LayoutParams) firstButton.getLayoutParams();
            // Example: paddingStart 8, button width 100 and margins 4 and 4 give 116.
            minimumWidth = getPaddingStart() +
                    firstButton.getMeasuredWidth() +
                    firstButtonLayoutParams.leftMargin +
                    firstButtonLayoutParams.rightMargin;

            if (isHorizontal()) {
                // get next child
                int nextVisibleChildIndex = findVisibleChild(firstVisibleChildIndex + 1);
                // With a second visible button, add a 16dp gap (32 px at density 2) plus that
                // button's start padding.
                if (nextVisibleChildIndex >= 0) {
                    View secondButton = getChildAt(nextVisibleChildIndex);
                    // Spacing between first and second buttons, converting 16dp to pixels for
                    // the minimum size.
                    minimumWidth += 0 +
                            (int) (16 * getResources().getDisplayMetrics().density) +
                            secondButton.getPaddingStart();
                }
            } else {
                minimumWidth += 0 + getPaddingEnd();
            }
        }

        // Set only on a change to avoid redundant layout requests.
        if (ViewCompat.getMinimumWidth(this) != minimumWidth) {
            setMinimumWidth(minimumWidth);
        }
    }

    public void setAllowStacking(boolean allowStacking) {
        if (this.allowStacking != allowStacking) {
            this.allowStacking = allowStacking;
            // Disabling stacking while stacked restores the vertical arrangement immediately.
            if (!allowStacking && getOrientation() == LinearLayout.HORIZONTAL) {
                setStacked(false);
            }
            requestLayout();
        }
    }

    /**
     * Returns the first VISIBLE index at or after first, skipping INVISIBLE and GONE children, or
     * -1 if none.
     */
    public final int findVisibleChild(int first) {
        int count = getChildCount();
        for (int i = first; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    public final boolean isHorizontal() {
        return getOrientation() == LinearLayout.HORIZONTAL;
    }
}
