/*
 * Maps customer type codes 0–2 to Chinese labels; getTypeName returns code 0's label for null or
 * unknown codes.
 */
package app.model;

import java.util.HashMap;

public class CustomerTypes {
    public static final HashMap<Integer, String> types = new HashMap<>();

    static {
        types.put(0, "普通客户");
        types.put(1, "准客户");
        types.put(2, "保单客户");
    }

    public static String getTypeName(Integer itemCode) {
        if (itemCode==null) {
            return types.get(0);
        }
        if (!types.containsKey(itemCode)) {
            return types.get(0);
        }
        return types.get(itemCode);
    }
}
