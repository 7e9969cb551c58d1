/*
 * Pairs each video encoder choice with the codes 0 to 2; fromValue returns DEVICE_DEFAULT for any
 * other code, such as 6.
 */
package app.camera.options;

import androidx.annotation.NonNull;

public enum VideoEncoder implements OptionValue {

	DEVICE_DEFAULT(0),

	H_263(1),

	H_264(2);

	public static final VideoEncoder DEFAULT = DEVICE_DEFAULT;

	@NonNull
	public static VideoEncoder fromValue(int value) {
		for (VideoEncoder option : values()) {
			if (option.value() == value) {
				return option;
			}
		}
		return DEFAULT;
	}

	private int value;

	VideoEncoder(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
