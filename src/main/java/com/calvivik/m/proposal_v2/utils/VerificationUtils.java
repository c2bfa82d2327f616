/*
 * Form input checks built on ArrayUtils.toBirthdayArray.
 */
package com.calvivik.m.proposal_v2.utils;

import android.text.TextUtils;

import java.util.Calendar;

public class VerificationUtils {

    /**
     * Whether text is a real calendar date written year{separator}month{separator}day (month
     * 1-based, e.g. "1990/03/07") that is not in the future.
     */
    public static boolean isBirthday(String text, String separator) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        int[] ymd = ArrayUtils.toBirthdayArray(text, separator);
        if (ymd == null) {
            return false;
        }
        int year = ymd[0], month = ymd[1], day = ymd[2];
        // Years before 1900 fail here. The upper bound of day is left to the calendar check below.
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        // On the cleared calendar set to that year and month, getActualMaximum gives the month
        // length, leap years included. 2000/2/29 passes, while 1900/2/29 fails because that
        // February has 28 days.
        if (day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // Midnight of the given date is compared with the current moment, so today passes and
        // tomorrow fails.
        return !calendar.after(Calendar.getInstance());
    }
}
