/*
 * Shows text laid out vertically, with columns advancing from left to right, by drawing a
 * VerticalLayout that holds the text and its selection spans, and a second hint layout drawn while
 * the text is empty. The constructor reads styled attributes into a shared TextPaint and builds
 * both layouts, and onMeasure sizes the view by fixing height first and deriving width from how
 * many columns the text needs. Touches go through a GestureDetector to GestureHandler, which
 * dispatches ClickableSpan links when not editable, or moves the cursor, selects words and scrolls
 * through VerticalEditor and a Scroller when editable. Scrolling runs along Y for a single line
 * and along X otherwise, with computeScroll replaying scroller positions on each frame.
 */
package com.solranor.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.text2.SpanSet;
import com.solranor.imgs.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import app.listeners.HumuusUtils;
import app.text2.MenksoftFontLoader;
import text.SecondaryPanel;
import app.text2.VerticalLayout;
import views.LayoutPreDrawListener;
import views.VerticalTextAttrs;

/*
* 用于垂直输入且从左至右进行文本布局展示
*
 */
public class VerticalTextView extends View implements ViewTreeObserver.OnScrollChangedListener, VerticalEditor.EditorHost {

    public static final int DEFAULT_STATE;
    static {
        DEFAULT_STATE = 0;
    }
    /**
     * Shared paint built in the constructor and handed to the main and hint layouts; setTypeface
     * compares against its current typeface to detect a real change.
     */
    public final TextPaint textPaint;
    /**
     * Scaled platform touch slop in pixels; in onTouchEvent a move farther than this from the down
     * point releases the layout's link press when the view is not editable.
     */
    public final float touchSlop;
    public final GestureDetector gestureDetector;

    /**
     * Recorded on ACTION_DOWN so that ACTION_MOVE can measure the distance travelled against
     * touchSlop.
     */
    public float touchDownX;
    public float touchDownY;

    /**
     * Defaults to Integer.MAX_VALUE when the attribute is absent; computeHeight applies it with
     * Math.min, so the default puts no cap on height.
     */
    public int maxHeight;
    /**
     * onMeasure applies it with Math.min only when it is not -1; the attribute default of
     * Integer.MAX_VALUE likewise puts no cap on width.
     */
    public int maxWidth;
    /**
     * Floor used by computeHeight and also passed to every VerticalLayout this view creates, so it
     * must be read before createLayout runs.
     */
    public int minHeight;
    /**
     * -1 means no floor; onMeasure raises it to the hint's wrap width when the hint is wider than
     * the text, and the raised value stays for later measures.
     */
    public int minWidth;  //Minimum width
    /**
     * -1 means unlimited, 1 switches scrolling to the vertical axis, and 0 is rejected by the
     * constructor; setMaxLine turns any value at or below 0 into -1.
     */
    public int maxLineCount;  // Maximum line count
    /**
     * Created once in the constructor; its text carries the Selection spans, so cursor and
     * selection queries all read from it.
     */
    public VerticalLayout layout;

    public String hint;
    public VerticalLayout hintLayout;
    public int hintTextColor;

    /**
     * Last color resolved from textColorList; updateTextColor compares against it so that an
     * unchanged state does not trigger a redraw.
     */
    public int textColor;  //Actual color in use
    public ColorStateList textColorList;  //Colors

    /**
     * Created only in the editable branch of the constructor; computeScroll checks it for null
     * before use.
     */
    public Scroller scroller;

    /**
     * Created only when getDefaultEditable returns true in the constructor; most methods that
     * touch it check for null first.
     */
    public VerticalEditor editor;

    /**
     * Reused Rect refreshed by getLocalVisibleRect in scrollToOffset and onScrollChanged, so
     * scroll handling does not allocate on each event.
     */
    public final Rect visibleRect = new Rect();

    /**
     * When set, it receives link taps and long presses in place of the span's own onClick.
     */
    public OnLinkClickListener linkClickListener;
    public final ArrayList<TextChangeListener> textChangeListeners = new ArrayList<>();

    /**
     * Kept here rather than passed to the superclass; onSingleTapConfirmed calls it, and onDown
     * returns whether it is set so that a plain tap is followed through.
     */
    public OnClickListener clickListener;

    /**
     * Delegates with R.attr.VerticalTextStyle as the default style attribute, so themed values
     * apply when the layout XML gives none.
     */
    public VerticalTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.VerticalTextStyle);
    }

    @SuppressLint("InlinedApi")
    public VerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every index read below refers to a position in VerticalTextAttrs.STYLEABLE; the
        // TypedArray is recycled at the end of the constructor, so every read must come before
        // that.
        TypedArray ta = context.obtainStyledAttributes(attrs, VerticalTextAttrs.STYLEABLE, defStyleAttr, 0);

        textColorList = ta.getColorStateList(21);
        //Read data
        @ColorInt int widthColor = ta.getColor(7, -12299084);
        @ColorInt int highlightColor = ta.getColor(9, 1432774246);
        boolean checkLink = ta.getBoolean(0, false);
        // The filter is read only when link checking is on; otherwise 0 is passed to
        // setLinkFilter.
        int linkFilter = checkLink? ta.getInteger(8, 0) : 0;
        // Read as a whole-pixel dimension, falling back to 30 px.
        float textSize = ta.getDimensionPixelSize(22, 30);
        String textString = ta.getString(20);
        // A missing attribute becomes an empty string so that the layout and setText always
        // receive a non-null value.
        if(textString == null) { textString = ""; }
        maxHeight = ta.getDimensionPixelOffset(11, Integer.MAX_VALUE);
        maxWidth = ta.getDimensionPixelOffset(13, Integer.MAX_VALUE);
        int lineWidth = ta.getDimensionPixelOffset(6, 0);
        minWidth = ta.getDimensionPixelOffset(15, -1);
        minHeight = ta.getDimensionPixelOffset(14, 30);
        maxLineCount = ta.getInt(12, -1);
        // -1, the default, means unlimited; 0 fails here while setMaxLine quietly maps it to
        // unlimited.
        if(maxLineCount == 0) {  //error
            throw new RuntimeException("Max line count can NOT be set to 0.");
        }
        int maxChar = ta.getInt(10, -1);
        gestureDetector = new GestureDetector(context, new GestureHandler());  //Touch

        int fontId = ta.getInt(23, -1);
        // An absent font attribute (-1) is replaced by id 1 before the font is loaded.
        if(fontId == -1) { fontId = 1; } //Default font

        // Anti-aliasing, bitmap filtering and subpixel positioning are set on the shared paint
        // before any layout copies settings from it.
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setFilterBitmap(true);
        textPaint.setSubpixelText(true);
        textPaint.setTextSize(textSize);  //Set size
        Typeface face = MenksoftFontLoader.loadFont(context, fontId);  //Load font
        if(face != null) {
            // At this point layout and hintLayout are still null, so setTypeface only changes
            // textPaint, and the layout built just after picks the face up from that paint.
            setTypeface(face);
        }
        // Values 1, 2 and 3 map to START, MIDDLE and END below; any other value, including the
        // default -1, leaves layout.ellipsize as the layout set it.
        int truncate = ta.getInt(1, -1);

        layout = createLayout(textString, textPaint);
        layout.highlightPaint.setColor(highlightColor);
        layout.extraWidth = widthColor;
        layout.maxLines = maxLineCount;
        switch (truncate) {
            case 3://end
                layout.ellipsize = TextUtils.TruncateAt.END;
                break;
            case 1://start
                layout.ellipsize = TextUtils.TruncateAt.START;
                break;
            case 2://middle
                layout.ellipsize = TextUtils.TruncateAt.MIDDLE;
                break;
        }

        //Text shadow
        float shadowRadius = ta.getFloat(19, 0.0f);
        float shadowDx = ta.getFloat(17, 0.0f);
        float shadowDy = ta.getFloat(18, 0.0f);
        int shadowColor = ta.getInt(16, 0);
        // The shadow is applied both to the shared paint and to layout.textPaint, so it takes
        // effect whether or not the layout draws with the same paint object.
        textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        if(layout != null) {
            layout.textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
        invalidate();

        // Runs before setText; setLineWidth only adopts the value when it is larger than the
        // layout's natural line height.
        setLineWidth(lineWidth);
        setText(textString); // Text

        hint = ta.getString(4);
        if(hint == null) { hint = ""; }
        setHint(hint);

        // In this class getDefaultEditable returns false, so this branch only runs in a subclass
        // that overrides it to return true.
        if(getDefaultEditable()) {
            scroller = new Scroller(getContext(), new LinearInterpolator());
            // Link detection is switched off for editable text, so taps in the editable branch
            // place the cursor rather than open links.
            layout.linkifyEnabled = false;
            editor = new VerticalEditor(this);
            editor.maxLength = maxChar;
            editor.host = this;
            setFocusable(true);
            setFocusableInTouchMode(true);
            setClickable(true);

            // Replaces any hint layout that setHint built above; its color is applied a few lines
            // later, once hintTextColor has been read.
            hintLayout = new VerticalLayout(this, minHeight, hint, textPaint, false);
            // The pre-draw listener is registered only when there is initial text and the view is
            // visible; setVisibility registers another one when an editable view turns visible
            // later.
            if((!TextUtils.isEmpty(textString)) && (getVisibility() == View.VISIBLE)) {
                getViewTreeObserver().addOnPreDrawListener(new LayoutPreDrawListener(this));
            }
        }

        // Read after setHint has already built hintLayout with the field's default color, so the
        // next line applies the real color to it.
        hintTextColor = ta.getColor(5, 1432774246);
        if(hintLayout != null) { hintLayout.textPaint.setColor(hintTextColor); }
        //Observe scrolling of the view tree
        getViewTreeObserver().addOnScrollChangedListener(this);

        int align = ta.getInt(2, 5);

        // A null color list from the attributes is replaced by transparent inside setTextColor,
        // which keeps updateTextColor from dereferencing null.
        setTextColor(textColorList);
        setAlign(align);
        setCheckLink(checkLink);
        setLinkFilter(linkFilter);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Must come last, since every attribute read above uses this TypedArray.
        ta.recycle();
    }
    /**
     * Sum of left and right padding, added to the text width when measuring and to horizontal
     * scroll limits.
     */
    private int getCompoundPaddingHorizontal() {
        return getPaddingLeft() + getPaddingRight();
    }
    /**
     * Sum of top and bottom padding, added to the content height in computeHeight.
     */
    private int getCompoundPaddingVertical() {
        return getPaddingBottom() + getPaddingTop();
    }

    /**
     * Normalizes the input and hands it to the layout: null or empty becomes "", Spannable input
     * is rebuilt segment by segment with its spans, other input becomes a plain string, and in
     * editable mode the result is made Editable, watched for changes and given a cursor at its
     * end.
     */
    private void setTextInternal(CharSequence textInternal) {

        CharSequence text;
        if(TextUtils.isEmpty(textInternal)) {
            textInternal = "";
        }

        // The text is rebuilt piece by piece at the boundaries the span tracker reports, and each
        // piece's span is re-attached at its position in the builder (spanStart to spanEnd)
        // instead of the source offsets, so spans follow the rebuilt text even if a piece's plain
        // form has a different length.
        if (textInternal instanceof Spannable) {
            int textLength = textInternal.length();
            SpannableStringBuilder builder = new SpannableStringBuilder();
            text = builder;
            //Collects all spans of the text
            SpanSet spanTracker = new SpanSet(Object.class);
            spanTracker.h((Spanned) textInternal, 0, textLength);
            int start = 0;
            int end;
            while (start < textLength) {
                end = spanTracker.f(start, textLength);
                //Get text without spans
                String plainText = SecondaryPanel.toPlainString(textInternal.subSequence(start, end));
                //If single-line, replace new-line character with space character
                if(maxLineCount == 1) {
                    // Each newline becomes exactly one space, so the replacement keeps the segment
                    // length unchanged.
                    plainText = plainText.replaceAll("\n", " ");
                }
                int spanStart = builder.length();
                int spanEnd = plainText.length() + spanStart;
                builder.append(plainText);

                //Add spans to builder
                if(spanTracker.g(start, end)) {  // had span
                    // Only the first span returned for the segment is copied, with the flags it
                    // had in the source text.
                    Object[] objs = ((Spannable)textInternal).getSpans(start, end, Object.class);
                    Object obj = objs[0];
                    int spanFlags = ((Spannable) textInternal).getSpanFlags(obj);
                    builder.setSpan(obj, spanStart, spanEnd, spanFlags);
                }

                //Set start index of next segment
                start = end;
            }
        }
        else { // no span
            text = SecondaryPanel.toPlainString(textInternal);
        }
        // SpannableStringBuilder.valueOf returns its argument unchanged when it already is a
        // SpannableStringBuilder and otherwise wraps a copy.
        SpannableStringBuilder sb = SpannableStringBuilder.valueOf(text);
        // The wrapped builder is kept only if custom spans were applied or the view is editable;
        // otherwise the layout receives the unwrapped text.
        if(HumuusUtils.INSTANCE.applyCustomSpans(sb) || getDefaultEditable()) {
            text = sb;
        }

        layout.setText(text);

        if(getDefaultEditable()) {
            // The watcher is attached as a span over the whole text with SPAN_INCLUSIVE_INCLUSIVE,
            // so it keeps covering insertions at either end and SpannableStringBuilder calls it on
            // every change.
            LayoutTextWatcher watcher = new LayoutTextWatcher(layout);
            layout.text.setSpan(watcher, 0, layout.text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        //Show cursor at the end of text
        if(editor != null) {
            // Places the cursor after the last character; in the constructor editor is still null,
            // so this step runs only for later calls.
            setSelectionStart(layout.getTextLength());
            requestFocus();
            editor.startCursorBlink();
        }
        invalidate();
        requestLayout();
    }

    /**
     * Scrolls so that the editor's cursor rectangle (editor.textBounds) is visible, animating
     * through the scroller along Y for a single line and along X otherwise; it returns early when
     * there is no editor or when the view has no visible area.
     */
    public void scrollToOffset(int offset) {  //Adjust the viewport
        if(editor == null) { return; }

        getLocalVisibleRect(visibleRect);
        //not visible
        if(visibleRect.right == 0 || visibleRect.bottom == 0) {
            return;
        }

        if(maxLineCount == 1) {  //单行的情况
            Rect anchor = editor.textBounds;
            // The extra 4 px also appears in isOffsetVisible, onFling and onScroll, so all of them
            // work from the same vertical content extent.
            int contentHeight = layout.measureHeight(Integer.MAX_VALUE) + 4;  //文本实际的高度
            int height = getHeight();
            // When the whole text fits, scrolling is reset to the top instead of computing an
            // offset.
            if(contentHeight <= height) {  // 文本内容的高度不大于控件的高度
                scrollTo(0, 0);
                setScrollY(0);
                return;
            }

            // If the visible area already extends past the content, the view jumps straight to the
            // last full page, contentHeight minus the view height.
            if(visibleRect.bottom > contentHeight) {  //防止移动到无内容的区域超过滚动边界的问题
                int y = contentHeight - height;
                scrollTo(0, y);
                setScrollY(y);
            }
            else {
                int dy = 0;
                if (anchor.bottom <= visibleRect.top) { // Move to anchor on top of current window
                    // Example: visibleRect.top 100, anchor.top 60 and padding 8 on both sides give
                    // dy = -(8 + 100 - 60 + 8) = -56, which brings the cursor back above the
                    // window top.
                    dy = -(getPaddingTop() + visibleRect.top - anchor.top + getPaddingBottom());
                } else if (anchor.top < visibleRect.top) { // Move to window edge above current window
                    dy = -(getPaddingTop() + visibleRect.top - anchor.top + getPaddingBottom());
                } else if (anchor.top < visibleRect.bottom && anchor.bottom <= visibleRect.bottom) { // Does not move
                    //Fix special case: selection at the end of a word wrapped to a new line
                    if(offset == getLength() && getScrollY() > 0) {
                        VerticalLayout.Point2 point2 = layout.computePoint(offset, false);
                        dy = (int)point2.pointY + 4 - visibleRect.bottom + getPaddingTop();
                    }
                } else { // Move to anchor visibly below current window
                    dy = getPaddingTop() + anchor.bottom - visibleRect.bottom + getPaddingBottom();
                }

                // startScroll animates from the current position while setScrollY jumps to the
                // target at once; computeScroll then keeps applying the scroller's positions on
                // later frames.
                if (dy != 0) {
                    int y = getScrollY();
                    scroller.startScroll(0, y, 0, dy);
                    setScrollY(y + dy);
                }
            }
        }
        else { //多行的情况
            Rect anchor = editor.textBounds;
            int dx = 0;
            // The value from getContentHeight is compared against the view width, so here it
            // serves as the content extent along X, the direction in which columns advance.
            int contentWidth = layout.getContentHeight();
            int width = getWidth();
            // The comparison is strict here, so content exactly as wide as the view still takes
            // the scrolling path below.
            if(contentWidth < width) {
                scrollTo(0, 0);
                setScrollX(0);
                return;
            }

            if (anchor.right <= visibleRect.left) { // Move to anchor on top of current window
                // Example: visibleRect.left 200, anchor.left 150 and paddingLeft 10 give dx = -(10
                // + 200 - 150) = -60.
                dx = -(getPaddingLeft() + visibleRect.left - anchor.left);
            } else if (anchor.left > visibleRect.left && anchor.left < visibleRect.right && anchor.right <= visibleRect.right) { // Does not move
                //Fix special case: selection at the end of a word wrapped to a new line
               if(contentWidth >= width && getScrollX() > (contentWidth - width)) {
                    int lineNumber = layout.getLineIndexForOffset(offset);
                    if(lineNumber == layout.getLineCount() - 1) {
                        dx = contentWidth - visibleRect.right;
                        dx += getCompoundPaddingHorizontal();
                    }
                }
            } else if (anchor.left <= visibleRect.left) { // Move to window edge above current window
                dx = -(getPaddingLeft() + visibleRect.left - anchor.left);
            } else { // Move to anchor visibly below current window
                // Scrolls right just far enough for the cursor's right edge, plus right padding,
                // to enter the window.
                dx = getPaddingRight() + anchor.right - visibleRect.right;
            }

            if (dx != 0) {
                // As in the single-line case, the scroller animates the move while setScrollX
                // applies the target immediately.
                int x = getScrollX();
                scroller.startScroll(x, 0, dx, 0);
                setScrollX(x + dx);
            }
        }
    }

    /**
     * Deletes the selection if there is one; otherwise deletes backwards from the cursor, taking a
     * whole non-empty ReplacementSpan that ends at the cursor, else the run of characters for
     * which isWordChar is true plus one leading space, else a single character. Example: in "ab
     * cd" with the cursor at 5, wordStart is 3 and the space at 2 is included, so " cd" is
     * removed.
     */
    public void deleteWordBeforeCursor() {
        int end;
        int start;
        if(hasSelection()) {
            start = getSelectionStart();
            end = getSelectionEnd();

            if(editor != null) {
                editor.deleteText(start, end);
            }
        }
        else {
            end = getSelectionStart();
            // Nothing to delete with the cursor at the start of the text.
            if(end <= 0) return;
            if(editor != null) {
                VerticalLayout vl = editor.view.getLayout();
                Objects.requireNonNull(vl);
                start = 0;
                findStart: {
                    if(end != 0) {
                        //Collect the non-empty replacement spans of the text
                        Spannable text = vl.text;
                        // Collects the ReplacementSpans of the whole text so that one ending at
                        // the cursor can be removed as a unit.
                        Object[] spans = text.getSpans(0, text.length(), ReplacementSpan.class);
                        int spanCount = spans.length;
                        Object[] spanObjects;
                        int[] spanStarts;
                        int[] spanEnds;
                        int[] spanFlags;
                        if(spanCount > 0) {
                            // Array.newInstance creates an array typed as ReplacementSpan, sized
                            // to hold every span found.
                            spanObjects = (Object[]) Array.newInstance(ReplacementSpan.class, spanCount);
                            spanStarts = new int[spanCount];
                            spanEnds = new int[spanCount];
                            spanFlags = new int[spanCount];
                        }
                        else {
                            spanObjects = null;
                            spanFlags = null;
                            spanStarts = null;
                            spanEnds = null;
                        }
                        int count = 0;
                        for(Object span : spans) {
                            int spanStart = text.getSpanStart(span);
                            int spanEnd = text.getSpanEnd(span);
                            // Zero-length spans are skipped, since deleting them would remove no
                            // characters.
                            if(spanStart != spanEnd) {
                                int flags = text.getSpanFlags(span);
                                spanObjects[count] = span;
                                spanStarts[count] = spanStart;
                                spanEnds[count] = spanEnd;
                                spanFlags[count] = flags;
                                count++;
                            }
                        }
                        if(count < 0) {
                            Arrays.fill(spanObjects, count, 0, null);
                        }
                        //A replacement span ending at the cursor is deleted as a whole
                        if(count > 0) {
                            // The loop covers the full arrays, including slots left unused by
                            // skipped spans; those hold 0 and cannot match because end is above 0
                            // here, and the first match in getSpans order wins.
                            for(int index = 0; index < spanEnds.length; index++) {
                                if(spanEnds[index] == end) {
                                    start = spanStarts[index];
                                    // Leaves the labeled block with start at the span's start,
                                    // skipping the word search below.
                                    break findStart;
                                }
                            }
                        }
                        //Find the start of the word before the cursor
                        int wordStart;
                        boolean inWord;
                        // At the end of the text there is no character at end to inspect, so only
                        // the character before the cursor decides.
                        if(end == vl.text.length()) {
                            if(!vl.isWordChar(vl.text.charAt(end - 1))) {
                                wordStart = end - 1;
                                inWord = false;
                            }
                            else {
                                wordStart = end;
                                while(wordStart > 0 && vl.isWordChar(vl.text.charAt(wordStart - 1))) {
                                    wordStart--;
                                }
                                inWord = true;
                            }
                        }
                        else if(vl.isWordChar(vl.text.charAt(end))
                                || !vl.isWordChar(vl.text.charAt(end - 1))) {
                            wordStart = end - 1;
                            inWord = false;
                        }
                        else {
                            wordStart = end;
                            while(wordStart > 0 && vl.isWordChar(vl.text.charAt(wordStart - 1))) {
                                wordStart--;
                            }
                            inWord = true;
                        }
                        //Also delete a space in front of the word
                        if(inWord && wordStart > 0) {
                            start = wordStart - 1;
                            if(vl.text.charAt(start) != ' ') {
                                start = wordStart;
                            }
                        }
                        else {
                            start = wordStart;
                        }
                    }
                }
                // Removes the characters from start up to, but not including, end.
                editor.deleteText(start, end);
            }
        }
    }
    /**
     * An index outside the text yields '\0' instead of throwing.
     */
    public char charAt(int index) {
        if(index < 0 || index >= layout.text.length()) {
            return '\0';
        }
        return layout.text.charAt(index);
    }

    @Override
    public void computeScroll() {
        if(scroller != null && scroller.computeScrollOffset()) {
            setScrollX(scroller.getCurrX());
            setScrollY(scroller.getCurrY());
            postInvalidate(); // Refresh
        }
    }

    /**
     * The view's minHeight and its editable state are passed to every layout created this way.
     */
    public VerticalLayout createLayout(String text, TextPaint textPaint) {
        return new VerticalLayout(this, minHeight, text, textPaint, getDefaultEditable());
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        if(textColorList != null && textColorList.isStateful()) {
            updateTextColor();
        }
    }

    /**
     * Returns a height no lower than minHeight: EXACTLY keeps max(minHeight, dst), AT_MOST fits
     * the padded content within that and maxHeight, and UNSPECIFIED ignores dst. Example: AT_MOST,
     * dst 500, minHeight 30, content 200, padding 20 gives min(220, 500) = 220, then
     * min(maxHeight, 220).
     */
    public final int computeHeight(VerticalLayout layout, int heightMode, int dst) {
        int result = Math.max(minHeight, dst);  //At least the minimum height
        if (heightMode == MeasureSpec.EXACTLY) {
            // Exact height is kept
        } else if (heightMode == MeasureSpec.AT_MOST) {
            int contentHeight = layout.measureHeight(result);
            result = Math.min(contentHeight + getCompoundPaddingVertical(), result);
            result = Math.min(maxHeight, result);
        } else { // (MeasureSpec.UNSPECIFIED)
            int contentHeight = layout.measureHeight(Integer.MAX_VALUE);
            result = contentHeight + getCompoundPaddingVertical();
            result = Math.min(maxHeight, result);
        }
        return result;
    }

    /**
     * A collapsed cursor, where start equals end, does not count as a selection.
     */
    public boolean hasSelection() {
        final int selectionStart = getSelectionStart();
        final int selectionEnd = getSelectionEnd();
        return selectionStart >= 0 && selectionEnd > 0 && selectionEnd > selectionStart;
    }

    /**
     * Replaces the selected range with the text, or inserts it at the cursor when nothing is
     * selected; the insertion path uses editor without a null check.
     */
    public void insertText(String text) {
        if(hasSelection()) {
            int start = getSelectionStart();
            int end = getSelectionEnd();
            if(editor != null) {
                editor.replaceText(start, end, text);
            }
        }
        else {
            int start = getSelectionStart();
            editor.insertText(start, text);
        }
    }

    /**
     * Returns the editor's own Rect instance, so changes made by the caller alter the cursor
     * rectangle itself.
     */
    public Rect getCursorRect() {
        return editor.textBounds;
    }
    /**
     * Moves the cursor rectangle left by the scroller's current X; the vertical position is left
     * unchanged.
     */
    public Rect getCursorRectOnScreen() {
        int currX = scroller.getCurrX();
        Rect r = editor.textBounds;
        return new Rect(r.left - currX, r.top, r.right - currX, r.bottom);
    }
    /**
     * The cast relies on setTextInternal wrapping the text in a SpannableStringBuilder whenever
     * the view is editable.
     */
    public Editable getEditableText() {
        if(getDefaultEditable()) {
            return (Editable)layout.text;
        }
        else return null;
    }
    public VerticalLayout getLayout() {
        return layout;
    }

    public int getLength() {
        VerticalLayout layout = this.layout;
        if(layout != null) {
            return layout.getTextLength();
        }
        return 0;
    }
    /**
     * Column thickness is taken from the layout's line height, since lines run vertically here.
     */
    public float getLineWidth() {
        return getLayout().getLineHeight();
    }
    /**
     * Column thickness plus the layout's lineSpacing, which is the step from one column to the
     * next.
     */
    public float getLineWidthWithExtra() {  // text-width + extra-width
        VerticalLayout layout = getLayout();
        return layout.getLineHeight() + layout.lineSpacing;
    }
    /**
     * Turns the -1 marker into Integer.MAX_VALUE so that callers can compare counts directly.
     */
    public int getMaxLineCount() {
        int result = maxLineCount;
        if(result == -1) {  // The default is unlimited
            result = Integer.MAX_VALUE;
        }
        return result;
    }

    /**
     * Returns an empty string when hasSelection is false, including for a collapsed cursor.
     */
    public CharSequence getSelectedText() {
        CharSequence result = "";
        if(hasSelection()) {
            CharSequence text = getTextInternal();
            int start = getSelectionStart();
            int end = getSelectionEnd();

            result = text.subSequence(start, end);
        }
        return result;
    }
    /**
     * Unlike getSelectionStart, it passes Selection's -1 through when the text has no selection
     * end.
     */
    public final int getSelectionEnd() {
        return Selection.getSelectionEnd(getTextInternal());
    }
    /**
     * Selection's -1 for a missing start is mapped to 0, so callers always receive a usable index.
     */
    public final int getSelectionStart() {
        int result = Selection.getSelectionStart(layout.text);
        if(result == -1) result = 0;
        return result;
    }
    public String getText() {
        if(TextUtils.isEmpty(layout.text)) {
            return "";
        }
        return layout.text.toString();
    }
    /**
     * Returns the text up to the cursor, and an empty string when the view is not editable or has
     * no editor.
     */
    public String getTextBeforeCursor() {
        if(getDefaultEditable() && editor != null) {
            int offset = getSelectionStart();
            String text = getText();
            return text.substring(0, offset);
        }
        return "";
    }
    /**
     * A default color of 0 in the list is replaced by black.
     */
    @ColorInt
    public int getTextColor() {
        @ColorInt int color = textColorList.getDefaultColor();
        if(color == 0) { color = Color.BLACK; }
        return color;
    }
    public CharSequence getTextInternal() {
        return layout.text;
    }  //Do not perform any processing
    public TextPaint getTextPaint() {
        return textPaint;
    }
    public float getTextSize() {
        return layout.textPaint.getTextSize();
    }
    /**
     * Every editing branch in the view keys off this value; here it returns false, and a subclass
     * that overrides it to true gets the editor, scroller and cursor handling.
     */
    public boolean getDefaultEditable() {
        return false;
    }

    /**
     * Reports whether the offset lies between the characters found at the top and at the bottom of
     * the viewport, probing along the X of the first line; when the content fits in the view,
     * every offset counts as visible.
     */
    public boolean isOffsetVisible(int offset) {
        boolean result = true;

        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if(maxLineCount == 1) {  //single-line
            // For a single line the extent is the first line's height plus 4 px, or just 4 px when
            // the layout has no line heights yet.
            contentHeight = (layout.lineHeights == null? 0 : layout.lineHeights.get(0)) + 4;
        }
        // Despite its name, this holds the full view height.
        int averageLineHeight = getHeight();
        if(contentHeight <= averageLineHeight) return result;

        int scrollTop = getScrollY();

        int x = layout.getLineStartX(0);
        float startY = scrollTop + getPaddingTop();
        VerticalLayout.Point2 startPoint = new VerticalLayout.Point2(x, startY);
        int startOffset = layout.getOffsetAt(startPoint);

        // The bottom probe uses the scroll position plus the full view height.
        float endY = scrollTop + averageLineHeight;
        VerticalLayout.Point2 end = new VerticalLayout.Point2(x, endY);
        int endOffset = layout.getOffsetAt(end);

        if(offset > endOffset || offset < startOffset) {
            result = false;
        }
        return result;
    }

    /**
     * Reversed bounds are swapped first, so selecting from 8 to 3 stores 3 to 8. The cast needs
     * Editable text, which the editable mode provides.
     */
    public void selectRange(int selectionStart, int selectionEnd) {
        int tempStart = selectionStart;
        int tempEnd = selectionEnd;

        if(tempStart > tempEnd) {
            int temp = tempStart;
            tempStart = tempEnd;
            tempEnd = temp;
        }

        Selection.setSelection((Editable) getTextInternal(), tempStart, tempEnd);

        //Cursor
        if(editor != null && hasSelection()) {
            // Handles are shown only for a non-empty range, since hasSelection is false when the
            // ends are equal.
            editor.showSelectionHandles(tempStart, tempEnd);
        }

        invalidate();
    }
    /**
     * Clamps the offset to the text, for example 50 on a 20-character text becomes 20, then sets a
     * collapsed selection and lets the editor update its cursor rectangle; point2 may be null, as
     * setSelectionStart passes.
     */
    public void moveCursorTo(int offset, VerticalLayout.Point2 point2) {
        int tempOffset = offset;
        if(tempOffset < 0) tempOffset = 0;
        else if(tempOffset > layout.getTextLength()) tempOffset = layout.getTextLength();

        Selection.setSelection(layout.text, tempOffset);

        if(editor != null) {
            editor.updateCursorRect(tempOffset, point2);
        }
    }

    /**
     * Resolves the color for the current drawable state, with 0 when no state matches, and pushes
     * it to the layout paint only when it differs from textColor.
     */
    public final void updateTextColor() {
        final int[] drawableState = this.getDrawableState();
        @ColorInt int color = textColorList.getColorForState(drawableState, 0);
        if(color != textColor) {
            textColor = color;
            layout.textPaint.setColor(color);
            invalidate();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver observer = getViewTreeObserver();
        observer.removeOnScrollChangedListener(this);
        observer.addOnScrollChangedListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(this);
        super.onDetachedFromWindow();

        if(editor != null) {
            editor.hideSelectionHandles();
            editor.hideHandles();
        }
    }
    @Override
    public void onDraw(@NonNull Canvas canvas) {
        if(layout != null && !TextUtils.isEmpty(layout.text)) {
            layout.draw(canvas, 1883412479);
        }
        else if((hintLayout != null) && (hint != null)) {
            if(!hintLayout.laidOut) {
                hintLayout.measureWidth(getHeight());
            }
            hintLayout.draw(canvas, 1883412479);
        }

        if(editor != null){
            if((!editor.view.hasSelection()) && editor.view.hasFocus()) {
                canvas.drawRect(editor.textBounds, editor.cursorPaint);
            }
        }
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        if(editor != null) {
            if(gainFocus) {
                if (editor.view.getSelectionStart() < 0) {
                    editor.view.setSelectionStart(editor.view.getTextInternal().length());
                    editor.view.scrollToOffset(editor.view.getSelectionStart());
                }
                if (editor.view.getSelectionEnd() < 0) {
                    editor.view.setSelectionEnd(editor.view.getSelectionStart());
                }
                editor.startCursorBlink();
            }
            else {
                if(editor.cursorBlinker != null) {
                    editor.cursorBlinker.stop();
                    editor.cursorBlinker.setCursorState(false);
                    editor.view.invalidate();
                }

                editor.hideSelectionHandles();
                editor.hideHandles();
                editor.hideTextMenu();
            }
        }
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        //Calculate height first
        int measuredHeight = computeHeight(layout, heightMode, height);
        //Calculate the width of the text
        int textWidth = layout.measureWidth(measuredHeight);
        textWidth += getCompoundPaddingHorizontal();

        int wrapContentWidth;
        if(hintLayout != null) { //hint display
            // The hint's width is measured against the height from the spec, while the height used
            // is the larger of the text's and the hint's.
            measuredHeight = Math.max(computeHeight(hintLayout, heightMode, height), measuredHeight);
            wrapContentWidth = hintLayout.measureWidth(height);
            wrapContentWidth += getCompoundPaddingHorizontal();
            if(wrapContentWidth > textWidth) {
                // A hint wider than the text raises minWidth, and that raised floor stays for
                // later measures.
                minWidth = Math.max(wrapContentWidth, minWidth);
            }
            // The text's width wins whenever there is text or no hint, so the hint only sets the
            // wrap width for an empty view.
            if(!TextUtils.isEmpty(layout.text) || TextUtils.isEmpty(hint)) {
                wrapContentWidth = textWidth;
            }
            hintLayout.availableHeight = measuredHeight;
        }
        else {
            wrapContentWidth = textWidth;
        }
        layout.availableHeight = measuredHeight;

        // Calculate width
        int measuredWidth = textWidth;
        // Size constraints apply only when lines are unlimited or the view is not editable;
        // otherwise the width stays at the text width. Example: AT_MOST 400 with a wrap width of
        // 250 gives 250, a minWidth of 300 raises it to 300, and the default maxWidth leaves 300.
        if(maxLineCount <= 0 || !getDefaultEditable()) {
            if(widthMode != MeasureSpec.EXACTLY) {
                if (widthMode == MeasureSpec.AT_MOST) {
                    width = Math.min(wrapContentWidth, width);
                }
                else {
                    width = wrapContentWidth;
                }
            }
            measuredWidth = (minWidth != -1) ? Math.max(minWidth, width) : width;
            measuredWidth = (maxWidth != -1) ? Math.min(maxWidth, measuredWidth) : measuredWidth;
        }

        // Both layouts must know the final width, since they draw within it.
        layout.width = measuredWidth;
        if(hintLayout != null) { hintLayout.width = measuredWidth; }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
    @Override
    public void onScrollChanged() {
        getLocalVisibleRect(visibleRect);

        if(editor != null && editor.handleObserver != null) {
            editor.handleObserver.forceUpdate = true;
        }

        postInvalidate();  //Refresh screen display
    }
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if(editor != null) {
            editor.hideTextMenu();

            editor.hideSelectionHandles();
            editor.hideHandles();

            setSelectionStart(getSelectionStart());

            if(scroller != null && !scroller.isFinished()) {
                scroller.forceFinished(true);
                scroller.abortAnimation();
            }

            scrollToOffset(getSelectionStart());
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        boolean result = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                if(result) {
                    performClick();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {  // move
                if(!getDefaultEditable()) {
                    // Movement beyond the slop releases the link press in non-editable mode, so a
                    // drag does not end as a link tap.
                    if ((Math.abs(event.getX() - touchDownX) > touchSlop) || (Math.abs(event.getY() - touchDownY) > touchSlop)) {
                        layout.handleTouch(null, false);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture releases the link press in the same way as a drag.
                layout.handleTouch(null, false);
            }
        }
        return result;
    }
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if(editor != null) {
            if(hasWindowFocus) {
                if(editor.cursorBlinker != null) {
                    editor.cursorBlinker.stopped = false;
                    editor.startCursorBlink();
                }
            }
            else {
                if(editor.cursorBlinker != null) {
                    editor.cursorBlinker.stop();
                    editor.cursorBlinker.setCursorState(false);
                    editor.view.invalidate();
                }
                editor.hideSelectionHandles();
                editor.hideHandles();
                editor.hideTextMenu();
            }
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
    /**
     * The gravity is applied to the hint too, so both layouts align the same way.
     */
    public void setAlign(int align) {
        layout.setGravity(align);
        if(hintLayout != null) { hintLayout.setGravity(align); }
        invalidate();
    }
    public void setCheckLink(boolean checkLink) {
        layout.linkifyEnabled = checkLink;
    }
    /**
     * An empty hint is ignored, so this cannot clear the hint. A relayout is requested only while
     * the text is empty, because the hint is drawn only then.
     */
    public void setHint(String hint) {
        if(TextUtils.isEmpty(hint)) { return; }
        this.hint = hint;

        if(hintLayout == null) {
            hintLayout = new VerticalLayout(this, minHeight, hint, textPaint, false);
            hintLayout.textPaint.setColor(hintTextColor);
        }
        hintLayout.setText(hint);

        if(TextUtils.isEmpty(layout.text)) {
            invalidate();
            requestLayout();
        }
    }
    /**
     * Only stores the color; an existing hint layout keeps its paint color until the constructor
     * or setHint applies hintTextColor.
     */
    public void setHintTextColor(@ColorInt int hintColor) {
        hintTextColor = hintColor;
    }
    public void setLineSpace(float space) {
        layout.setLineSpacing(space);
        invalidate();
        requestLayout();
    }
    public void setLinkFilter(int linkFilter) {
        if(layout != null) {
            layout.linkifyMask = linkFilter;
        }
    }
    /**
     * A width is adopted only when it differs from the current fixed value and exceeds the
     * layout's natural line height. Example: with a natural height of 40, a width of 30 is ignored
     * and 50 is adopted. The hint layout is checked separately, and either change triggers a
     * relayout.
     */
    public void setLineWidth(int width) {
        boolean needInvalidate = false;
        boolean needInvalidate1 = false;

        if(layout.fixedLineHeight != width && width > layout.lineHeight) {
            layout.fixedLineHeight = width;
            needInvalidate = true;
        }
        if(hintLayout != null) {
            if(hintLayout.fixedLineHeight != width && width > hintLayout.lineHeight) {
                hintLayout.fixedLineHeight = width;
                needInvalidate1 = true;
            }
            if(needInvalidate1) {
                needInvalidate = true;
            }
        }

        if(needInvalidate) {
            invalidate();
            requestLayout();
        }
    }
    /**
     * Values at or below 0 throw here, while the constructor accepts the -1 default.
     */
    public void setMaxChar(int max) {
        if(max <= 0) {
            throw new RuntimeException("Max char should be above 0.");
        }
        if(editor != null) {
            editor.maxLength = max;
        }
    }
    /**
     * Values at or below 0 mean unlimited (-1), and both the layout and this view are updated so
     * that measuring and scrolling agree.
     */
    public void setMaxLine(int max) {
        if(max <= 0) { max = -1; }
        layout.maxLines = max;
        maxLineCount = max;
        invalidate();
        requestLayout();
    }
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if(!isClickable()) { setClickable(true); }
        clickListener = l;
    }
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        invalidate();
        requestLayout();
    }
    /**
     * Applies only when the current start is at or below the new end; otherwise the call does
     * nothing.
     */
    public void setSelectionEnd(int end) {
        int start = getSelectionStart();
        if(start >= 0 && start <= end) {
            selectRange(getSelectionStart(), end);
        }
    }
    public void setSelectionStart(int start) {
        moveCursorTo(start, null);
    }
    public void setText(CharSequence text) {
        setTextInternal(text);
    }
    public void setText(Spannable text) {
        setTextInternal(text);
    }
    public void setText(String text) {
        setTextInternal(text);
    }
    /**
     * The color is stored in layout.measuredWidth; a redraw is requested only when the value
     * changes and there is text to draw.
     */
    public void setTextBackgroundColor(@ColorInt int textColor) {
        boolean needInvalidate = false;
        if(layout.measuredWidth != textColor) {
            layout.measuredWidth = textColor;
            if(!TextUtils.isEmpty(layout.text)) {
                needInvalidate = true;
            }
        }
        if(needInvalidate) {
            invalidate();
        }
    }
    public void setTextColor(@ColorInt int textColor) {
        textColorList = ColorStateList.valueOf(textColor);
        updateTextColor();
    }
    public void setTextColor(ColorStateList textColor) {
        // A null list becomes transparent so that updateTextColor always has a list to resolve.
        textColorList = textColor == null? ColorStateList.valueOf(Color.TRANSPARENT) : textColor;
        updateTextColor();
    }
    public void setTextSize(float textSizePx) {
        boolean needInvalidate = false;
        // layout.setTextSize reports whether the size changed; the hint result is OR-ed in so that
        // a change in either layout triggers a relayout.
        if(layout.setTextSize(textSizePx)) {
            needInvalidate = true;
        }
        if(hintLayout != null) {
            needInvalidate |= hintLayout.setTextSize(textSizePx);
        }
        if(needInvalidate) {
            invalidate();
            requestLayout();
        }
    }
    public void setTypeface(Typeface typeface) {
        // Nothing happens when the same typeface object is set again.
        if(textPaint.getTypeface() != typeface) {
            textPaint.setTypeface(typeface);

            boolean invalidate = false;
            if(layout != null) {
                invalidate = true;
                // Typeface.create gives the NORMAL-style variant of the face, and it is compared
                // by identity with the layout's current face before font metrics and lines are
                // recomputed with the layout's last availableHeight.
                Typeface fontFace = Typeface.create(typeface, Typeface.NORMAL);
                if(layout.textPaint.getTypeface() != fontFace) {
                    layout.textPaint.setTypeface(fontFace);
                    layout.updateFontMetrics();
                    layout.layoutText(layout.availableHeight);
                }
            }

            if(hintLayout != null) {
                invalidate = true;
                Typeface fontFace = Typeface.create(typeface, Typeface.NORMAL);
                if(hintLayout.textPaint.getTypeface() != fontFace) {
                    hintLayout.textPaint.setTypeface(fontFace);
                    hintLayout.updateFontMetrics();
                    hintLayout.layoutText(hintLayout.availableHeight);
                }
            }

            if(invalidate) {
                invalidate();
                requestLayout();
            }
        }
    }
    @Override
    public void setVisibility(int visibility) {
        if(getDefaultEditable()) {
            if(getVisibility() != View.VISIBLE && visibility == View.VISIBLE) {  //Change from hide to show
                ViewTreeObserver observer = getViewTreeObserver();
                observer.addOnPreDrawListener(new LayoutPreDrawListener(VerticalTextView.this));
            }
        }
        super.setVisibility(visibility);
    }

    /**
     * Turns detected gestures into editor actions (cursor placement, word selection, scrolling)
     * when editable, and into link and click dispatch otherwise.
     */
    public class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            if(getDefaultEditable()) {
                getParent().requestDisallowInterceptTouchEvent(true);
                //Prevent continuous sliding
                if(scroller != null && !scroller.isFinished()) {
                    scroller.forceFinished(true);
                    scroller.abortAnimation();
                }
                return true;  //Intercept
            }
            else {
                //Check whether a link is pressed
                boolean handled = layout.handleTouch(new VerticalLayout.Point2(event.getX(), event.getY()), true);
                if (handled && linkClickListener != null) {
                    return true;
                }
                return clickListener != null;
            }
        }
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if(!getDefaultEditable()) {
                layout.handleTouch(null, false);
            }
            return false;
        }
        @Override
        public void onLongPress(MotionEvent event) {
            if(getDefaultEditable()) {
                //According to the coordinates, find the inserted position of the cursor
                View view = VerticalTextView.this;
                int[] locationInWindow = new int[2];
                view.getLocationInWindow(locationInWindow);

                VerticalLayout layout_ = layout;
                int scrollX = getScrollX();
                float touchX = event.getX() + scrollX;
                float touchY = event.getY();
                VerticalLayout.Point2 point = new VerticalLayout.Point2(touchX, touchY);
                int offset = layout_.snapPoint(point);
                point = layout.getPointAt(offset);
                editor.updateCursorRect(offset, point);
                // The menu point is shifted right by one column step plus the view's window
                // position, minus the current scroll.
                point.pointX = getLineWidthWithExtra() + (locationInWindow[0] + point.pointX) - getScrollX();
                point.pointY = locationInWindow[1] + point.pointY - getScrollY();

                //Cursor at the end of text
                if(offset == editor.view.getLayout().getTextLength()) {
                    editor.positionTextMenu(offset, offset);
                }
                else {
                    String segment;
                    int[] desired = new int[2];
                    VerticalLayout vl = editor.view.getLayout();
                    Objects.requireNonNull(vl);
                    SpanSet replaceTracker = new SpanSet(ReplacementSpan.class);
                    // Both ends are inclusive, so an offset on the boundary between two lines
                    // matches both, and the later line's result is the one kept since the loop
                    // does not stop early.
                    for(VerticalLayout.LineInfo fll : vl.lines) {
                        if(offset >= fll.start && offset <= fll.start + fll.length) {
                            int lineStart = fll.start;
                            int lineEnd = lineStart + fll.length;
                            replaceTracker.h(vl.text, lineStart, lineEnd);
                            if (replaceTracker.d > 0) {
                                int spanEnd;
                                for (int spanStart = lineStart; spanStart < lineEnd; spanStart = spanEnd) {
                                    spanEnd = replaceTracker.f(spanStart, lineEnd);
                                    // Only the segment that contains the offset is examined; the
                                    // others are skipped.
                                    if (offset < spanStart || offset > spanEnd) {
                                        continue;
                                    }
                                    //Replacement span is selected as a whole
                                    if (replaceTracker.g(spanStart, spanEnd)) {
                                        desired[0] = spanStart;
                                        desired[1] = spanEnd;
                                    }
                                    else {
                                        segment = vl.text.subSequence(spanStart, spanEnd).toString();
                                        // Word boundaries are searched within the segment text, so
                                        // the offset is made relative to the segment and the
                                        // results are shifted back by spanStart.
                                        desired[0] = vl.findWordBoundary(offset - spanStart, segment, true);
                                        desired[0] += spanStart;
                                        desired[1] = vl.findWordBoundary(offset - spanStart, segment, false);
                                        desired[1] += spanStart;
                                    }
                                    break;
                                }
                            }
                            else {// non-replace span
                                segment = vl.text.subSequence(lineStart, lineEnd).toString();
                                desired[0] = vl.findWordBoundary(offset - lineStart, segment, true);
                                desired[0] += lineStart;
                                desired[1] = vl.findWordBoundary(offset - lineStart, segment, false);
                                desired[1] += lineStart;
                            }
                        }
                    }
                    editor.view.selectRange(desired[0], desired[1]);
                    // An empty range shows the menu at the press point, while a real word
                    // selection places the menu against the selected range.
                    if(desired[0] == desired[1]) {
                        editor.showTextMenu(point.pointX, point.pointY); //Show menu
                    }
                    else {
                        editor.positionTextMenu(desired[0], desired[1]); //Show menu
                    }
                }
            }
            else {
                ClickableSpan pressedSpan = layout.pressedSpan;
                if(pressedSpan != null) {
                    if (linkClickListener != null) {
                        linkClickListener.onLinkClick(VerticalTextView.this, pressedSpan, true);
                    }
                    else {
                        pressedSpan.onClick(VerticalTextView.this);
                    }
                    // The link press is released after dispatch, with the same call used for drags
                    // and cancels.
                    layout.handleTouch(null, false); // Must
                }
            }
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            if(scroller != null) {
                if(maxLineCount == 1) {
                    int measuredHeight = layout.measureHeight(Integer.MAX_VALUE) + 4;  //Actual height of text

                    scroller.forceFinished(true);
                    scroller.fling(0, getScrollY(), 0, (int)-velocityY, 0, 0,
                            0, (measuredHeight - getHeight()) + getPaddingTop() + getPaddingBottom());
                }
                else {
                    int measuredWidth = layout.getContentHeight();
                    scroller.forceFinished(true);
                    scroller.fling(getScrollX(), 0, (int)-velocityX, 0, 0,
                            (measuredWidth - getWidth()) + getPaddingLeft() + getPaddingRight(), 0, 0);
                }
                return true;
            }
            return false;
        }
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            if(!getDefaultEditable()) {
                invalidate();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
            if (event2.getAction() == MotionEvent.ACTION_MOVE && getDefaultEditable()) {
                if(editor != null) {
                    editor.hideTextMenu();
                }

                if(maxLineCount == 1) {
                    // Example: content 600 + 4, view height 300 and padding 20 give a range of
                    // 324; with scrollY 300 and distanceY 50 the target 350 is clamped to 324 and
                    // distanceY becomes 24.
                    int measuredHeight = layout.measureHeight(Integer.MAX_VALUE) + 4 - getHeight();  //Scroll range of the text
                    measuredHeight += (getPaddingBottom() + getPaddingTop());

                    float toY = getScrollY() + distanceY;
                    if(toY <= 0f || measuredHeight <= 0) {  // Less than start Y coordinate
                        distanceY = -getScrollY();
                        toY = 0;
                        getParent().requestDisallowInterceptTouchEvent(false);  // Allow the parent to intercept touch events
                    }
                    else if(toY > (measuredHeight)) { // More than end Y coordinate
                        distanceY = measuredHeight - getScrollY();
                        toY = measuredHeight;
                        getParent().requestDisallowInterceptTouchEvent(false);  // Allow the parent to intercept touch events
                    }

                    scrollBy(0, (int)distanceY);
                    setScrollY((int)toY);
                }
                else {
                    // In this branch measuredWidth first holds the scroll range and is then reused
                    // as the target X: 0 at the start edge, the range itself past the end,
                    // otherwise the current X plus distanceX.
                    int measuredWidth = layout.getContentHeight() - getWidth();  //Scroll range of the text
                    measuredWidth += getCompoundPaddingHorizontal();

                    if(getScrollX() + distanceX < 0f || measuredWidth <= 0) {  //Less than start X coordinate
                        distanceX = - getScrollX();
                        measuredWidth = 0;
                        getParent().requestDisallowInterceptTouchEvent(false);  // Allow the parent to intercept touch events
                    }
                    else if(getScrollX() + distanceX > measuredWidth) { // More than end X coordinate
                        distanceX = (measuredWidth - getScrollX());
                        getParent().requestDisallowInterceptTouchEvent(false);  // Allow the parent to intercept touch events
                    }
                    else {
                        measuredWidth = (int)(getScrollX() + distanceX);
                    }

                    scrollBy((int)distanceX, 0);
                    setScrollX(measuredWidth);
                }
            }
            return true;
        }
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if(getDefaultEditable()) {
                VerticalLayout.Point2 touchPoint = new VerticalLayout.Point2(event.getX() + getScrollX(), event.getY() + getScrollY());

                //Determine the character position and insert the default cursor
                int offset = editor.view.getLayout().snapPoint(touchPoint);
                editor.view.moveCursorTo(offset, touchPoint);

                editor.hideSelectionHandles();

                int start = editor.view.getSelectionEnd();
                if(start < 0) {
                    start = editor.view.getSelectionStart();
                }
                // The handle is shown only for a collapsed cursor, where the selection end matches
                // the start.
                if(start >= 0 && start == editor.view.getSelectionStart()) {
                    //Insert a default cursor
                    if(editor.cursorBlinker != null) {
                        editor.cursorBlinker.stop();
                        editor.cursorBlinker.setCursorState(true);
                    }
                    editor.view.invalidate();
                    if(editor.insertionHandle == null) {
                        // The insertion handle is created on first use as an inner-class instance
                        // of the editor, then reused on later taps.
                        editor.insertionHandle = editor.new InsertionHandleView(editor.view.getContext());
                    }

                    editor.insertionHandle.positionAt(touchPoint);
                }
                if(clickListener != null) { clickListener.onClick(VerticalTextView.this); }
                return true;
            }
            else {
                ClickableSpan pressedSpan = layout.pressedSpan;
                if(pressedSpan != null) {
                    if (linkClickListener != null) {
                        linkClickListener.onLinkClick(VerticalTextView.this, pressedSpan, false);
                    }
                    else {
                        pressedSpan.onClick(VerticalTextView.this);
                    }
                    layout.handleTouch(null, false); // Must
                    return true;
                }

                if(clickListener != null) { clickListener.onClick(VerticalTextView.this); return true; }
                return false;
            }
        }
    }

    /**
     * Registered as a span on editable text so that every edit re-lays out the layout and scrolls
     * to the edit point; it holds the layout only weakly, and once that layout is gone, changes
     * are ignored.
     */
    public class LayoutTextWatcher implements TextWatcher {
        public WeakReference<VerticalLayout> layoutRef;
        public LayoutTextWatcher(VerticalLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            VerticalLayout layout = layoutRef.get();
            if(layout != null) {
                // A relayout is requested and the view is scrolled toward the edit before the
                // layout is laid out again at once with its last availableHeight.
                requestLayout();
                // Cursor target after an edit. Inserting 3 chars at 5 gives 8. Deleting 2 at 5
                // gives 5. Negative results are clamped to 0.
                int selection = start + count;
                selection = (selection >= 0) ? selection : 0;
                scrollToOffset(selection);
                layout.layoutText(layout.availableHeight);
            }
        }
        @Override
        public void afterTextChanged(Editable s) { }
    }
    /**
     * longClick is true when called from onLongPress and false from onSingleTapConfirmed.
     */
    public interface OnLinkClickListener {
        void onLinkClick(VerticalTextView view, ClickableSpan span, boolean longClick);
    }
    public interface TextChangeListener {
        void onTextChange(String text);
    }
}
