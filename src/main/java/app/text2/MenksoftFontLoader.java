/*
 * Picks a bundled font file from an integer selector and loads it from the app's assets as a
 * Typeface.
 */
package app.text2;

import android.content.Context;
import android.graphics.Typeface;

public class MenksoftFontLoader {

    public static Typeface loadFont(Context context, int fontFile) {
        String font;
        // Selectors 2 to 10 each map to their own file; 1 and every other value, such as 0, 11 or
        // a negative number, fall through to the default file.
        switch (fontFile) {
            case 2:
                font = "fonts/MenksoftHara.ttf";
                break;
            case 3:
                font = "fonts/MenksoftHvlvsvn.ttf";
                break;
            case 4:
                font = "fonts/MenksoftUzug.ttf";
                break;
            case 5:
                font = "fonts/MenksoftHawang.ttf";
                break;
            case 6:
                font = "fonts/MenksoftSonin.ttf";
                break;
            case 7:
                font = "fonts/MenksoftAmglang.ttf";
                break;
            case 8:
                font = "fonts/MenksoftQimed.ttf";
                break;
            case 9:
                font = "fonts/MenksoftNarin.ttf";
                break;
            case 10:
                font = "fonts/MenksoftTuurai.ttf";
                break;
            case 1:
            default:
                font = "fonts/MenksoftQagan.ttf";
                break;
        }
        // Each call builds a new Typeface from the asset, and a file missing from assets makes
        // createFromAsset throw.
        return Typeface.createFromAsset(context.getAssets(), font);
    }
}
