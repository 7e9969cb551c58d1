/*
 * An abstract binding for a text editing screen with a toolbar, a scroll bar, a flexbox and a
 * vertical text editor. It keeps only an anchor view and one bindable ReportDetailViewModel, which
 * a subclass sets through setTextStyle. inflate builds it from the report detail layout.
 */
package app.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import report.ReportDetailViewModel;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.verticalwidget.VerticalTextAppearanceEditText;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class TextStyleBinding extends ViewDataBinding {
  public static final int NONE = 0;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View anchor;

  @Bindable
  public ReportDetailViewModel mTextStyle;

  /**
   * The bar, flexbox, text editor and toolbar are accepted but not stored; anchor is the only view
   * field.
   */
  public TextStyleBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             View anchor, HorizontalScrollView bar, FlexboxLayout flexboxLayout,
                             VerticalTextAppearanceEditText textEdit, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.anchor = anchor;
  }

  public abstract void setTextStyle(@Nullable ReportDetailViewModel textStyle);

    @NonNull
    public static TextStyleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Root and attachToRoot go unchanged to the inflater with the default binding component.
        return ViewDataBinding.<TextStyleBinding>inflateInternal(inflater, R.layout.humuus_report_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public ReportDetailViewModel getTextStyle() {
        return mTextStyle;
    }
}
