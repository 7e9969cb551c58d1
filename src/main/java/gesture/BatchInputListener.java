package gesture;

/**
 * Hears the batch (gesture) input of the keyboard's pointers.
 */
public interface BatchInputListener {
	void onStartBatchInput();

	void onUpdateBatchInput(BatchInputEvent event);

	void onEndBatchInput(BatchInputEvent event);

	void onCancelBatchInput();
}
