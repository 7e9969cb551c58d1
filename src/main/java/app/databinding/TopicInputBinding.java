/*
 * Abstract binding for a vertical topic-input layout. It keeps the send and cancel buttons, the
 * topic editor and three included chip bindings as fields. It holds a PostPublishViewModel and a
 * Fragment as bound values whose setters are left to a concrete subclass, and the getters return
 * the protected fields directly.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import publish.PostPublishViewModel;

import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.humuus.componet.TopicAtVerticalEditText;
import com.solranor.verticalwidget.VerticalMaterialButton;

public abstract class TopicInputBinding extends ViewDataBinding {
  public static final int NONE;

  static {
    NONE = 0;
  }

  @NonNull
  public final VerticalMaterialButton sendButton;

  /**
   * Included layouts appear as their own binding objects, so their views are reached through
   * chipOne, chipTwo and chipThree rather than directly.
   */
  @NonNull
  public final VerticalBaseHolderBinding chipOne;

  @NonNull
  public final VerticalBaseHolderBinding chipTwo;

  @NonNull
  public final VerticalBaseHolderBinding chipThree;

  @NonNull
  public final VerticalMaterialButton cancelButton;

  @NonNull
  public final TopicAtVerticalEditText topicInput;

  @Bindable
  protected PostPublishViewModel topic;

  @Bindable
  protected Fragment fragment;

  /**
   * The chips arrive as bindings mixed in with plain views; only the fields declared above are
   * assigned, in the same order.
   */
  public TopicInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      VerticalMaterialButton sendButton, VerticalBaseHolderBinding chipOne,
      HorizontalScrollView bar, VerticalBaseHolderBinding chipTwo, VerticalBaseHolderBinding chipThree,
      FrameLayout chipLayout, VerticalMaterialButton cancelButton,
      TopicAtVerticalEditText topicInput, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sendButton = sendButton;
    this.chipOne = chipOne;
    this.chipTwo = chipTwo;
    this.chipThree = chipThree;
    this.cancelButton = cancelButton;
    this.topicInput = topicInput;
  }

  public abstract void setTopic(@Nullable PostPublishViewModel topic);

  public abstract void setFragment(@Nullable Fragment fragment);

    public PostPublishViewModel getTopic() {
        return topic;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
