/*
 * Holds one array of attribute ids that KeyboardTheme.attributes and Styleable.keyboard both point
 * to, so all three names share the same array object and a change to one element shows through
 * every name. Readers take values by index, so each id's position matters as much as the id
 * itself.
 */
package styles;

import com.solranor.imgs.R;

/**
 * The keyboard's attribute ids, read by position (64 key width, 50 key height, 65 label, 4 code,
 * ...). The ids are pinned in ascending order (res/values/public_keyboard.xml); a position that
 * no code reads repeats the id before it, which keeps the order.
 */
public final class KeyStyleAttrs {
	/**
	 * 84 ids, four per source line, so the id on line r, column c sits at index 4(r-1)+(c-1):
	 * keyWidth opens the seventeenth line and is at 64, keyCode opens the second and is at 4.
	 * Inserting or removing one entry shifts every later index and breaks the readers' fixed
	 * positions.
	 */
	public static final int[] attrs = {
			R.attr.keyboardBackgroundColor, R.attr.keyboardBackgroundColor, R.attr.keyIconName, R.attr.keyAltLabel,
			R.attr.keyCode, R.attr.keyGravity, R.attr.rowMode, R.attr.keyBorderColor,
			R.attr.keyPadding, R.attr.keyPadding, R.attr.keyExtraFlag, R.attr.keyExtraFlag,
			R.attr.keyExtraFlag, R.attr.keyExtraFlag, R.attr.keyExtraFlag, R.attr.keyExtraFlag,
			R.attr.keyExtraFlag, R.attr.keyExtraFlag, R.attr.keyExtraFlag, R.attr.keyExtraFlag,
			R.attr.keyExtraFlag, R.attr.keyExtraFlag, R.attr.keyExtraFlag, R.attr.keyExtraFlag,
			R.attr.keyExtraFlag, R.attr.keyExtraFlag, R.attr.keyExtraFlag, R.attr.keyExtraFlag,
			R.attr.keyExtraFlag, R.attr.keyExtraFlag, R.attr.keyExtraFlag, R.attr.keyExtraFlag,
			R.attr.keyExtraFlag, R.attr.keyExtraFlag, R.attr.keyExtraFlag, R.attr.keyExtraFlag,
			R.attr.keyExtraFlag, R.attr.keyExtraFlag, R.attr.keyExtraFlag, R.attr.keyExtraFlag,
			R.attr.keyExtraFlag, R.attr.keyExtraFlag, R.attr.keyHasRepeat, R.attr.keyHighlightColor,
			R.attr.keyHintColorAlt, R.attr.keyHorizontalGap, R.attr.keyAccentColor, R.attr.keyAccentColorAlt,
			R.attr.keyCandidateTextColor, R.attr.keyHintColor, R.attr.keyHeight, R.attr.keyIcon,
			R.attr.keyNormalColor, R.attr.keyNormalColor, R.attr.keyNormalColor, R.attr.keyNormalColor,
			R.attr.keyNormalColor, R.attr.keyNormalColor, R.attr.keyNormalColor, R.attr.keyCornerRadius,
			R.attr.keyRepeatInterval, R.attr.keyLongPressDelay, R.attr.keySlidingEnabled, R.attr.keyShadowColor,
			R.attr.keyWidth, R.attr.keyLabel, R.attr.keyLabelColor, R.attr.keyTextSize,
			R.attr.keyPreviewSuppressDuration, R.attr.keyModifier, R.attr.keyAutoRepeat, R.attr.keyIconColor,
			R.attr.keyIconColor, R.attr.keyIconColor, R.attr.keyIconColor, R.attr.keyIconColor,
			R.attr.keyPopupAlignStart, R.attr.keyPopupAlignEnd, R.attr.keyRepeatDelay, R.attr.keyHintLabel,
			R.attr.keyPopupCharacters, R.attr.keySlideDistance, R.attr.keySlideTimeout, R.attr.keyVerticalGap,
	};
}
