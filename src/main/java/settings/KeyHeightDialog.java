/*
 * Shows a single-choice dialog whose checked entry is the stored keyboard_height_level in the
 * KEYBOARD_PREF preferences, or 1 when nothing is stored. Picking an entry stores its index,
 * announces the change through EventDispatcher under the same key, and closes the dialog.
 */
package settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.solranor.ime.keyboard.EventDispatcher;
import com.solranor.imgs.R;

/**
 * The key height choice of the keyboard settings (row 6): short, medium or tall, stored as
 * keyboard_height_level 0, 1 or 2, which KeyboardView reads; the keyboard reloads on the event.
 */
public class KeyHeightDialog {
    public final Context context;

    public KeyHeightDialog(Context context) {
        this.context = context;
    }

    public void show() {
        final SharedPreferences prefs = context.getSharedPreferences("KEYBOARD_PREF", Context.MODE_PRIVATE);
        new AlertDialog.Builder(context)
                .setTitle(R.string.setting_keyboard_key_height)
                .setSingleChoiceItems(R.array.keyboard_key_heights, prefs.getInt("keyboard_height_level", 1),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The entry's position is stored as is, so the order of
                                // keyboard_key_heights must match levels 0 to 2. apply updates the
                                // in-memory value at once, so it is already current when the event
                                // is dispatched.
                                prefs.edit().putInt("keyboard_height_level", which).apply();
                                EventDispatcher.getInstance().dispatch("keyboard_height_level");
                                dialog.dismiss();
                            }
                        })
                .show();
    }
}
