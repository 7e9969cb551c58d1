/*
 * Abstract binding for the credential dialog layout. It exposes a left and a right image button,
 * and holds a Fragment and a CredentialDetailViewModel as bindable fields whose setters are left
 * to a subclass. inflate takes the parent and the attach flag from the caller.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.humuus.componet.HumuusImageButton;

import credential.CredentialDetailViewModel;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class ToolbarBinding extends ViewDataBinding {
  @NonNull
  public final HumuusImageButton leftButton;

  @NonNull
  public final HumuusImageButton rightButton;

  @Bindable
  protected Fragment fragment;

  @Bindable
  protected CredentialDetailViewModel viewModel;

  /**
   * The content layout and the toolbar are accepted but not stored.
   */
  public ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentLayout, HumuusImageButton leftButton, HumuusImageButton rightButton,
      MaterialToolbar rootToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftButton = leftButton;
    this.rightButton = rightButton;
  }

  public abstract void setFragment(@Nullable Fragment fragment);

  public abstract void setViewModel(@Nullable CredentialDetailViewModel viewModel);

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The parent is passed through to inflation; with attachToRoot false it supplies only
        // layout params.
        return ViewDataBinding.<ToolbarBinding>inflateInternal(inflater, R.layout.humuus_credential_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Both getters return the held fields, each null until assigned.
     */
    public Fragment getFragment() {
        return fragment;
    }

    public CredentialDetailViewModel getViewModel() {
        return viewModel;
    }
}
