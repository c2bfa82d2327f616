/*
 * Number helpers: thousands grouping on a numeric string, two-decimal rounding and formatting with
 * a fixed '.' separator, and a null-or-empty check.
 */
package app.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberUtils2 {

    /**
     * add comma by one thousand grouping places
     */
    public static String addThousandsSeparator(String number) {
        boolean hasNegative = false;
        if (number.startsWith("-")) {
            hasNegative = true;
            number = number.substring(1);
        }
        String decimalPart = null;
        if (number.indexOf('.') != -1) {
            decimalPart = number.substring(number.indexOf('.'));
            number = number.substring(0, number.indexOf('.'));
        }

        StringBuilder grouped = new StringBuilder(number);
        grouped.reverse();
        // Commas go into the reversed integer digits every three places, and the step is 4 because
        // each comma lengthens the buffer. For example, "1234567" reverses to "7654321", becomes
        // "765,4321", then "765,432,1", and reverses to "1,234,567".
        for (int i = 3; i < grouped.length(); i += 4) {
            grouped.insert(i, ',');
        }
        grouped.reverse();

        if (hasNegative)
            grouped.insert(0, '-');
        if (decimalPart != null)
            grouped.append(decimalPart);

        return grouped.toString();
    }

    public static Double roundToTwoDecimals(double value) {
        // Locale.US symbols keep '.' as the decimal mark so Double.valueOf can parse the result.
        // For example, 1234.5 formats to "1234.50" and parses back to 1234.5.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String formatted = df.format(value);

        return Double.valueOf(formatted);
    }

    public static String formatTwoDecimals(double value) {
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return df.format(value);
    }

    public static boolean isEmpty(CharSequence text) {
        if (text == null || text.length() == 0) {
            return true;
        }
        return false;
    }
}
