/*
 * Wraps a view so ObjectAnimator can animate its layout width and height and its padding through
 * named setters; for example, the property "width" calls setWidth. @Keep keeps these setters from
 * being stripped, since they are only reached by reflection. Each padding setter stores one side
 * and reapplies all four.
 */
package com.solranor.humuus.mediaviewer;

import android.view.View;

import androidx.annotation.Keep;

/**
 * Wrapper to animate UI elements.
 */
public class ViewWrapper {

  public final View view;
  public int paddingRight;
  public int paddingBottom;
  public int paddingTop;
  public int paddingLeft;

  public ViewWrapper(View view) {
    this.view = view;
  }

  @Keep
  public void setPaddingBottom(int padding) {
    this.paddingBottom = padding;
    view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
  }

  @Keep
  public void setPaddingTop(int padding) {
    this.paddingTop = padding;
    view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
  }

  @Keep
  public void setPaddingRight(int padding) {
    this.paddingRight = padding;
    view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
  }

  @Keep
  public void setPaddingLeft(int padding) {
    this.paddingLeft = padding;
    view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
  }

  @Keep
  public void setPadding(int padding) {
    view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

  }

  @Keep
  public void setHeight(int height) {
    // Writes straight into the view's layout params, so the view must already be attached to a
    // parent; the new size takes effect after requestLayout.
    view.getLayoutParams().height = height;
    view.requestLayout();
  }

  @Keep
  public void setWidth(int width) {
    view.getLayoutParams().width = width;
    view.requestLayout();
  }
}
