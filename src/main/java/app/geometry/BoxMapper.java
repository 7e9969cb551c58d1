/*
 * Maps single points for corner transforms and turns a final rectangle and rank into a
 * caller-chosen T.
 */
package app.geometry;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;

public interface BoxMapper<T> {
  @NonNull
  PointF mapPoint(@NonNull PointF inPoint);

  @NonNull
  T mapBox(@NonNull RectF boundingBox, int rank);
}
