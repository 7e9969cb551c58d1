/*
 * Maps one BaseResolution to another, and an implementation may throw any Exception.
 */
package app.image;

import app.media.BaseResolution;

import androidx.annotation.NonNull;

public interface SizeTransform {
    @NonNull
    BaseResolution apply(
            @NonNull BaseResolution input
    ) throws Exception;
}
