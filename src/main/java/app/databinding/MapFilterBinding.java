/*
 * Turns taps on twelve filter buttons into toggle calls on mapModel, and redraws each button group
 * from mapModel's LiveData. Each button has a ClickHandler whose source id routes the tap through
 * _internalCallbackOnClick to toggleCategory, toggleTag or toggleIndex; the tap itself changes no
 * view. The reverse path starts when selectedItem, selectedIndex or selectedTag changes. The
 * observer registered as field 0, 1 or 2 sets bit 0x1, 0x2 or 0x4, and executeBindings then
 * redraws only that group. Setting mapModel (0x8) or a full pass (0x10) re-reads all three and
 * re-registers their observers; only the full pass attaches the click listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api2.Tier;
import nearby.MemberViewModel;
import callback.ClickHandler;
import com.amap.api.maps.TextureMapView;
import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalMaterialButton;

/**
 * Binding for the map filter layout. Twelve buttons send clicks to MemberViewModel, and their
 * selected state follows three of its LiveData fields.
 */
public class MapFilterBinding extends MapToolbarBinding implements ClickHandler.ClickCallback {

    /**
     * Gives slots 13 to 15 to the map view, cover view and toolbar, which are reached by id rather
     * than by a binding tag.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mapView, 13);
        sViewsWithIds.put(R.id.coverView, 14);
        sViewsWithIds.put(R.id.toolbar, 15);
    }
    // views
    @NonNull
    public final com.solranor.verticalwidget.VerticalMaterialButton allTypeButton;
    @NonNull
    public final com.solranor.verticalwidget.VerticalMaterialButton radius40Button;
    @NonNull
    public final com.solranor.verticalwidget.VerticalMaterialButton radius80Button;
    @NonNull
    public final com.solranor.verticalwidget.VerticalMaterialButton radius140Button;
    @NonNull
    public final com.solranor.verticalwidget.VerticalMaterialButton otherTypeButton;
    @NonNull
    public final com.solranor.verticalwidget.VerticalMaterialButton age16To20Button;
    @NonNull
    public final com.solranor.verticalwidget.VerticalMaterialButton age21To25Button;
    @NonNull
    public final com.solranor.verticalwidget.VerticalMaterialButton age26To30Button;
    @NonNull
    public final com.solranor.verticalwidget.VerticalMaterialButton age31To40Button;
    @NonNull
    public final com.solranor.verticalwidget.VerticalMaterialButton radius5Button;
    @NonNull
    public final com.solranor.verticalwidget.VerticalMaterialButton radius10Button;
    @NonNull
    public final com.solranor.verticalwidget.VerticalMaterialButton radius20Button;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener age21To25Listener;
    @Nullable
    public final android.view.View.OnClickListener radius140Listener;
    @Nullable
    public final android.view.View.OnClickListener radius5Listener;
    @Nullable
    public final android.view.View.OnClickListener age26To30Listener;
    @Nullable
    public final android.view.View.OnClickListener allTypeListener;
    @Nullable
    public final android.view.View.OnClickListener radius10Listener;
    @Nullable
    public final android.view.View.OnClickListener age31To40Listener;
    @Nullable
    public final android.view.View.OnClickListener otherTypeListener;
    @Nullable
    public final android.view.View.OnClickListener radius20Listener;
    @Nullable
    public final android.view.View.OnClickListener age16To20Listener;
    @Nullable
    public final android.view.View.OnClickListener radius80Listener;
    @Nullable
    public final android.view.View.OnClickListener radius40Listener;

    public MapFilterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Sixteen slots: the root at 0, the twelve buttons at 1 to 12, and the three sViewsWithIds
        // views at 13 to 15.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }

    private MapFilterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 3 is the number of observed fields: the selectedItem, selectedIndex and selectedTag
        // LiveData, registered as ids 0, 1 and 2.
        super(bindingComponent, root, 3
            , (FrameLayout) bindings[14]
            , (TextureMapView) bindings[13]
            , (MaterialToolbar) bindings[15]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        // Slots 1 and 2 hold the category buttons, 3 to 6 the age ranges and 7 to 12 the radii, so
        // each group's buttons sit together.
        this.allTypeButton = (com.solranor.verticalwidget.VerticalMaterialButton) bindings[1];
        this.allTypeButton.setTag(null);
        this.radius40Button = (com.solranor.verticalwidget.VerticalMaterialButton) bindings[10];
        this.radius40Button.setTag(null);
        this.radius80Button = (com.solranor.verticalwidget.VerticalMaterialButton) bindings[11];
        this.radius80Button.setTag(null);
        this.radius140Button = (com.solranor.verticalwidget.VerticalMaterialButton) bindings[12];
        this.radius140Button.setTag(null);
        this.otherTypeButton = (com.solranor.verticalwidget.VerticalMaterialButton) bindings[2];
        this.otherTypeButton.setTag(null);
        this.age16To20Button = (com.solranor.verticalwidget.VerticalMaterialButton) bindings[3];
        this.age16To20Button.setTag(null);
        this.age21To25Button = (com.solranor.verticalwidget.VerticalMaterialButton) bindings[4];
        this.age21To25Button.setTag(null);
        this.age26To30Button = (com.solranor.verticalwidget.VerticalMaterialButton) bindings[5];
        this.age26To30Button.setTag(null);
        this.age31To40Button = (com.solranor.verticalwidget.VerticalMaterialButton) bindings[6];
        this.age31To40Button.setTag(null);
        this.radius5Button = (com.solranor.verticalwidget.VerticalMaterialButton) bindings[7];
        this.radius5Button.setTag(null);
        this.radius10Button = (com.solranor.verticalwidget.VerticalMaterialButton) bindings[8];
        this.radius10Button.setTag(null);
        this.radius20Button = (com.solranor.verticalwidget.VerticalMaterialButton) bindings[9];
        this.radius20Button.setTag(null);
        setRootTag(root);
        // listeners
        age21To25Listener = new ClickHandler(this, 4);
        // Each source id matches its button's slot (age21To25 is 4, radius140 is 12) and is the
        // key _internalCallbackOnClick switches on, so the two have to change together.
        radius140Listener = new ClickHandler(this, 12);
        radius5Listener = new ClickHandler(this, 7);
        age26To30Listener = new ClickHandler(this, 5);
        allTypeListener = new ClickHandler(this, 1);
        radius10Listener = new ClickHandler(this, 8);
        age31To40Listener = new ClickHandler(this, 6);
        otherTypeListener = new ClickHandler(this, 2);
        radius20Listener = new ClickHandler(this, 9);
        age16To20Listener = new ClickHandler(this, 3);
        radius80Listener = new ClickHandler(this, 11);
        radius40Listener = new ClickHandler(this, 10);
        // Replaces the all-ones starting flags with 0x10 alone. Every group mask contains 0x10, so
        // the first pass still reads all three LiveData, sets every button and attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called by the observers that updateLiveDataRegistration set up; localFieldId says which
        // LiveData fired. A true result makes the binding schedule a rebind, and an unknown id
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeMapModelSelectedItem((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeMapModelSelectedIndex((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeMapModelSelectedTag((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMapModelSelectedItem(MutableLiveData MapModelSelectedItem, int fieldId) {
        // A LiveData change reports fieldId 0, and any other id is ignored. The LiveData argument
        // is not read because executeBindings fetches its current value again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMapModelSelectedIndex(MutableLiveData MapModelSelectedIndex, int fieldId) {
        // Bit 0x2 is picked up only by the masks 0x1f and 0x1a, which drive the radius buttons.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMapModelSelectedTag(MutableLiveData MapModelSelectedTag, int fieldId) {
        // Bit 0x4 is picked up only by the masks 0x1f and 0x1c, which drive the age buttons.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so a change that lands during this pass keeps
        // its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once. A null model gives null LiveData, which removes the old registration in each
        // slot.
        MemberViewModel MapModel = mapModel;
        // Each flag starts false and keeps that value when its group is not re-read. In that case
        // its setSelected block is skipped as well, so the default never reaches a button.
        boolean javaLangBooleanFalseMapModelSelectedIndexGetJavaLangIntegerRadius5 = false;
        boolean javaLangBooleanFalseMapModelSelectedIndexGetJavaLangIntegerRadius20 = false;
        boolean javaLangBooleanFalseMapModelSelectedTagGetJavaLangStringMapModelAge_21_2521202620252420 = false;
        boolean javaLangBooleanFalseMapModelSelectedTagGetJavaLangStringMapModelAge26303126272631 = false;
        boolean javaLangBooleanFalseMapModelSelectedItemGetAppApiTierTierTwo = false;
        boolean javaLangBooleanFalseMapModelSelectedIndexGetJavaLangIntegerRadius140 = false;
        boolean javaLangBooleanFalseMapModelSelectedTagGetJavaLangStringMapModelAge16162020161620 = false;
        boolean javaLangBooleanFalseMapModelSelectedItemGetAppApiTierTierOne = false;
        boolean javaLangBooleanFalseMapModelSelectedTagGetJavaLangStringMapModelAge31323140313140 = false;
        boolean javaLangBooleanFalseMapModelSelectedIndexGetJavaLangIntegerRadius80 = false;
        boolean javaLangBooleanFalseMapModelSelectedIndexGetJavaLangIntegerRadius10 = false;
        boolean javaLangBooleanFalseMapModelSelectedIndexGetJavaLangIntegerRadius40 = false;

        // 0x1f is any bit. Each inner mask joins one LiveData bit with the mapModel bit 0x8 and
        // the full-pass bit 0x10.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 is selectedItem (0x1), mapModel (0x8) or full pass (0x10).
            if ((dirtyFlags & 0x19L) != 0) {
                // read MapModel.selectedItem
                LiveData mapModelSelectedItem = MapModel != null ? MapModel.getSelectedItem() : null;
                // Attaches an observer to this LiveData as field 0 and drops any observer held on
                // a LiveData previously in that slot. A new mapModel therefore moves observation
                // to its own data.
                updateLiveDataRegistration(0, mapModelSelectedItem);
                Tier mapModelSelectedItemGet = mapModelSelectedItem != null ? (Tier) mapModelSelectedItem.getValue() : null;
                javaLangBooleanFalseMapModelSelectedItemGetAppApiTierTierTwo = mapModelSelectedItemGet != Tier.TierTwo.INSTANCE;
                javaLangBooleanFalseMapModelSelectedItemGetAppApiTierTierOne = mapModelSelectedItemGet != Tier.TierOne.INSTANCE;
            }

            // Worked example: selectedIndex changes and onChangeMapModelSelectedIndex sets 0x2.
            // Here 0x2 & 0x1a is non-zero, while 0x2 & 0x19 and 0x2 & 0x1c are zero, so only the
            // six radius buttons are touched.
            if ((dirtyFlags & 0x1aL) != 0) {
                // read MapModel.selectedIndex
                LiveData mapModelSelectedIndex = MapModel != null ? MapModel.getSelectedIndex() : null;
                updateLiveDataRegistration(1, mapModelSelectedIndex);
                // safeUnbox turns a missing value into 0, so with no model or no value the radius
                // comparisons run against 0.
                int mapModelSelectedIndexGet = ViewDataBinding.safeUnbox(mapModelSelectedIndex != null ? (Integer) mapModelSelectedIndex.getValue() : null);
                javaLangBooleanFalseMapModelSelectedIndexGetJavaLangIntegerRadius10 = mapModelSelectedIndexGet != 10;
                javaLangBooleanFalseMapModelSelectedIndexGetJavaLangIntegerRadius80 = mapModelSelectedIndexGet != 80;
                javaLangBooleanFalseMapModelSelectedIndexGetJavaLangIntegerRadius20 = mapModelSelectedIndexGet != 20;
                javaLangBooleanFalseMapModelSelectedIndexGetJavaLangIntegerRadius140 = mapModelSelectedIndexGet != 140;
                javaLangBooleanFalseMapModelSelectedIndexGetJavaLangIntegerRadius40 = mapModelSelectedIndexGet != 40;
                javaLangBooleanFalseMapModelSelectedIndexGetJavaLangIntegerRadius5 = mapModelSelectedIndexGet != 5;
            }

            // 0x1c is selectedTag (0x4), mapModel (0x8) or full pass (0x10).
            if ((dirtyFlags & 0x1cL) != 0) {
                // read MapModel.selectedTag
                LiveData mapModelSelectedTag = MapModel != null ? MapModel.getSelectedTag() : null;
                updateLiveDataRegistration(2, mapModelSelectedTag);
                // The literals below are the same strings the click handler passes to toggleTag.
                String mapModelSelectedTagGet = mapModelSelectedTag != null ? (String) mapModelSelectedTag.getValue() : null;
                javaLangBooleanFalseMapModelSelectedTagGetJavaLangStringMapModelAge26303126272631 = mapModelSelectedTagGet != "26-30";
                javaLangBooleanFalseMapModelSelectedTagGetJavaLangStringMapModelAge_21_2521202620252420 = mapModelSelectedTagGet != "21-25";
                javaLangBooleanFalseMapModelSelectedTagGetJavaLangStringMapModelAge16162020161620 = mapModelSelectedTagGet != "16-20";
                javaLangBooleanFalseMapModelSelectedTagGetJavaLangStringMapModelAge31323140313140 = mapModelSelectedTagGet != "31-40";
            }
        }
        // Listeners go on only in the full pass. A new mapModel needs no new listeners because the
        // click handler reads mapModel at click time.
        if ((dirtyFlags & 0x10L) != 0) {
            this.allTypeButton.setOnClickListener(allTypeListener);
            this.radius40Button.setOnClickListener(radius40Listener);
            this.radius80Button.setOnClickListener(radius80Listener);
            this.radius140Button.setOnClickListener(radius140Listener);
            this.otherTypeButton.setOnClickListener(otherTypeListener);
            this.age16To20Button.setOnClickListener(age16To20Listener);
            this.age21To25Button.setOnClickListener(age21To25Listener);
            this.age26To30Button.setOnClickListener(age26To30Listener);
            this.age31To40Button.setOnClickListener(age31To40Listener);
            this.radius5Button.setOnClickListener(radius5Listener);
            this.radius10Button.setOnClickListener(radius10Listener);
            this.radius20Button.setOnClickListener(radius20Listener);
        }
        // Category buttons are touched only for 0x19 bits, so a radius or age change leaves them
        // alone.
        if ((dirtyFlags & 0x19L) != 0) {
            this.allTypeButton.setSelected(javaLangBooleanFalseMapModelSelectedItemGetAppApiTierTierOne);
            this.otherTypeButton.setSelected(javaLangBooleanFalseMapModelSelectedItemGetAppApiTierTierTwo);
        }
        // Radius buttons redraw only for 0x1a bits, and each of the six takes its own comparison
        // against selectedIndex.
        if ((dirtyFlags & 0x1aL) != 0) {
            this.radius40Button.setSelected(javaLangBooleanFalseMapModelSelectedIndexGetJavaLangIntegerRadius40);
            this.radius80Button.setSelected(javaLangBooleanFalseMapModelSelectedIndexGetJavaLangIntegerRadius80);
            this.radius140Button.setSelected(javaLangBooleanFalseMapModelSelectedIndexGetJavaLangIntegerRadius140);
            this.radius5Button.setSelected(javaLangBooleanFalseMapModelSelectedIndexGetJavaLangIntegerRadius5);
            this.radius10Button.setSelected(javaLangBooleanFalseMapModelSelectedIndexGetJavaLangIntegerRadius10);
            this.radius20Button.setSelected(javaLangBooleanFalseMapModelSelectedIndexGetJavaLangIntegerRadius20);
        }
        // Age buttons redraw only for 0x1c bits: selectedTag, mapModel or the full pass.
        if ((dirtyFlags & 0x1cL) != 0) {
            this.age16To20Button.setSelected(javaLangBooleanFalseMapModelSelectedTagGetJavaLangStringMapModelAge16162020161620);
            this.age21To25Button.setSelected(javaLangBooleanFalseMapModelSelectedTagGetJavaLangStringMapModelAge_21_2521202620252420);
            this.age26To30Button.setSelected(javaLangBooleanFalseMapModelSelectedTagGetJavaLangStringMapModelAge26303126272631);
            this.age31To40Button.setSelected(javaLangBooleanFalseMapModelSelectedTagGetJavaLangStringMapModelAge31323140313140);
        }
    }

    /**
     * Each case uses the mapModel snapshot taken on entry and drops the click when it is null. Ids
     * 1 and 2 call toggleCategory with a Tier singleton, ids 3 to 6 call toggleTag with an age
     * string, and ids 7 to 12 call toggleIndex with a radius.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // MapModel != null
        boolean MapModelJavaLangObjectNull = false;
        // MapModel
        MemberViewModel MapModel = mapModel;
        // MapModel != null
        boolean MapModelJavaLangObjectNull2 = false;

        // Ids outside 1 to 12 fall through with no action. The two scratch flags are shared
        // between cases, and each case recomputes the one it uses before testing it.
        switch(sourceId) {
            case 1: {
                // MapModel == null
                MapModelJavaLangObjectNull = (MapModel) == (null);
                // MapModel != null
                MapModelJavaLangObjectNull = !MapModelJavaLangObjectNull;
                if (MapModelJavaLangObjectNull) {


                    // The button's own look is not changed here. Any resulting change to
                    // selectedItem comes back through onFieldChange as bit 0x1 and is redrawn
                    // then.
                    MapModel.toggleCategory(app.api2.Tier.TierOne.INSTANCE);
                }
                break;
            }
            case 2: {
                // MapModel == null
                MapModelJavaLangObjectNull2 = (MapModel) == (null);
                // MapModel != null
                MapModelJavaLangObjectNull2 = !MapModelJavaLangObjectNull2;
                if (MapModelJavaLangObjectNull2) {


                    // otherTypeButton's selected state is computed from this same TierTwo
                    // singleton.
                    MapModel.toggleCategory(app.api2.Tier.TierTwo.INSTANCE);
                }
                break;
            }
            case 3: {
                // MapModel == null
                MapModelJavaLangObjectNull2 = (MapModel) == (null);
                // MapModel != null
                MapModelJavaLangObjectNull2 = !MapModelJavaLangObjectNull2;
                if (MapModelJavaLangObjectNull2) {


                    MapModel.toggleTag("16-20");
                }
                break;
            }
            case 4: {
                // MapModel == null
                MapModelJavaLangObjectNull2 = (MapModel) == (null);
                // MapModel != null
                MapModelJavaLangObjectNull2 = !MapModelJavaLangObjectNull2;
                if (MapModelJavaLangObjectNull2) {


                    MapModel.toggleTag("21-25");
                }
                break;
            }
            case 5: {
                // MapModel == null
                MapModelJavaLangObjectNull2 = (MapModel) == (null);
                // MapModel != null
                MapModelJavaLangObjectNull2 = !MapModelJavaLangObjectNull2;
                if (MapModelJavaLangObjectNull2) {


                    MapModel.toggleTag("26-30");
                }
                break;
            }
            case 6: {
                // MapModel == null
                MapModelJavaLangObjectNull2 = (MapModel) == (null);
                // MapModel != null
                MapModelJavaLangObjectNull2 = !MapModelJavaLangObjectNull2;
                if (MapModelJavaLangObjectNull2) {


                    MapModel.toggleTag("31-40");
                }
                break;
            }
            case 7: {
                // MapModel == null
                MapModelJavaLangObjectNull2 = (MapModel) == (null);
                // MapModel != null
                MapModelJavaLangObjectNull2 = !MapModelJavaLangObjectNull2;
                if (MapModelJavaLangObjectNull2) {


                    // The radius numbers 5, 10, 20, 40, 80 and 140 used by these cases are the
                    // values executeBindings compares selectedIndex against.
                    MapModel.toggleIndex(5);
                }
                break;
            }
            case 8: {
                // MapModel == null
                MapModelJavaLangObjectNull = (MapModel) == (null);
                // MapModel != null
                MapModelJavaLangObjectNull = !MapModelJavaLangObjectNull;
                if (MapModelJavaLangObjectNull) {


                    MapModel.toggleIndex(10);
                }
                break;
            }
            case 9: {
                // MapModel == null
                MapModelJavaLangObjectNull = (MapModel) == (null);
                // MapModel != null
                MapModelJavaLangObjectNull = !MapModelJavaLangObjectNull;
                if (MapModelJavaLangObjectNull) {


                    MapModel.toggleIndex(20);
                }
                break;
            }
            case 10: {
                // MapModel == null
                MapModelJavaLangObjectNull = (MapModel) == (null);
                // MapModel != null
                MapModelJavaLangObjectNull = !MapModelJavaLangObjectNull;
                if (MapModelJavaLangObjectNull) {


                    MapModel.toggleIndex(40);
                }
                break;
            }
            case 11: {
                // MapModel == null
                MapModelJavaLangObjectNull = (MapModel) == (null);
                // MapModel != null
                MapModelJavaLangObjectNull = !MapModelJavaLangObjectNull;
                if (MapModelJavaLangObjectNull) {


                    MapModel.toggleIndex(80);
                }
                break;
            }
            case 12: {
                // MapModel == null
                MapModelJavaLangObjectNull = (MapModel) == (null);
                // MapModel != null
                MapModelJavaLangObjectNull = !MapModelJavaLangObjectNull;
                if (MapModelJavaLangObjectNull) {


                    MapModel.toggleIndex(140);
                }
                break;
            }
        }
    }
    @Override
    public void setMapModel(@Nullable MemberViewModel MapModel) {
        this.mapModel = MapModel;
        synchronized(this) {
            // Bit 0x8 is in all three group masks, so a new model re-reads and re-registers all
            // three LiveData.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 50 is the id setMapModel reports to notifyPropertyChanged, and other ids return false. A
        // value that is not a MemberViewModel throws ClassCastException.
        if (50 == variableId) {
            setMapModel((MemberViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit, including a LiveData bit not yet consumed, waits for
        // executeBindings.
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
                // Sets only 0x10 and drops any pending group bits. Nothing is lost, because 0x10
                // makes every group re-read its LiveData.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mapModel.selectedItem
        flag 1 (0x2L): mapModel.selectedIndex
        flag 2 (0x4L): mapModel.selectedTag
        flag 3 (0x8L): mapModel
        flag 4 (0x10L): null
    flag mapping end*/
}
