/*
 * Pairs camera facings with the codes 0 and 1.
 */
package app.camera.options;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.camera.CameraSupport;

public enum CameraFacing implements OptionValue {
	BACK(0),
	FRONT(1);

	@Nullable
	public static CameraFacing fromValue(int value) {
		for (CameraFacing option : values()) {
			if (option.value() == value) {
				return option;
			}
		}
		return null;
	}

	@NonNull
	public static CameraFacing DEFAULT(@Nullable Context context) {
		if (context == null) {
			return BACK;
		}
		final CameraFacing back = BACK;
		if (CameraSupport.hasCamera(back)) {
			return back;
		}
		final CameraFacing front = FRONT;
		if (CameraSupport.hasCamera(front)) {
			return front;
		}
		return back;
	}

	private int value;

	CameraFacing(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
