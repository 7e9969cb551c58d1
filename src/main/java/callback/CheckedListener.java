package callback;

import android.widget.CompoundButton;

/**
 * The checked-change callback a data-binding build generates: it hands each change to the binding
 * with the source id it was made with.
 */
public final class CheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CheckedHandler listener;
    final int sourceId;

    public CheckedListener(CheckedHandler listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        listener.onCheckedChanged(sourceId, button, checked);
    }

    public interface CheckedHandler {
        void onCheckedChanged(int sourceId, CompoundButton button, boolean checked);
    }
}
