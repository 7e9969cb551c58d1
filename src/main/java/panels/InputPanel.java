package panels;

/**
 * The panel that the in-app keyboard's enter key acts on.
 */
public class InputPanel extends BasePanel {
	public InputPanel(PanelView.Listener listener) {
		this.listener = listener;
	}
}
