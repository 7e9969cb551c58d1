package gesture;

import android.content.res.TypedArray;
import android.graphics.Color;

/**
 * How key previews look and when they go: taken from the keyboard theme.
 */
public final class GestureConfig {
	public boolean previewEnabled;
	public int dismissDelay;
	public int previewHeight;
	public int textColor;
	public int textSize;
	public int backgroundColor;
	public int cornerRadius;

	public GestureConfig(TypedArray theme) {
		textColor = theme.getColor(66, Color.WHITE);
		textSize = theme.getDimensionPixelSize(67, 30) * 3 / 2;
		backgroundColor = theme.getColor(48, Color.GRAY);
		cornerRadius = theme.getDimensionPixelSize(59, 6);
		previewHeight = theme.getDimensionPixelSize(50, textSize * 2) * 2;
	}
}
