/*
 * Binds an account screen layout that holds a badge view on a coordinator, a toolbar and an
 * included account-detail layout with its own nested binding. Setting the fragment or the view
 * model sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes a snapshot of
 * those bits and observes the view model's profileSourceLiveData. It pushes that LiveData's value
 * into the badge and forwards the fragment and view model to the nested binding before running it.
 * When the observed LiveData changes, onFieldChange sets bit 0x1, so the badge refreshes on the
 * next pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.humuus.componet.BadgeView;
import com.solranor.imgs.R;

import app.account.PersonalViewModel;
import notification.NotificationValue;

public class AccountFragmentBinding extends BadgeCoordinatorBinding {
    /**
     * Slot 0, the root, includes humuus_include_account_detail, and that layout's binding is
     * stored at index 2 of the bindings array.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            new androidx.databinding.ViewDataBinding.IncludedLayouts(6);

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"humuus_include_account_detail"}, new int[]{2}, new int[]{R.layout.humuus_include_account_detail});
        // Views referenced only by id get the fixed indexes 3 to 5 in the array that mapBindings
        // fills.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.toolbarTitle, 4);
        sViewsWithIds.put(R.id.progressImageView, 5);
    }

    @Nullable
    public final AccountDetailBinding idBinding;

    /**
     * The bits are 0x1 for a profile LiveData change, 0x2 for the fragment, 0x4 for the view model
     * and 0x8 for a full invalidate. The field starts at -1, so every bit is set until the first
     * executeBindings clears them.
     */
    public long mDirtyFlags = -1L;

    public AccountFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into a 6-slot array: slots 0 to 2 come from tagged views
        // and the include, and slots 3 to 5 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private AccountFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // A local field count of 1 reserves observable slot 0, which executeBindings uses for
        // profileSourceLiveData.
        super(bindingComponent, root, 1,
                (BadgeView) bindings[1],
                (CoordinatorLayout) bindings[0],
                (ImageView) bindings[5],
                (MaterialToolbar) bindings[3],
                (TextView) bindings[4]
        );
        this.badge.setTag(null);
        this.coordinator.setTag(null);
        this.idBinding = (AccountDetailBinding) bindings[2];
        // Marking the included binding as contained links it to this binding, which invalidateAll,
        // hasPendingBindings and setLifecycleOwner also forward to.
        setContainedBinding(this.idBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work is pending if either this binding or the nested detail binding still has dirty
        // state.
        if (idBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is bit 0x8, which every mask in executeBindings (0xd, 0xa, 0xc) includes, so a
            // full invalidate rebinds every view.
            mDirtyFlags = 8;
        }
        idBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the profileSourceLiveData registered in executeBindings.
                return onChangeBadgeStateProfileSourceLiveData((LiveData<NotificationValue>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBadgeStateProfileSourceLiveData(LiveData<NotificationValue> BadgeStateProfileSourceLiveData, int fieldId) {
        // field id 0 stands for "all properties"
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.idBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 13 carries the Fragment and id 50 carries the PersonalViewModel. Any other
        // id returns false, which tells the caller the variable does not belong to this layout.
        if (13 == variableId) {
            setFragment((Fragment) variable);
        }
        else if (50 == variableId) {
            setBadgeState((PersonalViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable Fragment Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setBadgeState(@Nullable PersonalViewModel BadgeState) {
        this.mBadgeState = BadgeState;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the same lock means a change that arrives during
            // this pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // localize variables for thread safety
        final Fragment fragment = this.mFragment;
        final PersonalViewModel badgeState = this.mBadgeState;

        NotificationValue BadgeStateProfileSourceLiveDataValue = null;
        // observeLiveData: badgeState.profileSourceLiveData
        LiveData<NotificationValue> BadgeStateProfileSourceLiveData = null;
        // 0xd is 0x1|0x4|0x8: the LiveData value changed, the model was replaced, or everything
        // was invalidated. For example, after only setFragment the flags are 0x2, and 0x2 & 0xd =
        // 0, so the badge is left alone and only the fragment forward runs.
        if ((dirtyFlags & 0xdL) != 0) {
            if (badgeState != null) {
                // read badgeState.profileSourceLiveData
                BadgeStateProfileSourceLiveData = badgeState.profileSourceLiveData;
            }
            // Registering null when there is no model drops the observation of any previous
            // model's LiveData.
            updateLiveDataRegistration(0, BadgeStateProfileSourceLiveData);

            if (BadgeStateProfileSourceLiveData != null) {
                // read badgeState.profileSourceLiveData.getValue()
                BadgeStateProfileSourceLiveDataValue = BadgeStateProfileSourceLiveData.getValue();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The badge receives null when there is no model or the LiveData holds no value yet.
            this.badge.setNotification(BadgeStateProfileSourceLiveDataValue);
        }
        // 0xa is the fragment bit or a full invalidate.
        if ((dirtyFlags & 0xaL) != 0) {
            this.idBinding.setFragment(fragment);
        }
        // 0xc is the model bit or a full invalidate, so a LiveData update alone does not re-send
        // the item.
        if ((dirtyFlags & 0xcL) != 0) {
            this.idBinding.setItem(badgeState);
        }
        // The nested binding's pending work runs now, inside this same pass.
        executeBindingsOn(idBinding);
    }
}
