/*
 * Shrinks a resolution whose height exceeds maxHeight or whose width exceeds maxSide, keeping the
 * height-to-width ratio, and makes the scaled sides even. The constructor takes the height limit
 * first.
 */
package app.image;

import app.media.BaseResolution;

import androidx.annotation.NonNull;

public class MaxSideLimiter implements SizeTransform {
    public final int maxSide;
    private final int maxHeight;
    public MaxSideLimiter(int max_h, int max_side) {
        this.maxHeight = max_h;
        this.maxSide = max_side;
    }

    @Override
    @NonNull
    public BaseResolution apply(
            @NonNull BaseResolution input
    ) {
        // Inputs within both limits come back as the same object, even when a side is odd.
        if (input.height <= maxHeight && input.width <= maxSide) {
            return input;
        }

        // The side further over its limit decides the result. With height 1000, width 1441,
        // maxHeight 640 and maxSide 720, width becomes 720 and height 499.6 truncates to 499.
        float scale1 = ((float) input.height) / maxHeight;
        float ratio1 = ((float) input.height/input.width);
        float scale2 = ((float) input.width) / maxSide;

        int newHeight = input.height;
        int newWidth = input.width;
        // When both scales are equal, the width branch is taken.
        if (scale1 > scale2) {
            newHeight = (int) (maxHeight);
            newWidth = (int) (newHeight / ratio1);
        } else {
            newWidth = (int) (maxSide);

            newHeight = (int) (newWidth * ratio1);
        }

        // Dropping to even turns the 499 from the example above into 498, while 720 stays as it
        // is.
        if (newHeight % 2 != 0) {
            newHeight = newHeight - 1;
        }
        if (newWidth % 2 != 0) {
            newWidth = newWidth - 1;
        }
        return new BaseResolution(newWidth, newHeight, 1);
    }
}
