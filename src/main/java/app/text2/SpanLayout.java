/*
 * Measures and draws one range of a CharSequence as a run going straight down the canvas, honoring
 * replacement spans, character styles and ScaledTextSpan pieces. Instances come from a three-slot
 * pool through obtain and go back through recycle. reset must run first: it records the paint,
 * range and font metrics, loads the span sets, and copies the range into chars with placeholders
 * where replacement spans sit. Later calls index chars relative to start. drawStyles splits a run
 * by style and passes each piece to drawRun, which draws it along a path, or upright for scaled
 * spans.
 */
package app.text2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;

import androidx.annotation.NonNull;
import androidx.emoji2.text.TypefaceEmojiSpan;


public class SpanLayout {
    /**
     * Static pool of up to three idle instances; obtain and recycle both lock on it.
     */
    public static final SpanLayout[] pool = new SpanLayout[3];

    public static SpanLayout obtain() {
        synchronized(pool) {
            int N = pool.length;
            // Scans from the last slot down and hands out the first idle instance, emptying its
            // slot; a new instance is made only when all three slots are empty.
            while(--N >= 0) {
                if(pool[N]!=null) {
                    SpanLayout option = pool[N];
                    pool[N] = null;
                    return option;
                }
            }
        }
        return new SpanLayout();
    }

    public static SpanLayout recycle(SpanLayout option) {
        // Dropping the paint, text and characters and emptying two span sets keeps a pooled
        // instance from holding on to caller data.
        option.paint = null;
        option.chars = null;
        option.text = null;
        option.replacementSpans.i();
        option.characterStyles.i();
        synchronized(pool) {
            for(int i=0;i<pool.length;++i) {
                if(pool[i] == null) {
                    pool[i] = option;
                    return null;
                }
            }
            // With all slots taken the instance is not kept; either way the method returns null.
            return null;
        }
    }

    public TextPaint paint;
    public int length;
    public CharSequence text;
    public int start;
    public char[] chars;
    public SpanSet replacementSpans
            = new SpanSet(ReplacementSpan.class);
    public SpanSet characterStyles
            = new SpanSet(CharacterStyle.class);

    public SpanSet scaledSpans
            = new SpanSet(ScaledTextSpan.class);

    /**
     * These objects are reused by every call rather than allocated while drawing, so one
     * instance's calls share them.
     */
    public Path textPath = new Path();
    public Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    public Rect spanBounds = new Rect();
    public int linkColor;

    public static void measureSpan(@NonNull CharSequence text,
                                   @NonNull ReplacementSpan span,
                                   int start, int end,
                                   @NonNull Rect bounds,
                                   TextPaint paint,
                                   @NonNull Paint.FontMetricsInt fontMetrics) {
        // fm is read before getSize, which may overwrite fontMetrics. bounds get the span's width
        // and its reported height, and fontMetrics is then reset to the paint's values so the next
        // span or run does not see this span's metrics.
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        final int width = span.getSize(paint, text, start, end, fontMetrics);
        bounds.set(0, 0, width, Math.abs(fontMetrics.bottom-fontMetrics.top));
        fontMetrics.top = fm.top;
        fontMetrics.bottom = fm.bottom;
        fontMetrics.ascent = fm.ascent;
        fontMetrics.descent = fm.descent;
        fontMetrics.leading = fm.leading;
    }

    public final int drawReplacementSpan(Canvas canvas,
                                         ReplacementSpan replacementSpan,
                                         CharSequence text,
                                         int start, int end,
                                         int x, int y,
                                         Paint.FontMetricsInt fontMetrics,
                                         TextPaint paint) {
        measureSpan(text, replacementSpan,
                start, end,
                spanBounds, paint, fontMetrics);

        // Drawable spans get y as baseline and a box from y down by the span's height. Emoji spans
        // are drawn at 80% text size with the baseline lowered by the font top. Every other span
        // gets a box from 0 to its height.
        if(replacementSpan instanceof DynamicDrawableSpan) {
            replacementSpan.draw(canvas, this.text,
                    start, end,
                    x, y+spanBounds.top,
                    y, y+spanBounds.top+spanBounds.bottom,
                    paint);
        }else if(replacementSpan instanceof TypefaceEmojiSpan) {
            float size = paint.getTextSize();
            paint.setTextSize(size*0.8f);
            replacementSpan.draw(canvas, this.text,
                    start, end,
                    x, spanBounds.top,
                    y-fontMetrics.top, spanBounds.bottom,
                    paint);
            paint.setTextSize(size);
        }else{
            replacementSpan.draw(canvas, this.text,
                    start, end,
                    x, spanBounds.top,
                    y, spanBounds.bottom,
                    paint);
        }
        return spanBounds.bottom;
    }

    public final float drawStyles(Canvas canvas,
                                  int start, int length,
                                  int x, int y) {
        // start is relative to this.start, and the style spans are loaded again for just this
        // sub-range.
        int initialColor = paint.getColor();
        if(text instanceof Spanned) {
            Spanned spannable = (Spanned) text;
            characterStyles.h(spannable,
                    this.start+start,
                    this.start+start+length);
        }

        if(characterStyles.d > 0) {
            int offset = 0;
            int next = this.start+start;
            // Walks the run piece by piece, each step moving to the position characterStyles.f
            // returns. For a piece where g is true, the first CharacterStyle over it picks the
            // styling. Every piece, styled or not, is then drawn by drawRun at the running offset.
            while(next<this.start+start+length) {
                int end = characterStyles.f(next, this.start+start+length);
                if(characterStyles.g(next, end)) {
                    Spanned spannable = (Spanned) text;
                    CharacterStyle characterStyle = spannable.getSpans(next,end,CharacterStyle.class)[0];
                    if(characterStyle instanceof PlainCharacterStyle
                            || characterStyle instanceof UnderlineSpan
                            || characterStyle instanceof StrikethroughSpan) {
                        // Bars are 5 pixels wide and as long as the piece's measured text, set off
                        // from x by the font top. With top = -40, underline and plain bars start
                        // at x + 35, and strikethrough at x + 40 × 0.3135 - 5, about x + 7.5.
                        float length2 = paint.measureText(chars, next-this.start, end-next);
                        int BAR_WIDTH = 5;
                        int right = x;
                        float left;

                        if(characterStyle instanceof PlainCharacterStyle) {
                            // Color 0 is fully transparent, so the plain marker bar is drawn but
                            // cannot be seen.
                            paint.setColor(0);
                            int htmlPositionY = (int) (right+(0-fontMetrics.top-BAR_WIDTH));
                            left = htmlPositionY;
                        }else if(characterStyle instanceof StrikethroughSpan) {
                            left = right+(fontMetrics.top*-0.31349206f-BAR_WIDTH);
                        }else{
                            left = right+(0-fontMetrics.top-BAR_WIDTH);
                        }
                        float top = y+offset;
                        float right2 = left+BAR_WIDTH;
                        float bottom = top+length2;
                        canvas.drawRect(left, top, right2, bottom, paint);
                        paint.setColor(initialColor);
                    }else if(characterStyle instanceof ClickableSpan) {
                        // 设置 ClickableSpan 的样式
                        paint.setColor(linkColor);
                    }else if (characterStyle instanceof ForegroundColorSpan) {
                        // 设置为指定的颜色
                        ForegroundColorSpan foregroundColorSpan = (ForegroundColorSpan) characterStyle;
                        paint.setColor(foregroundColorSpan.getForegroundColor());
                    }
                }

                offset = (int) (offset+drawRun(canvas, next-this.start, end-next, x, y+offset));
                // Restoring the saved color after each piece stops a link or foreground color from
                // reaching the next piece.
                paint.setColor(initialColor);
                next = end;
            }
            // The total is the sum of the piece lengths, each truncated to int as it is added.
            return offset;
        }else{
            return drawRun(canvas, start, length, x, y);
        }
    }

    public final float drawPlainText(Canvas canvas,
                                     int start, int length,
                                     float x, float y) {
        // The path runs straight down from (x, y) by the measured length, so drawTextOnPath lays
        // the glyphs along a vertical line; rewind clears the path but keeps its storage.
        textPath.rewind();
        textPath.moveTo(x, y);
        float len = paint.measureText(chars, start, length);
        textPath.lineTo(x, y+len);
        canvas.drawTextOnPath(chars, start, length, textPath, 0, 0, paint);
        return len;
    }

    public final float drawRun(Canvas canvas,
                               int start, int length,
                               int x, int y) {
        // Pieces under a ScaledTextSpan are drawn upright with drawText instead of along a path.
        // With scale 1 and shift 0 the size stays the same, the glyphs sit at x minus the font
        // bottom, and the baseline sits at y plus offset minus the font top. Each piece advances
        // the offset by its measured width.
        if(scaledSpans.d > 0) {
            int end = this.start+start+length;
            int next = this.start+start;
            int offset = 0;
            while(next<end) {
                int spanEnd = scaledSpans.f(next, end);
                if(scaledSpans.g(next, spanEnd)) {
                    Spanned spannable = (Spanned) text;
                    ScaledTextSpan scaledTextSpan = spannable.getSpans(next,spanEnd,ScaledTextSpan.class)[0];
                    int start2 = next-this.start;
                    int length2 = spanEnd-next;
                    Paint.FontMetricsInt fontMetrics1 = fontMetrics;
                    int height = fontMetrics1.bottom-fontMetrics1.top;
                    float scale = 1.0f;
                    float shift = 0.0f;
                    float size = paint.getTextSize();
                    paint.setTextSize(size*scale*height/height);
                    canvas.drawText(chars, start2, length2, x-fontMetrics1.bottom+shift*height/2, offset+y-fontMetrics1.top, paint);
                    paint.setTextSize(size);
                    paint.setTextScaleX(1);
                    offset = (int) (offset+paint.measureText(chars, start2, length2));
                }else{
                    offset = (int) (offset+drawPlainText(canvas, next-this.start, spanEnd-next, x, y+offset));
                }
                next = spanEnd;
            }
            return offset;
        }

        return drawPlainText(canvas, start, length, x, y);
    }

    public float measureWidth(int len) {
        // A length of zero or less, or an unset or empty character copy, measures as 0.
        if(len <= 0) return 0;
        if(chars==null) return 0;
        if(chars.length==0) return 0;
        float offset = 0;
        int replacementSpanCount = 0;
        int iter = start;
        // Walks the len characters after start, takes each replacement span in turn from the array
        // in replacementSpans.f, and adds its measured height (bottom plus top, where top is 0).
        while(iter<start+len) {
            int end = replacementSpans.f(iter, start+len);
            if(replacementSpans.g(iter, end)) {
                ReplacementSpan span
                        = ((ReplacementSpan[]) replacementSpans.f)[replacementSpanCount];
                measureSpan(text, span, iter, end,
                        spanBounds, paint, fontMetrics);
                offset+=spanBounds.bottom+spanBounds.top;
                ++replacementSpanCount;
            }
            iter = end;
        }
        // Without replacement spans, the plain width is truncated to int. With them, each U+FFFC
        // placeholder is swapped for U+FEFF, a zero-width no-break space, so the added span
        // heights stand in for the spans.
        if(replacementSpanCount == 0) return (int) paint.measureText(chars, 0, len);
        char[] newChars = new char[len];
        for(int i=0;i<newChars.length;++i) {
            newChars[i] = chars[i] == (char) 0xFFFC ?
                    (char) 0xFEFF : chars[i];
        }
        return paint.measureText(newChars, 0, len)+offset;
    }

    public void reset(TextPaint paint,
                      CharSequence text,
                      int start, int end,
                      int linkColor) {
        // Must come before any measure or draw call; an end below start gives a negative array
        // size and throws.
        this.paint = paint;
        paint.getFontMetricsInt(fontMetrics);
        this.text = text;
        this.start = start;
        this.linkColor = linkColor;
        this.length = end-start;

        if(text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            replacementSpans.h(spanned, start, end);
            characterStyles.h(spanned, start, end);
            scaledSpans.h(spanned, start, end);
        }else{
            replacementSpans.i();
            characterStyles.i();
            scaledSpans.i();
        }

        boolean hasReplacementSpans = replacementSpans.d > 0;

        char[] chars = this.chars = new char[length];
        TextUtils.getChars(text, start, end, chars, 0);

        // Each replacement piece becomes one U+FFFC followed by U+FEFF fillers. With start 8 and a
        // span over 10 to 13, chars[2] is U+FFFC, and chars[3] and chars[4] are U+FEFF.
        if(hasReplacementSpans) {
            int position = start;
            while(position<end) {
                int replacementEnd = replacementSpans
                        .f(position, end);
                if(replacementSpans.g(position, replacementEnd)) {
                    int X = position-start;
                    int Y = replacementEnd-start;
                    chars[X] = 0xFFFC; // OBJ_REPLACEMENT_CHARACTER
                    for(int i=X+1;i<Y;++i) {
                        chars[i] = 0xFEFF;
                    }
                }
                position = replacementEnd;
            }
        }
    }
}
