/*
 * Lazily created single instance that copies plain text to the system clipboard; the first Context
 * passed to getInstance is the one used, and later ones are ignored.
 */
package app.text2;

import android.content.ClipData;
import android.content.Context;
import android.text.ClipboardManager;

public class ClipboardHelper {
    public static ClipboardHelper instance;
    public ClipboardManager clipboard;

    public ClipboardHelper(Context context) {
        clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static ClipboardHelper getInstance(Context context) {
        if(instance == null) {
            instance = new ClipboardHelper(context);
        }
        return instance;
    }

    public void copyText(String text) {
        // The clip gets a null label; only the text is set.
        ClipData clip = ClipData.newPlainText(null, text);
        ((android.content.ClipboardManager) clipboard).setPrimaryClip(clip);
    }
}
