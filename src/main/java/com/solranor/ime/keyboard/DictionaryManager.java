package com.solranor.ime.keyboard;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Words for the key view's candidates and the toolbar's follow-word bar. Typed Latin key codes are
 * spelled in Mongolian script letter by letter; words seen in the text before the cursor are kept,
 * with the words that followed each of them, and offered again: words that start with the typed
 * spelling as candidates, a word's followers after it is committed.
 */
public final class DictionaryManager {
    private static DictionaryManager instance;

    // Latin key (one or two letters) to Mongolian letter; two-letter keys are tried first.
    private static final Map<String, String> LETTERS = new LinkedHashMap<>();

    static {
        String[][] pairs = {
                {"sh", "\u1831"}, {"ch", "\u1834"}, {"ng", "\u1829"},
                {"a", "\u1820"}, {"e", "\u1821"}, {"i", "\u1822"}, {"o", "\u1823"}, {"u", "\u1824"},
                {"v", "\u1825"}, {"n", "\u1828"}, {"b", "\u182A"}, {"p", "\u182B"}, {"h", "\u182C"},
                {"q", "\u182C"}, {"g", "\u182D"}, {"m", "\u182E"}, {"l", "\u182F"}, {"s", "\u1830"},
                {"x", "\u1831"}, {"t", "\u1832"}, {"d", "\u1833"}, {"c", "\u1834"}, {"j", "\u1835"},
                {"y", "\u1836"}, {"r", "\u1837"}, {"w", "\u1838"}, {"f", "\u1839"}, {"k", "\u183A"},
                {"z", "\u183D"},
        };
        for (String[] pair : pairs) LETTERS.put(pair[0], pair[1]);
    }

    // word -> the words seen after it, in the order first seen
    private final Map<String, LinkedHashSet<String>> followers = new HashMap<>();
    private final LinkedHashSet<String> words = new LinkedHashSet<>();

    private DictionaryManager() {
    }

    public static synchronized DictionaryManager getInstance(Context context) {
        if (instance == null) instance = new DictionaryManager();
        return instance;
    }

    /** The typed key codes as the Latin text they stand for. */
    public String getLatin(int[] codes) {
        return new String(codes, 0, codes.length);
    }

    /**
     * The typed keys spelled in Mongolian script first, then known words that start with that
     * spelling; at most limit of them.
     */
    public synchronized String[] getWordsWithContext(int[] codes, int limit, String textBefore) {
        learn(textBefore);
        String spelled = spell(getLatin(codes).toLowerCase());
        LinkedHashSet<String> result = new LinkedHashSet<>();
        if (!spelled.isEmpty()) result.add(spelled);
        for (String word : words) {
            if (result.size() >= limit) break;
            if (word.startsWith(spelled)) result.add(word);
        }
        return first(new ArrayList<>(result), limit);
    }

    /** The followers of the last word before the cursor, at most limit of them. */
    public synchronized String[] getNextSuggestion(String textBefore, int limit) {
        learn(textBefore);
        String[] parts = split(textBefore);
        if (parts.length == 0) return new String[0];
        return first(followersOf(parts[parts.length - 1]), limit);
    }

    /** The words seen after word, in the order first seen. */
    public synchronized String[] getFollower(String word) {
        String[] parts = split(word);
        if (parts.length == 0) return new String[0];
        List<String> list = followersOf(parts[parts.length - 1]);
        return list.toArray(new String[0]);
    }

    private void learn(String text) {
        String[] parts = split(text);
        for (int i = 0; i < parts.length; i++) {
            words.add(parts[i]);
            if (i + 1 < parts.length) {
                LinkedHashSet<String> next = followers.get(parts[i]);
                if (next == null) {
                    next = new LinkedHashSet<>();
                    followers.put(parts[i], next);
                }
                next.add(parts[i + 1]);
            }
        }
    }

    private List<String> followersOf(String word) {
        LinkedHashSet<String> next = followers.get(word);
        List<String> list = new ArrayList<>();
        if (next != null) list.addAll(next);
        return list;
    }

    private static String spell(String latin) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < latin.length()) {
            String two = i + 2 <= latin.length() ? LETTERS.get(latin.substring(i, i + 2)) : null;
            if (two != null) {
                out.append(two);
                i += 2;
                continue;
            }
            String one = LETTERS.get(latin.substring(i, i + 1));
            out.append(one != null ? one : latin.substring(i, i + 1));
            i++;
        }
        return out.toString();
    }

    private static String[] split(String text) {
        if (text == null) return new String[0];
        String trimmed = text.trim();
        return trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
    }

    private static String[] first(List<String> list, int limit) {
        return list.subList(0, Math.min(limit, list.size())).toArray(new String[0]);
    }
}
