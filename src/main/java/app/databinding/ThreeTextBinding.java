/*
 * Abstract base for a layout with title, subtitle and detail text views, bound to a
 * MarkPostPreviewViewModel item. It stores all three text views. The concrete subclass implements
 * setItem, and getItem returns mItem as last assigned, or null before any assignment.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;
import app.post.MarkPostPreviewViewModel;

public abstract class ThreeTextBinding extends ViewDataBinding {
    public static final int ZERO;
    // variables
    @Bindable
    public MarkPostPreviewViewModel mItem;
    // views
    @NonNull
    public final MaterialTextView titleText;
    @NonNull
    public final MaterialTextView subtitleText;
    @NonNull
    public final MaterialTextView detailText;

    static {
        ZERO = 0;
    }

    public ThreeTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialTextView titleText
        , MaterialTextView subtitleText
        , MaterialTextView detailText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
    }
    public abstract void setItem(@Nullable MarkPostPreviewViewModel item);

    public MarkPostPreviewViewModel getItem() {
        return mItem;
    }
}
