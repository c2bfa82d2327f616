/*
 * Static lookup tables filled once in the static initializer: name lists in a fixed order beside
 * name-to-code maps for payment mode, policy status, career class and relation, plus age label
 * lists. The nested Lookup class translates career classes and relations in both directions by
 * scanning the maps. The period tables are the same objects as the payway tables, so a change
 * through either name shows in both. Every collection is public and mutable.
 */
package app.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DictionaryTables {
    /**
     * A name's index here equals its code in paywayCodes, e.g. 季交 sits at index 3 and maps to 3.
     */
    public static ArrayList<String> paywayNames = new ArrayList<>();
    public static HashMap<String, Integer> paywayCodes = new HashMap<>();
    /**
     * Status codes run 0–6 and have no matching name list.
     */
    public static HashMap<String, Integer> statusCodes = new HashMap<>();
    /**
     * A class code is its index plus one, e.g. 三类 at index 2 maps to 3.
     */
    public static ArrayList<String> classNames = new ArrayList<>();
    public static HashMap<String, Integer> classCodes = new HashMap<>();
    /**
     * A relation code is its index minus one: the placeholder 请选择 at index 0 maps to -1, 本人 at
     * index 1 maps to 0.
     */
    public static ArrayList<String> relationNames = new ArrayList<>();
    public static HashMap<String, Integer> relationCodes = new HashMap<>();
    /**
     * Ages 18 to 120 inclusive, 103 labels such as "18岁", so an index is age minus 18.
     */
    public static ArrayList<String> adultAges = new ArrayList<>();
    /**
     * Ages 0 to 120 inclusive, 121 labels, so an index equals the age.
     */
    public static ArrayList<String> ages = new ArrayList<>();
    /** Pay-period (缴费方式) tables under the names the policy screens read: the payway tables. */
    public static ArrayList<String> periodNames = paywayNames;
    public static HashMap<String, Integer> periodCodes = paywayCodes;

    static {
        paywayNames.add("趸交");
        paywayNames.add("年交");
        paywayNames.add("半年交");
        paywayNames.add("季交");
        paywayNames.add("月交");

        paywayCodes.put("趸交", 0);
        paywayCodes.put("年交", 1);
        paywayCodes.put("半年交", 2);
        paywayCodes.put("季交", 3);
        paywayCodes.put("月交", 4);

        statusCodes.put("预收件", 0);
        statusCodes.put("承保件", 1);
        statusCodes.put("契撤件", 2);
        statusCodes.put("停效件", 3);
        statusCodes.put("失效件", 4);
        statusCodes.put("解约件", 5);
        statusCodes.put("终止件", 6);

        classNames.add("一类");
        classNames.add("二类");
        classNames.add("三类");
        classNames.add("四类");
        classNames.add("五类");
        classNames.add("六类");

        classCodes.put("一类", 1);
        classCodes.put("二类", 2);
        classCodes.put("三类", 3);
        classCodes.put("四类", 4);
        classCodes.put("五类", 5);
        classCodes.put("六类", 6);

        relationNames.add("请选择");
        relationNames.add("本人");
        relationNames.add("夫妻");
        relationNames.add("子女");
        relationNames.add("父母");
        relationNames.add("祖父母");
        relationNames.add("孙子女");
        relationNames.add("其他");

        relationCodes.put("请选择", -1);
        relationCodes.put("本人", 0);
        relationCodes.put("夫妻", 1);
        relationCodes.put("子女", 2);
        relationCodes.put("父母", 3);
        relationCodes.put("祖父母", 4);
        relationCodes.put("孙子女", 5);
        relationCodes.put("其他", 6);

        for (int age = 18; age <= 120; age++) {
            adultAges.add(age + "岁");
        }
        for (int age = 0; age <= 120; age++) {
            ages.add(age + "岁");
        }
    }

    /**
     * Each lookup scans every map entry; since no value repeats, the first match is the only
     * match.
     */
    public static class Lookup {
        /**
         * Returns null for a code not in classCodes, e.g. 0 or 7.
         */
        public static String getCareerName(int code) {
            Set<Map.Entry<String, Integer>> set = classCodes.entrySet();
            for (Map.Entry<String, Integer> entry : set) {
                if (entry != null && code == entry.getValue()) {
                    return entry.getKey();
                }
            }

            return null;
        }

        /**
         * Returns -1 for a null or empty name and for any name not in classCodes.
         */
        public static int getCareerCode(String name) {
            if (TextUtils.isEmpty(name)) {
                return -1;
            }

            Set<Map.Entry<String, Integer>> set = classCodes.entrySet();
            for (Map.Entry<String, Integer> entry : set) {
                if (entry != null && name.equals(entry.getKey())) {
                    return entry.getValue();
                }
            }

            return -1;
        }

        /**
         * A code of -1 returns the placeholder 请选择 rather than null; unknown codes return null.
         */
        public static String getRelationName(int code) {
            Set<Map.Entry<String, Integer>> set = relationCodes.entrySet();
            for (Map.Entry<String, Integer> entry : set) {
                if (entry != null && code == entry.getValue()) {
                    return entry.getKey();
                }
            }

            return null;
        }

        /**
         * 请选择 maps to -1, the same value returned for an empty or unknown name, so callers cannot
         * tell them apart.
         */
        public static int getRelationCode(String name) {
            if (TextUtils.isEmpty(name)) {
                return -1;
            }

            Set<Map.Entry<String, Integer>> set = relationCodes.entrySet();
            for (Map.Entry<String, Integer> entry : set) {
                if (entry != null && name.equals(entry.getKey())) {
                    return entry.getValue();
                }
            }

            return -1;
        }
    }
}
