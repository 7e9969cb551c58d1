/*
 * Binds a member-center view model to two selectable rows and a pay button. executeBindings
 * observes the model's mode LiveData. When it emits, onFieldChange sets bit 1 so the next pass
 * re-reads the mode and updates each row's selected state. Clicks reach onClick through
 * ClickHandler instances with ids 1 to 3, and each one uses the model held in item at the moment
 * of the click. Dirty bits: 1 the mode LiveData, 2 the item, 4 a full rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ViewMode;
import app.callback.ClickHandler;
import nearby.MemberCenterViewModel;
import nearby.PayCoroutine;

import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.imgs.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Two selectable rows mirror item.mode. Clicking a row picks a pay channel, and the button
 * starts payment for the pending mode.
 */
public class ListControlsBindingImpl extends DoubleListBinding implements ClickHandler.ClickCallback {

    @Nullable
    public static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        // The recycler view is found by id and stored in slot 4. It is not bound here, so its tag
        // is left as it is.
        viewIds.put(R.id.recyclerView, 4);
    }

    @NonNull
    public final HumuusImageButton button;
    @Nullable
    public final View.OnClickListener secondClickListener;
    @Nullable
    public final View.OnClickListener firstClickListener;
    @Nullable
    public final View.OnClickListener thirdClickListener;
    public long dirtyFlags = -1;

    public ListControlsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View _root) {
        this(bindingComponent, _root, mapBindings(bindingComponent, _root, 5, null, viewIds));
    }

    private ListControlsBindingImpl(DataBindingComponent bindingComponent, View _root, Object[] os) {
        // The 1 reserves one observed-field slot, which is used for the mode LiveData at local id
        // 0. Slots: 0 root, 1 bottom row, 2 top row, 3 button, 4 recycler.
        super(bindingComponent, _root, 1, (LinearLayout) os[2], (RecyclerView) os[4],
                (LinearLayout) os[1]);
        this.topLayout.setTag(null);
        ((LinearLayout) os[0]).setTag(null);
        this.button = (HumuusImageButton) os[3];
        this.button.setTag(null);
        this.bottomLayout.setTag(null);
        setRootTag(_root);
        // The ids given here must match the cases in onClick: top row 2, button 3, bottom row 1.
        firstClickListener = new ClickHandler(this, 2);
        this.secondClickListener = new ClickHandler(this, 3);
        thirdClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable MemberCenterViewModel item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        // 50 is the variable id that setVariable routes to this setter.
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long _dirtyFlags;
        synchronized (this) {
            _dirtyFlags = dirtyFlags;
            dirtyFlags = 0;
        }
        final MemberCenterViewModel item = this.item;
        boolean twoSelected = false;
        boolean oneSelected;

        if ((_dirtyFlags & 0x7L) != 0) {
            ViewMode mode = null;
            LiveData<ViewMode> modeLive;
            if (item != null) {
                // read item.mode
                modeLive = item.getMode();
            } else {
                modeLive = null;
            }
            // Observes the mode LiveData at local id 0. A different or null LiveData replaces the
            // earlier registration, so after the item is swapped the old model no longer triggers
            // rebinds.
            updateLiveDataRegistration(0, modeLive);

            if (modeLive != null) {
                // read item.mode.getValue()
                mode = modeLive.getValue();
            }
            // A null mode, or any other value, leaves both flags false, so neither row is
            // selected.
            oneSelected = mode == ViewMode.ViewModeOne.INSTANCE;
            if (mode == ViewMode.ViewModeTwo.INSTANCE) {
                twoSelected = true;
            }
        } else {
            oneSelected = false;
        }

        // The listeners never change, so they are attached only on a full rebind, that is after
        // construction or invalidateAll.
        if ((_dirtyFlags & 0x4L) != 0) {
            this.topLayout.setOnClickListener(firstClickListener);
            this.button.setOnClickListener(secondClickListener);
            this.bottomLayout.setOnClickListener(thirdClickListener);
        }
        if ((_dirtyFlags & 0x7L) != 0) {
            // The top row shows mode Two and the bottom row mode One, matching the modes chosen by
            // click ids 2 and 1.
            this.topLayout.setSelected(twoSelected);
            this.bottomLayout.setSelected(oneSelected);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItemModeLive((LiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItemModeLive(LiveData modeLive, int fieldId) {
        // Field id 0 means the LiveData's value changed. Returning true tells the caller that a
        // rebind is needed.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (50 == variableId) {
            setItem((MemberCenterViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void onClick(int viewId, View view) {
        // Each case reads item at click time, and a null item makes the click do nothing.
        switch (viewId) {
            case 1: {
                final MemberCenterViewModel item = this.item;
                if (item != null) {
                    item.updatePayChannel(ViewMode.ViewModeOne.INSTANCE);
                }
                break;
            }
            case 2: {
                final MemberCenterViewModel item = this.item;
                if (item != null) {
                    item.updatePayChannel(ViewMode.ViewModeTwo.INSTANCE);
                }
                break;
            }
            case 3: {
                final MemberCenterViewModel item = this.item;
                if (item != null) {
                    // Payment starts only when a mode is chosen. paying is set to true
                    // before the coroutine is launched.
                    ViewMode m = item.getMode().getValue();
                    if (m != null) {
                        item.getMutablePaying().setValue(Boolean.TRUE);
                        // The payment coroutine runs in the model's own view-model scope, so it is
                        // cancelled when that model is cleared.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(item), EmptyCoroutineContext.INSTANCE,
                                CoroutineStart.DEFAULT, new PayCoroutine(item, m, null));
                    }
                }
                break;
            }
        }
    }
}
