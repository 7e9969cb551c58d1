/*
 * Fills one filter row from a BaseHolderItem and sends the row's events to an ItemListener: a row
 * click, a long click, the info button and the switch each reach a different listener method along
 * with the current item. The setters store a variable, OR its bit into mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the lock and writes only the
 * views tied to the bits it found. Event callbacks read secondModel and firstModel when the event
 * arrives. Listeners and the title's text appearance are attached only on the full pass that
 * invalidateAll schedules.
 */
package app.databinding;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.fragment.app.Fragment;

import app.util2.CommonFunKt;
import callback.CheckedListener;
import callback.ClickHandler;
import callback.CommentActionListener;
import com.google.android.material.textview.MaterialTextView;
import com.solranor.humuus.componet.BaseHolderItem;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.ItemListener;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalMaterialButton;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

/**
 * Acts as the target of the four listener objects built in the constructor. Each is created with a
 * source id that comes back as sourceId in the callbacks below.
 */
public class FilterItemBinding extends VerticalBaseHolderBinding implements CheckedListener.CheckedHandler, ClickHandler.ClickCallback, CommentActionListener.CommentActionHandler {

    /**
     * Gives slots 9 and 10 of the mapBindings array to titleContainer and weightGap, the two views
     * reached by id rather than by a binding tag.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleContainer, 9);
        sViewsWithIds.put(R.id.weightGap, 10);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView titleView;
    @NonNull
    public final com.solranor.verticalwidget.VerticalMaterialButton infoButton;
    // listeners
    @Nullable
    public final android.widget.CompoundButton.OnCheckedChangeListener checkedListener;
    @Nullable
    public final android.view.View.OnClickListener infoClickListener;
    @Nullable
    public final android.view.View.OnClickListener itemClickListener;
    @Nullable
    public final android.view.View.OnLongClickListener itemLongClickListener;

    public FilterItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: 0 to 8 for tagged views, 9 and 10 from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private FilterItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 0 is the number of observed fields, so no LiveData is ever registered and
        // onFieldChange has nothing to handle. The casts depend on the slot order, so a slot that
        // moves in the layout must move here too.
        super(bindingComponent, root, 0
            , (ImageView) bindings[8]
            , (ImageView) bindings[1]
            , (FrameLayout) bindings[5]
            , (VerticalTextAppearanceView) bindings[6]
            , (FrameLayout) bindings[9]
            , (VerticalTextAppearanceView) bindings[2]
            , (SwitchCompat) bindings[4]
            , (View) bindings[10]
            );
        // mapBindings has already found these views through their tags, so each tag is cleared
        // once the view is stored.
        this.firstIcon.setTag(null);
        this.secondIcon.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (com.google.android.material.textview.MaterialTextView) bindings[3];
        this.titleView.setTag(null);
        this.infoButton = (com.solranor.verticalwidget.VerticalMaterialButton) bindings[7];
        this.infoButton.setTag(null);
        this.firstContainer.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.toggleSwitch.setTag(null);
        setRootTag(root);
        // listeners
        checkedListener = new CheckedListener(this, 3);
        // Source ids: 1 row click, 2 long click, 3 switch, 4 info button. _internalCallbackOnClick
        // switches on 1 and 4. onLongClick and onCheckedChanged ignore the id because each has a
        // single source.
        infoClickListener = new ClickHandler(this, 4);
        itemClickListener = new ClickHandler(this, 1);
        itemLongClickListener = new CommentActionListener(this, 2);
        // Replaces the all-ones starting flags with the full-pass bit 0x8 alone. Every mask in
        // executeBindings includes 0x8, so the first pass fills every view and attaches the
        // listeners.
        invalidateAll();
    }

    /**
     * Returns the listener's answer on whether the long click was consumed. With no listener it
     * returns false, so the click counts as not consumed.
     */
    @Override
    public final boolean onLongClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        BaseHolderItem model = secondModel;
        // firstModel
        ItemListener firstModel = this.firstModel;
        return firstModel != null ? firstModel.onItemLongClick(model) : false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        BaseHolderItem model = secondModel;
        // firstModel
        ItemListener firstModel = this.firstModel;

        // Ids other than 1 and 4 do nothing here, and with no listener set a click is dropped.
        switch(sourceId) {
            case 1: {
                if (firstModel != null) {
                    firstModel.onItemClick(model);
                }
                break;
            }
            case 4: {
                if (firstModel != null) {
                    // The info button is reported to the listener as an arrow click.
                    firstModel.onItemArrowClick(model);
                }
                break;
            }
        }
    }

    /**
     * callbackArg_1 is the switch's new checked state and is passed on with the current item. With
     * no listener the switch still changes but nothing is told.
     */
    @Override
    public final void onCheckedChanged(int sourceId, android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // model
        BaseHolderItem model = secondModel;
        // firstModel
        ItemListener firstModel = this.firstModel;
        if (firstModel != null) {
            firstModel.onItemToggled(model, callbackArg_1);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the same lock the setters use. A setter that runs during
        // this pass leaves its bit for the next pass instead of having it wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BaseHolderItem model = secondModel;
        Fragment fragment = this.fragment;
        // When a bit is clear, the views that would use these defaults are skipped. With a null
        // model the defaults are written as they are: the row disabled, no texts, and a 0 resource
        // with a null Uri for the image.
        boolean modelEnabled = false;
        int infoVisibility = 0;
        int modelIconRes = 0;
        Uri modelIconUri = null;
        int toggleSwitchVisibility = 0;
        int modelTextRes = 0;
        String modelSubtext = null;
        int secondIconVisibility = 0;
        int modelInfoRes = 0;
        String modelInfoText = null;
        int subtextVisibility = 0;
        boolean toggleOn = false;
        int modelSubtextRes = 0;
        String modelText = null;
        int firstIconVisibility = 0;
        int textVisibility = 0;
        boolean modelLongClickable = false;

        // 0xb is model (0x1), fragment (0x2) or full pass (0x8). firstModel's bit 0x4 is left out
        // because the listener is read only when an event arrives.
        if ((dirtyFlags & 0xbL) != 0) {
            // 0x9 narrows this to model or full pass. A fragment change alone reloads the image
            // and leaves text, visibility and the switch as they were.
            if ((dirtyFlags & 0x9L) != 0) {
                Boolean modelChecked = null;
                boolean modelFirstIconVisible = false;
                boolean hasSubtext = false;
                boolean hasInfo = false;
                boolean hasIcon = false;
                boolean hasText = false;
                // With a null model every has-flag stays false and modelChecked stays null, so the
                // subtitle, icon, button, arrow, title and switch all end up GONE.
                if (model != null) {
                    // A part counts as present when it has a non-zero string resource or its
                    // string passes CommonFunKt.hasText; title and button follow the same rule.
                    // Example: subTitleRes 0 and a subtitle that hasText rejects give GONE for
                    // firstContainer.
                    hasSubtext = model.getSubTitleRes() != 0 || CommonFunKt.hasText(model.getSubTitle());
                    hasIcon = model.iconRes != 0 || model.iconUri != null;
                    modelLongClickable = model.longClickable;
                    modelInfoRes = model.getButtonRes();
                    hasInfo = modelInfoRes != 0 || CommonFunKt.hasText(model.getButton());
                    modelEnabled = model.getClickable();
                    modelFirstIconVisible = model.getArrow();
                    hasText = model.getTitleRes() != 0 || CommonFunKt.hasText(model.getTitle());
                    modelText = model.getTitle();
                    modelInfoText = model.getButton();
                    modelSubtextRes = model.getSubTitleRes();
                    modelTextRes = model.getTitleRes();
                    // Kept boxed: null means the row has no switch, which differs from FALSE.
                    modelChecked = model.getToggle();
                    modelSubtext = model.getSubTitle();
                }
                // record which side of each visibility condition was taken
                if((dirtyFlags & 0x9L) != 0) {
                    if(hasSubtext) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x9L) != 0) {
                    if(hasIcon) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if((dirtyFlags & 0x9L) != 0) {
                    if(hasInfo) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0x9L) != 0) {
                    if(modelFirstIconVisible) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0x9L) != 0) {
                    if(hasText) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                subtextVisibility = hasSubtext ? android.view.View.VISIBLE : android.view.View.GONE;
                secondIconVisibility = hasIcon ? android.view.View.VISIBLE : android.view.View.GONE;
                infoVisibility = hasInfo ? android.view.View.VISIBLE : android.view.View.GONE;
                firstIconVisibility = modelFirstIconVisible ? android.view.View.VISIBLE : android.view.View.GONE;
                textVisibility = hasText ? android.view.View.VISIBLE : android.view.View.GONE;
                // safeUnbox maps null to false. Example: toggle TRUE gives a visible, checked
                // switch; FALSE gives a visible, unchecked one; null gives a GONE, unchecked one.
                toggleOn = ViewDataBinding.safeUnbox(modelChecked);
                boolean hasToggle = modelChecked != null;
                if((dirtyFlags & 0x9L) != 0) {
                    if(hasToggle) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                toggleSwitchVisibility = hasToggle ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // Icon fields are read outside the 0x9 block because loadImage also runs when only the
            // fragment bit 0x2 is set.
            if (model != null) {
                modelIconUri = model.iconUri;
                modelIconRes = model.iconRes;
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.firstIcon.setVisibility(firstIconVisibility);
            this.secondIcon.setVisibility(secondIconVisibility);
            this.rootLayout.setLongClickable(modelLongClickable);
            this.rootLayout.setClickable(modelEnabled);
            this.rootLayout.setEnabled(modelEnabled);
            this.infoButton.setVisibility(infoVisibility);
            // Each text view gets its resource id and its string together;
            // BindingAdapters.setTextOrHide decides which one is shown.
            BindingAdapters.setTextOrHide(this.infoButton, modelInfoRes, modelInfoText, 0, 0, null);
            // Subtitle presence drives firstContainer, while the subtitle text itself goes to
            // firstText.
            this.firstContainer.setVisibility(subtextVisibility);
            BindingAdapters.setTextOrHide(this.firstText, modelSubtextRes, modelSubtext, 0, 0, null);
            this.secondText.setVisibility(textVisibility);
            BindingAdapters.setTextOrHide(this.secondText, modelTextRes, modelText, 0, 0, null);
            // On the first pass this runs before checkedListener is attached further down, so the
            // initial checked state is not reported to onItemToggled.
            CompoundButtonBindingAdapter.setChecked(this.toggleSwitch, toggleOn);
            this.toggleSwitch.setVisibility(toggleSwitchVisibility);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // The fragment is passed along with the icon source, so a new fragment alone reloads
            // the same icon.
            BindingAdapters.loadImage(this.secondIcon, fragment, modelIconUri, modelIconRes, null, 0, 0.0F, null, null, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        }
        // Only the full pass attaches listeners and styles titleView; later model or fragment
        // changes keep them in place.
        if ((dirtyFlags & 0x8L) != 0) {
            this.rootLayout.setOnClickListener(itemClickListener);
            this.rootLayout.setOnLongClickListener(itemLongClickListener);
            BindingAdapters.setTextAppearance(this.titleView, R.style.ShapeAppearance_Humuus_MediumComponent, R.style.ShapeAppearanceOverlay_Humuus_Badge);
            this.infoButton.setOnClickListener(infoClickListener);
            this.toggleSwitch.setOnCheckedChangeListener(checkedListener);
        }
    }

    @Override
    public void setFragment(@Nullable androidx.fragment.app.Fragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Bit 0x2 is tested only by the 0xb mask, so a new fragment reloads the image and
            // changes nothing else.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setSecondModel(@Nullable com.solranor.humuus.componet.BaseHolderItem model) {
        this.secondModel = model;
        synchronized(this) {
            // Bit 0x1 matches both the 0x9 and 0xb masks, so every model-driven view is rewritten.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setFirstModel(@Nullable com.solranor.humuus.componet.ItemListener firstModel) {
        this.firstModel = firstModel;
        synchronized(this) {
            // No mask in executeBindings contains 0x4, so the rebind requested here changes no
            // view. The new listener takes effect at the next event.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 16, 13 and 50 are the ones the setters pass to notifyPropertyChanged, and any other
        // id returns false. A non-null value of the wrong type throws ClassCastException.
        if (16 == variableId) {
            setSecondModel((com.solranor.humuus.componet.BaseHolderItem) variable);
        }
        else if (13 == variableId) {
            setFragment((androidx.fragment.app.Fragment) variable);
        }
        else if (50 == variableId) {
            setFirstModel((com.solranor.humuus.componet.ItemListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, which matches the zero observed fields passed to the constructor.
        return false;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): fragment
        flag 2 (0x4L): firstModel
        flag 3 (0x8L): null
    flag mapping end*/
}
