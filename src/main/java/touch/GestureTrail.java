package touch;

import android.graphics.Canvas;
import android.graphics.Paint;

import gesture.GestureBuffer;

/**
 * The drawn trail of one pointer: the points of its strokes since the gesture's down.
 */
public final class GestureTrail {
	public final Object lock = new Object();
	public final GestureBuffer xCoordinates = new GestureBuffer(128);
	public final GestureBuffer yCoordinates = new GestureBuffer(128);
	public int strokeId = -1;
	public long downTime;

	/** Takes the trail points added since the last call; a new stroke starts the trail over. */
	public void addStroke(GestureTrailPoints points, long downTime) {
		if (points.strokeId != strokeId) {
			strokeId = points.strokeId;
			xCoordinates.setLength(0);
			yCoordinates.setLength(0);
			points.lastPreviewIndex = 0;
		}
		this.downTime = downTime;
		int end = points.xCoordinates.length;
		int start = points.lastPreviewIndex;
		xCoordinates.append(points.xCoordinates, start, end - start);
		yCoordinates.append(points.yCoordinates, start, end - start);
		points.lastPreviewIndex = end;
	}

	public void draw(Canvas canvas, Paint paint) {
		for (int i = 1; i < xCoordinates.length; i++) {
			canvas.drawLine(xCoordinates.get(i - 1), yCoordinates.get(i - 1), xCoordinates.get(i), yCoordinates.get(i), paint);
		}
	}
}
