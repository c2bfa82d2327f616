/*
 * Checks whether two string arrays share any element, using equals through List.contains. It stops
 * at the first match, and returns false when a2 is empty.
 */
package app.util;

import java.util.Arrays;
import java.util.List;

/**
 * 数组工具类
 */
public class ArrayUtils2 {

    /**
     * 判断两个数组是否存在相同元素
     * @return true:存在相同元素；false:不存在相同元素
     */
    public static boolean containsAny(String[] a1, String[] a2) {
        List<String> list1 = Arrays.asList(a1);
        boolean found = false;
        for (String a : a2) {
            if (list1.contains(a)) {
                found = true;
                break;
            }
        }
        return found;
    }
}
