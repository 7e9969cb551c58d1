package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.solranor.media.edit.ImageSizeEditor;

public abstract class RecyclerEditorBinding extends ViewDataBinding {

    public static final int NONE = 0;

    public RecyclerEditorBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView, FrameLayout imageViewContainer, ImageSizeEditor imageSizeEditor, TabLayout tabEditor, MaterialToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
    }

}
