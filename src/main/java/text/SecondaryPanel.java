package text;

/**
 * Plain text for the vertical text engine.
 */
public final class SecondaryPanel {

    /** The characters of the text without its spans; null gives "". */
    public static String toPlainString(CharSequence text) {
        return text == null ? "" : text.toString();
    }

    /** Pasted text with its line breaks unified to "\n". */
    public static String normalizeText(String text) {
        return text.replace("\r\n", "\n").replace('\r', '\n');
    }
}
