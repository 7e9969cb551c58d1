/*
 * Pairs each audio encoder choice with a fixed integer code, so a choice can be read back from its
 * code.
 */
package app.camera.options;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public enum AudioEncoder implements OptionValue {

	DEVICE_DEFAULT(0),

	AAC(1),

	/**
	 * HE_AAC and AAC_ELD are marked as needing Jelly Bean or later.
	 */
	@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
	HE_AAC(2),

	@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
	AAC_ELD(3);

	public static final AudioEncoder DEFAULT = DEVICE_DEFAULT;

	@NonNull
	public static AudioEncoder fromValue(int value) {
		for (AudioEncoder option : values()) {
			if (option.value() == value) {
				return option;
			}
		}
		return DEFAULT;
	}

	private int value;

	AudioEncoder(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
