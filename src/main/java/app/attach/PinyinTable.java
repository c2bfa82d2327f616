/*
 * Classifies single characters and gives Chinese ideographs an upper-case, tone-free reading
 * through the platform ICU transliterator. It caches one PinyinEntry per character in a
 * process-wide singleton. find looks in the cache first and otherwise calls lookup, which sorts
 * the character by range and Unicode block. Only ideographs reach transliterate. Without a
 * transliterator (below Android N, or when creating it throws), they come back as TYPE_UNKNOWN
 * with the character itself as pinyin.
 */
package app.attach;

import android.os.Build;

import java.util.HashMap;
import java.util.Locale;

/**
 * Pinyin lookup for one character, used to build sort keys and section letters of names.
 * PinyinEntry.type: 1 = latin / digit / other single-byte character (kept as is), 2 = Chinese
 * character (pinyin holds its reading, upper case, no tone), 3 = anything else (skipped).
 * multiPinyin lists the surname characters with several readings ("SHAN,DAN"), keyed by code point.
 */
public class PinyinTable {

    public static final int TYPE_LATIN = 1;
    public static final int TYPE_PINYIN = 2;
    public static final int TYPE_UNKNOWN = 3;

    /** Surname characters that are read differently from their common reading. */
    public static final HashMap<Integer, String> multiPinyin = new HashMap<>();

    static {
        putMulti('单', "SHAN,DAN");
        putMulti('曾', "ZENG,CENG");
        putMulti('解', "XIE,JIE");
        putMulti('仇', "QIU,CHOU");
        putMulti('查', "ZHA,CHA");
        putMulti('区', "OU,QU");
        putMulti('朴', "PIAO,PU");
        putMulti('乐', "YUE,LE");
        putMulti('覃', "QIN,TAN");
        putMulti('翟', "ZHAI,DI");
        putMulti('缪', "MIAO,MOU");
        putMulti('尉', "YU,WEI");
        putMulti('长', "ZHANG,CHANG");
        putMulti('重', "CHONG,ZHONG");
        putMulti('沈', "SHEN,CHEN");
        putMulti('盖', "GE,GAI");
        putMulti('贾', "JIA,GU");
        putMulti('柏', "BAI,BO");
        putMulti('秘', "BI,MI");
    }

    /**
     * Widening to int matters: the map is keyed by Integer, so a get with a Character key would
     * never match.
     */
    private static void putMulti(char ch, String readings) {
        multiPinyin.put((int) ch, readings);
    }

    /**
     * One classified character. source is the character as a string; pinyin is its reading for
     * TYPE_PINYIN and the same string as source otherwise.
     */
    public static class PinyinEntry {
        public int type;
        public String source;
        public String pinyin;

        public PinyinEntry(int type, String source, String pinyin) {
            this.type = type;
            this.source = source;
            this.pinyin = pinyin;
        }
    }

    private static volatile PinyinTable instance;

    /**
     * Filled lazily by find under the instance lock; nothing in this class removes entries.
     */
    private final HashMap<Character, PinyinEntry> cache = new HashMap<>();
    /**
     * Typed as Object and cast only inside Android N version checks; null below N or when
     * getInstance throws.
     */
    private Object transliterator;

    private PinyinTable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The compound rule first turns Han characters into accented pinyin, then folds
                // the accents to plain ASCII.
                transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
            } catch (Throwable e) {
                transliterator = null;
            }
        }
    }

    /**
     * Double-checked locking; the volatile field makes the fully constructed instance visible to
     * other threads.
     */
    public static PinyinTable getInstance() {
        if (instance == null) {
            synchronized (PinyinTable.class) {
                if (instance == null) {
                    instance = new PinyinTable();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized because HashMap is not thread-safe. A miss stores the result even when it is
     * TYPE_UNKNOWN, so each character goes through lookup at most once.
     */
    public synchronized PinyinEntry find(char ch) {
        PinyinEntry entry = cache.get(ch);
        if (entry == null) {
            entry = lookup(ch);
            cache.put(ch, entry);
        }
        return entry;
    }

    private PinyinEntry lookup(char ch) {
        String source = String.valueOf(ch);
        // Checked before the < 256 range, because otherwise a space or tab would count as
        // TYPE_LATIN.
        if (Character.isWhitespace(ch) || Character.isISOControl(ch)) {
            return new PinyinEntry(TYPE_UNKNOWN, source, source);
        }
        // Everything below 256 (ASCII and Latin-1, such as 'A', '7' or 'é') is kept unchanged as
        // TYPE_LATIN.
        if (ch < 256) {
            return new PinyinEntry(TYPE_LATIN, source, source);
        }
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        // Only these three blocks are tried. A character in them whose reading fails falls through
        // to TYPE_UNKNOWN below.
        if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) {
            String reading = transliterate(source);
            if (reading != null) {
                return new PinyinEntry(TYPE_PINYIN, source, reading);
            }
        }
        return new PinyinEntry(TYPE_UNKNOWN, source, source);
    }

    /**
     * The reading of a Chinese character in upper-case ASCII letters, or null when it cannot be
     * read.
     */
    private String transliterate(String source) {
        if (transliterator == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return null;
        }
        String latin = ((android.icu.text.Transliterator) transliterator).transliterate(source);
        if (latin == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Keeps ASCII letters only, dropping spaces, apostrophes and any leftover marks, so a
        // reading such as "zhong" becomes "ZHONG" after the upper-casing below.
        for (int i = 0; i < latin.length(); i++) {
            char c = latin.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                sb.append(c);
            }
        }
        // Nothing readable is reported as null, so lookup falls back to TYPE_UNKNOWN.
        return sb.length() == 0 ? null : sb.toString().toUpperCase(Locale.US);
    }
}
