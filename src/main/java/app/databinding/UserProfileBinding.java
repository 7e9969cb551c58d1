/*
 * Binds a profile editor screen made of an included card layout, an action button, an error text
 * view, titleView2 and birthdayView. A Variant decides which of titleView2 and birthdayView is
 * visible. An EditorViewModel supplies three LiveData values: one enables the action button, one
 * marks it pending and one shows an error message. Setters and LiveData callbacks set bits in
 * pendingFlags, and executeBindings takes them, re-registers the observers, updates only the
 * affected views and then runs the included binding. The included binding shares invalidation,
 * lifecycle owner and pending state with this one, and a click on the action button calls submit
 * on the view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import app.account2.EditorViewModel;
import app.callback.ClickHandler;
import app.util2.Variant;

public class UserProfileBinding extends EditorToolbarBinding implements ClickHandler.ClickCallback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;
    static {
        // Nine slots in all; the LinearLayout in slot 1 holds one included layout whose child
        // binding is stored in slot 6.
        includedLayouts = new ViewDataBinding.IncludedLayouts(9);
        includedLayouts.setIncludes(
                1, 
                new String[] {"humuus_include_date"}, 
                new int[] {6}, 
                new int[] {R.layout.humuus_include_date});
        // The toolbar and the warning view are found by id and placed in slots 7 and 8; the other
        // views come from tags.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.toolbar, 7);
        viewIdMap.put(R.id.userNameWarningView, 8);
    }

    /**
     * Bits: 0x1 loading LiveData, 0x2 submitting LiveData, 0x4 included binding changed, 0x8 error
     * LiveData, 0x10 text state, 0x20 view model, 0x40 full rebind.
     */
    public long pendingFlags = -1L;

    @NonNull
    public final VerticalTextAppearanceView titleView2;
    @NonNull
    public final MaterialTextView birthdayView;
    @Nullable
    public final View.OnClickListener actionClickListener;

    public UserProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap));
    }

    // The views are mapped once and handed over here, since super() has to come first.
    private UserProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Four observed fields: the three LiveData values in slots 0, 1 and 3, and the included
        // binding in slot 2.
        super(bindingComponent, root, 4, (MaterialCardBinding) bindings[6], (HumuusImageButton) bindings[5], (MaterialToolbar) bindings[7], (VerticalTextAppearanceView) bindings[8], (VerticalTextAppearanceView) bindings[4]);
        // Marks the included binding as contained in this one, so its rebind requests are routed
        // through this binding.
        setContainedBinding(this.root);
        ((LinearLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[1]).setTag(null);
        this.titleView2 = (VerticalTextAppearanceView) bindings[2];
        this.titleView2.setTag(null);
        this.birthdayView = (MaterialTextView) bindings[3];
        this.birthdayView.setTag(null);
        this.actionButton.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // listeners
        actionClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if this binding has bits set or if the included binding still has work to
            // do.
            if (pendingFlags != 0) {
                return true;
            }
        }
        if (this.root.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 64L;
        }
        // The included binding is invalidated too, so a full rebind here also fully rebinds the
        // card.
        this.root.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so its LiveData observers follow the same
        // lifecycle.
        this.root.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Unknown ids return false without touching either field.
        if (17 == variableId) {
            setTextState((Variant) variable);
        }
        else if (50 == variableId) {
            setEditorViewModel((EditorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTextState(@Nullable Variant TextState) {
        this.textState = TextState;
        synchronized(this) {
            pendingFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setEditorViewModel(@Nullable EditorViewModel EditorViewModel) {
        this.editorViewModel = EditorViewModel;
        synchronized(this) {
            pendingFlags |= 0x20L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEditorViewModelLoadingStateData((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeEditorViewModelSubmittingStateData((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeToolbarBinding((MaterialCardBinding) object, fieldId);
            case 3 :
                return onChangeEditorViewModelErrorMessageData((LiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEditorViewModelLoadingStateData(LiveData<Boolean> EditorViewModelLoadingStateData, int fieldId) {
        // Only field id 0, the LiveData value, marks its bit; the same rule holds for each handler
        // below.
        if (fieldId == 0) {
            synchronized(this) {
                    pendingFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEditorViewModelSubmittingStateData(LiveData<Boolean> EditorViewModelSubmittingStateData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    pendingFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbarBinding(MaterialCardBinding ToolbarBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    pendingFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEditorViewModelErrorMessageData(LiveData<String> EditorViewModelErrorMessageData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    pendingFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        Variant TextState = this.textState;
        EditorViewModel editorViewModel = this.editorViewModel;
        int errorVisibility = View.GONE;
        boolean errorMessageNull = true;
        // Mask 0x50 covers a new text state or a full rebind.
        long textStateFlags = dirtyFlags & 0x50L;
        int birthdayVisibility;
        int titleVisibility;

        if (textStateFlags != 0) {
            Variant.FirstVariant firstVariant = Variant.FirstVariant.INSTANCE;
            // The comparison is by identity with the singleton, so a null text state counts as not
            // the first variant.
            boolean notFirstVariant = TextState != firstVariant;
            boolean isFirstVariant = TextState == firstVariant;
            if (textStateFlags != 0) {
                dirtyFlags |= notFirstVariant ? 0x400L : 0x200L;
            }
            if ((dirtyFlags & 0x50L) != 0) {
                dirtyFlags |= isFirstVariant ? 0x1000L : 0x800L;
            }
            // For example, FirstVariant shows titleView2 and hides birthdayView; any other value,
            // including null, does the reverse.
            birthdayVisibility = notFirstVariant ? View.VISIBLE : View.GONE;
            titleVisibility = isFirstVariant ? View.VISIBLE : View.GONE;
        } else {
            // These values are not applied, because the block that sets visibility checks the same
            // 0x50 mask.
            titleVisibility = 0;
            birthdayVisibility = 0;
        }

        boolean EditorViewModelLoadingStateDataGetValue;
        boolean EditorViewModelSubmittingStateDataGetValue;
        String EditorViewModelErrorMessageDataGetValue;

        // Mask 0x6b joins the three LiveData bits, the view model bit and the full bit. Each
        // LiveData is then reloaded only when its own bit, the view model bit or the full bit is
        // set.
        if ((dirtyFlags & 0x6bL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                LiveData<Boolean> EditorViewModelLoadingStateData;
                if (editorViewModel != null) {
                    EditorViewModelLoadingStateData = editorViewModel.loadingState;
                } else {
                    EditorViewModelLoadingStateData = null;
                }
                // Registering slot 0 subscribes to the current view model's LiveData, so later
                // emissions come back as local field 0; with no view model, null is passed here.
                updateLiveDataRegistration(0, EditorViewModelLoadingStateData);
                // safeUnbox turns a null Boolean into false, so a missing model or an empty
                // LiveData leaves the action button disabled.
                EditorViewModelLoadingStateDataGetValue = ViewDataBinding.safeUnbox(EditorViewModelLoadingStateData != null ? EditorViewModelLoadingStateData.getValue() : null);
            } else {
                EditorViewModelLoadingStateDataGetValue = false;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                LiveData<Boolean> EditorViewModelSubmittingStateData;
                if (editorViewModel != null) {
                    EditorViewModelSubmittingStateData = editorViewModel.submittingState;
                } else {
                    EditorViewModelSubmittingStateData = null;
                }
                updateLiveDataRegistration(1, EditorViewModelSubmittingStateData);
                // The same unboxing applies here: no value means the button is not marked pending.
                EditorViewModelSubmittingStateDataGetValue = ViewDataBinding.safeUnbox(EditorViewModelSubmittingStateData != null ? EditorViewModelSubmittingStateData.getValue() : null);
            } else {
                EditorViewModelSubmittingStateDataGetValue = false;
            }
            long errorFlags = dirtyFlags & 0x68L;
            if (errorFlags != 0) {
                LiveData<String> EditorViewModelErrorMessageData;
                if (editorViewModel != null) {
                    EditorViewModelErrorMessageData = editorViewModel.errorMessage;
                } else {
                    EditorViewModelErrorMessageData = null;
                }
                updateLiveDataRegistration(3, EditorViewModelErrorMessageData);
                if (EditorViewModelErrorMessageData != null) {
                    EditorViewModelErrorMessageDataGetValue = EditorViewModelErrorMessageData.getValue();
                } else {
                    EditorViewModelErrorMessageDataGetValue = null;
                }
                // Any non-null message makes the error view visible; null keeps the GONE default
                // set above.
                if (EditorViewModelErrorMessageDataGetValue != null) {
                    errorMessageNull = false;
                }
                if (errorFlags != 0) {
                    dirtyFlags |= errorMessageNull ? 0x100L : 0x80L;
                }
                // The error view is only shown while there is a message.
                if (!errorMessageNull) {
                    errorVisibility = View.VISIBLE;
                }
            } else {
                // These VISIBLE fallbacks are never applied, because the error view is only
                // updated under the same 0x68 mask.
                EditorViewModelErrorMessageDataGetValue = null;
                errorVisibility = View.VISIBLE;
            }
        } else {
            EditorViewModelErrorMessageDataGetValue = null;
            errorVisibility = View.VISIBLE;
            EditorViewModelLoadingStateDataGetValue = false;
            EditorViewModelSubmittingStateDataGetValue = false;
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.titleView2.setVisibility(titleVisibility);
            this.birthdayView.setVisibility(birthdayVisibility);
        }
        // The label text, the click listener and the error view's shape are set only on a full
        // rebind, since none of them depends on a variable.
        if ((dirtyFlags & 0x40L) != 0) {
            VerticalTextAppearanceView titleView2 = this.titleView2;
            BindingAdapters.bindLabel(titleView2, titleView2.getResources().getString(R.string.humuus_birthday), 0);
            this.actionButton.setOnClickListener(this.actionClickListener);
            BindingAdapters.bindShapeAppearance(this.titleView, R.style.ShapeAppearance_Humuus_MediumComponent, 0);
        }
        // Each of these blocks applies one LiveData value when its own bit, the view model bit or
        // the full bit is set.
        if ((dirtyFlags & 0x61L) != 0) {
            this.actionButton.setEnabled(EditorViewModelLoadingStateDataGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.actionButton.setPending(EditorViewModelSubmittingStateDataGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            this.titleView.setVisibility(errorVisibility);
            BindingAdapters.bindErrorText(this.titleView, EditorViewModelErrorMessageDataGetValue);
        }
        // The included binding runs its own pending bindings after this binding's views are
        // updated.
        ViewDataBinding.executeBindingsOn(this.root);
    }

    @Override
    public final void onClick(int callbackId, View callbackArg_0) {
        EditorViewModel EditorViewModel1 = this.editorViewModel;
        // With no view model the click does nothing.
        if (EditorViewModel1 != null) {
            EditorViewModel1.submit();
        }
    }
}
