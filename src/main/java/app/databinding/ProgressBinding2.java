/*
 * Abstract holder for an icon item with a progress bar. It has three bindable variables, a float
 * progress, a Uri and a Fragment, whose setters a concrete subclass implements. inflate builds the
 * item from its layout, and the getters return the fields as last assigned.
 */
package app.databinding;

import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.solranor.humuus.componet.ProgressBar;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class ProgressBinding2 extends ViewDataBinding {

    public static final int NO_ID = 0;

    /**
     * Defaults to 0f until setProgress runs. No range is enforced here.
     */
    @Bindable
    public float mProgress;
    @Bindable
    public Uri mUri;
    @Bindable
    public Fragment mFragment;
    @NonNull
    public final ProgressBar progressBar;

    public ProgressBinding2(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
    }

    public abstract void setProgress(float progress);
    public abstract void setUri(@Nullable Uri uri);
    public abstract void setFragment(@Nullable Fragment fragment);

    @NonNull
    public static ProgressBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, the caller adds the returned root to a parent. The default
        // binding component is used.
        return ViewDataBinding.<ProgressBinding2>inflateInternal(inflater, R.layout.humuus_holder_icon_progress, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public float getProgress() {
        return mProgress;
    }

    public Uri getUri() {
        return mUri;
    }

    public Fragment getFragment() {
        return mFragment;
    }
}
