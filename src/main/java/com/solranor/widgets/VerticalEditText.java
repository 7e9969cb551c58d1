package com.solranor.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.solranor.imgs.R;

/**
 * A user interface element for entering and modifying text.
 */
public class VerticalEditText extends VerticalTextView {
  /**
   * Default inputMode
   */
  public static final int DEFAULT_MODE = 0;
  /**
   * Current inputMode of this view
   */
  public int mode;

  /**
   * Constructor used when inflating the view from XML; applies the
   * VerticalEditTextStyle theme attribute.
   *
   * @param context The Context the view is running in, through which it can
   *                access the current theme, resources, etc.
   * @param attrs   The attributes of the XML tag that is inflating the view.
   */
  public VerticalEditText(Context context, AttributeSet attrs) {
    super(context, attrs, R.attr.VerticalEditTextStyle);
  }

  /**
   * Returns how the view accepts text from the user
   *
   * @return integer constant indicating input mode
   */
  public int getMode() {
    return mode;
  }

  /**
   * Sets the way in which the view accepts text from the user
   */
  public void setMode(int mode) {
    // Any int is stored as given; nothing checks it against DEFAULT_MODE or a range.
    this.mode = mode;
  }

  /**
   * Lets callers choose the default style attribute instead of VerticalEditTextStyle.
   */
  public VerticalEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Returns the default capability for this view
   *
   * @return True
   */
  @Override
  public boolean getDefaultEditable() {
    // Because this returns true, onTextChanged notifies the text change listeners when this view
    // is the editor's host.
    return true;
  }
}
