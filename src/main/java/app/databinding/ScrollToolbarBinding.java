/*
 * Abstract binding for the phone input layout R.layout.humuus_input_phone_frag. It exposes the
 * container, header, back button, footer and title view. It declares four bindable variables: a
 * Variant settings item, a BaseInputPhoneViewModel list item, and the booleans enabled and
 * checked. Subclasses implement the setters, and the getters return the protected fields as
 * stored.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import app.account2.BaseInputPhoneViewModel;
import app.util2.Variant;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class ScrollToolbarBinding extends ViewDataBinding {

    public static final int NONE = 0;

    @NonNull public final LinearLayout container;

    @NonNull public final LinearLayout header;

    @NonNull public final HumuusImageButton backButton;

    @NonNull public final LinearLayout footer;

    @NonNull public final VerticalTextAppearanceView titleView;

    @Bindable protected Variant settingsItem;
    @Bindable protected BaseInputPhoneViewModel listItem;
    /**
     * These are primitive booleans, so they read false, never null, before any setter runs.
     */
    @Bindable protected boolean enabled;
    @Bindable protected boolean checked;

    /**
     * localFieldCount is passed to ViewDataBinding unchanged.
     */
    public ScrollToolbarBinding(Object bindingComponent, View root, int localFieldCount, ScrollView containerRoot, LinearLayout container, LinearLayout header, HumuusImageButton backButton, LinearLayout footer, MaterialToolbar toolbar, VerticalTextAppearanceView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.header = header;
        this.backButton = backButton;
        this.footer = footer;
        this.titleView = titleView;
    }

    public abstract void setSettingsItem(@Nullable Variant settingsItem);
    public abstract void setEnabled(boolean enabled);
    public abstract void setChecked(boolean checked);
    public abstract void setListItem(@Nullable BaseInputPhoneViewModel listItem);

    @NonNull
    public static ScrollToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the caller adds the
        // view itself.
        return ViewDataBinding.<ScrollToolbarBinding>inflateInternal(inflater, R.layout.humuus_input_phone_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public Variant getSettingsItem() {
        return settingsItem;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getChecked() {
        return checked;
    }

    public BaseInputPhoneViewModel getListItem() {
        return listItem;
    }
}
