/*
 * Binds the personal-setting layout, made of an avatar image, a recycler and a toolbar, driven by
 * a fragment and a PersonalSettingViewModel. The view model's avatarUri and itemList LiveData are
 * observed through local fields 0 and 1. Setters and LiveData changes each set a dirty bit, and
 * executeBindings reloads the avatar or replaces the recycler items only for the bits that affect
 * them. Tapping the image posts a save event on the view model.
 */
package app.databinding;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.account.PersonalSettingViewModel;
import app.base.ui.SingleEvent;
import app.callback.ClickHandler;
import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;

import java.util.List;

public class ImagePreviewBinding extends RecyclerFragmentBinding implements ClickHandler.ClickCallback {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
    }
    /**
     * Bits: 0x1 means avatarUri emitted, 0x2 itemList emitted, 0x4 the fragment was set, 0x8 the
     * state was set, and 0x10 a full rebind from invalidateAll.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ImageView imageView;
    // listeners
    @Nullable
    public final View.OnClickListener clickListener;

    public ImagePreviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ImagePreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 observes avatarUri and slot 1 observes itemList.
        super(bindingComponent, root, 2
                , (RecyclerView) bindings[2]
                , (MaterialToolbar) bindings[3]
                );
        ((LinearLayout) bindings[0]).setTag(null);
        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);
        // recycler is the superclass field filled from slot 2.
        this.recycler.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        PersonalSettingViewModel state = this.state;
        // state != null
        boolean stateJavaLangObjectNull = false;

        stateJavaLangObjectNull = (state) != (null);
        if (stateJavaLangObjectNull) {
            // LiveData.setValue must run on the main thread, which holds for a click callback. A
            // fresh SingleEvent is posted on each tap while state is set.
            state.mutableSaveEvent.setValue(new SingleEvent<>(kotlin.Unit.INSTANCE));
        }
    }

    @Override
    public void setFragment(@Nullable Fragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Fragment fragment = this.fragment;
        PersonalSettingViewModel state = this.state;
        // flags that touch the avatar image
        long avatarDirtyFlags = dirtyFlags & 0x1dL;
        // state.avatarUri.getValue()
        Uri stateAvatarUriValue = null;
        // state.itemList.getValue()
        List stateItemListValue = null;

        // 0x1d is 0x1|0x4|0x8|0x10, so the avatar reloads on a Uri change, a new fragment, a new
        // state or a full rebind. 0x1a is 0x2|0x8|0x10, so a new fragment alone leaves the list
        // untouched.
        if ((dirtyFlags & 0x1fL) != 0) {
            if (avatarDirtyFlags != 0) {
                LiveData<Uri> stateAvatarUri = null;
                if (state != null) {
                    // read state.avatarUri
                    stateAvatarUri = state.avatarUri;
                }
                // Switches slot 0 to the current state's avatarUri. With a null state nothing is
                // observed and the Uri stays null.
                updateLiveDataRegistration(0, stateAvatarUri);
                if (stateAvatarUri != null) {
                    stateAvatarUriValue = stateAvatarUri.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData stateItemList = null;
                if (state != null) {
                    // read state.itemList
                    stateItemList = state.itemList;
                }
                // Does the same for slot 1 and itemList; a null state or a null value gives
                // setItems a null list.
                updateLiveDataRegistration(1, stateItemList);
                if (stateItemList != null) {
                    stateItemListValue = (List) stateItemList.getValue();
                }
            }
        }
        // The click listener is attached only on a full rebind.
        if ((dirtyFlags & 0x10L) != 0) {
            this.imageView.setOnClickListener(clickListener);
        }
        if (avatarDirtyFlags != 0) {
            // The fragment is passed along with the Uri, which is why a fragment change alone also
            // triggers this reload.
            BindingAdapters.loadImage(this.imageView, fragment, stateAvatarUriValue, 0, null, 0, 0.0f, null, Boolean.TRUE, null, R.drawable.humuus_shape_circle_placeholder, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Example: setState leaves the flags at 0x8. 0x8 & 0x1a is nonzero, so the list is
            // replaced, and 0x8 & 0x1d is nonzero, so the avatar also reloads.
            BindingAdapters.setItems(this.recycler, stateItemListValue);
        }
    }

    @Override
    public void setState(@Nullable PersonalSettingViewModel state) {
        this.state = state;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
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
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeState((LiveData<Uri>) object, fieldId);
            case 1 :
                return onChangeStateItemList((MutableLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Handles slot 0, the avatarUri LiveData. fieldId 0 sets 0x1, and returning true schedules a
     * rebind.
     */
    private boolean onChangeState(LiveData<Uri> State, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 1, itemList, by setting 0x2. Since 0x2 & 0x1d is 0, only the list branch
     * reruns, not the avatar.
     */
    private boolean onChangeStateItemList(MutableLiveData StateItemList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setFragment((Fragment) variable);
        }
        else if (50 == variableId) {
            setState((PersonalSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
}
