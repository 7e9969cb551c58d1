package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Of the two views passed in, only the frame is kept as a field.
 */
public abstract class ProgressFrameBinding extends ViewDataBinding  {

    public static final int DEFAULT_VALUE = 0;

    // views
    @NonNull
    public final android.widget.FrameLayout frame;

    public ProgressFrameBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ProgressBar progress
        , android.widget.FrameLayout frame
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frame = frame;
    }
}
