/*
 * Pairs the JPEG and DNG output formats with the codes 0 and 1; fromValue returns JPEG for any
 * other code, such as 2.
 */
package app.camera.options;

import androidx.annotation.NonNull;

public enum ImageFormat implements OptionValue {
	JPEG(0),
	DNG(1);
	public static final ImageFormat DEFAULT = JPEG;

	@NonNull
	public static ImageFormat fromValue(int value) {
		for (ImageFormat option : values()) {
			if (option.value() == value) {
				return option;
			}
		}
		return DEFAULT;
	}

	private int value;

	ImageFormat(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
