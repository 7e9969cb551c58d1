package com.solranor.ime.keyboard;

import android.content.Context;

/**
 * Turns the typed Mongolian key codes (U+1820..U+1842, -2 before a shifted key, -200 a
 * separator) into their Latin spelling and candidate words. No word list ships with the app:
 * the candidate is the typed letters themselves, and there are no next-word suggestions.
 */
public class DictionaryManager {
	private static final String[] LATIN = {
			"a", "e", "i", "o", "u", "O", "U", "E", "n", "N", "b", "p", "h", "g", "m", "l", "s", "x",
			"t", "d", "c", "j", "y", "r", "w", "f", "k", "K", "C", "z", "H", "R", "L", "Z", "Q"};
	private static final String[] NONE = new String[0];
	private static DictionaryManager instance;

	public static synchronized DictionaryManager getInstance(Context context) {
		if (instance == null) instance = new DictionaryManager();
		return instance;
	}

	public String getLatin(int[] codes) {
		StringBuilder sb = new StringBuilder();
		boolean shift = false;
		for (int code : codes) {
			if (code == -2) {
				shift = true;
			} else if (code == -200) {
				sb.append('\'');
			} else if (code >= 0x1820 && code < 0x1820 + LATIN.length) {
				String latin = LATIN[code - 0x1820];
				sb.append(shift ? latin.toUpperCase() : latin);
				shift = false;
			}
		}
		return sb.toString();
	}

	public String[] getWordsWithContext(int[] codes, int max, String textBeforeCursor) {
		StringBuilder sb = new StringBuilder();
		for (int code : codes) {
			if (code >= 0x1820 && code <= 0x1842) sb.appendCodePoint(code);
			else if (code == -200) sb.append('\u180E');
		}
		return sb.length() == 0 || max < 1 ? NONE : new String[]{sb.toString()};
	}

	public String[] getNextSuggestion(String textBeforeCursor, int max) {
		return NONE;
	}

	public String[] getFollower(String word) {
		return NONE;
	}
}
