/*
 * Abstract binding base for the humuus_someone_detail_frag layout. It holds a bindable fragment
 * and a BaseAccountDetailViewModel state whose setters subclasses implement.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.MaterialToolbar;

import app.account.BaseAccountDetailViewModel;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class FragmentStateBinding extends ViewDataBinding {
  public static final int NONE = 0;

  @Bindable
  protected Fragment fragment;

  @Bindable
  protected BaseAccountDetailViewModel state;

  public FragmentStateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialToolbar materialToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setFragment(@Nullable Fragment fragment);

  public abstract void setState(
      @Nullable BaseAccountDetailViewModel state);

    @NonNull
    public static FragmentStateBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, using the default binding component, so
        // the caller must add the returned root to a container.
        return ViewDataBinding.<FragmentStateBinding>inflateInternal(inflater, R.layout.humuus_someone_detail_frag, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns the bindable field as stored, which is null until it is assigned.
     */
    public Fragment getFragment() {
        return fragment;
    }

    public BaseAccountDetailViewModel getState() {
        return state;
    }
}
