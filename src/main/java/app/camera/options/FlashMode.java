/*
 * Pairs each flash mode with the codes 0 to 3; fromValue returns OFF for any other code, for
 * example -1.
 */
package app.camera.options;

import androidx.annotation.NonNull;

public enum FlashMode implements OptionValue {

	OFF(0),

	ON(1),

	AUTO(2),

	TORCH(3);

	public static final FlashMode DEFAULT = OFF;

	@NonNull
	public static FlashMode fromValue(int value) {
		for (FlashMode option : values()) {
			if (option.value() == value) {
				return option;
			}
		}
		return DEFAULT;
	}

	private int value;

	FlashMode(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
