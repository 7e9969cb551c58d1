package pointer;

import android.view.View;

import com.solranor.ime.keyboard.Key;
import com.solranor.ime.keyboard.KeyboardView;

import java.util.List;

/**
 * Finds the key under a point of the keyboard view: the key whose hit box (the key with half the
 * gaps around it) holds the point. Hysteresis is the squared distance a finger may stray from
 * its key before it counts as moved to another.
 */
public class KeyDetector {
	public int offsetX, offsetY;
	public View view;
	public final int hysteresis;
	public final int modifierHysteresis;

	public KeyDetector(int hysteresisDistance) {
		hysteresis = hysteresisDistance * hysteresisDistance;
		modifierHysteresis = hysteresis;
	}

	public Key detectKey(int x, int y) {
		if (!(view instanceof KeyboardView)) return null;
		List<Key> keys = ((KeyboardView) view).keys;
		if (keys == null) return null;
		int px = x + offsetX, py = y + offsetY;
		for (Key key : keys) {
			if (key.hitBox != null && key.hitBox.contains(px, py)) return key;
		}
		return null;
	}
}
