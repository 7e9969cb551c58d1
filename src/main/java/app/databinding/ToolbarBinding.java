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

public abstract class ToolbarBinding extends ViewDataBinding {
  @NonNull
  public final HumuusImageButton leftButton;

  @NonNull
  public final HumuusImageButton rightButton;

  @Bindable
  public Fragment fragment;

  @Bindable
  public CredentialDetailViewModel viewModel;

  public ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentLayout, HumuusImageButton leftButton, HumuusImageButton rightButton,
      MaterialToolbar rootToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftButton = leftButton;
    this.rightButton = rightButton;
  }

  public abstract void setFragment(@Nullable Fragment fragment);

  public abstract void setViewModel(@Nullable CredentialDetailViewModel viewModel);
}
