package com.solranor.ime.keyboard;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the typed Mongolian key codes (U+1820..U+1842, -2 before a shifted key, -200 a
 * separator) into their Latin spelling and candidate words: the words of the dictionary asset
 * (assets/dictionary/mn.txt) whose spelling begins with what is typed, then the typed letters
 * themselves. The same file gives each word the words that follow it.
 */
public class DictionaryManager {
	private static final String[] LATIN = {
			"a", "e", "i", "o", "u", "O", "U", "E", "n", "N", "b", "p", "h", "g", "m", "l", "s", "x",
			"t", "d", "c", "j", "y", "r", "w", "f", "k", "K", "C", "z", "H", "R", "L", "Z", "Q"};
	private static final String[] NONE = new String[0];
	private static DictionaryManager instance;
	/** Each line of the dictionary by its Latin spelling: the word, then its followers. */
	private final Map<String, String[]> words = new LinkedHashMap<>();

	public static synchronized DictionaryManager getInstance(Context context) {
		if (instance == null) {
			instance = new DictionaryManager();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open("dictionary/mn.txt"), StandardCharsets.UTF_8))) {
				for (String line; (line = reader.readLine()) != null; ) {
					String[] fields = line.trim().split(" ");
					if (fields.length > 1 && !line.startsWith("#"))
						instance.words.put(fields[0], Arrays.copyOfRange(fields, 1, fields.length));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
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
		if (sb.length() == 0 || max < 1) return NONE;
		String latin = getLatin(codes);
		List<String> found = new ArrayList<>();
		for (Map.Entry<String, String[]> entry : words.entrySet()) {
			if (entry.getKey().startsWith(latin) && found.size() < max - 1) found.add(entry.getValue()[0]);
		}
		if (!found.contains(sb.toString())) found.add(sb.toString());
		return found.toArray(NONE);
	}

	public String[] getNextSuggestion(String textBeforeCursor, int max) {
		return NONE;
	}

	public String[] getFollower(String word) {
		String trimmed = word.trim();
		for (String[] entry : words.values()) {
			if (entry[0].equals(trimmed)) return Arrays.copyOfRange(entry, 1, entry.length);
		}
		return NONE;
	}
}
