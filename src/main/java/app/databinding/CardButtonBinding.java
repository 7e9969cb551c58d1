/*
 * Abstract binding for R.layout.humuus_device_info_frag. It holds the card, the frame, the button
 * group, the group's three buttons and the action button, and declares a bindable
 * DeviceInfoViewModel that subclasses apply through setCardItem. inflate builds the binding for
 * that layout with the default binding component, and getCardItem returns the cardItem field as it
 * stands.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.solranor.humuus.componet.HumuusButton;
import com.solranor.verticalwidget.VerticalMaterialButton;
import com.solranor.verticalwidget.VerticalMaterialButtonSingleGroup;

import app.account2.DeviceInfoViewModel;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class CardButtonBinding extends ViewDataBinding {

    public static final int NONE = 0;

    @NonNull public final MaterialCardView card;

    @NonNull public final FrameLayout frame;

    @NonNull public final VerticalMaterialButton firstButton;

    @NonNull public final VerticalMaterialButton secondButton;

    @NonNull public final VerticalMaterialButtonSingleGroup buttonGroup;

    @NonNull public final VerticalMaterialButton thirdButton;

    @NonNull public final HumuusButton actionButton;

    /**
     * Protected so a subclass's setCardItem can store the item. It is null until assigned.
     */
    @Bindable protected DeviceInfoViewModel cardItem;

    /**
     * localFieldCount, the number of observable fields the subclass tracks, is passed to
     * ViewDataBinding unchanged.
     */
    public CardButtonBinding(Object bindingComponent, View root, int localFieldCount, MaterialCardView card, FrameLayout frame, VerticalMaterialButton firstButton, VerticalMaterialButton secondButton, VerticalMaterialButtonSingleGroup buttonGroup, VerticalMaterialButton thirdButton, RecyclerView recyclerView, HumuusButton actionButton) {
        super(bindingComponent, root, localFieldCount);
        this.card = card;
        this.frame = frame;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.buttonGroup = buttonGroup;
        this.thirdButton = thirdButton;
        this.actionButton = actionButton;
    }

    public abstract void setCardItem(@Nullable DeviceInfoViewModel cardItem);

    @NonNull
    public static CardButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated layout is added to root. With false, root only
        // supplies layout parameters; a null root supplies neither.
        return ViewDataBinding.<CardButtonBinding>inflateInternal(inflater, R.layout.humuus_device_info_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public DeviceInfoViewModel getCardItem() {
        return cardItem;
    }
}
