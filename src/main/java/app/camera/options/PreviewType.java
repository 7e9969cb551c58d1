/*
 * Pairs each preview type with the codes 0 to 2; fromValue returns GL_SURFACE for any unmatched
 * code, for example 5.
 */
package app.camera.options;

import androidx.annotation.NonNull;

public enum PreviewType implements OptionValue {

	SURFACE(0),

	TEXTURE(1),

	GL_SURFACE(2);

	public static final PreviewType DEFAULT = GL_SURFACE;

	@NonNull
	public static PreviewType fromValue(int value) {
		for (PreviewType option : values()) {
			if (option.value() == value) {
				return option;
			}
		}
		return DEFAULT;
	}

	private int value;

	PreviewType(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
