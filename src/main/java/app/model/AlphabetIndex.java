package app.model;

/**
 * The 27 keys of the alphabet index bars: '#' (names not starting with a letter) then 'A'..'Z', in the
 * ascending order the customer lists are sorted by.
 */
public class AlphabetIndex {

    public static final char[] letters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    public static final char[] LETTERS = letters;
    public static final char[] SECTION_KEYS = letters;
}
