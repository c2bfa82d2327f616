/*
 * Null-tolerant helpers for lists and for splitting a date text into three numbers.
 */
package com.calvivik.m.proposal_v2.utils;

import android.text.TextUtils;

import java.util.List;

public class ArrayUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    /**
     * "1990/3/7" with separator "/" gives {1990, 3, 7} (month 1-based); null when the text does
     * not hold three numbers.
     */
    public static int[] toBirthdayArray(String birthday, String separator) {
        if (TextUtils.isEmpty(birthday) || TextUtils.isEmpty(separator)) {
            return null;
        }
        // The separator is quoted so characters such as "." split literally. The whole text and
        // each part are trimmed, so " 1990 / 3 / 7 " still gives {1990, 3, 7}.
        String[] parts = birthday.trim().split(java.util.regex.Pattern.quote(separator));
        if (parts.length != 3) {
            return null;
        }
        int[] result = new int[3];
        try {
            for (int i = 0; i < 3; i++) {
                // Values are not range-checked: "2000/13/40" gives {2000, 13, 40}.
                // VerificationUtils.isBirthday checks the ranges.
                result[i] = Integer.parseInt(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return result;
    }
}
