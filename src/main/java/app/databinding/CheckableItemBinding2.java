/*
 * Binds one account row. An AccountHolderItem held in eventHandler supplies text, resource ids and
 * flags. Each optional part is shown only when its value is nonzero, non-empty or true: the submit
 * button, the text button with its divider, the image button, the mark icon, the subtitle, the
 * left subtitle, the distance and the checkbox. Setters record a value and a dirty bit, and
 * executeBindings clears the bits and applies only the groups whose inputs changed. Checkbox
 * toggles come back through onCheckedChanged, which forwards them to the ContactActionListener in
 * callbackHandler; the fragment is used only to load the avatar.
 */
package app.databinding;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.solranor.humuus.componet.BadgeView;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.imgs.R;
import com.solranor.humuus.componet.HorizontalCenterCheckbox;
import com.solranor.verticalwidget.VerticalMaterialButton;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import app.model.ImageBo;
import app.model.MediaBo;
import callback.CheckedListener;
import contact.AccountHolderItem;
import contact.ContactActionListener;
import notification.NotificationValue;

public class CheckableItemBinding2 extends AccountContractHolderBinding implements CheckedListener.CheckedHandler {
  /**
   * Bit meanings are listed in executeBindings. The value starts at all ones, and invalidateAll in
   * the constructor replaces it with 8. It is read and written only inside synchronized(this).
   */
  public long dirtyFlags = -1L;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final VerticalTextAppearanceView titleView3;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final BadgeView badgeView;

  @NonNull
  public final View divider;

  @NonNull
  public final VerticalTextAppearanceView subtitleView2;

  /**
   * Built once in the constructor with this binding as handler and source id 1. It is attached to
   * the checkbox only on a full-rebind pass.
   */
  @Nullable
  public final CompoundButton.OnCheckedChangeListener checkedListener;

  public CheckableItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Fourteen slots and no includes, so every view belongs to this one layout.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, null));
  }

  private CheckableItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Eight views go to the superclass fields, and six (slots 0, 2, 3, 5, 8 and 10) are kept here.
    // Every captured view then has its tag cleared.
    super(bindingComponent, root, 0, (VerticalMaterialButton) bindings[11], (HorizontalCenterCheckbox) bindings[13], (VerticalTextAppearanceView) bindings[7], (HumuusImageButton) bindings[12], (VerticalTextAppearanceView) bindings[4], (ImageView) bindings[1], (VerticalMaterialButton) bindings[6], (VerticalTextAppearanceView) bindings[9]);
    submitButton.setTag(null);
    checkbox.setTag(null);
    titleView.setTag(null);
    logoImage.setTag(null);
    container = (LinearLayout) bindings[0];
    container.setTag(null);
    titleView3 = (VerticalTextAppearanceView) bindings[10];
    titleView3.setTag(null);
    iconView = (ImageView) bindings[2];
    iconView.setTag(null);
    badgeView = (BadgeView) bindings[3];
    badgeView.setTag(null);
    divider = (View) bindings[5];
    divider.setTag(null);
    subtitleView2 = (VerticalTextAppearanceView) bindings[8];
    subtitleView2.setTag(null);
    subtitleView.setTag(null);
    imageView.setTag(null);
    actionButton.setTag(null);
    helpButton.setTag(null);
    setRootTag(root);
    // listeners
    checkedListener = new CheckedListener(this, 1);
    // Starting with a full rebind means the first pass also attaches the checked listener and
    // selects logoImage.
    invalidateAll();
  }

  // Forwards checkbox toggles to the callback handler.
  @Override
  public final void onCheckedChanged(int sourceId, CompoundButton button, boolean checked) {
    // localize variables for thread safety
    AccountHolderItem eventHandler = this.eventHandler;
    // Both handlers are read when the toggle happens, not at bind time, so a callbackHandler set
    // later is used without any rebind. The source id is ignored.
    ContactActionListener callbackHandler = this.callbackHandler;
    boolean callbackHandlerNotNull = callbackHandler != null;
    if (callbackHandlerNotNull) {
      // With no callbackHandler the toggle is dropped. The checkbox still shows its new state, but
      // nothing here writes that state back to the item.
      callbackHandler.onItemToggle(eventHandler, checked);
    }
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Copy and clear under the lock, so bits that a setter sets during this pass trigger a fresh
      // pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    // bit 0: eventHandler, bit 1: fragment, bit 2: callbackHandler, bit 3: full rebind
    AccountHolderItem eventHandler = this.eventHandler;
    Fragment fragment = this.fragment;
    NotificationValue eventHandlerNotification;
    int submitButtonVisibility;
    int checkboxVisibility;
    int eventHandlerMarkIconRes;
    int iconViewVisibility;
    int subtitleView2Visibility;
    int eventHandlerImageButtonSrcRes;
    int titleView3Visibility;
    boolean eventHandlerTextButtonSelected;
    MediaBo<ImageBo> eventHandlerProfile;
    String eventHandlerNickname;
    int helpButtonVisibility;
    int eventHandlerButtonLabelRes;
    SpannableString eventHandlerNicknameSpannableString;
    String distanceText;
    int eventHandlerAvatarRes;
    int cancelButtonVisibility;
    boolean eventHandlerChecked;
    int eventHandlerTextButtonLabelRes;
    int titleViewVisibility;
    int eventHandlerSubtitleRes;
    boolean eventHandlerButtonSelected;
    boolean eventHandlerItemClickable;
    String eventHandlerLeftSubTitle;
    String eventHandlerDescription;
    // Mask 0xb means the item changed, the fragment changed or a full rebind is due. A
    // callbackHandler change alone (bit 4) skips all view work, because that handler is read only
    // in onCheckedChanged.
    if ((dirtyFlags & 0xbL) != 0L) {
      // Mask 9: text, visibility and resource values are derived only when the item changed or on
      // a full rebind.
      long eventHandlerDirty = dirtyFlags & 9L;
      if (eventHandlerDirty != 0L) {
        boolean hasMarkIcon;
        boolean eventHandlerCheckable;
        boolean hasImageButton;
        boolean hasButtonLabel;
        String eventHandlerDistance;
        boolean hasTextButton;
        // A null item counts as empty: every flag is false and every id is 0. As a result every
        // optional part ends up GONE, the checkbox is unchecked and the row is not clickable.
        if (eventHandler != null) {
          eventHandlerDescription = eventHandler.description;
          eventHandlerNickname = eventHandler.nickname;
          eventHandlerButtonLabelRes = eventHandler.buttonLabelRes;
          hasButtonLabel = eventHandlerButtonLabelRes != 0;
          eventHandlerLeftSubTitle = eventHandler.leftSubTitle;
          eventHandlerTextButtonLabelRes = eventHandler.textButtonLabelRes;
          eventHandlerMarkIconRes = eventHandler.markIconRes;
          eventHandlerItemClickable = eventHandler.itemClickable;
          eventHandlerButtonSelected = eventHandler.buttonSelected;
          eventHandlerNotification = eventHandler.notification;
          eventHandlerImageButtonSrcRes = eventHandler.imageButtonSrcRes;
          hasMarkIcon = eventHandlerMarkIconRes != 0;
          eventHandlerNicknameSpannableString = eventHandler.nicknameSpannableString;
          eventHandlerSubtitleRes = eventHandler.subtitleRes;
          eventHandlerDistance = eventHandler.distance;
          hasTextButton = eventHandlerTextButtonLabelRes != 0;
          hasImageButton = eventHandlerImageButtonSrcRes != 0;
          eventHandlerCheckable = eventHandler.checkable;
          eventHandlerChecked = eventHandler.checked;
          eventHandlerTextButtonSelected = eventHandler.textButtonSelected;
        } else {
          eventHandlerCheckable = false;
          eventHandlerTextButtonSelected = false;
          eventHandlerNotification = null;
          eventHandlerItemClickable = false;
          eventHandlerTextButtonLabelRes = 0;
          eventHandlerMarkIconRes = 0;
          hasMarkIcon = false;
          eventHandlerNicknameSpannableString = null;
          eventHandlerLeftSubTitle = null;
          hasButtonLabel = false;
          hasImageButton = false;
          eventHandlerChecked = false;
          eventHandlerDescription = null;
          eventHandlerNickname = null;
          eventHandlerButtonLabelRes = 0;
          eventHandlerButtonSelected = false;
          hasTextButton = false;
          eventHandlerImageButtonSrcRes = 0;
          eventHandlerDistance = null;
          eventHandlerSubtitleRes = 0;
        }
        if (eventHandlerDirty != 0L) {
          dirtyFlags |= hasButtonLabel ? 2048L : 1024L;
        }
        if ((dirtyFlags & 9L) != 0L) {
          dirtyFlags |= hasMarkIcon ? 128L : 64L;
        }
        if ((dirtyFlags & 9L) != 0L) {
          dirtyFlags |= hasTextButton ? 32768L : 16384L;
        }
        if ((dirtyFlags & 9L) != 0L) {
          dirtyFlags |= hasImageButton ? 512L : 256L;
        }
        if ((dirtyFlags & 9L) != 0L) {
          dirtyFlags |= eventHandlerCheckable ? 524288L : 262144L;
        }
        // Visibility rule used throughout: 0 is View.VISIBLE and 8 is View.GONE. Example:
        // buttonLabelRes 0 makes hasButtonLabel false, so the submit button is GONE.
        submitButtonVisibility = hasButtonLabel ? 0 : 8;
        boolean leftSubTitleEmpty = TextUtils.isEmpty(eventHandlerLeftSubTitle);
        iconViewVisibility = hasMarkIcon ? 0 : 8;
        boolean hasSubtitle = eventHandlerSubtitleRes != 0;
        boolean distanceEmpty = TextUtils.isEmpty(eventHandlerDistance);
        // A null distance yields the text "null". isEmpty(null) is true, though, so titleView is
        // GONE and that text is never visible.
        distanceText = ("" + eventHandlerDistance);
        // The text button and the divider share this value, so the divider appears only when a
        // text button label is set.
        cancelButtonVisibility = hasTextButton ? 0 : 8;
        helpButtonVisibility = hasImageButton ? 0 : 8;
        checkboxVisibility = eventHandlerCheckable ? 0 : 8;
        if ((dirtyFlags & 9L) != 0L) {
          dirtyFlags |= hasSubtitle ? 32L : 16L;
        }
        if ((dirtyFlags & 9L) != 0L) {
          dirtyFlags |= distanceEmpty ? 8192L : 4096L;
        }
        boolean hasLeftSubTitle = !leftSubTitleEmpty;
        titleView3Visibility = hasSubtitle ? 0 : 8;
        // This rule is inverted from the others: an empty distance hides titleView. For example,
        // "" gives 8 and "3 km" gives 0.
        titleViewVisibility = distanceEmpty ? 8 : 0;
        if ((dirtyFlags & 9L) != 0L) {
          dirtyFlags |= hasLeftSubTitle ? 131072L : 65536L;
        }
        // A left subtitle that is null or "" hides subtitleView2.
        subtitleView2Visibility = hasLeftSubTitle ? 0 : 8;
      } else {
        // Reached when only the fragment changed. These values are never applied, because the
        // mask-9 block below is skipped.
        checkboxVisibility = 0;
        distanceText = null;
        cancelButtonVisibility = 0;
        eventHandlerNotification = null;
        helpButtonVisibility = 0;
        eventHandlerItemClickable = false;
        eventHandlerTextButtonLabelRes = 0;
        eventHandlerMarkIconRes = 0;
        eventHandlerDescription = null;
        eventHandlerNickname = null;
        eventHandlerImageButtonSrcRes = 0;
        iconViewVisibility = 0;
        subtitleView2Visibility = 0;
        submitButtonVisibility = 0;
        eventHandlerButtonLabelRes = 0;
        eventHandlerButtonSelected = false;
        eventHandlerNicknameSpannableString = null;
        eventHandlerSubtitleRes = 0;
        eventHandlerLeftSubTitle = null;
        titleView3Visibility = 0;
        titleViewVisibility = 0;
        eventHandlerChecked = false;
        eventHandlerTextButtonSelected = false;
      }
      // Profile data is read whenever mask 0xb matches, because the avatar is reloaded on a
      // fragment change as well as on an item change.
      if (eventHandler != null) {
        eventHandlerProfile = eventHandler.profile;
        eventHandlerAvatarRes = eventHandler.profileRes;
      } else {
        eventHandlerProfile = null;
        eventHandlerAvatarRes = 0;
      }
    } else {
      // Only callbackHandler changed, so none of the apply blocks below match and these defaults
      // go unused.
      eventHandlerNotification = null;
      checkboxVisibility = 0;
      submitButtonVisibility = 0;
      eventHandlerSubtitleRes = 0;
      eventHandlerProfile = null;
      eventHandlerNickname = null;
      eventHandlerNicknameSpannableString = null;
      eventHandlerLeftSubTitle = null;
      eventHandlerDescription = null;
      cancelButtonVisibility = 0;
      eventHandlerButtonSelected = false;
      eventHandlerChecked = false;
      titleViewVisibility = 0;
      iconViewVisibility = 0;
      eventHandlerItemClickable = false;
      eventHandlerButtonLabelRes = 0;
      eventHandlerTextButtonLabelRes = 0;
      helpButtonVisibility = 0;
      eventHandlerMarkIconRes = 0;
      subtitleView2Visibility = 0;
      eventHandlerImageButtonSrcRes = 0;
      titleView3Visibility = 0;
      eventHandlerTextButtonSelected = false;
      distanceText = null;
      eventHandlerAvatarRes = 0;
    }
    // Applies everything derived from the item; a fragment-only change leaves these views
    // untouched.
    if ((dirtyFlags & 9L) != 0L) {
      submitButton.setVisibility(submitButtonVisibility);
      submitButton.setSelected(eventHandlerButtonSelected);
      // The label comes from a string resource id. When that id is 0 the button is already GONE.
      BindingAdapters.bindText(submitButton, eventHandlerButtonLabelRes, null, 0, 0, null);
      checkbox.setVisibility(checkboxVisibility);
      checkbox.setChecked(eventHandlerChecked);
      this.titleView.setVisibility(titleViewVisibility);
      BindingAdapters.bindText(this.titleView, 0, distanceText, 0, 0, null);
      this.logoImage.setVisibility(helpButtonVisibility);
      // logoImage shows the item's image-button icon and is visible only when that resource id is
      // nonzero.
      this.logoImage.setIconResource(eventHandlerImageButtonSrcRes);
      // Whether the whole row is clickable follows itemClickable.
      this.container.setClickable(eventHandlerItemClickable);
      titleView3.setVisibility(titleView3Visibility);
      BindingAdapters.bindText(titleView3, eventHandlerSubtitleRes, null, 0, 0, null);
      iconView.setVisibility(iconViewVisibility);
      // The mark icon is loaded from its resource id alone, with no fragment or media.
      BindingAdapters.loadImage(iconView, null, null, eventHandlerMarkIconRes, null, 0, 0.0F, null, null, null, 0, 0.0F, 0.0F, 0.0F,
          0.0F, 0.0F);
      // The badge receives the item's notification, which is null for a null item.
      badgeView.setNotification(eventHandlerNotification);
      this.divider.setVisibility(cancelButtonVisibility);
      this.subtitleView2.setVisibility(subtitleView2Visibility);
      BindingAdapters.bindString(this.subtitleView2, eventHandlerLeftSubTitle);
      // The nickname is passed both as a plain string and in its spannable form; both are null for
      // a null item.
      BindingAdapters.bindText(this.subtitleView, 0, eventHandlerNickname, 0, 0, eventHandlerNicknameSpannableString);
      this.actionButton.setVisibility(cancelButtonVisibility);
      this.actionButton.setSelected(eventHandlerTextButtonSelected);
      BindingAdapters.bindText(this.actionButton, eventHandlerTextButtonLabelRes, null, 0, 0, null);
      // helpButton shows the item's description text.
      BindingAdapters.bindString(this.helpButton, eventHandlerDescription);
    }
    // Bit 8 comes only from invalidateAll and the initial all-ones value, never from a setter. The
    // listener is therefore attached, and logoImage marked selected, only on full rebinds.
    if ((8L & dirtyFlags) != 0L) {
      checkbox.setOnCheckedChangeListener(this.checkedListener);
      this.logoImage.setSelected(true);
    }
    if ((dirtyFlags & 0xbL) != 0L) {
      // profileRes and the profile media are both passed, together with the fragment and a circle
      // placeholder. The avatar reloads whenever the item, fragment or full-rebind bit is set.
      BindingAdapters.loadImage(imageView, fragment, null, eventHandlerAvatarRes, eventHandlerProfile, 0, 0.0F, null, Boolean.TRUE, null,
          R.drawable.humuus_shape_circle_placeholder, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
    }
  }

  @Override
  public void setFragment(@Nullable Fragment fragment) {
    // Bit 2 feeds only the avatar load.
    this.fragment = fragment;
    synchronized (this) {
      dirtyFlags |= 2L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  @Override
  public void setEventHandler(@Nullable AccountHolderItem eventHandler) {
    // Bit 1 drives every row view and the avatar.
    this.eventHandler = eventHandler;
    synchronized (this) {
      dirtyFlags |= 1L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  @Override
  public void setCallbackHandler(@Nullable ContactActionListener callbackHandler) {
    // Bit 4 requests a rebind, but no apply block tests it; the new handler takes effect on the
    // next toggle.
    this.callbackHandler = callbackHandler;
    synchronized (this) {
      dirtyFlags |= 4L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Only this binding's own flags count, since the layout has no includes.
    synchronized (this) {
      if (dirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replaces all bits with the full-rebind bit, which every apply mask (9, 8 and 0xb)
      // includes.
      dirtyFlags = 8L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (16 == variableId) {
      setEventHandler((AccountHolderItem) variable);
    } else if (13 == variableId) {
      setFragment((Fragment) variable);
    } else {
      // Ids 16, 13 and 18 map to the three setters, and any other id returns false.
      if (18 != variableId) {
        return false;
      }
      setCallbackHandler((ContactActionListener) variable);
    }
    return true;
  }

  @Override
  public boolean onFieldChange(int fieldId, Object object, int localFieldId) {
    // No observable fields are registered, so field changes are ignored.
    return false;
  }
}
