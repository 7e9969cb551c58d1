package gesture;

/**
 * The points of the running batch input, shared by the key grid and the keyboard view.
 */
public final class BatchInputState {
	public final BatchInputEvent points = new BatchInputEvent();
}
