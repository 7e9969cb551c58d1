/*
 * Abstract binding for the humuus_holder_warning_text layout that holds one text view and no
 * bindable variables; inflate builds it through the default data binding component.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.solranor.verticalwidget.VerticalTextAppearanceView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class TextOnlyBinding extends ViewDataBinding {
    @NonNull
    public final VerticalTextAppearanceView textView;
    public static final int DEFAULT_INDEX = 0;

    /**
     * The local field count is passed through from the subclass; textView is the only view kept.
     */
    public TextOnlyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , VerticalTextAppearanceView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

    @NonNull
    public static TextOnlyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates humuus_holder_warning_text; root and attachToRoot behave as in
        // LayoutInflater.inflate.
        return ViewDataBinding.<TextOnlyBinding>inflateInternal(inflater, R.layout.humuus_holder_warning_text, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
