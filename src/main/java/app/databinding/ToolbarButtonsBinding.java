/*
 * Declares the bound-view holder for a chat screen layout with ChatViewModel and Fragment
 * variables. Only the image view and the text view are kept as fields. inflate builds the concrete
 * binding through ViewDataBinding.inflateInternal with the default component, and a subclass
 * implements the two setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.humuus.componet.VoiceRecordView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class ToolbarButtonsBinding extends ViewDataBinding {

    public static final int layoutId = 0;

    @NonNull
    public final ImageView image;

    @NonNull
    public final MaterialTextView text;

    @Bindable
    public ChatViewModel mToolbarState;

    @Bindable
    public Fragment mFragment;

    /**
     * Ten view references are passed in. Only image and text are assigned to fields, after the
     * required superclass call.
     */
    public ToolbarButtonsBinding(Object bindingComponent, View root, int localFieldCount,
        HumuusImageButton attachment, LinearLayout buttons, HumuusImageButton home,
        HumuusImageButton reset, HumuusImageButton share, ImageView image,
        VoiceRecordView recorder, RecyclerView recyclerView, MaterialToolbar toolbar,
        MaterialTextView text) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.text = text;
    }

    public abstract void setToolbarState(@Nullable ChatViewModel toolbarState);

    public abstract void setFragment(@Nullable Fragment fragment);

    /**
     * With attachToRoot true the view is added to root; with false, root only supplies layout
     * parameters and the caller adds the view.
     */
    @NonNull
    public static ToolbarButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ToolbarButtonsBinding>inflateInternal(inflater, R.layout.humuus_chat_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns the last ChatViewModel written to mToolbarState, or null.
     */
    public ChatViewModel getToolbarState() {
        return mToolbarState;
    }

    public Fragment getFragment() {
        return mFragment;
    }
}
