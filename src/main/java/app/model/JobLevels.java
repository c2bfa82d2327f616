/*
 * Maps job class codes 0–5 to Chinese labels. Lookups in both directions fall back to code 0.
 */
package app.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JobLevels {
    public static final HashMap<Integer, String> levels = new HashMap<>();

    static {
        levels.put(0, "一类职业");
        levels.put(0, "一类职业");
        levels.put(1, "二类职业");
        levels.put(2, "三类职业");
        levels.put(3, "四类职业");
        levels.put(4, "五类职业");
        levels.put(5, "六类职业");
    }

    /**
     * An unmatched or null name yields 0, which is also the code of 一类职业, so unknown names look
     * like class one.
     */
    public static int findCode(String name) {
        Set<Map.Entry<Integer, String>> entrySet = levels.entrySet();
        for (Map.Entry<Integer, String> entry : entrySet) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }

        return 0;
    }

    /**
     * Null or absent codes return the label of code 0, 一类职业.
     */
    public static String getLevelName(Integer level) {
        if (level==null) {
            return levels.get(0);
        }
        if (!levels.containsKey(level)) {
            return levels.get(0);
        }
        return levels.get(level);
    }
}
