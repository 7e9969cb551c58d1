/*
 * Lays out and paints text in vertical columns: characters run down a column and successive lines
 * step rightward. layoutText decorates the Spannable with image, emoji, link and ScaledTextSpan
 * spans, splits it at newlines and wraps each paragraph through buildLine and wrapText. Those two
 * fill lineStarts, lineHeights (length used along a column) and lineWidths (column thickness), all
 * keyed by wrapped-line index. getLineStartX, getLineTop and getHorizontalOffset read those maps,
 * and draw, drawHighlight, getOffsetAt and computePoint measure each column with a pooled
 * SpanLayout. Every layout begins with reset, and setText lays out at once, so font metrics must
 * be current before it.
 */
package app.text2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.util.SparseIntArray;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.TypefaceEmojiSpan;

import app.emoji.EmojiCache;

import com.solranor.widgets.VerticalTextView;

import java.lang.reflect.Array;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerticalLayout {

    /**
     * Scratch bounds filled by SpanLayout.measureSpan during buildLine, which reads bottom as the
     * span's length along the column and right as its thickness across it.
     */
    public Rect bounds = new Rect();
    public Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    /**
     * Height handed to the last layoutText, padding included; wrapping uses it minus top and
     * bottom padding, while getLineTop and draw read it directly.
     */
    public int availableHeight;
    /**
     * Index of ClickableSpan ranges rebuilt after linkifying; handleTouch reads its d as the entry
     * count, b and c as start and end offsets and f as the spans.
     */
    public final SpanSet spanIndex = new SpanSet(ClickableSpan.class);
    /**
     * A value of 1 makes layoutText build one unbroken line; draw stops after line maxLines - 1 in
     * multi-line mode, which the default -1 never reaches.
     */
    public int maxLines = -1;
    /**
     * One LineInfo per newline-separated paragraph, not per wrapped line; wrapped lines exist only
     * in the SparseIntArrays below.
     */
    public final List<LineInfo> lines = new ArrayList<>();
    public float lineSpacing;
    public int measuredWidth;
    public VerticalTextView view;
    /**
     * Full font height, bottom minus top, used as the default column thickness.
     */
    public int lineHeight;
    public int width;
    /* 1 = top, 2 = center, 3 = bottom */
    public int verticalGravity = 1;
    public TextUtils.TruncateAt ellipsize;
    /**
     * Clickable span under the current press; draw highlights its range and handleTouch clears it
     * on release or a miss.
     */
    public ClickableSpan pressedSpan;
    public final boolean singleLine;
    public Spannable text;
    /* 1 = left, 2 = center, 3 = right */
    public int horizontalGravity = 1;
    /**
     * Shared by every instance, so draw holds its lock while reading clip bounds into it.
     */
    public static final Rect scratchRect = new Rect();
    public boolean hasLinks;
    public boolean linkifyEnabled = false;
    /**
     * Wrapped-line index to the offset of its first character; its size is the line count, and
     * getLineStart reads any index past the end as the text length.
     */
    public final SparseIntArray lineStarts = new SparseIntArray();
    /**
     * Wrapped-line index to column thickness in pixels, only ever grown by updateMaxWidth and
     * never below the line height at the time of growth.
     */
    public final SparseIntArray lineWidths = new SparseIntArray();
    /**
     * Wrapped-line index to the pixels used along the column, written by buildLine and wrapText as
     * text is added.
     */
    public SparseIntArray lineHeights = new SparseIntArray();
    public int extraWidth = 0;
    /**
     * Index of the line being filled during layout; after layoutText it equals the number of
     * wrapped lines, except in the maxLines == 1 path, where it stays 0.
     */
    public int lineCount;
    public boolean laidOut = false;
    /**
     * -1 means columns take the font line height and measured widths; any other value is every
     * column's thickness in getLineStartX and getLineSize.
     */
    public int fixedLineHeight = -1;
    public final TextPaint textPaint;
    /**
     * Bit 0x1 adds web URLs, 0x2 email addresses and 0x4 phone numbers to Linkify.
     */
    public int linkifyMask = 0;
    public final Paint highlightPaint;

    /**
     * The paint is copied, so setTextSize changes only this layout. updateFontMetrics has to run
     * before setText, because setText lays out at once and wrapping reads getLineHeight().
     */
    public VerticalLayout(VerticalTextView view, int maxHeight, CharSequence s, TextPaint paint, boolean singleLine1) {
        this.view = view;
        availableHeight = maxHeight;
        textPaint = new TextPaint();
        textPaint.set(paint);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        updateFontMetrics();
        setText(s);
        singleLine = singleLine1;
    }

    /**
     * Returns true when a touch is consumed: a null touch that clears an existing press, or a
     * press on a ClickableSpan, which becomes pressedSpan. A press counts only within the column
     * under its x, inside that column's used length and one line height from its left edge. Any
     * miss or release clears pressedSpan and asks for a redraw.
     */
    public boolean handleTouch(Point2 touch, boolean pressed) {
        if (touch == null && pressedSpan != null) {
            pressedSpan = null;
            view.invalidate();
            return true;
        }
        if (pressed) {
            boolean inside;
            if (getLineCount() != 0) {
                int line = getLineIndexForX((int) touch.pointX);
                int lineTop = getLineTop(line);
                int lineHeight = lineHeights.get(line);
                if (touch.pointY < lineTop || touch.pointY > lineTop + lineHeight) {
                    inside = false;
                } else {
                    // Total extent of all columns assuming the font line height: 3 lines of 40
                    // with spacing 8 give 3 * 48 - 8 = 136.
                    int widgetWidth = (int) (getLineCount() * (getLineHeight() + lineSpacing) - lineSpacing);
                    if ((((int) touch.pointX) < getLineStartX(0)) || (((int) touch.pointX) > view.getPaddingLeft() + widgetWidth)) {
                        inside = false;
                    } else {
                        int lineStartX = getLineStartX(line);
                        inside = !(touch.pointX > lineStartX + getLineHeight());
                    }
                }
            } else {
                inside = false;
            }
            if (inside) {
                int nearestOffset = getOffsetAt(touch);
                if (linkifyEnabled && hasLinks) {
                    pressedSpan = null;
                    // A span matches when its start is at or before the offset and its end is
                    // after it, so the character just past a link does not hit it.
                    for (int i = 0; i < spanIndex.d; i++) {
                        if ((((int[]) spanIndex.b)[i] > nearestOffset) || (((int[]) spanIndex.c)[i] <= nearestOffset)) {
                            continue;
                        }
                        pressedSpan = ((ClickableSpan[]) (Object[]) spanIndex.f)[i];
                        break;
                    }
                    if (pressedSpan != null) {
                        view.invalidate();
                        return true;
                    }
                    view.invalidate();
                }
                // A hit on plain text, or with links off, is not consumed.
                return false;
            }
        }
        pressedSpan = null;
        view.invalidate();
        return false;
    }

    public int getLineIndexForOffset(int offset) {
        for (int i = getLineCount() - 1; i >= 0; i--) {
            if (getLineStart(i) > offset) {
                continue;
            }
            return i;
        }
        return 0;
    }

    /**
     * Maps a touch to a character offset: x picks the column, and the distance of y below that
     * column's top is walked through the column's text. Empty text or no lines give 0.
     */
    public int getOffsetAt(Point2 touch) {
        if (text == null || lineStarts.size() == 0) {
            return 0;
        }
        int line = getLineIndexForX((int) touch.pointX);
        // Distance of the touch from the column's top edge, in pixels.
        float x0 = (int) touch.pointY - getLineTop(line);
        int offset = 0;
        SpanLayout layout = SpanLayout.obtain();
        layout.reset(textPaint, text, getLineStart(line),
                getLineStart(line + 1), extraWidth);
        // With replacement spans the line is walked run by run; f gives the next run boundary and
        // g decides whether the run is drawn by a ReplacementSpan.
        if (layout.text instanceof Spannable && layout.replacementSpans.d > 0) {
            int s = layout.start;
            float x1 = 0;
            for (int end = s + layout.length, next; s < end; s = next) {
                next = layout.replacementSpans.f(s, end);
                float x2;
                boolean spanned = layout.replacementSpans.g(s, next);
                if (spanned) {
                    ReplacementSpan span = ((Spannable) layout.text).getSpans(s, next, ReplacementSpan.class)[0];
                    SpanLayout.measureSpan(layout.text, span, s, next, layout.spanBounds, layout.paint, layout.fontMetrics);
                    float spanHeight = layout.spanBounds.bottom;
                    x2 = spanHeight + x1;
                    // A touch before a span's midpoint lands before the span, otherwise the walk
                    // moves past it: for a 30-pixel span starting at 20, a touch at 30 gives the
                    // span start and one at 40 its end.
                    if (x2 > x0 && spanHeight / 2.0F + x1 > x0) {
                        offset = s - layout.start;
                        break;
                    }
                } else {
                    x2 = layout.paint.measureText(layout.chars, s - layout.start, next - s) + x1;
                    if (x2 > x0) {
                        // breakText counts the characters of this run that fit in the remaining
                        // distance, added to the run's offset within the line.
                        offset = layout.paint.breakText(layout.chars, s - layout.start, next - s, x0 - x1, null) + offset;
                        int result = getLineStart(line) + offset;
                        SpanLayout.recycle(layout);
                        return result;
                    }
                }
                x1 = x2;
                offset = next - layout.start;
            }
        } else {
            // Without spans a single breakText over the whole line counts the characters that fit
            // before the touch.
            offset = layout.paint.breakText(layout.text, layout.start, layout.start + layout.length, true, x0, null);
        }
        // When the touch lies past the line's last character and that character is a newline, the
        // offset steps back so it stays before the break.
        if (layout.length > 0 && offset == layout.length) {
            if (layout.chars[layout.length - 1] == '\n') {
                offset--;
            }
        }
        int result = getLineStart(line) + offset;
        SpanLayout.recycle(layout);
        return result;
    }

    public int getTextLength() {
        if (TextUtils.isEmpty(text)) {
            return 0;
        } else
            return text.length();
    }

    /**
     * Rebuilds all line data for a column length of maxHeight. The ResourceImageSpan and
     * ScaledTextSpan spans it adds are removed first, so repeated layouts do not stack them; empty
     * text or no room after padding leaves the layout empty.
     */
    public final void layoutText(int maxHeight) {
        availableHeight = maxHeight;

        reset();
        // Column length left after vertical padding; it is the wrap limit for every line.
        int dh = maxHeight - (view.getPaddingTop() + view.getPaddingBottom());

        if (TextUtils.isEmpty(text) || dh <= 0) {
            return;
        }

        if (!TextUtils.isEmpty(text)) {
            for (Object span : text.getSpans(0, text.length(), Object.class)) {
                if (span instanceof ResourceImageSpan || span instanceof ScaledTextSpan) {
                    text.removeSpan(span);
                } else if (span instanceof ClickableSpan && (singleLine || !linkifyEnabled)) {
                    text.removeSpan(span);
                }
            }
        }

        // An opening bracket, four or five characters and a closing bracket; the whole match,
        // brackets included, is looked up in the cache and gets an image span only when known.
        Matcher matcher = Pattern.compile("\\[(.{4,5})]").matcher(text);

        while (matcher.find()) {
            // The cache is created on first use.
            if (EmojiCache.instance == null) EmojiCache.instance = new EmojiCache();
            EmojiCache cache = EmojiCache.instance;

            if (cache.resIdByCode.containsKey(matcher.group())) {
                ResourceImageSpan resourceSpan = new ResourceImageSpan(view.getContext(), matcher.group());
                text.setSpan(resourceSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        try {
            // EmojiCompat.get() throws when the library was never initialized, which the catch
            // below turns into a log line. Only the TypefaceEmojiSpans of the processed copy are
            // moved onto text, keeping their ranges and flags.
            if (EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
                CharSequence text1 = EmojiCompat.get().process(text);

                if (text1 instanceof Spannable) {
                    Spannable spannable = (Spannable) text1;

                    for (TypefaceEmojiSpan span : spannable.getSpans(0, text1.length(), TypefaceEmojiSpan.class)) {
                        text.setSpan(span, spannable.getSpanStart(span), spannable.getSpanEnd(span), spannable.getSpanFlags(span));
                    }
                }
            }
        } catch (Exception e) {
            Log.i("Layout", "EmojiCompat not available.");
        }

        if (!singleLine && linkifyEnabled) {

            Spannable spanned = text;
            // Non-empty TaggedClickableSpans already on the text are counted, so hasLinks is true
            // when they exist even if Linkify adds nothing.
            TaggedClickableSpan[] old = text.getSpans(0, text.length(), TaggedClickableSpan.class);
            TaggedClickableSpan[] keep = null;
            int[] starts = null;
            int[] ends = null;
            int[] flags = null;
            int n = old.length;

            if (n > 0) {
                keep = (TaggedClickableSpan[]) Array.newInstance(TaggedClickableSpan.class, n);
                starts = new int[n];
                ends = new int[n];
                flags = new int[n];
            }

            n = 0;

            for (Object o : old) {
                int s = text.getSpanStart(o);
                int e = text.getSpanEnd(o);
                if (s == e) {
                    continue;
                }

                int f = spanned.getSpanFlags(o);

                keep[n] = (TaggedClickableSpan) o;
                starts[n] = s;
                ends[n] = e;
                flags[n] = f;
                n++;

            }

            if (n < 0) {
                Arrays.fill(keep, n, 0, null);
            }

            boolean b1 = (linkifyMask & 0x1) != 0;
            boolean b2 = (linkifyMask & 0x2) != 0;
            boolean b3 = (linkifyMask & 0x4) != 0;

            hasLinks = Linkify.addLinks(text, (b1 ? Linkify.WEB_URLS : 0) |
                    (b2 ? Linkify.EMAIL_ADDRESSES : 0) |
                    (b3 ? Linkify.PHONE_NUMBERS : 0)) ||
                    (n > 0);


            // Indexes the clickable spans over the whole text after Linkify has added its own, so
            // handleTouch sees both.
            spanIndex.h(spanned, 0, spanned.length());
        }

        int length = text.length();

        // CJK, Hangul and kana characters (type 1) and supplementary ideographs
        // written as surrogate pairs (type 2) each get their own span.
        for (int i = 0; i < length; ) {
            char c = text.charAt(i);
            // Zero stands for no following character, so a high surrogate at the end of the text
            // never forms a pair.
            char nextChar = i < length - 1 ? text.charAt(i + 1) : 0;
            int type;
            if ((c >= 0x3100 && c <= 0x312F) ||
                    (c >= 0x31A0 && c <= 0x31BF) ||
                    (c >= 0x4e00 && c <= 0x9fff) ||
                    (c >= 0x3400 && c <= 0x4DBF) ||
                    (c >= 0xf900 && c <= 0xfaff) ||
                    (c >= 0x2F00 && c <= 0x2FDF) ||
                    (c >= 0x2e80 && c <= 0x2eff) ||
                    (c >= 0x31c0 && c <= 0x31ef) ||
                    (c >= 0x2ff0 && c <= 0x2fff) ||
                    (c >= 0x1100 && c <= 0x11FF) ||
                    (c >= 0xA960 && c <= 0xA97F) ||
                    (c >= 0xD7B0 && c <= 0xD7FF) ||
                    (c >= 0x3130 && c <= 0x318F) ||
                    (c >= 0xFFA0 && c <= 0xFFDC) ||
                    (c >= 0xAC00 && c <= 0xD7AF) ||
                    (c >= 0x3040 && c <= 0x309F) ||
                    (c >= 0x3190 && c <= 0x319F) ||
                    (c >= 0x30A0 && c <= 0x30FF) ||
                    (c >= 0x31F0 && c <= 0x31FF) ||
                    (c >= 0xFF65 && c <= 0xFF9F)) {
                type = 1;
            } else if (nextChar != 0 && (
                    (c >= 0xd840 && c <= 0xd87a && nextChar >= 0xdc00 && nextChar <= 0xdfe0) ||
                            (c >= 0xd87e && c <= 0xd87e && nextChar >= 0xdc00 && nextChar <= 0xde1f) ||
                            (c >= 0xD82C && c <= 0xD82C && nextChar >= 0xDd00 && nextChar <= 0xDd2F) ||
                            (c >= 0xD82C && c <= 0xD82C && nextChar >= 0xDC00 && nextChar <= 0xDCFF) ||
                            (c >= 0xD81C && c <= 0xD821 && nextChar >= 0xDC00 && nextChar <= 0xDFFF) ||
                            (c >= 0xD822 && c <= 0xD822 && nextChar >= 0xDC00 && nextChar <= 0xDEFF))) {
                type = 2;
            } else {
                type = 0;
            }

            // Each span covers exactly one character or one pair; pairs advance i by two so the
            // low surrogate is not tested again.
            if (type == 1) {
                text.setSpan(new ScaledTextSpan(), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                i++;
            } else if (type == 2) {
                text.setSpan(new ScaledTextSpan(), i, i + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                i += 2;

            } else {
                i++;
            }
        }

        // With maxLines 1 the whole text, newlines included, forms one line with no length limit,
        // so wrapText never breaks it and lineCount stays 0.
        if (maxLines == 1) {
            LineInfo lineInfo = buildLine(text.toString(), 0, Integer.MAX_VALUE);
            lines.add(lineInfo);
        } else {

            int start, end;
            LineInfo lineInfo;
            int limit = text.length();
            // start may equal limit, so a trailing newline yields a final empty paragraph: for
            // text ab, newline, cd the paragraphs are 0 to 2 and 3 to 5, and for ab plus newline
            // they are 0 to 2 and an empty one at 3.
            for (start = 0; start <= limit; ) {
                end = TextUtils.indexOf(text, '\n', start, limit);
                if (end < 0) {
                    end = limit;
                }
                lineInfo = buildLine(text.subSequence(start, end).toString(), start, dh);
                start = end + 1;
                lines.size();
                lines.add(lineInfo);
                // One step per paragraph; wraps inside it already advanced lineCount in buildLine
                // and wrapText.
                lineCount++;


            }
        }
        laidOut = true;

    }

    /**
     * Reads bit flags: 0x8 bottom, 0x4 top and 0x20 center along the columns, then 0x1 left, 0x2
     * right and 0x10 center across them. Earlier tests win when several bits are set, and an axis
     * with none of its bits keeps its value.
     */
    public void setGravity(int gravity) {
        if ((gravity & 0x8) != 0) {
            verticalGravity = 3;
        } else if ((gravity & 0x4) != 0) {
            verticalGravity = 1;
        } else if ((gravity & 0x20) != 0) {
            verticalGravity = 2;
        }

        if ((gravity & 0x1) != 0) {
            horizontalGravity = 1;
        } else if ((gravity & 0x2) != 0) {
            horizontalGravity = 3;
        } else if ((gravity & 0x10) != 0) {
            horizontalGravity = 2;
        }
    }

    public void setLineSpacing(float spacing) {
        lineSpacing = spacing;
    }

    /**
     * Must be refreshed after any text size change, as setTextSize does, since wrapping and column
     * thickness read lineHeight.
     */
    public final void updateFontMetrics() {
        textPaint.getFontMetricsInt(fontMetrics);
        lineHeight = fontMetrics.bottom - fontMetrics.top;
    }

    /**
     * A Spannable is used as is, so the spans layout adds land on the caller's object; other text
     * is wrapped in a SpannableStringBuilder. The text is laid out at once with the last
     * availableHeight.
     */
    public void setText(CharSequence s) {

        laidOut = false;
        if (s instanceof Spannable) {
            text = (Spannable) s;
        } else {
            text = new SpannableStringBuilder(s);
        }
        text.setSpan(new SpanWatcher() {
                         @Override
                         public void onSpanAdded(Spannable text, Object what, int start, int end) {
                         }

                         @Override
                         public void onSpanRemoved(Spannable text, Object what, int start, int end) {
                         }

                         @Override
                         public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
                         }
                     }, 0,

                text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );

        reset();
        layoutText(availableHeight);
    }

    /**
     * Returns true only when the size changed. Metrics are refreshed but the text is not laid out
     * again, so callers need layoutText afterwards.
     */
    public boolean setTextSize(float size) {
        if (textPaint.getTextSize() != size) {
            textPaint.setTextSize(size);
            updateFontMetrics();
            return true;
        }
        return false;
    }

    /**
     * Column thickness only grows and never drops below the line height: current 0, line height 40
     * and a 56-pixel span give 56.
     */
    public final void updateMaxWidth(int lineIndex, int width) {
        lineWidths.put(lineIndex, Math.max(Math.max(lineWidths.get(lineIndex),
                getLineHeight()), width));
    }

    /**
     * The argument goes to layoutText as the column length. The result is the longest used column
     * length, at least 50 pixels; empty text returns 50 without laying out.
     */
    public int measureHeight(int width) {
        if (TextUtils.isEmpty(text)) {
            return 50;
        }

        layoutText(width);
        int contentHeight = 50;
        for (int i = 0; i < lineHeights.size(); i++) {
            int position = lineHeights.keyAt(i);
            contentHeight = Math.max(lineHeights.get(position), contentHeight);
        }

        return contentHeight;
    }

    /**
     * Returns the horizontal extent of the columns. In single-line mode with a positive maxLines
     * only the first maxLines columns count: sizes 40 and 44 with spacing 6 give 90.
     */
    public int measureWidth(int height) {
        layoutText(height);
        if (singleLine && maxLines > 0) {
            int textWidth = 0;
            for (int i = 0; i < maxLines; i++) {
                if (i > 0) {
                    textWidth += lineSpacing;
                }
                textWidth += getLineSize(i);
            }
            return textWidth;
        }

        return getContentHeight();
    }

    public Point2 getPointAt(int offset) {
        return computePoint(offset, false);
    }

    /**
     * Clears every per-line map and the line count; layoutText calls it before each pass.
     */
    public final void reset() {
        lineCount = 0;
        lineStarts.clear();
        lineWidths.clear();
        lineHeights.clear();
        lines.clear();
    }

    /**
     * Paints only the columns the clip rectangle crosses: pressed-span highlight, background spans
     * and selection first, then each line's text with ellipsis applied. The clip's left and right
     * edges pick the first and last column.
     */
    public void draw(Canvas canvas, int highlightColor) {
        long range;
        synchronized (scratchRect) {
            if (!canvas.getClipBounds(scratchRect)) {
                range = packRange(0, -1);
            } else {
                int localTop = scratchRect.left;
                int localBottom = scratchRect.right;
                int clipTop = Math.max(localTop, 0);
                int clipBottom = Math.min(getContentHeight(), localBottom);
                // An empty clip, or one beyond the content, packs 0 and -1, which unpacks as -1
                // and -1 and ends the draw.
                if (clipTop >= clipBottom) {
                    range = packRange(0, -1);
                } else {
                    int first = getLineIndexForX(clipTop);
                    int last = getLineIndexForX(clipBottom);
                    range = packRange(first, last);
                }
            }
        }

        int firstLine = (int) (range >>> 32);
        int lastLine = (int) (range & 0xFFFFFFFFL);

        if (firstLine < 0 || lastLine < 0)
            return;

        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (pressedSpan != null) {
            // The pressed highlight is drawn before the padding clip below is applied.
            drawHighlight(canvas, text.getSpanStart(pressedSpan), text.getSpanEnd
                    (pressedSpan), highlightPaint, false);
        }

        float left = view.getPaddingLeft();
        float right = view.getWidth() - view.getPaddingRight();
        float top = view.getPaddingTop();
        float bottom = view.getHeight() - view.getPaddingBottom();
        int scrollX = view.getScrollX();
        int scrollY = view.getScrollY();
        canvas.clipRect(left + scrollX, top + scrollY, right + scrollX, bottom + scrollY);
        int startOffset = getLineStart(firstLine);
        int endOffset = getLineStart(lastLine + 1);

        for (BackgroundColorSpan span : text.getSpans(startOffset, endOffset, BackgroundColorSpan.class)) {
            int paintColor = highlightPaint.getColor();
            highlightPaint.setColor(span.getBackgroundColor());
            drawHighlight(canvas, text.getSpanStart(span), text.getSpanEnd(span), highlightPaint, true);
            highlightPaint.setColor(paintColor);
        }

        int selectionStart = Selection.getSelectionStart(text);
        int selectionEnd = Selection.getSelectionEnd(text);
        if (selectionStart >= 0 && selectionEnd > 0 && selectionStart < selectionEnd) {
            int paintColor = highlightPaint.getColor();
            highlightPaint.setColor(highlightColor);
            drawHighlight(canvas, selectionStart, selectionEnd, highlightPaint, false);
            highlightPaint.setColor(paintColor);
        }
        SpanLayout layout = SpanLayout.obtain();
        int horzOffset = getLineStartX(firstLine);
        float contentHeight = availableHeight - view.getPaddingTop() - view.getPaddingBottom();

        for (int line = firstLine; line <= lastLine; line++) {
            int lineSize = getLineSize(line);
            int lineStart = getLineStart(line);
            int lineEnd = getLineEnd(line);
            Spannable lineText = text;
            // START ellipsizes the first visible line, MIDDLE only when maxLines is 1 and END the
            // last visible line, each fitted to the column length; the ellipsized copy then spans
            // its own offsets 0 to length.
            if (ellipsize == TextUtils.TruncateAt.START && line == firstLine) {
                lineText = SpannableStringBuilder.valueOf(TextUtils.ellipsize(text.subSequence(lineStart, text.length()), textPaint, contentHeight, ellipsize));
            } else if (ellipsize == TextUtils.TruncateAt.MIDDLE && maxLines == 1) {
                lineText = SpannableStringBuilder.valueOf(TextUtils.ellipsize(text.subSequence(lineStart, text.length()), textPaint, contentHeight, ellipsize));
            } else if (ellipsize == TextUtils.TruncateAt.END && line == lastLine) {
                lineText = SpannableStringBuilder.valueOf(TextUtils.ellipsize(text.subSequence(lineStart, text.length()), textPaint, contentHeight, ellipsize));
            }
            if (lineText != text) {
                lineStart = 0;
                lineEnd = lineText.length();
            }
            layout.reset(textPaint, lineText, lineStart, lineEnd, extraWidth);
            int offset = getLineTop(line);
            int verticalCrop = horizontalGravity;
            layout.textPath.reset();

            if (layout.text instanceof Spannable && (layout.replacementSpans.d > 0)) {
                // Placement across the column follows horizontalGravity: with a 60-pixel column
                // and 40-pixel font height, right gives 20 and center gives 10; left, or center in
                // a column no wider than the font, gives 0.
                int vo = (layout.fontMetrics.bottom - layout.fontMetrics.top);
                if (verticalCrop == 3) {
                    vo = lineSize - vo;
                } else if (verticalCrop == 2 && lineSize > vo) {
                    vo = (lineSize - vo) / 2;
                } else {
                    vo = 0;
                }
                for (int s = layout.start, e = layout.start + layout.length, next; s < e; s = next) {
                    next = layout.replacementSpans.f(s, e);
                    boolean spanned = layout.replacementSpans.g(s, next);
                    if (spanned) {
                        ReplacementSpan span = ((Spannable) layout.text).getSpans(s, next, ReplacementSpan.class)[0];
                        int ho;
                        // Only emoji spans take the cross-column shift; other replacement spans
                        // start at the column's edge.
                        if (span instanceof TypefaceEmojiSpan) {
                            ho = layout.drawReplacementSpan(canvas, span, layout.text, s, next,
                                    horzOffset + (vo), offset, layout.fontMetrics, layout.paint);
                        } else {
                            ho = layout.drawReplacementSpan(canvas, span, layout.text, s, next,
                                    horzOffset, offset, layout.fontMetrics, layout.paint);
                        }

                        offset += ho;
                    } else {
                        // Text runs are drawn at the column edge plus the shift plus the font
                        // bottom, and the returned advance moves the position down the column.
                        float width = layout.drawStyles(canvas, s - layout.start, next - s,
                                layout.fontMetrics.bottom + (horzOffset + (vo)), offset);
                        offset = (int) (width + offset);
                    }
                }
            } else {
                layout.drawStyles(canvas, 0, layout.length,
                        horzOffset + layout.fontMetrics.bottom, offset);
            }
            // The next column starts after this one's thickness; lineSpacing is not added here.
            horzOffset += lineSize;

            // In multi-line mode drawing stops after line maxLines - 1; the default -1 never stops
            // it.
            if (!singleLine && line == maxLines - 1) {
                break;
            }
        }

        SpanLayout.recycle(layout);
    }

    /**
     * Fills the part of each column covered by start to end. A null paint or one with color 0
     * draws nothing. Columns outside the range still advance x by thickness plus spacing, so later
     * rectangles line up.
     */
    public final void drawHighlight(Canvas canvas, int start, int end, Paint paint, boolean pressed) {
        if (paint == null || paint.getColor() == 0) {
            return;
        }

        int horzOffset = getHorizontalOffset();
        float dh = availableHeight - view.getPaddingTop() - view.getPaddingBottom();

        SpanLayout layout = SpanLayout.obtain();
        // The loop runs one index past the last line, where start and end both read as the text
        // length.
        for (int i = 0; i <= lineStarts.size(); i++) {
            int lineStart = getLineStart(i);
            int lineEnd = getLineEnd(i);

            if (lineEnd <= start || lineStart >= end) {
                horzOffset = (int) (lineWidths.get(i) + lineSpacing + horzOffset);
                continue;
            }

            layout.reset(textPaint, text, lineStart, lineEnd, extraWidth);
            int offset = getLineTop(i);
            int maxHeight = lineWidths.get(i);
            int lineHeight = lineHeights.get(i);
            boolean include = (start < (layout.start) + layout.length) && end > (layout.start);

            if (include) {
                // The rectangle's top is where start falls in the column; its bottom is where end
                // falls, or, when the range runs past the column, the used length below the top,
                // or the whole column length for pressed highlights.
                float left = start < (layout.start) ? offset : layout.measureWidth(start - (layout.start)) + offset;
                float right = end > (layout.start) + layout.length ? (pressed ? dh : lineHeight + offset) :
                        layout.measureWidth(end - (layout.start)) + offset;

                canvas.drawRect(horzOffset, left, horzOffset + maxHeight, right, paint);
            }
            horzOffset = (int) (lineWidths.get(i) + lineSpacing + horzOffset);
            textPaint.descent();
        }
    }

    /**
     * Moves point onto the caret position of the nearest offset and returns that offset. When the
     * offset is the start of the touched line, computePoint picks the last line starting there, so
     * the caret sits at that line's top instead of the previous line's end.
     */
    public int snapPoint(Point2 point) {
        int offset = getOffsetAt(point);
        int lineIndex = getLineIndexForX((int) point.pointX);
        Point2 p = computePoint(offset, getLineStart(lineIndex) == offset);
        point.pointX = p.pointX;
        point.pointY = p.pointY;

        return offset;
    }

    public int getLineStartX(int line) {
        int lineStart = getHorizontalOffset();
        if (line <= 0) {
            return lineStart;
        }

        for (int i = 0; i < line; i++) {
            lineStart += fixedLineHeight == -1
                    ? lineWidths.get(i) :
                    fixedLineHeight + lineSpacing;
        }

        return lineStart;
    }

    public int getLineIndexForX(int offset) {
        int lo = -1;
        int hi = getLineCount();

        while (hi - lo > 1) {
            int mid = (hi + lo) / 2;
            if (getLineStartX(mid) > offset) {
                hi = mid;
            } else {
                lo = mid;
            }
        }

        return Math.max(lo, 0);
    }

    public int getLineHeight() {
        return fixedLineHeight == -1 ? lineHeight : fixedLineHeight;
    }

    /**
     * A letter or digit, or a private-use glyph of the Mongolian font: the characters a word is
     * made of when whole words are deleted.
     */
    public final boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || isPrivateUseChar(c);
    }

    public final boolean isPrivateUseChar(char c) {
        return c >= 0xE264 && c <= 0xE34F;
    }

    /**
     * Wraps one paragraph starting at offset and records its first line. Replacement spans stay
     * whole: one that would pass the limit closes the line at the length used so far and starts a
     * new line; with limit 300, 280 used and a 40-pixel span, the span starts a line of 40. Text
     * between spans goes through wrapText, continuing from the length already used.
     */
    public final LineInfo buildLine(String s, int offset, int maxHeight) {
        LineInfo info = new LineInfo();
        info.start = offset;
        info.length = s.length();

        lineStarts.put(lineCount, offset);
        updateMaxWidth(lineCount, getLineHeight());
        BreakIterator breakIterator = BreakIterator.getLineInstance();
        int textLength = s.length();

        int s1 = offset, e1 = offset + textLength, next;
        SpanSet replacementSpans = new SpanSet(ReplacementSpan.class);
        replacementSpans.h(text, s1, e1);
        if (replacementSpans.d > 0) {
            float accumulatedHeight = 0;
            int t = getLineWidthLimit(maxHeight, lineCount);
            for (int pos = s1; pos < e1; pos = next) {
                next = replacementSpans.f(pos, e1);
                boolean spanned = replacementSpans.g(pos, next);
                if (spanned) {
                    ReplacementSpan span = text.getSpans(pos, next, ReplacementSpan.class)[0];
                    SpanLayout.measureSpan(text, span, pos, next, bounds, textPaint, fontMetrics);
                    float height = bounds.bottom + accumulatedHeight;
                    if (height > t) {
                        lineHeights.put(lineCount, (int) accumulatedHeight);
                        lineStarts.put(++lineCount, pos);
                        height = bounds.bottom;
                        updateMaxWidth(lineCount, bounds.right);
                        lineHeights.put(lineCount, (int) height);
                    } else {
                        lineHeights.put(lineCount, (int) height);
                        updateMaxWidth(lineCount, bounds.right);
                    }
                    accumulatedHeight = height;
                } else {
                    // The substring is relative to the paragraph; offset s1 plus extraOffset pos -
                    // s1 turns wrap positions back into absolute offsets.
                    accumulatedHeight = wrapText(breakIterator, s.substring(pos - s1, next - s1), maxHeight,
                            accumulatedHeight, s1, pos - s1);
                    updateMaxWidth(lineCount, getLineHeight());
                }
            }
        } else {
            wrapText(breakIterator, s, maxHeight, 0, offset, 0);
        }
        return info;
    }

    /**
     * Breaks s at BreakIterator line boundaries, adding each segment's measured length to the
     * current line and starting new lines in the maps as needed. Returns the length used on the
     * last line so the caller can continue it.
     */
    public final float wrapText(BreakIterator breakIterator,
                                String s, int maxHeight, float acc, int offset, int extraOffset) {
        breakIterator.setText(s);
        int limit = getLineWidthLimit(maxHeight, lineCount);
        float accumulatedHeight = acc;
        int next = breakIterator.next();
        int left = 0;

        while (next != BreakIterator.DONE) {
            String substr = s.substring(left, next);
            float h = textPaint.measureText(substr);
            float total = accumulatedHeight + h;
            float available = limit;
            // A segment that fits a fresh line moves there whole: limit 100, 70 used and a
            // 40-pixel segment give a new line of 40.
            if (total > available) {
                if (h > getLineWidthLimit(maxHeight, lineCount + 1)) {
                    // The segment alone does not fit a line: split it inside.
                    float[] o = new float[1];
                    // Splits at whatever still fits on this line; o receives the measured length
                    // of that part.
                    int offset2 = textPaint.breakText(substr, true, available - accumulatedHeight, o) + left;
                    // When not even one character fits, the segment moves to a new line; on an
                    // empty line wrapping of this string stops here and the rest stays on it.
                    if (left == offset2) {
                        if (accumulatedHeight == 0) {
                            return accumulatedHeight;
                        }
                        lineHeights.put(lineCount, (int) accumulatedHeight);
                        limit = getLineWidthLimit(maxHeight, ++lineCount);
                        lineStarts.put(lineCount, offset + left + extraOffset);
                        updateMaxWidth(lineCount, getLineHeight());
                        accumulatedHeight = 0;
                        continue;
                    }
                    // With 30 used on a 100 line, if 5 characters measuring 66 fit, the line
                    // closes at 96 and the next starts 5 characters into the segment; next is
                    // unchanged, so the rest is measured again on the new line.
                    lineHeights.put(lineCount, (int) (accumulatedHeight + o[0]));
                    limit = getLineWidthLimit(maxHeight, ++lineCount);
                    lineStarts.put(lineCount, offset + offset2 + extraOffset);
                    updateMaxWidth(lineCount, getLineHeight());
                    accumulatedHeight = 0;
                    if (offset2 < next) {
                        left = offset2;
                        continue;
                    }
                } else {
                    lineHeights.put(lineCount, (int) accumulatedHeight);
                    limit = getLineWidthLimit(maxHeight, ++lineCount);
                    lineHeights.put(lineCount, (int) h);
                    lineStarts.put(lineCount, offset + left + extraOffset);
                    updateMaxWidth(lineCount, getLineHeight());
                    accumulatedHeight = h;

                }
            } else {
                lineHeights.put(lineCount, (int) total);
                accumulatedHeight = total;
            }
            left = next;
            next = breakIterator.next();
        }
        return accumulatedHeight;
    }

    /**
     * Indices past the last line read as the text length, which makes getLineEnd of the last line
     * the end of the text; with no lines every index reads 0.
     */
    public int getLineStart(int line) {
        if (lineStarts.size() == 0)
            return 0;

        if (line >= lineStarts.size()) {
            return text != null ? text.length() : 0;
        }
        return lineStarts.get(line);
    }

    public int getLineCount() {
        // Single-line mode with maxLines 1 always reports one line, whatever lineStarts holds.
        if (singleLine && maxLines == 1) {
            return 1;
        }

        return lineStarts.size();
    }

    /**
     * Start of a line along the column, from verticalGravity and that line's used length: with
     * height 500, padding 10 and 10 and 200 used, center gives 150 and bottom gives 290; top is
     * the top padding.
     */
    public int getLineTop(int line) {
        int viewHeight = availableHeight - view.getPaddingBottom();
        int childHeight = lineHeights.get(line);

        if (verticalGravity == 2) {
            int delta = (viewHeight - view.getPaddingTop() - childHeight) / 2;
            return view.getPaddingTop() + delta;
        } else if (verticalGravity == 3) {
            return viewHeight - childHeight;
        } else return view.getPaddingTop();
    }

    public final int getLineEnd(int line) {
        return getLineStart(line + 1);
    }

    /**
     * Returns maxHeight for every line, so all wrapped lines share one length limit.
     */
    public int getLineWidthLimit(int maxHeight, int currentLine) {
        return maxHeight;
    }

    /**
     * Sums the thickness of every column plus spacing between them, using the line height for a
     * column with no entry; widths 40 and 44 with spacing 6 give 90, and no lines give one line
     * height.
     */
    public int getContentHeight() {
        int normalLineHeight = getLineHeight();
        int startLine = 0;
        int endLine = getLineCount();
        if (TextUtils.isEmpty(text) || endLine == 0) {
            return normalLineHeight;
        }

        int textWidth = 0;
        int currentIndex = startLine;
        int nextLineIndex = currentIndex + 1;
        int lineWidthSum = 0;

        while (currentIndex < endLine) {

            if (currentIndex > 0) {
                lineWidthSum += lineSpacing;
            }
            int key = lineWidths.indexOfKey(currentIndex);
            lineWidthSum += key >= 0 ? lineWidths.get(currentIndex) : normalLineHeight;
            currentIndex = nextLineIndex++;
        }

        textWidth = lineWidthSum;
        return textWidth;
    }

    /**
     * Column thickness: fixedLineHeight when set, else the recorded width, or the font line height
     * when none is recorded.
     */
    public int getLineSize(int line) {
        if (fixedLineHeight == -1) {
            if (lineWidths.indexOfKey(line) >= 0) {
                return lineWidths.get(line);
            } else {
                return lineHeight;
            }
        }

        return fixedLineHeight;
    }

    /**
     * x of the first column: the total extent of all columns is placed inside the inner width by
     * horizontalGravity. With width 300, padding 10 and 10 and 90 of columns, center gives 105 and
     * right 200; content at least as wide as the inner width starts at the left padding.
     */
    public final int getHorizontalOffset() {
        int last = width - view.getPaddingRight() - view.getPaddingLeft();
        int width = getLineCount() > 0 ? 0 : getLineHeight();
        int line = 0;
        int nextLine = 1;
        int lineWidth = width;
        while (line < getLineCount()) {
            if (line > 0) {
                lineWidth += lineSpacing;
            }
            lineWidth += getLineSize(line);
            line = nextLine++;
        }
        width = lineWidth;

        if (width >= last) {
            return view.getPaddingLeft();
        }

        if (horizontalGravity == 2) {
            return ((last - width) / 2) + view.getPaddingLeft();
        } else if (horizontalGravity == 3) {
            return last - width + view.getPaddingLeft();
        }

        return view.getPaddingLeft();
    }

    public Point2 computePoint(int offset, boolean findLast) {

        Point2 point2 = new Point2(getHorizontalOffset(), view.getPaddingTop());
        if (getLineCount() == 0) {
            return point2;
        }

        int endLine = getLineCount();
        int lastLine = 0;
        int i;

        if (findLast) {
            for (i = endLine - 1; i >= 0 && getLineStart(i) > offset; i--) {
            }
        } else {
            for (i = 0; i < endLine && offset > getLineEnd(i); i++) {
            }
        }

        if (i >= 0) {
            lastLine = i;
        }
        int line = endLine;
        // If the forward search ran past every line, line stays at the line count and the point
        // lands after the last column.
        if (lastLine <= endLine - 1) {
            line = lastLine;
        }

        int xOffset = getLineStartX(line);
        int yOffset = getLineTop(line);

        point2.pointX = xOffset;
        point2.pointY = yOffset;

        // A caret at the start of a line stays at the line top without measuring.
        if (getLineStart(line) == offset && findLast) {
            return point2;
        }
        SpanLayout layout = SpanLayout.obtain();
        int start1 = getLineStart(line);
        int end = getLineEnd(line);
        layout.reset(textPaint, text, start1, end, extraWidth);
        float height = layout.measureWidth(offset - start1) + yOffset;
        point2.pointY = (int) height;
        return point2;
    }

    /**
     * Finds the nearest space at or before index - 1 scanning back, or at or after index + 1
     * scanning forward. The backward scan stops above position 0 and returns 0 when nothing is
     * found; the forward one returns the line length. In "ab cd", index 4 backward and index 0
     * forward both give 2.
     */
    public final int findWordBoundary(int index, String lineText, boolean findPrevious) {
        int lineLength = lineText.length();
        if (lineLength == 0) {
            return 0;
        }

        int i;
        if (findPrevious) {
            i = index - 1;
            if (i <= 0)
                return 0;
            for (; i > 0; i--) {
                if (lineText.charAt(i) == ' ')
                    return i;
            }
        } else {
            i = index + 1;
            if (i >= lineLength)
                return lineLength;
            for (; i < lineLength; i++) {
                if (lineText.charAt(i) == ' ')
                    return i;
            }
        }

        return i;
    }

    /**
     * Packs position into the high 32 bits and lastLine into the low 32 for draw to unpack. A
     * negative lastLine sign-extends over the high half too, so packRange(0, -1) unpacks as -1 and
     * -1.
     */
    public static long packRange(int position, int lastLine) {
        long gapLine = position;
        long gapData = gapLine << 32;
        long gapModify = lastLine;
        gapData = gapData | gapModify;
        return gapData;
    }

    /**
     * A point in view pixels: pointX runs across the columns and pointY down a column.
     */
    public static class Point2 {
        public float pointY;
        public float pointX;

        public Point2(float x, float y) {
            pointX = x;
            pointY = y;
        }
    }

    /**
     * Start offset and character count of one newline-delimited paragraph.
     */
    public static class LineInfo {
        public int start;
        public int length;

    }
}
