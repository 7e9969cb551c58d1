/*
 * Pushes a Caption's LiveData values onto the edit card's editor and three text views, recomputing
 * only the parts whose inputs changed. Setting the caption, or any observed LiveData change, sets
 * a bit in dirtyFlags and requests a rebind. executeBindings then snapshots and clears those bits,
 * re-registers each LiveData it reads under a fixed local id (0 to 6), and writes to the views
 * through BindingAdapters. onFieldChange routes each local id to the handler that sets the
 * matching bit, so the registration ids, the switch cases and the bit masks must stay aligned.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.input.Caption;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceEditText;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

/**
 * Binds a Caption to the edit card: title, placeholder text and style, display mode, note and max
 * length. Each is observed as LiveData except title visibility. In Caption's names: the title is
 * title with titleRes, the placeholder hint with warningText, the display mode minLines, the note
 * errorMessage, and the title shows while isInputValid.
 */
public class EditCardBinding extends CaptionBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Ids fill slots 5 to 7. Slots 0 to 4 are tagged views (root layout, title, editor, count,
        // hint) that mapBindings finds by tag, which is why 8 slots are requested.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.containerView, 6);
        sViewsWithIds.put(R.id.cardView, 7);
    }

    /**
     * Starts at -1 with every bit set, so hasPendingBindings is true before the first pass.
     */
    public long dirtyFlags = -1;

    @NonNull
    public final VerticalTextAppearanceView titleView;

    @NonNull
    public final VerticalTextAppearanceView countView;

    @NonNull
    public final VerticalTextAppearanceView hintView;

    public EditCardBinding(@Nullable DataBindingComponent bindingComponent,
                           @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private EditCardBinding(@Nullable DataBindingComponent bindingComponent,
                            @NonNull View root, Object[] bindings) {
        // The local field count of 7 matches the seven LiveData registrations, ids 0 to 6, made in
        // executeBindings.
        super(bindingComponent, root, 7, (MaterialCardView) bindings[7],
                (LinearLayout) bindings[6],
                (VerticalTextAppearanceEditText) bindings[2],
                (MaterialToolbar) bindings[5]);
        this.editor.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        // Slots 1, 3 and 4 are the tagged title, count and hint views. Each tag is cleared once
        // the view is captured.
        this.titleView = (VerticalTextAppearanceView) bindings[1];
        this.titleView.setTag(null);
        this.countView = (VerticalTextAppearanceView) bindings[3];
        this.countView.setTag(null);
        this.hintView = (VerticalTextAppearanceView) bindings[4];
        this.hintView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setCaption(@Nullable Caption new_) {
        // The caption is stored before the 0x80 bit is set, so a pass triggered by requestRebind
        // always sees the new caption.
        this.mCaption = new_;
        synchronized (this) {
            this.dirtyFlags |= 0x80L;
        }
        // Uses the same variable id that setVariable accepts.
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    private boolean onChangeCaptionTitle(LiveData<String> tmp, int fieldId) {
        // LiveData observers report fieldId 0. Any other id is ignored and returns false, so no
        // rebind is requested. The same rule holds in every handler below.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCaptionPlaceholderStyle(LiveData<Integer> tmp, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCaptionDisplayMode(LiveData<Integer> tmp, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCaptionNote(LiveData<String> tmp, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCaptionTitleStyle(LiveData<Integer> tmp, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCaptionMaxLength(LiveData<Integer> tmp, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCaptionPlaceholder(LiveData<String> tmp, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40;
            }
            return true;
        }
        return false;
    }

    // Bits 0x1-0x40 track the caption's LiveData fields, 0x80 the caption itself and 0x100 a full rebind.
    @Override
    public void executeBindings() {
        // Copies and clears the flags under the lock. A change that arrives during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        long dirtyFlags_ = 0;
        synchronized (this) {
            dirtyFlags_ = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        Caption caption = this.mCaption;
        String titleText;
        int titleTextStyle;
        LiveData<Integer> captionPlaceholderStyle;
        LiveData<String> captionPlaceholder;
        Integer placeholderStyle;
        String placeholderText;
        int countTextStyle;
        int titleVisibility;
        boolean editorShowsPlaceholder;
        int countVisibility;
        String noteText;
        int hintVisibility;
        int maxLength;
        // 0x1ff covers all nine input bits. If none is set, every local gets a default and, since
        // all later view masks are subsets of these bits, no view is written.
        if ((dirtyFlags_ & 0x1ffL) != 0) {
            if ((dirtyFlags_ & 0x191L) != 0) {
                LiveData<String> captionTitle;
                LiveData<Integer> captionTitleStyle;
                if (caption != null) {
                    captionTitle = caption.getTitle();
                    captionTitleStyle = caption.getTitleRes();
                } else {
                    captionTitle = null;
                    captionTitleStyle = null;
                }
                // Registering a null LiveData drops the earlier observer for that id, so swapping
                // to a null caption stops updates from the old one.
                updateLiveDataRegistration(0, captionTitle);
                updateLiveDataRegistration(4, captionTitleStyle);
                titleText = captionTitle != null ? captionTitle.getValue() : null;
                titleTextStyle = ViewDataBinding.safeUnbox(captionTitleStyle != null ? captionTitleStyle.getValue() : null);
            } else {
                titleText = null;
                titleTextStyle = 0;
            }
            if ((dirtyFlags_ & 0x1c2L) != 0) {
                if (caption != null) {
                    captionPlaceholderStyle = caption.getWarningText();
                    captionPlaceholder = caption.getHint();
                } else {
                    captionPlaceholder = null;
                    captionPlaceholderStyle = null;
                }
                updateLiveDataRegistration(1, captionPlaceholderStyle);
                updateLiveDataRegistration(6, captionPlaceholder);
                placeholderStyle = captionPlaceholderStyle != null ? captionPlaceholderStyle.getValue() : null;
                placeholderText = captionPlaceholder != null ? captionPlaceholder.getValue() : null;
                countTextStyle = ViewDataBinding.safeUnbox(placeholderStyle);
            } else {
                captionPlaceholder = null;
                captionPlaceholderStyle = null;
                placeholderStyle = null;
                placeholderText = null;
                countTextStyle = 0;
            }
            // Starts as GONE, so a null caption or a caption whose isInputValid is false hides the
            // title.
            titleVisibility = View.GONE;
            if ((dirtyFlags_ & 0x1c6L) != 0) {
                LiveData<Integer> captionDisplayMode;
                if (caption != null) {
                    captionDisplayMode = caption.getMinLines();
                } else {
                    captionDisplayMode = null;
                }
                updateLiveDataRegistration(2, captionDisplayMode);
                // safeUnbox turns a missing LiveData or a null value into 0. That counts as "not
                // 1", so the editor shows the placeholder.
                int displayMode = ViewDataBinding.safeUnbox(captionDisplayMode != null ? captionDisplayMode.getValue() : null);
                editorShowsPlaceholder = displayMode != 1;
                if (editorShowsPlaceholder) {
                    // Bits from 0x200 up never reach the field. They mark which branch was taken
                    // in this pass. 0x400 and 0x10000 make the blocks below re-read the
                    // placeholder and its style for the editor.
                    dirtyFlags_ |= 0x400L | 0x10000L;
                } else {
                    dirtyFlags_ |= 0x200L | 0x8000L;
                }
                // Count visibility is recomputed only for display-mode, caption or full-rebind
                // changes. For example, if only the placeholder bit 0x40 is set, 0x40 & 0x184 is
                // 0, so countView keeps its current visibility.
                if ((dirtyFlags_ & 0x184L) != 0) {
                    boolean countShown = displayMode == 1;
                    dirtyFlags_ |= countShown ? 0x4000L : 0x2000L;
                    countVisibility = countShown ? View.VISIBLE : View.GONE;
                } else {
                    countVisibility = 0;
                }
            } else {
                countVisibility = 0;
                editorShowsPlaceholder = false;
            }
            if ((dirtyFlags_ & 0x188L) != 0) {
                LiveData<String> captionNote;
                if (caption != null) {
                    captionNote = caption.getErrorMessage();
                } else {
                    captionNote = null;
                }
                updateLiveDataRegistration(3, captionNote);
                noteText = captionNote != null ? captionNote.getValue() : null;
                // Only null hides the note; an empty string still makes hintView visible.
                boolean noNote = noteText == null;
                dirtyFlags_ |= noNote ? 0x40000L : 0x20000L;
                hintVisibility = noNote ? View.GONE : View.VISIBLE;
            } else {
                noteText = null;
                hintVisibility = 0;
            }
            if ((dirtyFlags_ & 0x180L) != 0) {
                boolean titleShown;
                if (caption != null) {
                    // isInputValid (a title text or resource is set) is not observed, so title visibility changes only on a
                    // caption swap or a full rebind.
                    titleShown = caption.isInputValid();
                } else {
                    titleShown = false;
                }
                dirtyFlags_ |= titleShown ? 0x1000L : 0x800L;
                if (titleShown) {
                    titleVisibility = View.VISIBLE;
                }
            } else {
                titleVisibility = 0;
            }
            if ((dirtyFlags_ & 0x1a0L) != 0) {
                LiveData<Integer> captionMaxLength;
                if (caption != null) {
                    captionMaxLength = caption.getMaxLength();
                } else {
                    captionMaxLength = null;
                }
                updateLiveDataRegistration(5, captionMaxLength);
                // A missing max length unboxes to 0, which is what the editor receives.
                maxLength = ViewDataBinding.safeUnbox(captionMaxLength != null ? captionMaxLength.getValue() : null);
            } else {
                maxLength = 0;
            }
        } else {
            titleText = null;
            captionPlaceholder = null;
            captionPlaceholderStyle = null;
            noteText = null;
            placeholderStyle = null;
            placeholderText = null;
            editorShowsPlaceholder = false;
            titleTextStyle = 0;
            maxLength = 0;
            hintVisibility = 0;
            countVisibility = 0;
            titleVisibility = 0;
            countTextStyle = 0;
        }

        // Needed when only the display mode changed. For example, with only bit 0x4 set, 0x4 &
        // 0x1c2 is 0, so the placeholder block above left the text and style null. Switching from
        // mode 1 to 0 then sets 0x400 and 0x10000, and these two reads supply the values for the
        // editor hint.
        if ((dirtyFlags_ & 0x400L) != 0) {
            if (caption != null) {
                captionPlaceholderStyle = caption.getWarningText();
            }
            updateLiveDataRegistration(1, captionPlaceholderStyle);
            if (captionPlaceholderStyle != null) {
                placeholderStyle = captionPlaceholderStyle.getValue();
            }
        }
        if ((dirtyFlags_ & 0x10000L) != 0) {
            if (caption != null) {
                captionPlaceholder = caption.getHint();
            }
            updateLiveDataRegistration(6, captionPlaceholder);
            if (captionPlaceholder != null) {
                placeholderText = captionPlaceholder.getValue();
            }
        }

        int editorHintStyle;
        String editorHint;
        // When display mode is 1, the editor gets a null hint with style 0.
        if ((dirtyFlags_ & 0x1c6L) != 0) {
            // The editor gets the placeholder unless the display mode is 1
            Integer hintStyle = editorShowsPlaceholder ? placeholderStyle : Integer.valueOf(0);
            editorHint = editorShowsPlaceholder ? placeholderText : null;
            editorHintStyle = ViewDataBinding.safeUnbox(hintStyle);
        } else {
            editorHint = null;
            editorHintStyle = 0;
        }

        if ((dirtyFlags_ & 0x1a0L) != 0) {
            // Runs only for max-length, caption or full-rebind changes. An unset max length
            // arrives here as 0.
            this.editor.setMaxChar(maxLength);
        }
        if ((dirtyFlags_ & 0x1c6L) != 0) {
            BindingAdapters.setHintAppearance(this.editor, editorHintStyle, editorHint);
        }
        if ((dirtyFlags_ & 0x180L) != 0) {
            this.titleView.setVisibility(titleVisibility);
        }
        if ((dirtyFlags_ & 0x191L) != 0) {
            BindingAdapters.setTextAppearance(this.titleView, titleTextStyle, titleText, 0, 0, null);
        }
        if ((dirtyFlags_ & 0x184L) != 0) {
            this.countView.setVisibility(countVisibility);
        }
        if ((dirtyFlags_ & 0x1c2L) != 0) {
            // countView always shows the same placeholder text the editor uses, styled by the
            // warningText value. Only its visibility depends on display mode.
            BindingAdapters.setTextAppearance(this.countView, countTextStyle, placeholderText, 0, 0, null);
        }
        // Example: if only the note changes, dirty is 0x8. Every mask except 0x188 and 0x1ff
        // misses it, so only hintView's visibility and text are written.
        if ((dirtyFlags_ & 0x188L) != 0) {
            this.hintView.setVisibility(hintVisibility);
            BindingAdapters.setText(this.hintView, noteText);
        }
        if ((dirtyFlags_ & 0x100L) != 0) {
            // The shape appearance is applied only after invalidateAll, never on a caption or
            // field change.
            BindingAdapters.setShapeAppearance(this.hintView, R.style.ShapeAppearance_Humuus_MediumComponent, 0);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 50 is accepted; any other id returns false and nothing is stored.
        if (50 == variableId) {
            setCaption((Caption) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is in every mask in executeBindings, so a full invalidation rewrites all
                // views and re-registers all seven LiveData fields.
                dirtyFlags = 0x100;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local id matches the one passed to updateLiveDataRegistration for that Caption
        // getter. An unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeCaptionTitle((LiveData<String>) object, fieldId);
            case 1 :
                return onChangeCaptionPlaceholderStyle((LiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeCaptionDisplayMode((LiveData<Integer>) object, fieldId);
            case 3 :
                return onChangeCaptionNote((LiveData<String>) object, fieldId);
            case 4 :
                return onChangeCaptionTitleStyle((LiveData<Integer>) object, fieldId);
            case 5 :
                return onChangeCaptionMaxLength((LiveData<Integer>) object, fieldId);
            case 6 :
                return onChangeCaptionPlaceholder((LiveData<String>) object, fieldId);
        }
        return false;
    }

}
