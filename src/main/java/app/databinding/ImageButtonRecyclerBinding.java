/*
 * Abstract binding base for the humuus_comment_bottom_sheet layout. It keeps no view fields, so
 * the button and recycler passed to the constructor are reached only through the root view.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solranor.humuus.componet.HumuusImageButton;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class ImageButtonRecyclerBinding extends ViewDataBinding {
  public static final int NONE = 0;

  public ImageButtonRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HumuusImageButton appCompatImageView, RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
  }

    @NonNull
    public static ImageButtonRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must place the returned root
        // itself.
        return ViewDataBinding.<ImageButtonRecyclerBinding>inflateInternal(inflater, R.layout.humuus_comment_bottom_sheet, null, false, DataBindingUtil.getDefaultComponent());
    }
}
