/*
 * Turns text that mixes Chinese and Latin characters into searchable strings, using PinyinTable to
 * classify each character. A Chinese character adds its upper-cased table value, a space, the
 * character itself and another space. Latin characters are appended as they are, and characters of
 * any other type are dropped. getInitials expands characters listed in PinyinTable.multiPinyin
 * into one variant per reading and joins the variants. buildInitialsLine always builds a single
 * variant, and getFirstLetter reduces text to one ASCII capital or '#'.
 */
package app.attach;

import android.text.TextUtils;

import java.util.ArrayList;

public class PinyinInitials {
    /**
     * Public and mutable; changing either value changes the format produced by every builder here.
     */
    public static String space = " ";
    public static String separator = ";";


    /**
     * Modifies the list in place, adding the suffix to every variant; an empty list gets the
     * suffix as its only variant.
     */
    public static ArrayList<String> appendSuffix(ArrayList<String> initials, String suffix) {
        int originSize = initials.size();
        if (initials.size() > 0) {
            for (int j = 0; j < originSize; j++) {
                initials.set(j, initials.get(j).concat(suffix));
            }
        } else {
            initials.add(suffix);
        }
        return initials;
    }

    /**
     * Returns a new list with one entry per existing variant per comma-separated reading. Two
     * variants and readings "p1,p2" give four. Unlike the single-reading path, no space is added
     * after preceding Latin text.
     */
    public static ArrayList<String> appendSplitInitials(ArrayList<String> initials, String multiPinyin, char ch) {
        String[] pinyins = multiPinyin.split(",");

        ArrayList<String> newInitials = new ArrayList<>();
        int originSize = initials.size();
        if (originSize > 0) {
            for (String firstLetter : initials) {
                for (String pinyin : pinyins) {
                    newInitials.add(firstLetter + space + pinyin.toUpperCase() + space + ch + space);
                }
            }
        } else {
            for (String pinyin : pinyins) {
                newInitials.add(pinyin.toUpperCase() + space + ch + space);
            }
        }
        return newInitials;
    }

    /**
     * 取汉字的首字母（大写）
     */
    public static String getInitials(String text) {
        char[] input = text.toCharArray();
        StringBuilder singleInitials = new StringBuilder();
        ArrayList<String> initials = new ArrayList<>();
        boolean appendedEnglish = false;
        for (int i = 0, len = input.length; i < len; ++i) {
            char ch = input[i];
            PinyinTable.PinyinEntry entry = PinyinTable.getInstance().find(ch);
            // 2：汉字，1：非汉字字符
            if (entry.type == PinyinTable.TYPE_PINYIN) {
                // The code point is the key into multiPinyin; for a character in the Basic
                // Multilingual Plane it equals ch.
                int codePoint = text.codePointAt(i);
                if (PinyinTable.multiPinyin.containsKey(codePoint)) {
                    String multiPinyin = PinyinTable.multiPinyin.get(codePoint);
                    initials = appendSplitInitials(initials, multiPinyin, ch);
                } else {
                    String pinyin = entry.pinyin;
                    String initial = pinyin.toUpperCase();

                    // The builder is reused, so it is cleared before each Chinese character.
                    singleInitials.delete(0, singleInitials.length());
                    // Separates a run of Latin characters from the pinyin token that follows it.
                    if (appendedEnglish) {
                        singleInitials.append(space);
                    }
                    singleInitials.append(initial).append(space).append(ch).append(space);
                    initials = appendSuffix(initials, singleInitials.toString());
                }
                appendedEnglish = false;
            } else if (entry.type == PinyinTable.TYPE_LATIN) {
                appendedEnglish = true;

                // Latin characters join each variant without spaces, so "ab" produces "ab".
                initials = appendSuffix(initials, String.valueOf(ch));
            }
        }
        // One variant is returned as it is. Several are each followed by "; ", including the last.
        // Empty text, or text with no Chinese or Latin characters, gives "#".
        if (initials.size() == 1) {
            return initials.get(0);
        } else if (initials.size() > 1) {
            StringBuilder res = new StringBuilder();
            for (String firstLetter : initials) {
                res.append(firstLetter).append(separator).append(space);
            }

            return res.toString();
        } else {
            return "#";
        }
    }

    /**
     * Ignores multiPinyin and always uses the table's single value, so it produces exactly one
     * line.
     */
    public static String buildInitialsLine(String text) {
        char[] input = text.toCharArray();
        StringBuilder initials = new StringBuilder();
        boolean appendedEnglish = false;
        for (int i = 0, len = input.length; i < len; ++i) {
            char ch = input[i];
            PinyinTable.PinyinEntry entry = PinyinTable.getInstance().find(ch);
            if (entry.type == PinyinTable.TYPE_PINYIN) {
                String pinyin = entry.pinyin;
                String initial = pinyin.toUpperCase();
                if (appendedEnglish) {
                    initials.append(space);
                }
                initials.append(initial).append(space).append(ch).append(space);
                appendedEnglish = false;
            } else if (entry.type == PinyinTable.TYPE_LATIN) {
                appendedEnglish = true;

                initials.append(ch);
            }
        }
        return initials.toString();
    }


    /**
     * 取字符串的首字母（大写），不是字母时返回 #
     */
    public static char getFirstLetter(String text) {
        if (!TextUtils.isEmpty(text)) {
            int firstChar = text.charAt(0);
            // Masking with 0xDF clears bit 0x20, so 'a' (0x61) becomes 'A' (0x41) and capitals
            // stay unchanged. Null, empty text and non-ASCII-letter starts give '#'.
            if (firstChar >= 'A' && firstChar <= 'Z' || firstChar >= 'a' && firstChar <= 'z')
                return (char) (firstChar & 0xDF);
        }
        return '#';
    }
}
