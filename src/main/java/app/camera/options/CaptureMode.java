/*
 * Pairs the picture and video capture modes with the codes 0 and 1; fromValue returns PICTURE for
 * any other code, such as 4.
 */
package app.camera.options;

import androidx.annotation.NonNull;

public enum CaptureMode implements OptionValue {
	PICTURE(0),
	VIDEO(1);

	public static final CaptureMode DEFAULT = PICTURE;

	@NonNull
	public static CaptureMode fromValue(int value) {
		for (CaptureMode option : values()) {
			if (option.value() == value) {
				return option;
			}
		}
		return DEFAULT;
	}

	private int value;

	CaptureMode(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}

}
