/*
 * Keeps the editor page's views in step with a Caption view model and a Variant state through
 * Android data binding. The setters and the nine LiveData observers record each change as a bit in
 * mDirtyFlags, set under the object lock, and then request a rebind. executeBindings takes and
 * clears those bits, reads the affected view-model data, re-registers each LiveData slot it reads,
 * and pushes the values into the edit text, title, content, value and caption views. Bits 0x1 to
 * 0x100 belong to LiveData slots 0 to 8, 0x200 to the state, 0x400 to the view model and 0x800 to
 * a full rebind. Higher bits are set only inside executeBindings, to steer later steps in the same
 * pass.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceView;
import app.util2.Variant;
import app.input.Caption;

/**
 * The horizontal editor. In Caption's names: the value views show title with titleRes while
 * isInputValid; the title and subtitle below are warningText and hint, the hintView switch is
 * minLines, the content is errorMessage, and the IME options come from minLength.
 */
public class FormBinding2 extends EditorPageBinding {

    /**
     * Gives the toolbar, scroll view and card view ids the indexes 6, 7 and 8 in the bindings
     * array that mapBindings fills, so those views are found by id.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.scrollView, 7);
        sViewsWithIds.put(R.id.cardView, 8);
    }

    // views
    @NonNull
    public final VerticalTextAppearanceView valueView;
    @NonNull
    public final MaterialTextView captionView;
    // status bits
    public long mDirtyFlags = -1L;

    /**
     * Walks the inflated root once to collect its nine views into an array, then hands that array
     * to the private constructor, which casts them.
     */
    public FormBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private FormBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3 to 8 go to the superclass. Each cast throws ClassCastException if the layout
        // puts a different view type at that index.
        super(bindingComponent, root, 9, (MaterialCardView) bindings[8], (TextInputEditText) bindings[3], (ScrollView) bindings[7], (MaterialToolbar) bindings[6], (VerticalTextAppearanceView) bindings[4], (VerticalTextAppearanceView) bindings[5]);
        // Bound views carry layout tags only so that mapBindings can find them, and those tags are
        // cleared once the views are mapped.
        this.editText.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.valueView = (VerticalTextAppearanceView) bindings[1];
        this.valueView.setTag(null);
        this.captionView = (MaterialTextView) bindings[2];
        this.captionView.setTag(null);
        this.titleView.setTag(null);
        this.contentView.setTag(null);
        setRootTag(root);
        // Queues the first pass with the full-rebind bit, so every view step runs, including the
        // one-time shape setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x800 is part of every view-updating mask in
            // executeBindings, so any earlier bits would add nothing.
            mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any change until the next executeBindings clears the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 17 and 50 match the ids the two setters pass to notifyPropertyChanged. Any other id
        // returns false, and a value of the wrong type throws ClassCastException.
        if (17 == variableId) {
            setState((Variant) variable);
        } else if (50 == variableId) {
            setViewModel((Caption) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only bit 0x200 is set, and among the view-updating masks only 0xe00 includes it, so a new
     * state changes nothing but the visibility of the value and caption views.
     */
    @Override
    public void setState(@Nullable Variant state) {
        this.state = state;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * Bit 0x400 is in every view-updating mask except the shape step that runs only on a full
     * rebind, so a new view model re-reads and re-registers all nine LiveData slots.
     */
    @Override
    public void setViewModel(@Nullable Caption ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number given to updateLiveDataRegistration in executeBindings. Each
     * case casts to the LiveData type registered in that slot and marks the slot's bit. An unknown
     * slot returns false, and no rebind is requested.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeTextAppearance((LiveData<String>) object, fieldId);
            }
            case 1: {
                return onChangeTitle((LiveData<Integer>) object, fieldId);
            }
            case 2: {
                return onChangeHintView((LiveData<Integer>) object, fieldId);
            }
            case 3: {
                return onChangeContentView((LiveData<String>) object, fieldId);
            }
            case 4: {
                return onChangeTextAppearanceStyle((LiveData<Integer>) object, fieldId);
            }
            case 5: {
                return onChangeInputTypeData((LiveData<Integer>) object, fieldId);
            }
            case 6: {
                return onChangeImeOpt((LiveData<Integer>) object, fieldId);
            }
            case 7: {
                return onChangeMaxLen((LiveData<Integer>) object, fieldId);
            }
            case 8: {
                return onChangeSubtitle((LiveData<String>) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Only a whole-value change (fieldId 0) marks the bit. Bit 0x1 falls in mask 0xc11, so the
     * title text is read again and both value views are rebound.
     */
    private boolean onChangeTextAppearance(LiveData<String> viewModelTextAppearance, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 falls in masks 0xd02 and 0xd06: the warning value feeds the title view's int
     * argument and, in hint mode, the edit text's hint resource.
     */
    private boolean onChangeTitle(LiveData<Integer> viewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 is in masks 0xd06 and 0xc04, so a new minLines value can switch between hint mode
     * and single-line mode.
     */
    private boolean onChangeHintView(LiveData<Integer> viewModelHintView, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 hits only mask 0xc08, which re-reads the message and sets the content view's
     * visibility and text.
     */
    private boolean onChangeContentView(LiveData<String> viewModelContentView, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 shares mask 0xc11 with slot 0, because both value views take this integer together
     * with the title text.
     */
    private boolean onChangeTextAppearanceStyle(LiveData<Integer> viewModelTextAppearanceStyle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20 drives only the setInputType step.
     */
    private boolean onChangeInputTypeData(LiveData<Integer> viewModelInputTypeData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40 drives only the setImeOptions step, which is fed from the minLength data.
     */
    private boolean onChangeImeOpt(LiveData<Integer> viewModelImeOpt, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x80 drives only the setMaxLength step.
     */
    private boolean onChangeMaxLen(LiveData<Integer> viewModelMaxLen, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x100 is in masks 0xd02 and 0xd06, like slot 1, because the hint text feeds both the
     * title view and the edit hint.
     */
    private boolean onChangeSubtitle(LiveData<String> viewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes the pending bits under the lock and clears them before touching any view, so a change
     * that arrives during the update sets fresh bits and causes another pass instead of being
     * lost. Each block below tests the mask of the bits whose inputs it reads, and the view step
     * that uses its results tests the same mask.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Variant state = this.state;
        Caption viewModel = this.viewModel;
        int inputType;
        int maxLength;
        int titleRes;
        Integer titleValue;
        LiveData<String> subtitleData;
        boolean useHint;
        boolean singleLine;
        int titleVisibility;
        boolean editing;
        int textAppearanceStyle;
        String textAppearance;
        int imeOptions;
        int contentVisibility;
        String content;
        LiveData<Integer> titleData;
        String subtitle;
        // 0xfff covers all twelve change bits, so a pass with none of them set only takes the
        // defaults.
        if ((dirtyFlags & 0xfffL) != 0) {
            if ((dirtyFlags & 0xc11L) != 0) {
                LiveData<String> textAppearanceData;
                LiveData<Integer> textAppearanceStyleData;
                // A null view model leaves both LiveData null. Registering null drops the
                // observers for slots 0 and 4, and the views get null text and the integer 0.
                if (viewModel != null) {
                    textAppearanceData = viewModel.getTitle();
                    textAppearanceStyleData = viewModel.getTitleRes();
                } else {
                    textAppearanceData = null;
                    textAppearanceStyleData = null;
                }
                // Registering before reading means a later change to either LiveData comes back
                // through onFieldChange as slot 0 or 4.
                updateLiveDataRegistration(0, textAppearanceData);
                updateLiveDataRegistration(4, textAppearanceStyleData);
                if (textAppearanceData != null) {
                    textAppearance = textAppearanceData.getValue();
                } else {
                    textAppearance = null;
                }
                textAppearanceStyle = ViewDataBinding.safeUnbox(textAppearanceStyleData != null ? textAppearanceStyleData.getValue() : null);
            } else {
                textAppearance = null;
                textAppearanceStyle = 0;
            }
            if ((dirtyFlags & 0xd02L) != 0) {
                if (viewModel != null) {
                    titleData = viewModel.getWarningText();
                    subtitleData = viewModel.getHint();
                } else {
                    titleData = null;
                    subtitleData = null;
                }
                updateLiveDataRegistration(1, titleData);
                updateLiveDataRegistration(8, subtitleData);
                if (titleData != null) {
                    titleValue = titleData.getValue();
                } else {
                    titleValue = null;
                }
                if (subtitleData != null) {
                    subtitle = subtitleData.getValue();
                } else {
                    subtitle = null;
                }
                // A null warning value unboxes to 0, and that number becomes the int argument of
                // setVerticalText for the title view.
                titleRes = ViewDataBinding.safeUnbox(titleValue);
            } else {
                titleData = null;
                subtitleData = null;
                titleValue = null;
                subtitle = null;
                titleRes = 0;
            }
            long hintMask = dirtyFlags & 0xd06L;
            if (hintMask != 0) {
                LiveData<Integer> hintViewData;
                if (viewModel != null) {
                    hintViewData = viewModel.getMinLines();
                } else {
                    hintViewData = null;
                }
                updateLiveDataRegistration(2, hintViewData);
                int hintView = ViewDataBinding.safeUnbox(hintViewData != null ? hintViewData.getValue() : null);
                // Worked cases: minLines 1 gives single-line mode, a VISIBLE title view and a null
                // hint. A value of 3, or a null value that unboxes to 0, gives
                // setSingleLine(false), a GONE title view and a hint built from the warning and
                // hint values.
                useHint = hintView != 1;
                if (hintMask != 0) {
                    if (useHint) {
                        // In hint mode the warning and hint LiveData are read again below. If mask
                        // 0xd02 missed (for example, only minLines changed), titleValue and
                        // subtitle still hold null defaults at this point.
                        dirtyFlags |= 0x2000L | 0x800000L;
                    } else {
                        dirtyFlags |= 0x1000L | 0x400000L;
                    }
                }
                // Mask 0xc04 leaves out the hint-text bits, so single-line mode and the title
                // view's visibility are recomputed only for minLines, a new view model or a full
                // rebind.
                long singleLineMask = dirtyFlags & 0xc04L;
                if (singleLineMask != 0) {
                    singleLine = hintView == 1;
                    if (singleLineMask != 0) {
                        dirtyFlags |= singleLine ? 0x20000L : 0x10000L;
                    }
                    titleVisibility = singleLine ? View.VISIBLE : View.GONE;
                } else {
                    singleLine = false;
                    titleVisibility = 0;
                }
            } else {
                singleLine = false;
                useHint = false;
                titleVisibility = 0;
            }
            long contentMask = dirtyFlags & 0xc08L;
            if (contentMask != 0) {
                LiveData<String> contentData;
                if (viewModel != null) {
                    contentData = viewModel.getErrorMessage();
                } else {
                    contentData = null;
                }
                updateLiveDataRegistration(3, contentData);
                if (contentData != null) {
                    content = contentData.getValue();
                } else {
                    content = null;
                }
                boolean contentEmpty = TextUtils.isEmpty(content);
                if (contentMask != 0) {
                    dirtyFlags |= contentEmpty ? 0x80000L : 0x40000L;
                }
                // A null or zero-length message hides the content view.
                contentVisibility = contentEmpty ? View.GONE : View.VISIBLE;
            } else {
                content = null;
                contentVisibility = 0;
            }
            if ((dirtyFlags & 0xc20L) != 0) {
                LiveData<Integer> inputTypeData;
                if (viewModel != null) {
                    inputTypeData = viewModel.getInputType();
                } else {
                    inputTypeData = null;
                }
                updateLiveDataRegistration(5, inputTypeData);
                inputType = ViewDataBinding.safeUnbox(inputTypeData != null ? inputTypeData.getValue() : null);
            } else {
                inputType = 0;
            }
            long editMask = dirtyFlags & 0xe00L;
            if (editMask != 0) {
                if (viewModel != null) {
                    // isInputValid() is read directly rather than observed, so a change to it shows only
                    // after state, the view model or a full rebind marks 0xe00.
                    editing = viewModel.isInputValid();
                } else {
                    editing = false;
                }
                if (editMask != 0) {
                    if (editing) {
                        dirtyFlags |= 0x8000L | 0x8000000L;
                    } else {
                        dirtyFlags |= 0x4000L | 0x4000000L;
                    }
                }
            } else {
                editing = false;
            }
            if ((dirtyFlags & 0xc40L) != 0) {
                LiveData<Integer> imeOptData;
                if (viewModel != null) {
                    imeOptData = viewModel.getMinLength();
                } else {
                    imeOptData = null;
                }
                updateLiveDataRegistration(6, imeOptData);
                imeOptions = ViewDataBinding.safeUnbox(imeOptData != null ? imeOptData.getValue() : null);
            } else {
                imeOptions = 0;
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                LiveData<Integer> maxLenData;
                if (viewModel != null) {
                    maxLenData = viewModel.getMaxLength();
                } else {
                    maxLenData = null;
                }
                updateLiveDataRegistration(7, maxLenData);
                maxLength = ViewDataBinding.safeUnbox(maxLenData != null ? maxLenData.getValue() : null);
            } else {
                maxLength = 0;
            }
        } else {
            maxLength = 0;
            inputType = 0;
            imeOptions = 0;
            textAppearance = null;
            textAppearanceStyle = 0;
            editing = false;
            titleVisibility = 0;
            content = null;
            contentVisibility = 0;
            singleLine = false;
            useHint = false;
            subtitleData = null;
            titleValue = null;
            subtitle = null;
            titleData = null;
            titleRes = 0;
        }
        // Ends as 1 only when isInputValid() is true and the state is not
        // Variant.FirstVariant.INSTANCE. A null state counts as not FirstVariant.
        int showCaption = 1;
        if ((dirtyFlags & 0x2000L) != 0) {
            if (viewModel != null) {
                titleData = viewModel.getWarningText();
            }
            updateLiveDataRegistration(1, titleData);
            if (titleData != null) {
                titleValue = titleData.getValue();
            }
        }
        if ((dirtyFlags & 0x800000L) != 0) {
            // With a null view model the fallback is subtitleData, which can only be null in that
            // case, because the title block reads it from the same view model.
            LiveData<String> hintSubtitleData = viewModel != null ? viewModel.getHint() : subtitleData;
            updateLiveDataRegistration(8, hintSubtitleData);
            if (hintSubtitleData != null) {
                subtitle = hintSubtitleData.getValue();
            }
        }
        int showValue;
        // State is compared by reference. Worked cases: valid input with FirstVariant shows
        // valueView and hides captionView; valid input with any other or a null state shows only
        // captionView; invalid input hides both.
        if ((dirtyFlags & 0x8008000L) != 0) {
            if ((dirtyFlags & 0x8000000L) != 0 && state == Variant.FirstVariant.INSTANCE) {
                showValue = 1;
            } else {
                showValue = 0;
            }
            if ((dirtyFlags & 0x8000L) == 0 || state == Variant.FirstVariant.INSTANCE) {
                showCaption = 0;
            }
        } else {
            showValue = 0;
            showCaption = 0;
        }
        String hintText;
        int hintRes;
        if ((dirtyFlags & 0xd06L) != 0) {
            // takes the title value when a hint is shown; safeUnbox turns null into 0
            Integer hintResValue = useHint ? titleValue : null;
            hintText = useHint ? subtitle : null;
            hintRes = ViewDataBinding.safeUnbox(hintResValue);
        } else {
            hintRes = 0;
            hintText = null;
        }
        long editMask = dirtyFlags & 0xe00L;
        int captionVisibility;
        int valueVisibility;
        if (editMask != 0) {
            if (!editing) {
                showCaption = 0;
            }
            if (!editing) {
                showValue = 0;
            }
            if (editMask != 0) {
                dirtyFlags |= showCaption != 0 ? 0x200000L : 0x100000L;
            }
            if ((dirtyFlags & 0xe00L) != 0) {
                dirtyFlags |= showValue != 0 ? 0x2000000L : 0x1000000L;
            }
            captionVisibility = showCaption != 0 ? View.VISIBLE : View.GONE;
            valueVisibility = showValue != 0 ? View.VISIBLE : View.GONE;
        } else {
            valueVisibility = 0;
            captionVisibility = 0;
        }
        if ((dirtyFlags & 0xc80L) != 0) {
            // A null maxLength value reaches the adapter as 0.
            TextViewBindingAdapter.setMaxLength(this.editText, maxLength);
        }
        if ((dirtyFlags & 0xc04L) != 0) {
            this.editText.setSingleLine(singleLine);
            this.titleView.setVisibility(titleVisibility);
        }
        // Both calls are guarded by the build SDK check, and each runs only when its own slot, the
        // view model or a full rebind is dirty.
        if ((dirtyFlags & 0xc40L) != 0 && ViewDataBinding.getBuildSdkInt() >= 3) {
            this.editText.setImeOptions(imeOptions);
        }
        if ((dirtyFlags & 0xc20L) != 0 && ViewDataBinding.getBuildSdkInt() >= 3) {
            this.editText.setInputType(inputType);
        }
        if ((dirtyFlags & 0xd06L) != 0) {
            // a title resource takes precedence over the subtitle text
            this.editText.setHint(hintRes != 0 ? this.editText.getContext().getString(hintRes) : hintText);
        }
        if ((dirtyFlags & 0x800L) != 0) {
            // Runs only on a full rebind (bit 0x800), because no variable or LiveData feeds the
            // shape, so setting a new view model does not reapply it.
            BindingAdapters.setShapeAppearance(this.editText, R.style.ShapeAppearance_Humuus_MediumComponent, 0);
            BindingAdapters.setShapeAppearance(this.contentView, R.style.ShapeAppearance_Humuus_MediumComponent, 0);
        }
        if ((dirtyFlags & 0xe00L) != 0) {
            this.valueView.setVisibility(valueVisibility);
            this.captionView.setVisibility(captionVisibility);
        }
        if ((dirtyFlags & 0xc11L) != 0) {
            // Both value views get the same text and integer; the horizontal adapter takes them in
            // the reverse argument order.
            BindingAdapters.setVerticalValue(this.valueView, textAppearance, textAppearanceStyle);
            BindingAdapters.setHorizontalValue(this.captionView, textAppearanceStyle, textAppearance);
        }
        if ((dirtyFlags & 0xd02L) != 0) {
            // The title view gets the warning integer and the hint text, and the remaining
            // arguments are constants.
            BindingAdapters.setVerticalText(this.titleView, titleRes, subtitle, 0, 0, null);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            // The visibility comes from the same message that is bound as the text, so the two
            // stay consistent within one pass.
            this.contentView.setVisibility(contentVisibility);
            BindingAdapters.setVerticalString(this.contentView, content);
        }
    }
}
