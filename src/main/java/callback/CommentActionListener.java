package callback;

import android.view.View;

/**
 * The long-click callback a data-binding build generates: it hands each long click to the binding
 * with the source id it was made with.
 */
public final class CommentActionListener implements View.OnLongClickListener {
    final CommentActionHandler listener;
    final int sourceId;

    public CommentActionListener(CommentActionHandler listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public boolean onLongClick(View view) {
        return listener.onLongClick(sourceId, view);
    }

    public interface CommentActionHandler {
        boolean onLongClick(int sourceId, View view);
    }
}
