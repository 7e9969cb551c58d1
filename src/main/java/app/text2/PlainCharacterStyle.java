package app.text2;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Marker style; the layout draws a transparent bar beside text that carries it.
 */
public class PlainCharacterStyle extends CharacterStyle {
    /**
     * Leaves the paint untouched so marked text keeps its normal look.
     */
    @Override
    public void updateDrawState(TextPaint tp) {

    }
}
