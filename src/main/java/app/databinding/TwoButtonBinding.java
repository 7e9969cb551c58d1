/*
 * Abstract binding base for a layout with two image buttons. It keeps both buttons as final fields
 * and inflates the layout through the default binding component.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.solranor.humuus.componet.HumuusImageButton;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class TwoButtonBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE = 0;
    @NonNull
    public final HumuusImageButton firstButton;
    @NonNull
    public final HumuusImageButton secondButton;
    public TwoButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , HumuusImageButton firstButton
        , HumuusImageButton secondButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    /**
     * Always inflates with no parent and without attaching, so the caller must add the returned
     * root view to a hierarchy itself.
     */
    @NonNull
    public static TwoButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.<TwoButtonBinding>inflateInternal(inflater, R.layout.humuus_chat_expand_menu, null, false, DataBindingUtil.getDefaultComponent());
    }
}
