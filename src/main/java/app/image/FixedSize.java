/*
 * Ignores its input and returns the same BaseResolution instance on every call, built once from
 * the given width and height.
 */
package app.image;

import app.media.BaseResolution;

import androidx.annotation.NonNull;

public class FixedSize implements SizeTransform {
    public final BaseResolution size;

    public FixedSize(int width, int height) {
        this.size = new BaseResolution(width, height, 1);
    }

    @Override
    @NonNull
    public BaseResolution apply(
            @NonNull BaseResolution input
    ) {
        return size;
    }
}
