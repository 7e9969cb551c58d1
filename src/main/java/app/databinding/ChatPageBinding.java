/*
 * Binds one chat message card. A ChatMessageBo whose content holds a Card supplies the nickname
 * and the profile image, and the message's send flag picks the bubble background, the gravity and
 * the text colour. Each setter stores its value, sets a bit in dirtyFlags under the object lock
 * and requests a rebind. executeBindings later takes and clears those bits and updates only the
 * views whose inputs changed. Two included layouts receive the same message and fragment, and both
 * are flushed at the end of each pass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import app.model.Card;
import app.model.ChatMessageBo;
import app.model.MediaBo;
import app.util2.CommonFunKt;

public class ChatPageBinding extends ChatMessageBinding {
  /**
   * Root slot 0 holds the top and bottom includes, which mapBindings places in slots 5 and 6. The
   * size 7 here must match the slot count passed to mapBindings.
   */
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);

  static {
    sIncludes.setIncludes(0, new String[]{"humuus_include_chat_top", "humuus_include_chat_bottom"}, new int[]{5, 6},
        new int[]{R.layout.humuus_include_chat_top, R.layout.humuus_include_chat_bottom});
  }

  @NonNull
  public final LinearLayout rootLayout;

  @Nullable
  public final ImageFragmentBinding topInclude;

  @Nullable
  public final FragmentItemBinding2 bottomInclude;

  @NonNull
  public final ImageView avatarView;

  /**
   * Pending-change bits, decoded in executeBindings. The value starts at all ones and is replaced
   * by 4 when invalidateAll runs during construction. Every read and write of this field happens
   * inside synchronized(this).
   */
  public long dirtyFlags = -1L;

  public ChatPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, null));
  }

  /**
   * Slot 1 is the bubble layout the superclass keeps as its rootLayout, and slots 3 and 4 are its
   * title and subtitle views. Slot 0 is the outer layout stored in this class's own rootLayout
   * field.
   */
  private ChatPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (LinearLayout) bindings[1], (VerticalTextAppearanceView) bindings[3], (VerticalTextAppearanceView) bindings[4]);
    // Tags were needed only so mapBindings could locate each view, so each tag is cleared once its
    // view is captured.
    super.rootLayout.setTag(null);
    topInclude = (ImageFragmentBinding) bindings[5];
    // Registers the include as a contained child of this binding; the same is done for the bottom
    // include.
    setContainedBinding(topInclude);
    rootLayout = (LinearLayout) bindings[0];
    rootLayout.setTag(null);
    bottomInclude = (FragmentItemBinding2) bindings[6];
    setContainedBinding(bottomInclude);
    avatarView = (ImageView) bindings[2];
    avatarView.setTag(null);
    titleView.setTag(null);
    subtitleView.setTag(null);
    setRootTag(root);
    // Marks a full rebind so the first executeBindings pass fills every view, including both
    // includes.
    invalidateAll();
  }

  @Override
  public void setFragment(@Nullable Fragment fragment) {
    // The field is written before its bit is set, so the pass that reads the bit also sees the new
    // fragment.
    this.fragment = fragment;
    synchronized (this) {
      dirtyFlags |= 1L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Flags are copied and cleared under the lock. A setter that runs during this pass sets its
      // bit again and schedules another pass, so its change is not lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    // bit 0: fragment, bit 1: viewModel, bit 2: full rebind
    Fragment fragment = this.fragment;
    ChatMessageBo viewModel = this.viewModel;
    boolean viewModelSend = false;
    int bubbleBackgroundRes = 0;
    String cardNickname = null;
    MediaBo cardProfile;
    int rootGravity;
    int textColor;
    // Any change (mask 7) recomputes the card data, because the avatar depends on the profile as
    // well as on the fragment.
    if ((dirtyFlags & 7L) != 0L) {
      Object viewModelContent;
      if (viewModel != null) {
        viewModelContent = viewModel.getContent();
      } else {
        viewModelContent = null;
      }
      Card card;
      if (viewModelContent != null) {
        // Content must be a Card: any other non-null type makes this cast throw
        // ClassCastException. A null message or null content leaves card, nickname and profile
        // null.
        card = (Card) viewModelContent;
      } else {
        card = null;
      }
      cardProfile = card != null ? card.getProfile() : null;
      // Mask 6 means the viewModel changed or a full rebind is due. Only then are the
      // send-dependent values derived; otherwise colour and gravity stay 0 and are never applied.
      long viewModelDirty = dirtyFlags & 6L;
      if (viewModelDirty != 0L && card != null) {
        cardNickname = card.getNickname();
      }
      if (viewModelDirty != 0L) {
        if (viewModel != null) {
          viewModelSend = viewModel.send;
        }
        if (viewModelDirty != 0L) {
          if (viewModelSend) {
            dirtyFlags |= 0x10L | 0x40L | 256L;
          } else {
            dirtyFlags |= 8L | 0x20L | 128L;
          }
        }
        // sent messages sit at the bottom, received ones at the top
        rootGravity = viewModelSend ? 80 : 48;
        // Example: send true gives gravity 80, colorOnPrimary and the send bubble. Send false,
        // which is also the result when viewModel is null, gives 48, colorOnSurface and the
        // receive bubble. The chosen attribute is turned into a colour through resolveAttrData
        // with the root view's context.
        int textColorAttr = viewModelSend ? R.attr.colorOnPrimary : R.attr.colorOnSurface;
        bubbleBackgroundRes = viewModelSend ? R.drawable.humuus_shape_chat_send_bg : R.drawable.humuus_shape_chat_receive_bg;
        textColor = CommonFunKt.resolveAttrData(getRoot().getContext(), textColorAttr);
      } else {
        textColor = 0;
        rootGravity = 0;
      }
    } else {
      cardProfile = null;
      cardNickname = null;
      textColor = 0;
      rootGravity = 0;
    }
    // Message-dependent views and the includes' data are updated only on a viewModel change or a
    // full rebind, so a fragment-only change skips this block.
    if ((6L & dirtyFlags) != 0L) {
      super.rootLayout.setBackgroundResource(bubbleBackgroundRes);
      topInclude.setData(viewModel);
      rootLayout.setGravity(rootGravity);
      this.bottomInclude.setItem(viewModel);
      titleView.setTextColor(textColor);
      // The nickname is passed as literal text with resource id 0; a null nickname is passed
      // through as null.
      BindingAdapters.bindText(titleView, 0, cardNickname, 0, 0, null);
      subtitleView.setTextColor(textColor);
    }
    // Mask 5 is a fragment change or a full rebind, and it hands the fragment down to both
    // includes.
    if ((5L & dirtyFlags) != 0L) {
      topInclude.setFragment(fragment);
      this.bottomInclude.setFragment(fragment);
    }
    // Runs on any change because it needs both the fragment and the profile. The circle
    // placeholder drawable is passed along with the profile.
    if ((dirtyFlags & 7L) != 0L) {
      BindingAdapters.loadImage(avatarView, fragment, null, 0, cardProfile, 0, 0.0F, null, Boolean.TRUE, "",
          R.drawable.humuus_shape_circle_placeholder, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
    }
    // Includes are flushed only after they received their data and fragment above, so their views
    // update in the same pass as this binding.
    ViewDataBinding.executeBindingsOn(topInclude);
    ViewDataBinding.executeBindingsOn(this.bottomInclude);
  }

  @Override
  public void setViewModel(@Nullable ChatMessageBo viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      dirtyFlags |= 2L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0L) {
        return true;
      }
    }
    // The layout still counts as pending while either include has work of its own.
    if (topInclude.hasPendingBindings()) {
      return true;
    }
    if (bottomInclude.hasPendingBindings()) {
      return true;
    }

    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // This assigns rather than ORs: the full-rebind bit already covers every mask, so earlier
      // bits are dropped.
      dirtyFlags = 4L;
    }
    topInclude.invalidateAll();
    bottomInclude.invalidateAll();
    requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Forwarded to both includes so they use the same lifecycle owner as this binding.
    super.setLifecycleOwner(lifecycleOwner);
    topInclude.setLifecycleOwner(lifecycleOwner);
    bottomInclude.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (13 == variableId) {
      setFragment((Fragment) variable);
    } else {
      // Ids other than 13 and 24 return false, which tells the caller this layout has no such
      // variable.
      if (24 != variableId) {
        return false;
      }
      setViewModel((ChatMessageBo) variable);
    }
    return true;
  }

  @Override
  public boolean onFieldChange(int fieldId, Object object, int localFieldId) {
    // No observable fields are registered (the local field count passed to the superclass is 0),
    // so field changes never trigger a rebind here.
    return false;
  }
}
