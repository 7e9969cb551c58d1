package app.text;

import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;

/**
 * Sets each loaded typeface on the paint through the delegate, and forwards every callback to the
 * fallback.
 */
public class TypefaceCallbackWrapper extends CredentialListViewModel {
    public final KeyPopup delegate;
    public final TextPaint paint;
    public final CredentialListViewModel fallback;

    public TypefaceCallbackWrapper(
            @NonNull KeyPopup delegate,
            @NonNull TextPaint paint,
            @NonNull CredentialListViewModel fallback
    ) {
        this.delegate = delegate;
        this.paint = paint;
        this.fallback = fallback;
    }

    /**
     * On failure the paint is left untouched and only the fallback is told.
     */
    @Override
    public void onLoadFailed(int reasonCode) {
        fallback.onLoadFailed(reasonCode);
    }

    @Override
    public void onTypefaceLoaded(@NonNull Typeface tf, boolean isFallback) {
        // The paint changes before the fallback is told, so the fallback already sees the new
        // typeface.
        delegate.applyTypeface(paint, tf);
        fallback.onTypefaceLoaded(tf, isFallback);
    }
}
