/*
 * Pairs each audio channel setting with a fixed integer code, so settings can be read back from
 * their codes.
 */
package app.camera.options;

import androidx.annotation.NonNull;

public enum AudioChannelMode implements OptionValue {

	OFF(0),

	ON(1),

	MONO(2),

	STEREO(3);

	public static final AudioChannelMode DEFAULT = ON;

	@NonNull
	public static AudioChannelMode fromValue(int value) {
		for (AudioChannelMode option : values()) {
			if (option.value() == value) {
				return option;
			}
		}
		return DEFAULT;
	}

	private int value;

	AudioChannelMode(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
