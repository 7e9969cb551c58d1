package touch;

import gesture.BatchInputEvent;
import gesture.GestureBuffer;

/**
 * The sampled points of one pointer's stroke, with what is needed to tell a gesture from a tap.
 */
public final class GestureStroke {
	public final int pointerId;
	public final GestureBuffer xCoordinates = new GestureBuffer(128);
	public final GestureBuffer yCoordinates = new GestureBuffer(128);
	public final GestureBuffer eventTimes = new GestureBuffer(128);
	public int minYCoordinate, maxYCoordinate;
	public int startSpeedThreshold, maxDistanceThreshold;
	public int samplingDistance, minSamplingDistance, recognitionDistance;
	public int incrementalStart, incrementalCount;
	public long lastMajorEventTime;
	public int lastMajorIndex;
	public boolean afterFastTyping;
	public int fastMoveTime, fastMoveX, fastMoveY;
	public boolean useDynamicThreshold;
	public int distanceThresholdFrom, distanceThresholdTo;

	public GestureStroke(int pointerId, RecognitionParams params) {
		this.pointerId = pointerId;
		this.useDynamicThreshold = params.useDynamicThreshold;
	}

	public static int distance(int x0, int y0, int x1, int y1) {
		return (int) Math.hypot(x0 - x1, y0 - y1);
	}

	/**
	 * Keeps the point if it is the first or far enough from the last one; marks where a fast move
	 * began. False once the point leaves the keyboard's vertical bounds.
	 */
	public boolean addPoint(int x, int y, int time, boolean isMajorEvent) {
		int size = eventTimes.length;
		if (size == 0) {
			fastMoveTime = 0;
		}
		if (size == 0 || distance(x, y, xCoordinates.get(size - 1), yCoordinates.get(size - 1)) >= minSamplingDistance) {
			if (size > 0 && fastMoveTime == 0) {
				int dt = time - eventTimes.get(size - 1);
				int dist = distance(x, y, xCoordinates.get(size - 1), yCoordinates.get(size - 1));
				// Speed in pixels per second above the threshold starts a fast move.
				if (dt > 0 && dist * 1000 / dt >= startSpeedThreshold) {
					fastMoveTime = time;
					fastMoveX = x;
					fastMoveY = y;
				}
			}
			xCoordinates.add(x);
			yCoordinates.add(y);
			eventTimes.add(time);
		}
		if (isMajorEvent) {
			lastMajorEventTime = time;
			lastMajorIndex = eventTimes.length;
		}
		return y >= minYCoordinate && y < maxYCoordinate;
	}

	/** Appends the points from incrementalStart up to {@code end} to the batch. */
	public void appendBatchPoints(BatchInputEvent points, int end) {
		int n = end - incrementalStart;
		if (n <= 0) return;
		for (int i = 0; i < n; i++) points.pointerIds.add(pointerId);
		points.xCoordinates.append(xCoordinates, incrementalStart, n);
		points.yCoordinates.append(yCoordinates, incrementalStart, n);
		points.times.append(eventTimes, incrementalStart, n);
		incrementalStart = end;
		incrementalCount += n;
	}
}
