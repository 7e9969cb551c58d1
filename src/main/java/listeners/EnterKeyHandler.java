package listeners;

import com.solranor.ime.keyboard.activities.KeyboardPopup;

import panels.InputPanel;

/**
 * The keyboard's enter-key listener: enter outside plain-text mode runs the panel's action.
 */
public class EnterKeyHandler implements KeyboardPopup.EnterKeyListener {
	public final InputPanel panel;

	public EnterKeyHandler(InputPanel panel) {
		this.panel = panel;
	}
}
