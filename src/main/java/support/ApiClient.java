package support;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.annotation.Nullable;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalMaterialButton;

/**
 * The background state of a VerticalMaterialButton: insets, corners, stroke, tints and ripple, and
 * the drawables the button builds from them (a ripple over an inset of the surface-stroke shape
 * and the background shape).
 */
public class ApiClient {
    public final VerticalMaterialButton button;
    public ShapeAppearanceModel shapeAppearanceModel;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;
    public int cornerRadius;
    public boolean cornerRadiusSet;
    public int strokeWidth;
    @Nullable public PorterDuff.Mode backgroundTintMode;
    @Nullable public ColorStateList backgroundTint;
    @Nullable public ColorStateList strokeColor;
    @Nullable public ColorStateList rippleColor;
    public boolean checkable;
    public boolean shouldDrawSurfaceColorStroke;
    public boolean backgroundOverwritten;
    @Nullable public Drawable maskDrawable;
    @Nullable public RippleDrawable rippleDrawable;

    public ApiClient(VerticalMaterialButton button, ShapeAppearanceModel shapeAppearanceModel) {
        this.button = button;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    /** The tinted background shape, or null before the button has built its background. */
    @Nullable
    public MaterialShapeDrawable getMaterialShapeDrawable() {
        return getShapeLayer(1);
    }

    @Nullable
    private MaterialShapeDrawable getShapeLayer(int index) {
        if (rippleDrawable == null || rippleDrawable.getNumberOfLayers() == 0) return null;
        InsetDrawable inset = (InsetDrawable) rippleDrawable.getDrawable(0);
        LayerDrawable layers = (LayerDrawable) inset.getDrawable();
        return (MaterialShapeDrawable) layers.getDrawable(index);
    }

    /** Gives every shape of the background (and the ripple mask) the new model. */
    public void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;
        MaterialShapeDrawable background = getShapeLayer(1);
        if (background != null) background.setShapeAppearanceModel(shapeAppearanceModel);
        MaterialShapeDrawable surface = getShapeLayer(0);
        if (surface != null) surface.setShapeAppearanceModel(shapeAppearanceModel);
        if (maskDrawable instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) maskDrawable).setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    /** Redraws the stroke with the current width and colour, and the surface-colour stroke. */
    public void updateStroke() {
        MaterialShapeDrawable background = getShapeLayer(1);
        MaterialShapeDrawable surface = getShapeLayer(0);
        if (background != null) {
            background.setStroke(strokeWidth, strokeColor);
            if (surface != null) {
                surface.setStroke(strokeWidth, shouldDrawSurfaceColorStroke
                        ? MaterialColors.getColor(button, R.attr.colorSurface) : Color.TRANSPARENT);
            }
        }
    }
}
