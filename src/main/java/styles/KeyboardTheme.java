package styles;

/**
 * The attributes of a keyboard theme style: the keyboard's attributes (see KeyStyleAttrs).
 */
public final class KeyboardTheme {
	public static final int[] attributes = KeyStyleAttrs.attrs;
}
