/*
 * Abstract base that carries two bindable variables, a Fragment and a ProfileSource view state,
 * with no views or setters of its own.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.model.ProfileSource;

public abstract class FragmentStateBinding2 extends ViewDataBinding {

    @Bindable
    public Fragment mFragment;
    @Bindable
    public ProfileSource mViewState;

    public FragmentStateBinding2(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
