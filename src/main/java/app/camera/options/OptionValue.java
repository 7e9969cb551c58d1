package app.camera.options;

/**
 * A camera option whose choices are stored and compared as plain ints.
 */
public interface OptionValue {
	int value();
}
