/*
 * Small numeric helpers for formatting decimals, finding array extremes and rounding.
 */
package app.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NumberUtils {

    /**
     * Keeps at most two fraction digits, with no grouping, in the default locale's format. For
     * example, 3.14159 becomes "3.14".
     */
    public static String formatDecimal(double value) {
        NumberFormat nf = NumberFormat.getInstance();
        DecimalFormat df = (DecimalFormat) nf;
        df.setMaximumFractionDigits(2);
        df.setGroupingUsed(false);
        return df.format(value);
    }

    /**
     * Returns Integer.MIN_VALUE for an empty array.
     */
    public static int maxOf(int[] values) {
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < values.length; i++) {
            if (max < values[i]) {
                max = values[i];
            }
        }
        return max;
    }

    /**
     * Returns Integer.MAX_VALUE for an empty array.
     */
    public static int minOf(int[] values) {
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < values.length; i++) {
            if (min > values[i]) {
                min = values[i];
            }
        }
        return min;
    }
    public static String toPlainString(double value) {
        // Building from the double's string form keeps its shortest decimal text, so 1.50 gives
        // "1.5" and 1.0E10 gives "10000000000".
        BigDecimal bd = new BigDecimal("" + value);
        return bd.stripTrailingZeros().toPlainString();
    }

    public static double roundToTwoDecimals(double value) {
        // The BigDecimal holds the double's exact binary value, so 2.675, stored slightly below
        // that, rounds to 2.67.
        BigDecimal decimal = new BigDecimal(value);
        BigDecimal result = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return result.doubleValue();
    }
}
