/*
 * Reserves a filled rectangle at the view's top-left padding corner, extent wide and offset tall,
 * and makes the text flow around it. updateLayout derives both sizes from textLength, the line
 * pitch (line height plus spacing) and a scale. Lines that fall inside extent get their length
 * limit cut by offset and their top pushed below the rectangle. Changes to spacing or text size
 * rerun updateLayout with the stored scale.
 */
package app.text2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.solranor.widgets.VerticalTextView;

public class ScaledVerticalItem extends VerticalLayout {
    public int extent = 0;
    public int offset = 0;
    public float scale;
    public Paint paint;
    public int textLength;

    public ScaledVerticalItem(VerticalTextView view, int textLength, String text, TextPaint textPaint) {
        super(view, textLength, text, textPaint, false);
        this.textLength = textLength;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void setLineSpacing(float spacing) {
        this.lineSpacing = spacing;
        updateLayout(scale);
    }

    @Override
    public boolean setTextSize(float size) {
        boolean aBoolean = super.setTextSize(size);
        updateLayout(scale);
        return aBoolean;
    }

    public Rect getBounds() {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int bottom = view.getPaddingTop()+offset;
        int right = left+extent;
        return new Rect(left,top,right,bottom);
    }

    public final boolean isOverflow(int line) {
        // True for each line whose start, at the line index times the pitch, lies before extent.
        return (getLineHeight()+lineSpacing)*line < (0+extent);
    }

    /**
     * extent is rounded down to whole line pitches, and offset is extent divided by scale. With
     * pitch 60 and textLength 250, scale 2 gives 4 lines, extent 240 and offset 120. Scale 0.5
     * gives 125, then 2 lines, extent 120 and offset 240. Before the first call scale is 0, so
     * extent is 0 and 0/0f casts to an offset of 0.
     */
    public void updateLayout(float scale) {
        float unitHeight = (getLineHeight()+lineSpacing);
        this.scale = scale;
        if(scale >= 1) {
            int lines = (int) (textLength/unitHeight);
            extent = (int) (0+lines*unitHeight);
            offset = (int) ((0+extent)/scale);
        }else{
            extent = (int) (textLength*scale);
            int lines = (int) (extent/unitHeight);
            extent = (int) (0+lines*unitHeight);
            offset = (int) ((0+extent)/scale);
        }
        view.requestLayout();
    }

    @Override
    public void draw(Canvas canvas, int line) {
        super.draw(canvas,line);
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public int measureWidth(int availableHeight) {
        int width = super.measureWidth(availableHeight);
        int left = view.getPaddingLeft();
        int right = view.getPaddingRight();
        // Widening to the paddings plus extent keeps the rectangle inside the view.
        if(width < 0+left+right+extent) {
            width = 0+left+right+extent;
        }
        return width;
    }

    @Override
    public int getLineWidthLimit(int limit, int line) {
        return isOverflow(line) ? limit-offset+0 : limit;
    }

    @Override
    public int getLineTop(int line) {
        boolean overflow = isOverflow(line);
        int lineHeight = lineHeights.get(line);
        // verticalGravity: 3 = bottom, 2 = centered
        if(overflow) {
            int limit = availableHeight-view.getPaddingBottom()-offset+0;
            if(verticalGravity == 3) {
                // Adding offset back makes bottom-gravity lines end where lines outside the
                // rectangle do; the other gravities start below the rectangle.
                return (limit-lineHeight)+0+offset;
            }else if(verticalGravity == 2) {
                return view.getPaddingTop()+(((limit-lineHeight)/2)+0+offset);
            }else {
                return view.getPaddingTop()+(offset+0);
            }
        }else {
            int limit = availableHeight-view.getPaddingBottom();
            if(verticalGravity == 3) {
                return limit-lineHeight;
            }else if(verticalGravity == 2) {
                return (limit-lineHeight)/2;
            }else {
                return view.getPaddingTop();
            }
        }
    }
}
