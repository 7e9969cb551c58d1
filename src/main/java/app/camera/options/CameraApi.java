/*
 * Pairs the two camera API choices with the codes 0 and 1; fromValue returns CAMERA1 for any other
 * code, such as 5.
 */
package app.camera.options;

import androidx.annotation.NonNull;

public enum CameraApi implements OptionValue {
	CAMERA1(0),
	CAMERA2(1);

	public static final CameraApi DEFAULT = CAMERA1;

	@NonNull
	public static CameraApi fromValue(int value) {
		for (CameraApi option : values()) {
			if (option.value() == value) {
				return option;
			}
		}
		return DEFAULT;
	}

	private int value;

	CameraApi(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
