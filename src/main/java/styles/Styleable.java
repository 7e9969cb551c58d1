package styles;

/**
 * The keyboard view's styleable: the same attributes as the keys' (see KeyStyleAttrs).
 */
public final class Styleable {
	public static final int[] keyboard = KeyStyleAttrs.attrs;
}
