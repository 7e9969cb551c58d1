package com.solranor.widgets;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * A user interface element the user can tap or click to perform an action.
 */
public class VerticalButton extends VerticalTextView {

    /**
     * Reports this view as a VerticalButton in accessibility events.
     */
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Set after the superclass call so that this class name replaces the one the superclass
        // reported.
        event.setClassName(VerticalButton.class.getName());
    }

    /**
     * Reports this view as a VerticalButton in accessibility node info.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(VerticalButton.class.getName());
    }

    /**
     * Protected, so only subclasses or classes in this package can create one. Both the context
     * and the attributes passed up are null.
     */
    protected VerticalButton() {
        super(null, null);
    }
}
