/*
 * Holds ranked rectangles and transforms them through a BoxMapper. mapBoxes carries each box's
 * corners through mapPoint into a new collection. mapTopBoxes orders the boxes by rank and turns
 * the first k into caller-defined values with mapBox.
 */
package app.geometry;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BoxCollection {

  @VisibleForTesting public final List<RankedBox> boxes;

  public BoxCollection(@NonNull List<RankedBox> boxes) {
    this.boxes = boxes;
  }

  @NonNull
  public static RectF centeredRect(@NonNull PointF center, float width, float height) {
    return new RectF(
        center.x - (width / 2),
        center.y - (height / 2),
        center.x + (width / 2),
        center.y + (height / 2));
  }

  @NonNull
  public <T> List<T> mapTopBoxes(int k, @NonNull BoxMapper<T> mapper) {
    List<T> mappedBoxes = new ArrayList<>();

    // Sorts the stored list in place, highest rank first, so boxes keeps that order after the
    // call.
    Collections.sort(boxes);

    for (RankedBox box : boxes) {
      mappedBoxes.add(mapper.mapBox(box.bounds, box.rank));
    }

    // Every box is mapped before the cut. A k above the count returns all of them, and k must not
    // be negative. The result is a subList view of the mapped list.
    return mappedBoxes.subList(0, Math.min(k, mappedBoxes.size()));
  }

  @NonNull
  public BoxCollection mapBoxes(@NonNull BoxMapper boxMapper) {
    List<RankedBox> mappedBoxes = new ArrayList<>();

    for (RankedBox box : boxes) {
      // Bounding box of the mapped corner points.
      RectF bounds =
          new RectF(
              Float.MAX_VALUE,
              Float.MAX_VALUE,
              -Float.MAX_VALUE,
              -Float.MAX_VALUE);

	  // Bounds start inverted at the largest floats, so the first mapped corner sets all four
	  // edges.
	  PointF point = new PointF();
	  point.set(box.bounds.left, box.bounds.top);
	
	  PointF mappedPoint1 = boxMapper.mapPoint(point);
	  box.extendBounds(bounds, mappedPoint1);
      // Corners are taken clockwise from top-left. Each mapped point is copied into bounds before
      // its object is reused as the next corner's input.
      mappedPoint1.set(box.bounds.right, box.bounds.top);
      PointF mappedPoint2 = boxMapper.mapPoint(mappedPoint1);
      box.extendBounds(bounds, mappedPoint2);

      mappedPoint2.set(box.bounds.right, box.bounds.bottom);
      PointF mappedPoint3 = boxMapper.mapPoint(mappedPoint2);
      box.extendBounds(bounds, mappedPoint3);
      


      mappedPoint3.set(box.bounds.left, box.bounds.bottom);
      PointF mappedPoint4 = boxMapper.mapPoint(mappedPoint3);
      box.extendBounds(bounds, mappedPoint4);

      mappedBoxes.add(new RankedBox(bounds, box.rank));
    }

    return new BoxCollection(mappedBoxes);
  }
}
