/*
 * An abstract binding for a tabbed screen with a toolbar and a container. It stores no views and
 * no variables, so callers reach child views through the root. inflate builds it without a parent.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class TabLayoutBinding extends ViewDataBinding {
  public static final int NONE = 0;

  /**
   * The tab item, container, tabs and toolbar are accepted but none is kept as a field.
   */
  public TabLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             TabItem tabItem, FrameLayout container, TabLayout tabs, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
  }

    @NonNull
    public static TabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // A null root and no attaching mean no parent layout params apply until the caller adds
        // the view.
        return ViewDataBinding.<TabLayoutBinding>inflateInternal(inflater, R.layout.humuus_notification_frag, null, false, DataBindingUtil.getDefaultComponent());
    }
}
