package com.solranor.verticalwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.CompoundButton;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.internal.ViewUtils;
import com.solranor.imgs.R;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.MaterialShapeUtils;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import java.util.LinkedHashSet;

import support.ApiClient;
import support.KeyPopup;

/**
 * A vertical button that manages its own material background and can be made checkable and
 * toggled.
 */
public class VerticalMaterialButton extends VerticalTextAppearanceButton
        implements Checkable, Shapeable {

  public static final int[] CHECKABLE_STATE_SET = {android.R.attr.state_checkable};
  public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

  public final ApiClient helper;
  /**
   * Insertion order sets the notification order; adding the same listener twice has no effect.
   */
  @NonNull public final LinkedHashSet<VerticalMaterialButton.OnCheckedChangeListener> checkedChangeListeners =
      new LinkedHashSet<>();
  @Nullable public VerticalMaterialButton.OnPressedChangeListener onPressedChangeListener;
  public boolean checked = false;
  /**
   * True while checked listeners are being notified; stops nested setChecked calls from notifying
   * again.
   */
  public boolean broadcasting = false;

  public VerticalMaterialButton(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, R.attr.verticalMaterialButtonStyle);
  }

  public VerticalMaterialButton(
          @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, R.style.Widget_VerticalMaterial_Button), attrs, defStyleAttr);
    // getContext() is used from here on, so attributes resolve against the context handed to super
    // rather than the raw argument.
    Context context1 = getContext();
    TypedArray a = ThemeEnforcement.obtainStyledAttributes(
            context1,
            attrs,
            KeyPopup.materialButtonAttrs,
            defStyleAttr,
            R.style.Widget_VerticalMaterial_Button);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      saveAttributeDataForStyleable(
              context1,
              KeyPopup.buttonAttrs,
              attrs,
              a,
              defStyleAttr,
              R.style.Widget_VerticalMaterial_Button);
      saveAttributeDataForStyleable(
              context1, KeyPopup.materialButtonAttrs, attrs, a, defStyleAttr,
              R.style.Widget_VerticalMaterial_Button);
    }
    ShapeAppearanceModel shapeAppearanceModel =
        ShapeAppearanceModel
            .builder(context1, attrs, defStyleAttr, R.style.Widget_VerticalMaterial_Button)
            .build();
    helper = new ApiClient(this, shapeAppearanceModel);

    // The indices below are positions in KeyPopup.materialButtonAttrs and must follow that array's
    // order.
    helper.insetLeft = a.getDimensionPixelOffset(0, 0);
    helper.insetRight = a.getDimensionPixelOffset(1, 0);
    helper.insetTop = a.getDimensionPixelOffset(2, 0);
    helper.insetBottom = a.getDimensionPixelOffset(3, 0);
    // The radius is only applied when the attribute is present; otherwise cornerRadiusSet stays
    // false and the shape keeps its own corners.
    if (a.hasValue(7)) {
      int cornerRadius = a.getDimensionPixelSize(7, -1);
      helper.cornerRadius = cornerRadius;
      helper.setShapeAppearanceModel(helper.shapeAppearanceModel.withCornerSize(cornerRadius));
      helper.cornerRadiusSet = true;
    }
    helper.strokeWidth = a.getDimensionPixelSize(13, 0);
    // -1 marks an unset attribute, which falls back to SRC_IN.
    helper.backgroundTintMode = ViewUtils.parseTintMode(a.getInt(6, -1), PorterDuff.Mode.SRC_IN);
    helper.backgroundTint = MaterialResources.getColorStateList(getContext(), a, 5);
    helper.strokeColor = MaterialResources.getColorStateList(getContext(), a, 12);
    helper.rippleColor = MaterialResources.getColorStateList(getContext(), a, 9);
    helper.checkable = a.getBoolean(4, false);
    int buttonPadding = a.getDimensionPixelSize(8, 0);

    // Padding is captured before the background is installed, because setting a background can
    // replace the view's padding; it is restored below with the insets added.
    int paddingStart = ViewCompat.getPaddingStart(this);
    int paddingTop = getPaddingTop();
    int paddingEnd = ViewCompat.getPaddingEnd(this);
    int paddingBottom = getPaddingBottom();

    // Tinted shape with the configured stroke.
    MaterialShapeDrawable backgroundDrawable = new MaterialShapeDrawable(helper.shapeAppearanceModel);
    backgroundDrawable.initializeElevationOverlay(getContext());
    DrawableCompat.setTintList(backgroundDrawable, helper.backgroundTint);
    PorterDuff.Mode backgroundTintMode = helper.backgroundTintMode;
    if (backgroundTintMode != null) {
      DrawableCompat.setTintMode(backgroundDrawable, backgroundTintMode);
    }
    backgroundDrawable.setStroke(helper.strokeWidth, helper.strokeColor);

    // Transparent shape drawn below, stroked with the surface color when requested.
    MaterialShapeDrawable surfaceColorStrokeDrawable = new MaterialShapeDrawable(helper.shapeAppearanceModel);
    // Transparent fill, so only the stroke of this layer can show.
    surfaceColorStrokeDrawable.setTint(0);
    surfaceColorStrokeDrawable.setStroke(
        helper.strokeWidth,
        helper.shouldDrawSurfaceColorStroke ? MaterialColors.getColor(this, R.attr.colorSurface) : 0);

    // Opaque white mask limiting the ripple to the button's shape.
    MaterialShapeDrawable maskDrawable = new MaterialShapeDrawable(helper.shapeAppearanceModel);
    helper.maskDrawable = maskDrawable;
    DrawableCompat.setTint(maskDrawable, -1);

    ColorStateList rippleColor = RippleUtils.sanitizeRippleDrawableColor(helper.rippleColor);
    LayerDrawable layerDrawable =
        new LayerDrawable(new Drawable[] {surfaceColorStrokeDrawable, backgroundDrawable});
    // The insets shrink the drawn shape inside the view bounds; the padding below is grown by the
    // same amounts so content stays inside it.
    InsetDrawable insetDrawable =
        new InsetDrawable(
            layerDrawable, helper.insetLeft, helper.insetTop, helper.insetRight, helper.insetBottom);
    RippleDrawable rippleDrawable = new RippleDrawable(rippleColor, insetDrawable, helper.maskDrawable);
    helper.rippleDrawable = rippleDrawable;
    // Goes through super directly; the overridden setBackgroundDrawable would treat this drawable
    // as foreign and stop managing the background.
    setInternalBackground(rippleDrawable);

    MaterialShapeDrawable materialShapeDrawable = helper.getMaterialShapeDrawable();
    if (materialShapeDrawable != null) {
      materialShapeDrawable.setElevation(buttonPadding);
    }

    // Example: paddingStart 8 with insetLeft 4 becomes 12.
    ViewCompat.setPaddingRelative(
        this,
        paddingStart + helper.insetLeft,
        paddingTop + helper.insetTop,
        paddingEnd + helper.insetRight,
        paddingBottom + helper.insetBottom);
    // Recycled only after every attribute has been read.
    a.recycle();
  }

  @Override
  public boolean performClick() {
    // Toggling before super.performClick lets click listeners see the new checked state; toggle
    // does nothing unless the button is checkable and enabled.
    toggle();
    return super.performClick();
  }

  public void setInternalBackground(Drawable background) {
    super.setBackgroundDrawable(background);
  }

  public final boolean isManagingBackground() {
    // helper is null until this class's constructor assigns it, so overridden methods reached
    // during the superclass constructor take the plain View path.
    return helper != null && !helper.backgroundOverwritten;
  }

  @Override
  public void setShapeAppearanceModel(@NonNull ShapeAppearanceModel shapeAppearanceModel) {
    // Once the background has been replaced, the shape can no longer be set or read; both
    // accessors throw.
    if (isManagingBackground()) {
      helper.setShapeAppearanceModel(shapeAppearanceModel);
    } else {
      throw new IllegalStateException(
          "Attempted to set ShapeAppearanceModel on a MaterialButton which has an"
              + " overwritten background.");
    }
  }

  /**
   * Returns the shape appearance model which defines the shape of the button.
   */
  @NonNull
  public ShapeAppearanceModel getShapeAppearanceModel() {
    if (isManagingBackground()) {
      return helper.shapeAppearanceModel;
    } else {
      throw new IllegalStateException(
          "Attempted to get ShapeAppearanceModel from a MaterialButton which has an"
              + " overwritten background.");
    }
  }

  public void setShouldDrawSurfaceColorStroke(boolean shouldDrawSurfaceColorStroke) {
    if (isManagingBackground()) {
      helper.shouldDrawSurfaceColorStroke = shouldDrawSurfaceColorStroke;
      helper.updateStroke();
    }
  }

  /**
   * Sets the corner radius to be applied to the background of the button.
   *
   * @param cornerRadius the size of corner in pixel units
   * @see #getCornerRadius()
   */
  public void setCornerRadius(@Px int cornerRadius) {
    if (isManagingBackground()) {
      // Skips the update when the same radius has already been applied.
      if (!helper.cornerRadiusSet || helper.cornerRadius != cornerRadius) {
        helper.cornerRadius = cornerRadius;
        helper.cornerRadiusSet = true;
        helper.setShapeAppearanceModel(helper.shapeAppearanceModel.withCornerSize(cornerRadius));
      }
    }
  }

  /**
   * @see #getCornerRadius()
   * @see #setCornerRadius(int)
   */
  public void setCornerRadiusResource(@DimenRes int cornerRadiusResourceId) {
    if (isManagingBackground()) {
      setCornerRadius(getResources().getDimensionPixelSize(cornerRadiusResourceId));
    }
  }

  /**
   * Returns the corner radius that's applied to the background of the button.
   *
   * @see #setCornerRadius(int)
   */
  @Px
  public int getCornerRadius() {
    return isManagingBackground() ? helper.cornerRadius : 0;
  }

  /**
   * Sets the width of the stroke of the border of the button in pixels.
   *
   * @param strokeWidth The width of the stroke of the border of the button in pixels.
   * @see #getStrokeWidth()
   */
  public void setStrokeWidth(@Px int strokeWidth) {
    if (isManagingBackground()) {
      if (helper.strokeWidth != strokeWidth) {
        helper.strokeWidth = strokeWidth;
        helper.updateStroke();
      }
    }
  }

  /**
   * @see #setStrokeWidth(int)
   * @see #getStrokeWidth()
   */
  public void setStrokeWidthResource(@DimenRes int strokeWidthResourceId) {
    if (isManagingBackground()) {
      setStrokeWidth(getResources().getDimensionPixelSize(strokeWidthResourceId));
    }
  }

  /**
   * Returns the width of the stroke of the button in pixels, or 0 if the background is not
   * managed by this button.
   *
   * @see #setStrokeWidth(int)
   */
  @Px
  public int getStrokeWidth() {
    return isManagingBackground() ? helper.strokeWidth : 0;
  }

  /**
   * Sets the color of the stroke of the button border.
   *
   * @param strokeColor The color of the stroke of the border of the button.
   * @see #getStrokeColor()
   */
  public void setStrokeColor(@Nullable ColorStateList strokeColor) {
    if (isManagingBackground()) {
      // Reference comparison: an equal but distinct ColorStateList still triggers an update.
      if (helper.strokeColor != strokeColor) {
        helper.strokeColor = strokeColor;
        helper.updateStroke();
      }
    }
  }

  /**
   * @see #setStrokeColor(ColorStateList)
   * @see #getStrokeColor()
   */
  public void setStrokeColorResource(@ColorRes int strokeColorResourceId) {
    if (isManagingBackground()) {
      setStrokeColor(
          AppCompatResources.getColorStateList(getContext(), strokeColorResourceId));
    }
  }

  /**
   * Returns the color of the stroke of the button.
   *
   * @see #setStrokeColor(ColorStateList)
   */
  public ColorStateList getStrokeColor() {
    return isManagingBackground() ? helper.strokeColor : null;
  }

  /**
   * Sets the color of the ripple drawable when this button is pressed.
   *
   * @param rippleColor Color stateList for the ripple
   * @see #getRippleColor()
   */
  public void setRippleColor(@Nullable ColorStateList rippleColor) {
    if (isManagingBackground()) {
      if (helper.rippleColor != rippleColor) {
        helper.rippleColor = rippleColor;
        // Only a RippleDrawable background takes the new color; the stored value changes either
        // way.
        if (helper.button.getBackground() instanceof RippleDrawable) {
          ((RippleDrawable) helper.button.getBackground()).setColor(RippleUtils.sanitizeRippleDrawableColor(rippleColor));
        }
      }
    }
  }

  /**
   * @see #setRippleColor(ColorStateList)
   * @see #getRippleColor()
   */
  public void setRippleColorResource(@ColorRes int rippleColorResourceId) {
    if (isManagingBackground()) {
      setRippleColor(AppCompatResources.getColorStateList(getContext(), rippleColorResourceId));
    }
  }

  /**
   * Returns the color of the ripple drawable when this button is pressed.
   *
   * @see #setRippleColor(ColorStateList)
   */
  @Nullable
  public ColorStateList getRippleColor() {
    return isManagingBackground() ? helper.rippleColor : null;
  }

  /**
   * Sets the tint of this button's background.
   *
   * @param tint The tint to apply, may be {@code null}.
   * @see #getBackgroundTintList()
   */
  @Override
  public void setBackgroundTintList(@Nullable ColorStateList tint) {
    if (isManagingBackground()) {
      // When the background is not managed, the tint goes to the platform background instead.
      if (helper.backgroundTint != tint) {
        helper.backgroundTint = tint;
        if (helper.getMaterialShapeDrawable() != null) {
          DrawableCompat.setTintList(helper.getMaterialShapeDrawable(), helper.backgroundTint);
        }
      }
    } else {
      super.setBackgroundTintList(tint);
    }
  }

  /**
   * Returns the tint which is applied to the button's background.
   *
   * @see #setBackgroundTintList(ColorStateList)
   */
  @Override
  @Nullable
  public ColorStateList getBackgroundTintList() {
    return isManagingBackground() ? helper.backgroundTint : super.getBackgroundTintList();
  }

  /**
   * Specifies the blending mode used to apply the tint specified by {@link
   * #setBackgroundTintList(ColorStateList)} to the background of this button.
   *
   * @param tintMode A Porter-Duff blending mode
   * @see #getBackgroundTintMode()
   */
  @Override
  public void setBackgroundTintMode(@Nullable PorterDuff.Mode tintMode) {
    if (isManagingBackground()) {
      if (helper.backgroundTintMode != tintMode) {
        helper.backgroundTintMode = tintMode;
        // A null mode is stored but not pushed to the drawable, which keeps its previous mode.
        if (helper.getMaterialShapeDrawable() != null && helper.backgroundTintMode != null) {
          DrawableCompat.setTintMode(helper.getMaterialShapeDrawable(), helper.backgroundTintMode);
        }
      }
    } else {
      super.setBackgroundTintMode(tintMode);
    }
  }

  /**
   * @return the blending mode used to apply the tint to the background of this button.
   * @see #setBackgroundTintMode(PorterDuff.Mode)
   */
  @Nullable
  @Override
  public PorterDuff.Mode getBackgroundTintMode() {
    return isManagingBackground() ? helper.backgroundTintMode : super.getBackgroundTintMode();
  }

  /**
   * Sets the single listener that is notified from {@link #setPressed(boolean)}.
   */
  public void setOnPressedChangeListenerInternal(
          @Nullable VerticalMaterialButton.OnPressedChangeListener listener) {
    onPressedChangeListener = listener;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    MaterialShapeDrawable materialShapeDrawable = helper.getMaterialShapeDrawable();
    if (materialShapeDrawable != null) {
      MaterialShapeUtils.setParentAbsoluteElevation(this, materialShapeDrawable);
    }
  }

  @Override
  public void setPressed(boolean pressed) {
      // The listener runs before super.setPressed, so isPressed() still returns the old state
      // inside it.
      if (onPressedChangeListener != null) {
          onPressedChangeListener.onPressedChanged(this, pressed);
      }
      super.setPressed(pressed);
  }

  /**
   * Sets the background color of the button. This will override a tint on the button, if one has
   * been set with {@link #setBackgroundTintList(ColorStateList)}.
   *
   * @param color A color value for the background.
   */
  @Override
  public void setBackgroundColor(@ColorInt int color) {
    if (isManagingBackground()) {
      if (helper.getMaterialShapeDrawable() != null) {
        helper.getMaterialShapeDrawable().setTint(color);
      }
    } else {
      super.setBackgroundColor(color);
    }
  }

  /**
   * Setting a drawable other than the managed background makes the button stop managing its
   * background.
   */
  @Override
  public void setBackgroundDrawable(@NonNull Drawable background) {
    if (isManagingBackground()) {
      // A different drawable, including null, ends background management for good; passing the
      // current background only copies its state.
      if (background != getBackground()) {
        Log.w("VerticalMaterialButton", "Do not set the background; MaterialButton manages its own background drawable.");
        helper.backgroundOverwritten = true;
        super.setBackgroundDrawable(background);
      } else {
        // Same drawable: only forward its state to the current background.
        getBackground().setState(background.getState());
      }
    } else {
      super.setBackgroundDrawable(background);
    }
  }

  @Override
  public void setBackground(@NonNull Drawable background) {
    setBackgroundDrawable(background);
  }

  @Override
  public void setBackgroundResource(@DrawableRes int resId) {
    // resId 0 passes null, which counts as a different drawable, so a managed button stops
    // managing and loses its background.
    Drawable drawable = null;
    if (resId != 0) {
      drawable = AppCompatResources.getDrawable(getContext(), resId);
    }
    setBackgroundDrawable(drawable);
  }

  @Override
  public void onInitializeAccessibilityNodeInfo(@NonNull AccessibilityNodeInfo info) {
    super.onInitializeAccessibilityNodeInfo(info);
    // A checkable button reports itself as CompoundButton so accessibility services treat it as a
    // toggle.
    info.setClassName(getA11yClassName());
    info.setCheckable(isCheckable());
    info.setChecked(isChecked());
    info.setClickable(isClickable());
  }

  @Override
  public void onInitializeAccessibilityEvent(@NonNull AccessibilityEvent event) {
    super.onInitializeAccessibilityEvent(event);
    event.setClassName(getA11yClassName());
    event.setChecked(isChecked());
  }

  /** Whether the button can be checked. */
  public boolean isCheckable() {
    return helper != null && helper.checkable;
  }

  public void setCheckable(boolean checkable) {
    // Ignored once the background is overwritten, although isCheckable still reports the stored
    // value.
    if (isManagingBackground()) {
      helper.checkable = checkable;
    }
  }

  @Override
  public void toggle() {
    setChecked(!checked);
  }

  /** Whether the button is currently checked. */
  @Override
  public boolean isChecked() {
    return checked;
  }

  /**
   * Changes the checked state of a checkable, enabled button and notifies the checked listeners,
   * without re-entering while they are being notified.
   */
  @Override
  public void setChecked(boolean checked) {
    Log.d("VerticalMaterialButton", "setChecked: " + checked);
    // The state changes only for a checkable, enabled button and an actual change; every call is
    // logged.
    if (isCheckable() && isEnabled() && this.checked != checked) {
      this.checked = checked;
      refreshDrawableState();
      // A nested call from a listener stores the new value but returns here; the outer loop reads
      // this.checked per listener, so the rest see the latest value.
      if (broadcasting) {
        return;
      }

      broadcasting = true;
      // Listeners must not add or remove listeners from this callback; the set's iterator would
      // throw.
      for (VerticalMaterialButton.OnCheckedChangeListener listener : checkedChangeListeners) {
        listener.onCheckedChanged(this, this.checked);
      }
      broadcasting = false;
    }
  }

  @Override
  public int[] onCreateDrawableState(int extraSpace) {
    // Two extra slots hold the checkable and checked states merged below.
    final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
    if (isCheckable()) {
      mergeDrawableStates(drawableState, CHECKABLE_STATE_SET);
    }
    if (isChecked()) {
      mergeDrawableStates(drawableState, CHECKED_STATE_SET);
    }
    return drawableState;
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    // On API 21 only, the mask bounds are set to the inset rectangle by hand; a 100x48 view with
    // insets of 4 gets (4, 4, 96, 44).
    if (Build.VERSION.SDK_INT == 21) {
      int height = bottom - top;
      int width = right - left;
      Drawable maskDrawable = helper.maskDrawable;
      if (maskDrawable != null) {
        maskDrawable.setBounds(
            helper.insetLeft, helper.insetTop, width - helper.insetRight, height - helper.insetBottom);
      }
    }
  }

  @Override
  public void setElevation(float elevation) {
    super.setElevation(elevation);

    if (isManagingBackground()) {
      MaterialShapeDrawable drawable = helper.getMaterialShapeDrawable();
      if (drawable != null) {
        // The shape drawable redraws its shadow only when the elevation actually differs.
        drawable.setElevation(elevation);
      }
    }
  }

  @NonNull
  private String getA11yClassName() {
    Class buttonType;
    if (isCheckable()) {
      buttonType = CompoundButton.class;
    } else {
      buttonType = Button.class;
    }
    return buttonType.getName();
  }

  public interface OnCheckedChangeListener {
    /**
     * Called when the checked state of a VerticalMaterialButton has changed.
     *
     * @param button the VerticalMaterialButton whose state has changed
     * @param isChecked the new checked state
     */
    void onCheckedChanged(VerticalMaterialButton button, boolean isChecked);
  }

  public interface OnPressedChangeListener {
    /**
     * Called when the pressed state of a VerticalMaterialButton has changed.
     *
     * @param button the VerticalMaterialButton whose state has changed
     * @param isPressed the new pressed state
     */
    void onPressedChanged(VerticalMaterialButton button, boolean isPressed);
  }
}
