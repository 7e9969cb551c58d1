package widget;

/**
 * Told of each text inserted into a VerticalTextAppearanceEditText.
 */
public interface OnInsertTextListener {
    void onInsertText(String text);
}
