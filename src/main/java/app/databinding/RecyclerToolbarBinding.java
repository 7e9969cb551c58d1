/*
 * Abstract binding for a layout holding a RecyclerView and a toolbar. It keeps neither view as a
 * field, binds no values and serves only to inflate humuus_discovery_frag.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class RecyclerToolbarBinding extends ViewDataBinding {
  public RecyclerToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
  }

    @NonNull
    public static RecyclerToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and left unattached, so the caller must add the returned root to
        // a container.
        return ViewDataBinding.<RecyclerToolbarBinding>inflateInternal(inflater, R.layout.humuus_discovery_frag, null, false, DataBindingUtil.getDefaultComponent());
    }
}
