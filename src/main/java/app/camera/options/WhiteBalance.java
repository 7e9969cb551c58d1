/*
 * Pairs each white balance preset with the codes 0 to 4; fromValue returns AUTO for any unmatched
 * code, for example 10.
 */
package app.camera.options;

import androidx.annotation.NonNull;

public enum WhiteBalance implements OptionValue {

	AUTO(0),

	INCANDESCENT(1),

	FLUORESCENT(2),

	DAYLIGHT(3),

	CLOUDY(4);

	public static final WhiteBalance DEFAULT = AUTO;

	@NonNull
	public static WhiteBalance fromValue(int value) {
		for (WhiteBalance option : values()) {
			if (option.value() == value) {
				return option;
			}
		}
		return DEFAULT;
	}

	private int value;

	WhiteBalance(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
