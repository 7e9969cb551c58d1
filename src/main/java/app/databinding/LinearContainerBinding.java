/*
 * Binding for a layout whose root is a LinearLayout, inflated from humuus_top_tabs_frag with no
 * parent; only rootLayout is kept as a field, and no values are bound.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class LinearContainerBinding extends ViewDataBinding {
  public static final int NONE;

  static {
    NONE = 0;
  }

  @NonNull
  public final LinearLayout rootLayout;

  public LinearContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, LinearLayout appBar, ImageView backButton,
      FrameLayout container, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }

    @NonNull
    public static LinearContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent with attachToRoot false returns an unattached view tree whose root
        // layout params are not resolved against any parent, so the caller must attach it.
        return ViewDataBinding.<LinearContainerBinding>inflateInternal(inflater, R.layout.humuus_top_tabs_frag, null, false, DataBindingUtil.getDefaultComponent());
    }
}
