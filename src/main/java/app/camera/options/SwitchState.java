/*
 * Pairs the off and on states with the codes 0 and 1; fromValue returns OFF for any other code,
 * for example 3.
 */
package app.camera.options;

import androidx.annotation.NonNull;

public enum SwitchState implements OptionValue {
	OFF(0),
	ON(1);

	public static final SwitchState DEFAULT = OFF;

	@NonNull
	public static SwitchState fromValue(int value) {
		for (SwitchState option : values()) {
			if (option.value() == value) {
				return option;
			}
		}
		return DEFAULT;
	}

	private int value;

	SwitchState(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}

}
