package callbacks;

import app.post.RecommendViewHolder;
import com.solranor.widgets.VerticalEditor;

/**
 * Hides the editor's handles when it runs; the insertion handle schedules it after a delay. For a
 * recommendation strip it runs once a new list is committed and scrolls back to the position the
 * view model saved.
 */
public class SubmitCallback implements Runnable {
    private final VerticalEditor editor;
    private final RecommendViewHolder holder;

    public SubmitCallback(VerticalEditor editor) {
        this.editor = editor;
        this.holder = null;
    }

    public SubmitCallback(RecommendViewHolder holder) {
        this.editor = null;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder != null) {
            holder.getBinding().recyclerView.scrollToPosition(holder.getViewModel().getScrollPosition());
            return;
        }
        editor.hideHandles();
    }
}
