package callbacks;

import com.solranor.widgets.VerticalEditor;

/**
 * Hides the editor's handles when it runs; the insertion handle schedules it after a delay.
 */
public class SubmitCallback implements Runnable {
    private final VerticalEditor editor;

    public SubmitCallback(VerticalEditor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        editor.hideHandles();
    }
}
