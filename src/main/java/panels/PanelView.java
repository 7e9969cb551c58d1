package panels;

/**
 * A panel's view side: its listener hears the panel's action (the keyboard's enter key).
 */
public interface PanelView {
	interface Listener {
		void onAction();
	}
}
