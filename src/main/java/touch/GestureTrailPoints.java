package touch;

import gesture.GestureBuffer;

/**
 * The points of a pointer's trail as drawn on screen, one stroke id per gesture.
 */
public final class GestureTrailPoints {
	public int strokeId;
	public int lastIndex;
	public int lastPreviewIndex;
	public final GestureBuffer xCoordinates = new GestureBuffer(128);
	public final GestureBuffer yCoordinates = new GestureBuffer(128);
	public final GestureBuffer eventTimes = new GestureBuffer(128);

	public void addPoint(int x, int y, int time) {
		xCoordinates.add(x);
		yCoordinates.add(y);
		eventTimes.add(time);
	}
}
