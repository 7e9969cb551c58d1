/*
 * Immutable width and height pair that also hands both, plus a fixed 1, to BaseResolution.
 */
package app.media2;

import app.media.BaseResolution;

public class Resolution extends BaseResolution {
    public final int width;
    public final int height;

    public Resolution(int width, int height) {
        super(width, height, 1);
        this.width = width;
        this.height = height;
    }
}
