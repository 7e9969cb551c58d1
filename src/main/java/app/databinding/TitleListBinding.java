/*
 * An abstract binding that accepts a vertical title view and a RecyclerView but keeps neither,
 * passing only the base arguments to its superclass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solranor.verticalwidget.VerticalTextAppearanceView;

public abstract class TitleListBinding extends ViewDataBinding {
  public TitleListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             VerticalTextAppearanceView titleView, RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
