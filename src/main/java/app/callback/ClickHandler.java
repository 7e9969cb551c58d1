package app.callback;

import android.view.View;

/**
 * The click callback a data-binding build generates: it hands each click to the binding with the
 * source id it was made with.
 */
public final class ClickHandler implements View.OnClickListener {
    final ClickCallback listener;
    final int sourceId;

    public ClickHandler(ClickCallback listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(sourceId, view);
    }

    public interface ClickCallback {
        void onClick(int sourceId, View view);
    }
}
