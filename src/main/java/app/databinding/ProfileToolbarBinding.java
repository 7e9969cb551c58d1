/*
 * Abstract binding for a profile-input layout that keeps the avatar image and the back button as
 * fields. It holds an InputProfileViewModel and a Fragment as bound values and leaves their
 * setters to a concrete subclass, while the getters return the stored fields. inflate creates it
 * from humuus_input_profile_frag.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.account2.InputProfileViewModel;

import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.humuus.componet.HumuusImageButton;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class ProfileToolbarBinding extends ViewDataBinding {
  public static final int NONE;

  static {
    NONE = 0;
  }

  @Bindable
  protected InputProfileViewModel profile;

  @Bindable
  protected Fragment fragment;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final HumuusImageButton backButton;

  /**
   * Of the four views passed in, avatar and backButton are stored as fields; the others can be
   * found from the root view.
   */
  public ProfileToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout headerContainer, ImageView avatar, HumuusImageButton backButton,
      MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.backButton = backButton;
  }

  public abstract void setProfile(@Nullable InputProfileViewModel profile);

  public abstract void setFragment(@Nullable Fragment fragment);

    @NonNull
    public static ProfileToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false and a non-null root, root is used only to resolve layout params.
        return ViewDataBinding.<ProfileToolbarBinding>inflateInternal(inflater, R.layout.humuus_input_profile_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public InputProfileViewModel getProfile() {
        return profile;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
