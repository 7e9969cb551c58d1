/*
 * Edits the text held by a VerticalTextView and drives its caret, drag handles and text menu.
 * insertText, replaceText and deleteText change the view's Editable, move the selection start, and
 * end in onTextChanged, which hides the handles, restarts cursor blinking and passes the new text
 * to the host's text-change listeners. Each handle is a View inside its own PopupWindow; a shown
 * handle takes a slot in the shared HandlePreDrawListener, which moves the handles before each
 * draw and is removed from the view tree once the last handle hides. positionTextMenu turns layout
 * points into screen coordinates and hands them to showTextMenu, which chooses which buttons to
 * show. CursorBlinker reposts itself every 450 ms while the view is focused with a collapsed
 * selection.
 */
package com.solranor.widgets;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.solranor.imgs.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import callbacks.SubmitCallback;
import app.text2.ClipboardHelper;
import text.SecondaryPanel;
import app.text2.VerticalLayout;
import app.listeners.HumuusUtils;

/**
 * Editing support for a {@link VerticalTextView}: text changes, the text
 * cursor, the selection handles and the text menu.
 */
public class VerticalEditor
    implements TextActionMenu.OnMenuActionListener {

  /**
   * Maximum length of the text, or -1 for no limit
   */
  public int maxLength = -1;

  /**
   * {@link VerticalTextView} using this object
   */
  public VerticalTextView view;

  /**
   * Object holding the android ui visual representation of the text cursor
   */
  public HandleView insertionHandle;

  /**
   * Object managing the text cursor blinking
   */
  public CursorBlinker cursorBlinker;

  /**
   * Paint object of the text cursor
   */
  public final Paint cursorPaint;

  /**
   * Rect holding the text cursor's bounds.  Changes when the cursor moves.
   */
  public Rect textBounds = new Rect();

  /**
   * startHandle and endHandle are only not null when a selection is active.
   */
  public HandleView startHandle, endHandle;
  /**
   * Text-specific menu for cut, copy, paste, etc.
   */
  public TextActionMenu textMenu;

  /**
   * Created on first use by HandleView.show or hide and shared by every handle of this editor; it
   * is registered with the view tree observer only while its handleCount is above zero.
   */
  public HandlePreDrawListener handleObserver;

  /**
   * Object notified after the text changes
   */
  public EditorHost host;


  /**
   * Creates a new VerticalEditor to work on the view
   */
  public VerticalEditor(VerticalTextView view) {
    this.view = view;
    this.cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    textMenu = new TextActionMenu(view.getContext());
    // Menu actions come back to this editor through onTextMenuAction.
    textMenu.editor = this;

    int w = Resources.getSystem().getDisplayMetrics().widthPixels;
  }

  /**
   * Delete a range of characters from the model
   */
  public boolean deleteText(int start, int end) {
    // An empty or reversed range changes nothing and returns false. Otherwise the caret collapses
    // to start; deleting 2..5 from "abcdefg" leaves "abfg" with the caret at 2.
    if (start < end) {
      ((Editable) view.getTextInternal()).delete(start, end);
      // The caret is moved before onTextChanged, so listeners run after the new caret position is
      // set.
      view.setSelectionStart(start);
      onTextChanged();
      return true;
    }
    return false;
  }

  /**
   * Hides only the insertion handle; selection handles have their own method. Clearing the
   * blinker's stopped flag lets run() work again after stop(), and startCursorBlink then reposts
   * it or only removes it, depending on shouldBlinkCursor.
   */
  public final void hideHandles() {
    if (insertionHandle != null && insertionHandle.isShowing()) {
      insertionHandle.hide();
    }
    if (cursorBlinker != null) {
      cursorBlinker.stopped = false;
      startCursorBlink();
    }
  }

  /**
   * Hide the selection handles.
   */
  public final void hideSelectionHandles() {
    if (startHandle != null && startHandle.isShowing())
      startHandle.hide();
    if (endHandle != null && endHandle.isShowing())
      endHandle.hide();
  }

  /**
   * Hide the {@link #textMenu}
   */
  public void hideTextMenu() {
    if (textMenu != null && textMenu.isShowing())
      textMenu.dismiss();
  }

  /**
   * Insert some text at the given location in the model
   */
  public int insertText(int offset, String text) {
    // Single-line views take no newlines: a lone "\n" is dropped and the offset returned
    // unchanged, while other text has each newline replaced by a space, so "a\nb" becomes "a b".
    if (!TextUtils.isEmpty(text) && text.contains("\n") &&
        view.getMaxLineCount() == 1) {
      if (text.equals("\n")) {
        return offset;
      } else {
        text = text.replaceAll("\n", " ");
      }
    }

    //Check the text length constraints
    if (maxLength != -1) {
      int textLength = view.getTextInternal().length();
      if (textLength >= maxLength) {
        return view.getSelectionStart();
      } else if (textLength + text.length() > maxLength) {
        //Bracketed tags are never cut
        Matcher m = Pattern.compile("\\[(.{4,5})]").matcher(text);
        if (!m.matches()) {
          text = text.substring(0, maxLength - textLength);
        }
      }
    }

    ((Editable) view.getTextInternal()).insert(offset, text);
    offset += text.length();
    view.setSelectionStart(offset);
    onTextChanged();
    return offset;
  }

  /**
   * The blinker is created on first use with the current text color. Pending runs are removed
   * before posting, so at most one is queued, and the first toggle comes 450 ms later. When
   * blinking should stop, only the pending run is removed and the paint keeps its last color.
   */
  public void startCursorBlink() {
    if (this.shouldBlinkCursor()) {
      if (cursorBlinker == null) {
        cursorBlinker = new CursorBlinker(view.getTextColor());
      }
      view.removeCallbacks(cursorBlinker);
      view.postDelayed(cursorBlinker, 450L);
    } else {
      if (cursorBlinker != null) {
        view.removeCallbacks(cursorBlinker);
      }
    }
  }

  /**
   * Perform an action from the {@link #textMenu}
   */
  public void onTextMenuAction(int item) {
    // Read before any action, because cut and paste change the selection.
    boolean hasSelection = view.hasSelection();
    if (item == 5) {
      //Selects all the text in the view
      VerticalLayout layout = view.layout;
      // Selects 0 to the text length on the layout's text, then shows both handles and the menu
      // for that range.
      Selection.setSelection(layout.text, 0, layout.getTextLength());
      VerticalEditor editor = view.editor;
      if (editor != null) {
        editor.showSelectionHandles(0, view.layout.getTextLength());
        view.editor.positionTextMenu(0, view.layout.getTextLength());
      }
      view.invalidate();
    } else if (item == 2) {
      // Copy
      if(hasSelection){
        ClipboardHelper.getInstance(view.getContext()).copyText(view.getSelectedText().toString());
      }else{
        ClipboardHelper.getInstance(view.getContext()).copyText(view.getText());
      }
    } else if (item == 4) {
      // Cut
      if(hasSelection){
        ClipboardHelper.getInstance(view.getContext()).copyText(view.getSelectedText().toString());
        deleteText(view.getSelectionStart(), view.getSelectionEnd());
      }
    } else if (item == 3) {
      // Paste
      ClipData primaryClip = ((ClipboardManager) ClipboardHelper.getInstance(view.getContext()).clipboard).getPrimaryClip();
      // Only the first clip item is read; a missing clip or an item with no text is passed on as
      // an empty string.
      CharSequence clipText = primaryClip != null ? primaryClip.getItemAt(0).getText() : null;
      String txt = SecondaryPanel.normalizeText(clipText != null ? clipText.toString() : "");
      //Apply custom Spans as well
      SpannableStringBuilder ssb = SpannableStringBuilder.valueOf(txt);
      // Only the builder's plain string is kept, and only when applyCustomSpans returns true.
      if (HumuusUtils.INSTANCE.applyCustomSpans(ssb)) {
        txt = ssb.toString();
      }
      // A selection is replaced by the pasted text; otherwise it is inserted at the caret under
      // insertText's single-line and length rules.
      if(hasSelection){
        replaceText(view.getSelectionStart(), view.getSelectionEnd(), txt);
      }else{
        insertText(view.getSelectionStart(), txt);
      }
    }
  }

  /**
   * Hides the handles and notifies the listeners of the host after a text change.
   */
  public final void onTextChanged(){
    hideSelectionHandles();
    hideHandles();

    // Listeners run only when a host is set and, cast to VerticalTextView, reports
    // getDefaultEditable as true; the host must be a VerticalTextView or the cast throws
    // ClassCastException.
    if (host != null) {
      String text = view.getText();
      VerticalTextView hostView = (VerticalTextView) host;
      if (hostView.getDefaultEditable()) {
        // A copy: a listener may rebind the keyboard, which removes and adds its own listener.
        for (VerticalTextView.TextChangeListener listener : new java.util.ArrayList<>(hostView.textChangeListeners)) {
          // Null entries in the listener list are skipped.
          if (listener != null) {
            listener.onTextChange(text);
          }
        }
      }
    }
  }

  /**
   * Replace a range of character in the model with a given string
   */
  public boolean replaceText(int start, int end, String text) {
    // Same range rule as deleteText. The caret goes after the new text: replacing 2..5 with "xy"
    // puts it at 4.
    if (start < end) {
      ((Editable) view.getTextInternal()).replace(start, end, text);
      int offset = start + text.length();
      view.setSelectionStart(offset);
      onTextChanged();
      return true;
    }
    return false;
  }

  /**
   * Returns whether the text cursor should blink.
   */
  public final boolean shouldBlinkCursor() {
    // True only for a focused view whose selection offsets are both non-negative and equal; any
    // selected range stops the blinking.
    if (!view.isFocused()) {
      return false;
    }
    int start = view.getSelectionStart();
    if (start < 0) {
      return false;
    }
    int end = view.getSelectionEnd();
    if (end < 0) {
      return false;
    }
    return start == end;
  }

  /**
   * Show the selection handles. Set the handles' position to the passed select
   * start and end offsets.
   *
   * @param selectionStart Selection start offset
   * @param selectionEnd   Selection end offset
   */
  public void showSelectionHandles(int selectionStart, int selectionEnd) {
    // An empty or reversed range shows nothing. The handles are created once and then reused; the
    // insertion handle is hidden first.
    if (selectionStart < selectionEnd) {
      hideHandles();

      if (startHandle == null)
        startHandle = new SelectionStartHandle(view.getContext());
      if (endHandle == null)
        endHandle = new SelectionEndHandle(view.getContext());

      startHandle.show(selectionStart);
      endHandle.show(selectionEnd);
    }
  }

  /**
   * Show the {@link #textMenu} at the given position
   */
  public final void showTextMenu(float x, float y) {
    // Builds the menu again only if the field has been cleared.
    if (textMenu == null) {
      textMenu = new TextActionMenu(view.getContext());
    }

    // Cut and copy appear only with a selection, paste only when the clipboard has a primary clip,
    // and select all is hidden when the selection already covers the whole text.
    if (view.hasSelection()) {
      textMenu.cutButton.setVisibility(View.VISIBLE);
      textMenu.copyButton.setVisibility(View.VISIBLE);
    } else {
      textMenu.cutButton.setVisibility(View.GONE);
      textMenu.copyButton.setVisibility(View.GONE);
    }

    if (((ClipboardManager) ClipboardHelper.getInstance(view.getContext()).clipboard).hasPrimaryClip()) {
      textMenu.pasteButton.setVisibility(View.VISIBLE);
    } else {
      textMenu.pasteButton.setVisibility(View.GONE);
    }

    if(view.getSelectionStart()==0 && view.getSelectionEnd()==view.getTextInternal().length())
      textMenu.selectAllButton.setVisibility(View.GONE);
    else
      textMenu.selectAllButton.setVisibility(View.VISIBLE);

    Log.e("TextMenu", "Show At: " + x + "," + y);
    // x and y are screen coordinates from positionTextMenu.
    textMenu.showAtLocation(view, Gravity.NO_GRAVITY, (int) x, (int) y);
  }

  /**
   * Position the {@link #textMenu} depending on where the selection text is
   */
  public void positionTextMenu(int selectionStart, int selectionEnd) {
    float textMenuX, textMenuY;
    VerticalLayout layout = view.getLayout();

    int[] textDrawingLoc = new int[2];
    // Layout points are in content coordinates; adding the view's screen origin and subtracting
    // its scroll turns them into screen coordinates.
    view.getLocationOnScreen(textDrawingLoc);

    // For a caret, the menu sits gap pixels left of the caret when the caret x exceeds gap.
    // Otherwise x is the line height plus the insertion handle's width, and the insertion handle
    // is created if needed to measure it.
    if (selectionStart == selectionEnd) {
      // Position based on the cursor
      VerticalLayout.Point2 selectionStartPoint2 = layout.computePoint(selectionStart, false);
      int textSize = layout.getLineHeight();
      int cursorX = (int) selectionStartPoint2.pointX;
      int cursorY = (int) selectionStartPoint2.pointY;
      textMenuX = textDrawingLoc[0] + cursorX - view.getScrollX();
      if (cursorX > textMenu.gap) {
        textMenuX -= textMenu.gap;
      } else {
        if (insertionHandle == null)
          insertionHandle = new InsertionHandleView(view.getContext());

        textMenuX = textSize + insertionHandle.getHandleWidth();
      }
      // The menu is raised by a quarter of its height from the caret point; a height of 100 raises
      // it by 25.
      textMenuY = textDrawingLoc[1] + cursorY - view.getScrollY() - textMenu.height
          / 2 / 2.0f;
    } else {
      VerticalLayout.Point2 selectionStartPoint2 = layout.computePoint(selectionStart, false);
      VerticalLayout.Point2 selectionEndPoint2 = layout.computePoint(selectionEnd, false);

      int selStartRowWidth = layout.getLineSize(
          layout.getLineIndexForOffset(selectionStart));
      int selEndRowWidth = layout.getLineSize(
          layout.getLineIndexForOffset(selectionEnd));

      // The start point's x plus the size of its line, with the start handle width added below,
      // gives the far edge of the start handle.
      float selectionStartHandleX = selectionStartPoint2.pointX + selStartRowWidth;

      if (startHandle == null)
        startHandle = new SelectionStartHandle(view.getContext());

      float selectionStartHandleEndX = selectionStartHandleX + startHandle.getHandleWidth();
      float selectionEndHandleX = selectionEndPoint2.pointX;

      // Three placements in turn: gap pixels left of the start point if there is room; else
      // centered in the space between the start handle's far edge and the end point when that
      // space exceeds gap (edge 100, end 300, gap 80 gives (200 - 80) / 2 + 100 = 160); else past
      // the end line and end handle.
      if ((int) selectionStartPoint2.pointX > textMenu.gap) {
        textMenuX = (int) selectionStartPoint2.pointX - textMenu.gap;
      } else {
        float space = selectionEndHandleX - selectionStartHandleEndX;
        if (space > textMenu.gap) {
          // place the menu between the two handles
          textMenuX = (space - textMenu.gap) / 2.0f + selectionStartHandleEndX;
        } else {
          if (endHandle == null)
            endHandle = new SelectionEndHandle(view.getContext());

          textMenuX = selectionEndHandleX + selEndRowWidth + endHandle.getHandleWidth();
        }
      }

      // Centers the menu vertically between the two points: y values 100 and 300 with height 80
      // give 100 + (200 - 80) / 2 = 160. When the points are closer than the menu height, the
      // offset is negative and the menu rises above the higher point.
      float handleY = Math.min(selectionEndPoint2.pointY,
          selectionStartPoint2.pointY);
      float offset = (Math.abs(selectionEndPoint2.pointY
          - selectionStartPoint2.pointY) - textMenu.height) / 2.0f;
      textMenuY = handleY + offset;

      // Finally translate the textmenu to absolute coordinates
      textMenuX += textDrawingLoc[0] - view.getScrollX();
      textMenuY += textDrawingLoc[1] - view.getScrollY();
    }
    showTextMenu(textMenuX, textMenuY);
  }

  /**
   * Update the position and dimensions of the cursor
   */
  public void updateCursorRect(
      int cursorOffsetVertical, VerticalLayout.Point2 point2) {
    if (point2 == null) {
      // Only the offset is known; right after a line break the cursor
      // is measured the other way.
      CharSequence csq = view.getTextInternal();
      // The offset > 0 and length checks guard charAt; the offset must still be at most the text
      // length.
      if (cursorOffsetVertical > 0 && csq.length() > 0
          && csq.charAt(cursorOffsetVertical - 1) == '\n') {
        point2 = view.getLayout().computePoint(cursorOffsetVertical, true);
      } else {
        point2 = view.layout.computePoint(cursorOffsetVertical, false);
      }
    }
    // The cursor is a bar 4 pixels tall and one line width wide, whose top-left corner is at the
    // computed point.
    textBounds.set((int) point2.pointX, (int) point2.pointY,
        (int) point2.pointX + (int) view.getLineWidth(), (int) point2.pointY + 4);


    // Scrolls so the offset is in view, then redraws with the new bounds.
    view.scrollToOffset(cursorOffsetVertical);
    view.invalidate();
  }

  /**
   * Object that flashes the text cursor
   */
  public class CursorBlinker implements Runnable {
    /**
     * Captured once when the blinker is created.
     */
    public int cursorColor;
    public boolean cursorOn = false;
    public boolean stopped;

    public CursorBlinker(int cursorColor) {
      this.cursorColor = cursorColor;
    }

    /**
     * Removes any queued run and sets stopped, so a run already dequeued returns at once; repeat
     * calls do nothing until hideHandles clears the flag.
     */
    public void stop() {
      if (!stopped) {
        view.removeCallbacks(this);
        stopped = true;
      }
    }

    /**
     * Sets the cursor state
     *
     * @param cursorOn whether the cursor is drawn in its color
     */
    public void setCursorState(boolean cursorOn) {
      // Sets only the paint; cursorOn is left as it was, so the next run toggles from its own
      // state.
      cursorPaint.setColor(cursorOn ? cursorColor : 0x00000000);
    }

    /**
     * Blink the text cursor
     */
    @Override
    public void run() {
      if (stopped) {
        return;
      }
      // Removing before reposting keeps at most one run queued.
      view.removeCallbacks(this);

      // When blinking should stop, the run is not reposted and blinking ends until
      // startCursorBlink is called again. A null layout skips the toggle but the run is still
      // reposted.
      if (shouldBlinkCursor()) {
        VerticalLayout layout = view.getLayout();
        if (layout != null) {
          cursorOn = !cursorOn;
          cursorPaint.setColor(cursorOn ? cursorColor : 0x00000000);
          view.invalidate();
        }
        view.postDelayed(this, 450);
      }
    }
  }

  public class HandlePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public int lastX;
    public int lastY;
    /**
     * Up to 7 handles can be tracked; handleCount counts the filled slots.
     */
    public TextHandle[] handles = new TextHandle[7];
    public boolean[] handleVisible = new boolean[7];
    public int handleCount;
    public boolean moved = true;
    public final int[] windowLocation = new int[2];
    public boolean forceUpdate;

    public final void updateWindowLocation() {
      view.getLocationInWindow(windowLocation);
      // moved is true when the view's window origin differs from the previous pass; lastX and
      // lastY keep that origin for placing handles.
      moved = (windowLocation[0] != lastX || windowLocation[1] != lastY);
      lastX = windowLocation[0];
      lastY = windowLocation[1];
      view.getLocationOnScreen(windowLocation);
      int x = windowLocation[0];
      int y = windowLocation[1];
    }

    @Override
    public boolean onPreDraw() {
      updateWindowLocation();

      // Slots are updated only when the view moved or forceUpdate is set. Each handle goes to its
      // stored content offset minus the scroll plus the window origin. Outside the view's visible
      // rect its popup is dismissed, but the handle keeps its slot.
      for (int i = 0; i < 7; i++) {
        if (!moved && !forceUpdate && !handleVisible[i])
          continue;

        TextHandle handle = handles[i];
        if (handle != null) {
          HandleView handleView = (HandleView) handle;
          if (moved || forceUpdate) {
            int x = handleView.offsetX - view.getScrollX() + lastX;
            int y = handleView.offsetY - view.getScrollY() + lastY;
            view.getGlobalVisibleRect(view.visibleRect);
            if (view.visibleRect.contains(x, y)) {
              handleView.showAt(x, y);
            } else {
              handleView.popupWindow.dismiss();
            }
          }
        }
      }
      // forceUpdate lasts one pass; returning true lets the draw go ahead.
      forceUpdate = false;
      return true;
    }
  }

  public interface TextHandle {

  }

  public interface EditorHost {

  }

  /**
   * A handle drawn at its drawable's intrinsic size inside its own transparent PopupWindow.
   * Subclasses supply the drawable, the vertical hotspot and how a drag to an offset changes the
   * caret or selection.
   */
  public abstract class HandleView extends View implements TextHandle {
    public Drawable handleDrawable;
    public int handleWidth;
    public int handleHeight;
    public int offsetX;
    public int offsetY;
    public int hotspotY;
    public int minTouchSize = 40;
    public PopupWindow popupWindow;
    public int touchSlop;
    public boolean dragged = false;
    public float downY;
    public float downX;
    public int[] touchOffset = new int[2];

    public HandleView(Context context) {
      super(context);
      popupWindow = new PopupWindow(this);
      popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
      popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
      popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
      // handleDrawable must be set before getHotspotY, since the insertion handle computes its
      // hotspot from the drawable's height. Both are called while the superclass constructor runs,
      // before subclass fields are initialized.
      handleDrawable = context.getResources().getDrawable(getDrawable());
      handleWidth = handleDrawable.getIntrinsicWidth();
      handleHeight = handleDrawable.getIntrinsicHeight();
      hotspotY = getHotspotY();

      touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public abstract int getDrawable();

    public abstract int getHotspotY();

    public abstract boolean moveToOffset(int offset, VerticalLayout.Point2 point2);

    private int getPreferredHeight() {
      // The touch area is at least minTouchSize pixels each way, so a 24-pixel drawable is
      // measured as 40.
      return Math.max(handleDrawable.getIntrinsicHeight(), minTouchSize);
    }

    private int getPreferredWidth() {
      return Math.max(handleDrawable.getIntrinsicWidth(), minTouchSize);
    }

    public int getHandleHeight() {
      return handleHeight;
    }

    public int getHandleWidth() {
      return handleWidth;
    }

    /**
     * Dismisses the popup, frees this handle's observer slot and unregisters the observer when the
     * count reaches zero. A handle not found in any slot leaves the count unchanged.
     */
    public void hide() {
      if (popupWindow != null) {
        popupWindow.dismiss();
      }
      if (handleObserver == null)
        handleObserver = new HandlePreDrawListener();

      HandlePreDrawListener observer = handleObserver;
      for (int i = 0; i < 7; i++) {
        if (observer.handles[i] == this) {
          observer.handles[i] = null;
          observer.handleCount--;
          break;
        }
      }
      if (observer.handleCount == 0)
        view.getViewTreeObserver().removeOnPreDrawListener(observer);
    }

    /**
     * Called when a touch on the handle begins.
     */
    public void onHandleDismissed() {
    }

    public boolean isShowing() {
      return popupWindow.isShowing();
    }

    /**
     * Called when the drag operation is finished.
     */
    public void onDragEnd() {
    }

    @Override
    public boolean performClick() {
      super.performClick();
      return true;
    }

    /**
     * Called when the handle is tapped.
     */
    public void onTap() {
    }

    public void show(int offset) {
      VerticalLayout textLayout = view.layout;
      VerticalLayout.Point2 point2 = textLayout.computePoint(offset, false);
      Log.e("VerticalEditor", "x: " + point2.pointX + ",y: " + point2.pointY);

      positionAt(point2);
    }

    public void positionAt(VerticalLayout.Point2 point2) {
      int[] coords = new int[2];
      view.getLocationInWindow(coords);
      int scrollX = view.getScrollX();
      int scrollY = view.getScrollY();

      // x lies past the line by one line width and y is shifted by the hotspot; window origin 10,
      // scroll 0, point x 50 and line width 20 give x 80. offsetX and offsetY keep the position
      // without window origin and scroll, which the pre-draw listener adds back.
      int x = coords[0] - scrollX + (int) point2.pointX;
      x += view.getLineWidth();

      int y = coords[1] - scrollY + (int) point2.pointY + hotspotY;

      offsetX = x + scrollX - coords[0];
      offsetY = y + scrollY - coords[1];
      showAt(x, y);
    }

    /**
     * The first show opens the popup and registers the handle; later calls only move the popup,
     * with -1 keeping its size.
     */
    public final void showAt(int x, int y) {
      if (!popupWindow.isShowing()) {
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);

        if (handleObserver == null)
          handleObserver = new HandlePreDrawListener();

        HandlePreDrawListener observer = handleObserver;
        int freeIndex = -1;
        if (observer.handleCount == 0) {
          // The window origin is stored before the listener is attached, so the first pre-draw
          // pass measures movement from the current origin.
          observer.updateWindowLocation();
          view.getViewTreeObserver().addOnPreDrawListener(observer);
        }
        boolean registered = false;
        // Looks for this handle among the slots and remembers the first empty one; a handle not
        // yet registered takes that slot.
        for (int i = 0; i < 7; i++) {
          TextHandle d = observer.handles[i];
          if (d == this) {
            registered = true;
            break;
          }
          if (freeIndex < 0 && d == null)
            freeIndex = i;
        }
        if (!registered) {
          observer.handles[freeIndex] = this;
          observer.handleVisible[freeIndex] = true;
          observer.handleCount++;
        }
      } else {
        popupWindow.update(x, y, -1, -1);
      }
    }

    @Override
    public void onDraw(Canvas c) {
      handleDrawable.setBounds(0, 0, handleDrawable.getIntrinsicWidth(),
          handleDrawable.getIntrinsicHeight());
      handleDrawable.draw(c);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      setMeasuredDimension(getPreferredWidth(),
          getPreferredHeight());
    }

    /**
     * Drags the handle along the text and reports taps on it
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
      switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // A touch first calls onHandleDismissed; the insertion handle uses it to cancel its
          // scheduled hide.
          onHandleDismissed();
          downX = ev.getX();
          downY = ev.getY();
          view.getLocationOnScreen(touchOffset);
          return true;

        case MotionEvent.ACTION_MOVE:
          // Reverses positionAt: the raw screen point minus the hotspot, the view's screen origin
          // and the line width gives a point inside the view, clamped to the padding and shifted
          // by the scroll. It is snapped to a text offset, and the handle moves and counts as
          // dragged only when the subclass accepts that offset.
          float rawX = ev.getRawX();
          float rawY = ev.getRawY() - hotspotY;
          float newPosX = rawX - touchOffset[0] - view.getLineWidth();
          float newPosY = rawY - touchOffset[1];

          if (newPosX < view.getPaddingLeft()) {
            newPosX = view.getPaddingLeft();
          }
          if (newPosY < view.getPaddingTop()) {
            newPosY = view.getPaddingTop();
          }

          newPosX += view.getScrollX();
          newPosY += view.getScrollY();

          VerticalLayout.Point2 newPos = new VerticalLayout.Point2(newPosX, newPosY);
          int newOffset = view.getLayout().snapPoint(newPos);
          if (moveToOffset(newOffset, newPos)) {
            positionAt(newPos);
            dragged = true;
          }
          return true;
        case MotionEvent.ACTION_UP:
          // onDragEnd runs on every release. A release within touch slop of the down point counts
          // as a tap unless a drag happened, and dragged is reset only in that case.
          onDragEnd();
          float deltaX = ev.getX() - downX;
          float deltaY = ev.getY() - downY;
          if (Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop) {
            if (!dragged) {
              onTap();
              performClick();
            }
            dragged = false;
          }
          return true;
        case MotionEvent.ACTION_CANCEL:
          onDragEnd();
          return true;
      }
      return false;
    }
  }

  /**
   * Each show, reposition or drag end schedules hideRunnable 2500 ms later, replacing any earlier
   * schedule; a touch or hide cancels it.
   */
  public class InsertionHandleView extends HandleView {
    public static final int DEFAULT_VALUE = 0;
    public Handler handler = new Handler();
    public Runnable hideRunnable = new SubmitCallback(VerticalEditor.this);

    public InsertionHandleView(Context context) {
      super(context);
    }

    @Override
    public int getDrawable() {
      return R.drawable.cursor_handle_default;
    }

    @Override
    public void hide() {
      super.hide();
      handler.removeCallbacks(hideRunnable);
    }

    @Override
    public void show(int offset) {
      super.show(offset);
      scheduleHide();
    }

    @Override
    public boolean moveToOffset(int offset, VerticalLayout.Point2 point2) {
      // Moves the caret only to offsets in view; false leaves the handle where it is.
      boolean moved = view.isOffsetVisible(offset);
      if (moved) {
        view.moveCursorTo(offset, point2);
      }
      return moved;
    }

    @Override
    public void positionAt(VerticalLayout.Point2 point2) {
      super.positionAt(point2);
      scheduleHide();
    }

    @Override
    public void onHandleDismissed() {
      handler.removeCallbacks(hideRunnable);
    }

    public final void scheduleHide() {
      handler.removeCallbacks(hideRunnable);
      handler.postDelayed(hideRunnable, 2500);
    }

    @Override
    public void onDragEnd() {
      scheduleHide();
    }

    @Override
    public void onTap() {
      // A tap shows the menu for a collapsed range at the caret.
      int selectionStart = view.getSelectionStart();
      int selectionEnd = selectionStart;
      positionTextMenu(selectionStart, selectionEnd);
    }

    @Override
    public int getHotspotY() {
      // Raises the drawable by about half its height: height 40 gives -20 + 2 = -18.
      return -handleDrawable.getIntrinsicHeight() / 2 + 2;
    }
  }

  public class SelectionStartHandle extends HandleView {


    public SelectionStartHandle(Context context) {
      super(context);
    }

    @Override
    public int getDrawable() {
      return R.drawable.cursor_handle_start;
    }

    @Override
    public boolean moveToOffset(int offset, VerticalLayout.Point2 point2) {
      // The start can't reach or pass the end, so dragging never empties or reverses the
      // selection; offsets out of view are refused as well.
      if (offset >= view.getSelectionEnd()) {
        return false;
      }
      boolean visible = view.isOffsetVisible(offset);
      if (visible) {
        view.selectRange(offset, view.getSelectionEnd());
      }
      return visible;
    }

    @Override
    public void onDragEnd() {
      // The menu follows the selection after each drag.
      positionTextMenu(view.getSelectionStart(), view.getSelectionEnd());
    }

    @Override
    public int getHotspotY() {
      // The whole drawable sits above the point.
      return -handleDrawable.getIntrinsicHeight();
    }
  }

  public class SelectionEndHandle extends HandleView {

    public SelectionEndHandle(Context context) {
      super(context);
    }

    @Override
    public int getDrawable() {
      return R.drawable.cursor_handle_end;
    }

    @Override
    public boolean moveToOffset(int offset, VerticalLayout.Point2 point2) {
      // The end can't reach or pass the start; offsets out of view are refused.
      if (offset <= view.getSelectionStart()) {
        return false;
      }
      boolean visible = view.isOffsetVisible(offset);
      if (visible) {
        view.selectRange(view.getSelectionStart(), offset);
      }
      return visible;
    }

    @Override
    public void onDragEnd() {
      positionTextMenu(view.getSelectionStart(), view.getSelectionEnd());
    }

    @Override
    public int getHotspotY() {
      // The drawable hangs down from the point.
      return 0;
    }
  }
}
