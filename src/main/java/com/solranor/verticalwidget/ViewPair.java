/*
 * Holds two views fixed at construction and can be registered where a scroll listener is expected.
 */
package com.solranor.verticalwidget;

import android.view.View;

public class ViewPair implements ListenableHorizontalScrollView.OnScrollListener {
    public final View first, second;

    public ViewPair(VerticalAlertController controller, View view, View view2) {
        this.first = view;
        this.second = view2;
    }
}
