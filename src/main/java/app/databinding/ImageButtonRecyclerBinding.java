package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solranor.humuus.componet.HumuusImageButton;

/**
 * Binding that exposes no view fields or variables; only the root held by ViewDataBinding is
 * reachable.
 */
public abstract class ImageButtonRecyclerBinding extends ViewDataBinding {
  public static final int NONE = 0;

  public ImageButtonRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HumuusImageButton appCompatImageView, RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
