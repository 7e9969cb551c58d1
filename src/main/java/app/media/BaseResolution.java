package app.media;

/**
 * A frame size in pixels, as the size transforms read and return it. The third value, which every
 * caller passes as 1, is kept as {@link #scale}.
 */
public class BaseResolution {
    public final int width;
    public final int height;
    public final int scale;

    public BaseResolution(int width, int height, int scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }
}
