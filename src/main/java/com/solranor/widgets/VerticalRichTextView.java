package com.solranor.widgets;

import android.graphics.Rect;
import android.text.TextPaint;

import app.text2.ScaledVerticalItem;
import app.text2.VerticalLayout;

/**
 * Every layout here is a ScaledVerticalItem, which the casts below rely on.
 */
public class VerticalRichTextView extends VerticalTextView {

  @Override
  public VerticalLayout createLayout(String text, TextPaint paint) {
    return new ScaledVerticalItem(this, 30, text, paint);
  }

  /**
   * Return the empty area of the layout.
   *
   * @return The empty area of the layout.
   */
  public Rect getEmptyRect() {
    return ((ScaledVerticalItem) layout).getBounds();
  }

  /**
   * Set the aspect ratio of the drawable in this view
   * @param aspectRatio New aspect ratio
   */
  public void setDrawableAspectRatio(float aspectRatio){
    ((ScaledVerticalItem) layout).updateLayout(aspectRatio);
  }

  /**
   * Set the maximum drawable size and lay out again.
   *
   * @param maxSize Maximum drawable size.
   */
  public void setMaxDrawableSize(int maxSize) {
    ScaledVerticalItem layout2 = (ScaledVerticalItem) layout;
    // The size is stored in textLength and the layout is redone at aspect ratio 1.
    layout2.textLength = maxSize;
    layout2.updateLayout(1.0f);
  }

  /**
   * Get the maximum drawable size.
   *
   * @return Always 0.
   */
  public int getMaxDrawableSize() {
    return 0;
  }

  /**
   * Protected; the context and attributes passed up are both null.
   */
  protected VerticalRichTextView() {
    super(null, null);
  }

}
