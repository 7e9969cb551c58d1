/*
 * Builds CSS text: a class-plus-descendants selector and an rgba() color from a color int.
 */
package app.listeners;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.google.android.exoplayer2.util.Util;

public final class CssUtil {

    public static String classSelector(String clazz) {
        return "." + clazz + "," + "." + clazz + " *";
    }

    public static String rgbaColor(@ColorInt int color) {
        // Alpha becomes a fraction, e.g. 128 gives 0.502.
        return Util.formatInvariant("rgba(%d,%d,%d,%.3f)", Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255.);
    }
}
