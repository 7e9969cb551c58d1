package gesture;

/**
 * The points of one batch input: pointer ids, coordinates and times.
 */
public final class BatchInputEvent {
	public final GestureBuffer pointerIds = new GestureBuffer(128);
	public final GestureBuffer xCoordinates = new GestureBuffer(128);
	public final GestureBuffer yCoordinates = new GestureBuffer(128);
	public final GestureBuffer times = new GestureBuffer(128);
}
