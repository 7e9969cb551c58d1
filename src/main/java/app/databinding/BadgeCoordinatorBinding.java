/*
 * Declares the bound-view holder for a badge-in-coordinator layout and two data-binding variables,
 * a PersonalViewModel and a Fragment. Subclasses implement the two abstract setters. The getters
 * read the m-prefixed fields directly, so they return null until something assigns them.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.account.PersonalViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.humuus.componet.BadgeView;

public abstract class BadgeCoordinatorBinding extends ViewDataBinding {

    public static final int layoutId = 0;

    @NonNull
    public final BadgeView badge;

    @NonNull
    public final CoordinatorLayout coordinator;

    @Bindable
    public PersonalViewModel mBadgeState;

    @Bindable
    public Fragment mFragment;

    /**
     * Java requires the ViewDataBinding constructor to run before the final view fields are
     * assigned; localFieldCount is the number of observable slots the concrete binding will track.
     */
    public BadgeCoordinatorBinding(Object bindingComponent, View root, int localFieldCount,
        BadgeView badge, CoordinatorLayout coordinator, ImageView imageView,
        MaterialToolbar toolbar, TextView uid) {
        super(bindingComponent, root, localFieldCount);
        this.badge = badge;
        this.coordinator = coordinator;
    }

    /**
     * The subclass implements this setter; getBadgeState returns whatever was last written to
     * mBadgeState.
     */
    public abstract void setBadgeState(@Nullable PersonalViewModel badgeState);

    public abstract void setFragment(@Nullable Fragment fragment);

    public PersonalViewModel getBadgeState() {
        return mBadgeState;
    }

    public Fragment getFragment() {
        return mFragment;
    }
}
