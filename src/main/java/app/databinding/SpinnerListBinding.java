/*
 * Abstract binding for a layout with a DynamicWidthSpinner, a RecyclerView, a progress bar and a
 * toolbar. It keeps the spinner and the list, and exposes a public bindable MediaListViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import com.solranor.humuus.componet.DynamicWidthSpinner;
import gallery.MediaListViewModel;

public abstract class SpinnerListBinding extends ViewDataBinding {

    public static final int NONE;

    static {
        NONE = 0;
    }

    @NonNull
    public final DynamicWidthSpinner spinner;

    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Public and with no setter, so writing it directly does not notify the binding.
     */
    @Bindable
    public MediaListViewModel mViewModel;

    /**
     * progressBar and toolbar are accepted but not stored, so they can only be reached through the
     * root view.
     */
    public SpinnerListBinding(Object _bindingComponent, View _root,
                              int _localFieldCount, DynamicWidthSpinner spinner, RecyclerView recyclerView, ContentLoadingProgressBar progressBar,
                              MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.spinner = spinner;
        this.recyclerView = recyclerView;
    }
}
