/*
 * Pairs each grid overlay choice with the codes 0 to 3; fromValue returns OFF for any unmatched
 * code, for example 8.
 */
package app.camera.options;

import androidx.annotation.NonNull;

public enum GridMode implements OptionValue {

	OFF(0),

	DRAW_3X3(1),

	DRAW_4X4(2),

	DRAW_PHI(3);

	public static final GridMode DEFAULT = OFF;

	@NonNull
	public static GridMode fromValue(int value) {
		for (GridMode option : values()) {
			if (option.value() == value) {
				return option;
			}
		}
		return DEFAULT;
	}

	private int value;

	GridMode(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
