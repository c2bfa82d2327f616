/*
 * Maps education level codes 0–5 to Chinese labels, with 0 meaning 未知. findCode turns a label back
 * into its code, and getLevelName turns a code into its label. Both fall back to code 0 for input
 * they cannot match.
 */
package app.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EducationLevels {

    public static final HashMap<Integer, String> levelNames = new HashMap<>();
    static {
        levelNames.put(0,"未知");
        levelNames.put(1,"中专及以下");
        levelNames.put(2,"大专");
        levelNames.put(3,"本科");
        levelNames.put(4,"硕士");
        levelNames.put(5,"博士");
    }

    /**
     * Holds the codes as strings "0" to "5", for checking whether a string is a known code.
     */
    public static final HashSet<String> levelCodes = new HashSet<>();
    static {
        levelCodes.add(String.valueOf(0));
        levelCodes.add(String.valueOf(1));
        levelCodes.add(String.valueOf(2));
        levelCodes.add(String.valueOf(3));
        levelCodes.add(String.valueOf(4));
        levelCodes.add(String.valueOf(5));
    }

    /**
     * Scans every entry for an exact label match; a null or unmatched name yields 0, the 未知 code.
     */
    public static int findCode(String name) {
        Set<Map.Entry<Integer, String>> entrySet = levelNames.entrySet();
        for (Map.Entry<Integer, String> entry : entrySet) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }

        return 0;
    }

    /**
     * Null or unknown levels, e.g. 7, return the 未知 label.
     */
    public static String getLevelName(Integer level) {
        if (level==null) {
            return levelNames.get(0);
        }
        if (!levelNames.containsKey(level)) {
            return levelNames.get(0);
        }
        return levelNames.get(level);
    }
}
