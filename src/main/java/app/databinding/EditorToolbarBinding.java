/*
 * Abstract binding for an editor toolbar layout. It exposes an included card binding, an action
 * button and a title view. It also holds two bindable variables, an EditorViewModel and a
 * text-state Variant. Subclasses implement the two setters; the getters just return the stored
 * fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.account2.EditorViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.verticalwidget.VerticalTextAppearanceView;
import app.util2.Variant;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class EditorToolbarBinding extends ViewDataBinding {

    public static final int NONE;

    static {
        NONE = 0;
    }

    @NonNull
    public final MaterialCardBinding root;

    @NonNull
    public final HumuusImageButton actionButton;
    @NonNull
    public final VerticalTextAppearanceView titleView;

    @Bindable
    protected EditorViewModel editorViewModel;
    @Bindable
    protected Variant textState;

    /**
     * Only root, actionButton and titleView are kept. The toolbar and title arguments are accepted
     * but dropped.
     */
    public EditorToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialCardBinding root,
                                HumuusImageButton actionButton, MaterialToolbar toolbar, VerticalTextAppearanceView title, VerticalTextAppearanceView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.actionButton = actionButton;
        this.titleView = titleView;
    }

    public abstract void setEditorViewModel(@Nullable EditorViewModel viewModel);
    public abstract void setTextState(@Nullable Variant textState);

    @NonNull
    public static EditorToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Always inflates with a null parent and attachToRoot false. The view comes back detached,
        // without parent layout params, and the caller must add it to a container.
        return ViewDataBinding.<EditorToolbarBinding>inflateInternal(inflater, R.layout.humuus_input_birthday_frag, null, false, DataBindingUtil.getDefaultComponent());
    }

    public EditorViewModel getEditorViewModel() {
        return editorViewModel;
    }

    public Variant getTextState() {
        return textState;
    }
}
