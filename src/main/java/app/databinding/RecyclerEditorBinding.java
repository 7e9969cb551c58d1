/*
 * Abstract binding for R.layout.humuus_image_size_edit_frag whose constructor takes a
 * RecyclerView, an image container, an ImageSizeEditor, a TabLayout and a toolbar. inflate
 * inflates that layout through ViewDataBinding.inflateInternal with the default binding component
 * and returns its binding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.solranor.media.edit.ImageSizeEditor;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class RecyclerEditorBinding extends ViewDataBinding {

    public static final int NONE = 0;

    public RecyclerEditorBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView, FrameLayout imageViewContainer, ImageSizeEditor imageSizeEditor, TabLayout tabEditor, MaterialToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
    }

    @NonNull
    public static RecyclerEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated layout is added to root. With false, root only
        // supplies layout parameters; a null root supplies neither.
        return ViewDataBinding.<RecyclerEditorBinding>inflateInternal(inflater, R.layout.humuus_image_size_edit_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
