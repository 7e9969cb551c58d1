/*
 * Abstract binding base for the humuus_personal_setting_frag layout. It exposes its recycler, plus
 * a bindable fragment and PersonalSettingViewModel state whose setters subclasses supply.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import app.account.PersonalSettingViewModel;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class RecyclerFragmentBinding extends ViewDataBinding {
  public static final int NONE = 0;

  @NonNull
  public final RecyclerView recycler;

  @Bindable
  protected Fragment fragment;

  @Bindable
  protected PersonalSettingViewModel state;

  public RecyclerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycler, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
  }

  public abstract void setFragment(@Nullable Fragment fragment);

  public abstract void setState(@Nullable PersonalSettingViewModel state);

    @NonNull
    public static RecyclerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the inflated root is added to root. When it is false, root
        // only supplies layout parameters.
        return ViewDataBinding.<RecyclerFragmentBinding>inflateInternal(inflater, R.layout.humuus_personal_setting_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecyclerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached variant with no parent, so the root's layout parameters are not resolved
        // against any container.
        return ViewDataBinding.<RecyclerFragmentBinding>inflateInternal(inflater, R.layout.humuus_personal_setting_frag, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Both getters return their bindable field directly, which is null until assigned.
     */
    public Fragment getFragment() {
        return fragment;
    }

    public PersonalSettingViewModel getState() {
        return state;
    }
}
