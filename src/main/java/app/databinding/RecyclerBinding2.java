/*
 * An abstract binding whose only stored view is a RecyclerView. It has no variables. inflate
 * builds it from the banners holder layout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class RecyclerBinding2 extends ViewDataBinding {
  public static final int NONE = 0;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The RecyclerView passed here is kept as the single public view field.
   */
  public RecyclerBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                             RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

    @NonNull
    public static RecyclerBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Root and attachToRoot go unchanged to the inflater with the default binding component.
        return ViewDataBinding.<RecyclerBinding2>inflateInternal(inflater, R.layout.humuus_holder_banners, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
