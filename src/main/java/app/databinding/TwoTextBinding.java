/*
 * Declares the bound-view holder for two text views, a title and a subtitle, with two variables: a
 * MemberProductBo item and a MemberCenterViewModel source. A subclass implements the setters, and
 * the getters return the stored fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nearby.MemberCenterViewModel;
import app.model.MemberProductBo;
import com.google.android.material.textview.MaterialTextView;

public abstract class TwoTextBinding extends ViewDataBinding {

    public static final int layoutId = 0;

    @NonNull
    public final MaterialTextView title;

    @NonNull
    public final MaterialTextView subtitle;

    @Bindable
    public MemberProductBo mTextItem;

    @Bindable
    public MemberCenterViewModel mTextSource;

    /**
     * Both text views are stored as public final fields right after the required superclass call.
     */
    public TwoTextBinding(Object bindingComponent, View root, int localFieldCount,
        MaterialTextView title, MaterialTextView subtitle) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * Subclasses implement this; getTextItem returns the last value written to mTextItem.
     */
    public abstract void setTextItem(@Nullable MemberProductBo textItem);

    public abstract void setTextSource(@Nullable MemberCenterViewModel textSource);

    public MemberProductBo getTextItem() {
        return mTextItem;
    }

    /**
     * Returns mTextSource as stored, null until a setter assigns it.
     */
    public MemberCenterViewModel getTextSource() {
        return mTextSource;
    }
}
