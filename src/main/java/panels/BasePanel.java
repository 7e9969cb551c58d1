package panels;

/**
 * A panel under an input field; the listener runs its action.
 */
public abstract class BasePanel {
	public PanelView.Listener listener;
}
