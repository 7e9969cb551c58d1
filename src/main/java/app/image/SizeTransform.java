package app.image;

import resolution.BaseResolution;

import androidx.annotation.NonNull;

public interface SizeTransform {
    /**
     * Exceptions thrown here pass through TransformChain unchanged.
     */
    @NonNull
    BaseResolution apply(
            @NonNull BaseResolution input
    ) throws Exception;
}
