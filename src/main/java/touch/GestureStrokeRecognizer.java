package touch;

import com.solranor.ime.keyboard.PointerTracker;

import gesture.BatchInputEvent;

/**
 * One pointer's stroke and the batch input that all strokes feed. Times are counted from the
 * first pointer's down.
 */
public final class GestureStrokeRecognizer {
	public static long firstDownTime;
	public static final BatchInputEvent batchPoints = new BatchInputEvent();
	public static int lastPointCount;
	public static long lastUpdateTime;

	public final GestureStroke stroke;

	public GestureStrokeRecognizer(int pointerId, RecognitionParams params) {
		stroke = new GestureStroke(pointerId, params);
	}

	public int getElapsedTime(long eventTime) {
		return (int) (eventTime - firstDownTime);
	}

	/** Adds the stroke's new points to the batch and reports it at most every 100 ms. */
	public void updateBatchInput(long eventTime, PointerTracker tracker) {
		synchronized (batchPoints) {
			stroke.appendBatchPoints(batchPoints, stroke.eventTimes.length);
			int count = batchPoints.times.length;
			if (count > lastPointCount && eventTime - lastUpdateTime >= 100) {
				lastPointCount = count;
				lastUpdateTime = eventTime;
				PointerTracker.batchInputListener.onUpdateBatchInput(batchPoints);
			}
		}
	}
}
