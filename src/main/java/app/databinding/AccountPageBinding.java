/*
 * Binds the account page layout, whose root includes an account-detail layout and holds a toolbar,
 * and forwards its two variables, a fragment and an account-detail view model, into that included
 * binding. Each setter records a dirty bit and requests a rebind. executeBindings later reads the
 * bits, pushes only the changed values into accountDetail as its fragment and item, and then runs
 * the included binding's own pass. Pending state, invalidation and the lifecycle owner are all
 * passed down to accountDetail, so parent and child stay in step.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import app.account.BaseAccountDetailViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.imgs.R;

public class AccountPageBinding extends FragmentStateBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Three binding slots: 0 is the root, 1 is the included account-detail layout placed under
        // it, and 2 is the toolbar found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0
                , new String[]{"humuus_include_account_detail"}
                , new int[]{1}
                , new int[]{R.layout.humuus_include_account_detail});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
    }
    /**
     * Bits: 0x1 means the fragment changed, 0x2 the state changed, and 0x4 a full rebind from
     * invalidateAll. It starts at all ones until the constructor's invalidateAll replaces it with
     * 0x4.
     */
    public long mDirtyFlags = -1L;
    // views
    @Nullable
    public final AccountDetailBinding accountDetail;

    public AccountPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private AccountPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (MaterialToolbar) bindings[2]
                );
        this.accountDetail = (AccountDetailBinding) bindings[1];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.accountDetail);
        ((CoordinatorLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the included binding receives both variables even if
        // neither setter is ever called.
        invalidateAll();
    }

    @Override
    public void setFragment(@Nullable Fragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a setter that runs during the pass
            // sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Fragment fragment = this.fragment;
        BaseAccountDetailViewModel state = this.state;

        // 0x5 covers a fragment change or a full rebind. After setState alone the flags are 0x2,
        // so this test fails, the 0x6 test below passes, and only setItem runs.
        if ((dirtyFlags & 0x5L) != 0) {
            this.accountDetail.setFragment(fragment);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.accountDetail.setItem(state);
        }
        // Runs the child's pending bindings now, so it shows the values just pushed in this same
        // pass.
        executeBindingsOn(accountDetail);
    }

    @Override
    public void setState(@Nullable BaseAccountDetailViewModel state) {
        this.state = state;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A child with pending work counts as pending for the whole page.
        if (accountDetail.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        accountDetail.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        accountDetail.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no change callback is
        // handled here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 13 is the fragment and 50 is the state, matching the ids the setters pass to
        // notifyPropertyChanged. Any other id returns false.
        if (13 == variableId) {
            setFragment((Fragment) variable);
        }
        else if (50 == variableId) {
            setState((BaseAccountDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
}
