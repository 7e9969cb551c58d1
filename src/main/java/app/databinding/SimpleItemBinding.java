/*
 * Minimal binding for humuus_waiting_dialog_frag that holds no view references and no variables;
 * apart from its constructor it offers only inflate.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class SimpleItemBinding extends ViewDataBinding {
  /**
   * The image view and the text view are accepted but not stored.
   */
  public SimpleItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
  }

    @NonNull
    public static SimpleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<SimpleItemBinding>inflateInternal(inflater, R.layout.humuus_waiting_dialog_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
