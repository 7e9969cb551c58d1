/*
 * Abstract base for the chat location card. It holds the image and container views plus the
 * fragment and place values, and it leaves the setters to a subclass such as LocationCardBinding,
 * which stores each value and schedules a rebind. inflate creates it from
 * humuus_holder_chat_location through the default component.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.model.ChatMessageBo;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class PlaceFragmentBinding extends ViewDataBinding {
  public static final int NONE;

  static {
    NONE = 0;
  }

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout container;

  @Bindable
  protected Fragment fragment;

  /**
   * The message the card shows; in LocationCardBinding a null value gives a null map Uri and a
   * null location name.
   */
  @Bindable
  protected ChatMessageBo place;

  public PlaceFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.container = container;
  }

  public abstract void setFragment(@Nullable Fragment fragment);

  public abstract void setPlace(@Nullable ChatMessageBo place);

    @NonNull
    public static PlaceFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<PlaceFragmentBinding>inflateInternal(inflater, R.layout.humuus_holder_chat_location, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public Fragment getFragment() {
        return fragment;
    }

    public ChatMessageBo getPlace() {
        return place;
    }
}
