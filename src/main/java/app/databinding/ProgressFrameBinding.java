/*
 * Abstract binding for the humuus_topic_post_preview_frag layout that keeps only the FrameLayout
 * as a field and declares no bindable variables.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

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

    @NonNull
    public static ProgressFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; root supplies layout parameters and, when
        // attachToRoot is true, receives the inflated view.
        return ViewDataBinding.<ProgressFrameBinding>inflateInternal(inflater, R.layout.humuus_topic_post_preview_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
