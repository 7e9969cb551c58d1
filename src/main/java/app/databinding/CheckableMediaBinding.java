/*
 * Declares the bound views for a checkable media tile: a photo, a progress bar, a checkbox and two
 * cover views. It also holds one InternalMedia variable. A subclass implements setMedia, and
 * getMedia reads the stored field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solranor.humuus.componet.HumuusCheckBox;
import gallery.InternalMedia;

public abstract class CheckableMediaBinding extends ViewDataBinding {

    public static final int layoutId = 0;

    @NonNull
    public final View checkableCover;

    @NonNull
    public final HumuusCheckBox checkbox;

    @NonNull
    public final View checkedCover;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final ImageView photo;

    @Bindable
    public InternalMedia mMedia;

    /**
     * Every view reference is stored as a public final field, so subclasses and callers reach the
     * views without a lookup.
     */
    public CheckableMediaBinding(Object bindingComponent, View root, int localFieldCount,
        View checkableCover, HumuusCheckBox checkbox, View checkedCover, ProgressBar progress,
        ImageView photo) {
        super(bindingComponent, root, localFieldCount);
        this.checkableCover = checkableCover;
        this.checkbox = checkbox;
        this.checkedCover = checkedCover;
        this.progress = progress;
        this.photo = photo;
    }

    /**
     * Subclasses store the media and schedule a rebind; the getter below reads mMedia.
     */
    public abstract void setMedia(@Nullable InternalMedia media);

    public InternalMedia getMedia() {
        return mMedia;
    }
}
