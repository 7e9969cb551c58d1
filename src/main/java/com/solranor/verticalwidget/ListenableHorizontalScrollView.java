/*
 * Passes every scroll-position change on to the single listener in onScrollListener, after the
 * base class has handled it. With no listener set, scrolling behaves as in a plain
 * HorizontalScrollView.
 */
package com.solranor.verticalwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports its scroll changes to one listener.
 */
public class ListenableHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollListener {
        default void onScrollChanged(ListenableHorizontalScrollView view, int l, int t, int oldl, int oldt) { }
    }

    /**
     * Null means no listener, and assigning a new one replaces the old.
     */
    public OnScrollListener onScrollListener;

    public ListenableHorizontalScrollView(Context context) {
        this(context, null);
    }

    public ListenableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
