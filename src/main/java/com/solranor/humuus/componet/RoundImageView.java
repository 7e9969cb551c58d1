/*
 * Clips the image view's drawing to a rounded rectangle inside its padding. The corner radius is
 * in pixels and defaults to 20. Bounds are recomputed on each measure, and the path is rebuilt
 * from them on every draw before the image is drawn.
 */
package com.solranor.humuus.componet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.util2.Logger2;

public class RoundImageView extends AppCompatImageView {

    public int radius = 20;

    public final RectF bounds = new RectF();

    public final Path clipPath = new Path();

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        new Logger2("RoundImageView");
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        bounds.set(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
    }

    @Override
    public void onDraw(Canvas canvas) {
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    /**
     * The new radius only shows on the next draw, since this setter does not call invalidate.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }
}
