/*
 * Binds a location view model to two text views on a page that also holds a collapsing toolbar, a
 * map view and a list. One label gets the current location's name and the other gets the whole
 * location object. setViewModel and changes of the observed locationLiveData each set a bit in
 * mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits under the
 * object's lock and reads the view model only when a relevant bit is set. The constructor maps the
 * views, clears their tags and calls invalidateAll before any binding runs, so the first pass
 * refreshes everything.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.solranor.imgs.R;

import app.post.LocationPostPreviewViewModel;

public class LocationBinding3 extends MapPageBinding  {

    /**
     * Maps layout view ids to slots in the array filled by mapBindings. Slots 0 to 2 are left for
     * the root and the two text views, which are located by their layout tags instead of by id.
     */
    @Nullable
    public static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        viewIdMap.put(R.id.appbarLayout, 3);
        viewIdMap.put(R.id.toolbarLayout, 4);
        viewIdMap.put(R.id.mapView, 5);
        viewIdMap.put(R.id.toolbar, 6);
        viewIdMap.put(R.id.locationTitle, 7);
        viewIdMap.put(R.id.recyclerView, 8);
    }
    // views
    @NonNull
    public final com.google.android.material.textview.MaterialTextView mboundView1;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView mboundView2;

    public LocationBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover the root, the two tagged labels and the six id-mapped views in slots 3
        // to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, viewIdMap));
    }
    private LocationBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base class that one observable field can be registered: the location
        // LiveData at local id 0.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (com.amap.api.maps.TextureMapView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[6]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[4]
            );
        ((androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]).setTag(null);
        this.mboundView1 = (com.google.android.material.textview.MaterialTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.google.android.material.textview.MaterialTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the labels are filled even before setViewModel is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. The full-invalidate bit alone is enough
                // because both executeBindings masks include 0x10.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, including one set by a LiveData change, means executeBindings
            // still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 21 and 13 are accepted and reported as set, but the cast value is not stored
        // anywhere. A value of the wrong type still throws ClassCastException here.
        if (21 == variableId) {
            android.net.Uri feedUri = (android.net.Uri) variable;
        }
        else
        if (13 == variableId) {
            androidx.fragment.app.Fragment lifecycleOwner = (androidx.fragment.app.Fragment) variable;
        }
        else
        if (50 == variableId) {
            setViewModel((app.post.LocationPostPreviewViewModel) variable);
        }
        else {
            // Returning false tells the caller that this binding has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LocationPostPreviewViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Marks the view-model bit. notifyPropertyChanged(50) uses the same id that
            // setVariable routes to this setter.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the slot that executeBindings passes to updateLiveDataRegistration
                // for locationLiveData.
                return onChangeViewModelLocationLiveData((androidx.lifecycle.MutableLiveData<com.solranor.humuus.data.bo.LocationBo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLocationLiveData(androidx.lifecycle.MutableLiveData<com.solranor.humuus.data.bo.LocationBo> ViewModelLocationLiveData, int fieldId) {
        // fieldId 0 reports a change of the LiveData value as a whole. The method sets bit 0x1 and
        // returns true so that the base class schedules a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and clears the bits under the lock. A change that arrives while the
            // views are being updated then sets fresh bits for the next pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelLocationLiveDataNameObject = null;
        app.post.LocationPostPreviewViewModel viewModel = this.viewModel;
        androidx.lifecycle.LiveData<com.solranor.humuus.data.bo.LocationBo> viewModelLocationLiveData = null;
        com.solranor.humuus.data.bo.LocationBo viewModelLocationLiveDataValue = null;

        // 0x19 = 0x10 | 0x8 | 0x1 (full invalidate, view model, LiveData), so any of the three
        // reloads the location.
        if ((dirtyFlags & 0x19L) != 0) {



                if (viewModel != null) {
                    // read viewModel.locationLiveData
                    viewModelLocationLiveData = viewModel.locationLiveData;
                }
                // Runs even when the view model is null. Registration 0 is then dropped, or moved
                // to the new view model's LiveData, rather than left on an old one.
                updateLiveDataRegistration(0, viewModelLocationLiveData);


                if (viewModelLocationLiveData != null) {
                    // read viewModel.locationLiveData.getValue()
                    viewModelLocationLiveDataValue = viewModelLocationLiveData.getValue();
                }


                if (viewModelLocationLiveDataValue != null) {
                    // read viewModel.locationLiveData.getValue().name
                    viewModelLocationLiveDataNameObject = viewModelLocationLiveDataValue.getName();
                }
        }
        // If the view model, its LiveData or the value is null, both locals stay null. bindLabel
        // then gets a null name and bindLocation a null location.
        if ((dirtyFlags & 0x19L) != 0) {

            com.solranor.humuus.componet.BindingAdapters.bindLabel(this.mboundView1, 0, viewModelLocationLiveDataNameObject);
            com.solranor.humuus.componet.BindingAdapters.bindLocation(this.mboundView2, viewModelLocationLiveDataValue);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.locationLiveData
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
