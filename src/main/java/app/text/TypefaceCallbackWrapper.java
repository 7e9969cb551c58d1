/*
 * Wraps a font callback so that a retrieved typeface is first applied to the text paint's measure
 * state through the TextAppearance and then passed to the fallback callback. On failure the paint
 * is left alone and only the reason code is forwarded.
 */
package app.text;

import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

public class TypefaceCallbackWrapper extends TextAppearanceFontCallback {
    public final TextAppearance delegate;
    public final TextPaint paint;
    public final TextAppearanceFontCallback fallback;

    public TypefaceCallbackWrapper(
            @NonNull TextAppearance delegate,
            @NonNull TextPaint paint,
            @NonNull TextAppearanceFontCallback fallback
    ) {
        this.delegate = delegate;
        this.paint = paint;
        this.fallback = fallback;
    }

    @Override
    public void onFontRetrievalFailed(int reasonCode) {
        fallback.onFontRetrievalFailed(reasonCode);
    }

    @Override
    public void onFontRetrieved(@NonNull Typeface tf, boolean isFallback) {
        // The paint is updated before the fallback is notified.
        delegate.updateTextPaintMeasureState(paint, tf);
        fallback.onFontRetrieved(tf, isFallback);
    }
}
