package views;

import android.view.ViewTreeObserver;

import com.solranor.widgets.VerticalTextView;

/**
 * Runs once, at the first draw after the view is shown: the view has its size then, so its text
 * is laid out again.
 */
public class LayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final VerticalTextView view;

    public LayoutPreDrawListener(VerticalTextView view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        view.requestLayout();
        view.invalidate();
        return true;
    }
}
