/*
 * Binds a single avatar ImageView from two variables, a fragment and a ProfileSource view state.
 * setVariable stores each variable, sets its dirty bit and requests a rebind. executeBindings then
 * takes and clears the bits under the object's lock and calls BindingAdapters.loadImage once when
 * any bit is set. A missing view state falls back to the circle placeholder with no profile, while
 * a present one supplies its profile as the image source.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.model.MediaBo;
import app.model.ProfileSource;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;

public class AvatarBinding extends FragmentStateBinding2 {

    /**
     * Dirty bits: 0x1 fragment, 0x2 view state, 0x4 full refresh. Starting at -1 marks everything
     * pending until the constructor's invalidateAll replaces it with 0x4.
     */
    public long dirtyFlags = -1;

    @NonNull
    public final ImageView avatarView;

    public AvatarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // One binding slot is mapped, and slot 0 is the avatar ImageView.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null);
        this.avatarView = ((ImageView) bindings[0]);
        this.avatarView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 13 carries the fragment and id 1 the view state; any other id sets nothing and
        // returns false.
        if (13 == variableId) {
            this.mFragment = (Fragment) variable;
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(13);
            super.requestRebind();
        } else if (1 == variableId) {
            this.mViewState = (ProfileSource) variable;
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(1);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading the bits and zeroing them in one locked step means a variable set while
            // binding runs raises a fresh bit for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MediaBo viewStateProfile = null;
        Fragment fragment = this.mFragment;
        ProfileSource viewState = this.mViewState;
        Object viewStateProfileJavaLangObjectNull = null;
        boolean viewStateJavaLangObjectNull = false;
        int drawablePlaceholderRes = 0;

        if ((dirtyFlags & 0x7L) != 0) {
            viewStateJavaLangObjectNull = (viewState) == (null);
            if ((dirtyFlags & 0x7L) != 0) {
                if (viewStateJavaLangObjectNull) {
                    // Of these branch bits, only 0x20 is tested below, where it gates reading the
                    // profile from a non-null view state.
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }

            // without a view state only the placeholder is shown
            drawablePlaceholderRes = ((viewStateJavaLangObjectNull) ? (R.drawable.humuus_shape_circle_placeholder) : (0));
        }
        if ((dirtyFlags & 0x20L) != 0) {
            if (viewState != null) {
                viewStateProfileJavaLangObjectNull = viewState.getProfile();
            }

            if (viewStateProfileJavaLangObjectNull != null) {
                viewStateProfile = ((MediaBo) (viewStateProfileJavaLangObjectNull));
            }

        }

        if ((dirtyFlags & 0x7L) != 0) {
            MediaBo condProfile = null;
            if (!viewStateJavaLangObjectNull) {
                condProfile = viewStateProfile;
            }

            // Example: setVariable(1, null) leaves 0x2, so the view state is null,
            // drawablePlaceholderRes is the circle placeholder and condProfile stays null. With a
            // view state, that argument is 0 and the view state's profile is passed instead.
            BindingAdapters.loadImage(this.avatarView, fragment, null, drawablePlaceholderRes, condProfile, 0, 0.0f, null, true, "xxl", R.drawable.humuus_shape_circle_placeholder, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        }
    }
}
