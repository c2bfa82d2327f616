/*
 * Static numeric helpers with no shared state: a Cartesian-product builder, min/max scans and
 * conversions of doubles to display strings or two-decimal numbers. Formatting takes two routes.
 * DecimalFormat patterns follow the default locale's symbols and round half-even. BigDecimal
 * values built from the double's decimal text round with an explicit mode.
 */
package com.calvivik.m.data.middle;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MathUtil {

    /**
     * 迪卡尔每一个元素的组合
     *
     * @param arrays 数组
     */
    public static String[] descartes(int[]... arrays) {
        // Every inner array must be non-empty: an empty one makes size zero, and a later size /
        // base or size / (y * z) throws ArithmeticException. With no arrays at all, the result has
        // one null element.
        long start = System.currentTimeMillis();
        //笛卡尔乘积基数已知且固定，使用数组
        int size = 1;
        for (int i = 0; i < arrays.length; i++) {
            size *= arrays[i].length;
        }
        String[] result = new String[size];
        int base = 1;
        for (int i = 0; i < arrays.length; i++) {
            int[] array = arrays[i];
            base *= array.length;

            int y = array.length;
            // Earlier arrays vary slowest. For {1,2},{3,4,5}, size is 6. The first array gets z=3
            // and x=1, writing 1,1,1,2,2,2. The second gets z=1 and x=2, cycling 3,4,5 twice. The
            // result is 1_3,1_4,1_5,2_3,2_4,2_5.
            int z = size / base; //每个元素连续重复的次数
            int x = size / (y * z); //当前数组循环的轮数

            int k = 0;//当前元素下标
            int index = 0;//结果下标
            for (int f = 0; f < array.length; f++) {
                for (int a = 0; a < x; a++) {
                    if (k == y) k = 0;
                    for (int j = 0; j < z; j++) {
                        // Each pass appends to the strings built by earlier arrays, joined with
                        // "_"; since y * x * z equals size, every slot is written exactly once per
                        // array.
                        result[index] = (result[index] == null ? "" : result[index] + "_") + array[k];
                        index++;
                    }
                    k++;
                }
            }
        }
        long end = System.currentTimeMillis();
        System.out.println("笛卡尔乘积耗时：" + (end - start) + " ms");
        return result;
    }

    /**
     * 获得指定整型数组中的最大值
     *
     * @param array 数组
     * @return 最大值
     */
    public static int getMaxValueOfIntArray(int[] array) {
        int maxValue = Integer.MIN_VALUE;

        for (int i = 0; i < array.length; i++) {
            if (maxValue < array[i]) {
                maxValue = array[i];
            }
        }

        return maxValue;
    }

    /**
     * 获得指定整型数组中的最小值
     *
     * @param array 数组
     * @return 最小值
     */
    public static int getMinValueOfIntArray(int[] array) {
        int minValue = Integer.MAX_VALUE;

        for (int i = 0; i < array.length; i++) {
            if (minValue > array[i]) {
                minValue = array[i];
            }
        }

        return minValue;
    }

    /**
     * 获得指定双精度浮点型数组中的最大值
     *
     * @param array 数组
     * @return 最大值
     */
    public static double getMaxValueOfDoubleArray(double[] array) {
        // Starts from -Double.MAX_VALUE, the most negative finite double. An empty array returns
        // this start value, and NaN entries never replace it because any comparison with NaN is
        // false.
        double maxValue = -Double.MAX_VALUE;

        for (int i = 0; i < array.length; i++) {
            if (maxValue < array[i]) {
                maxValue = array[i];
            }
        }

        return maxValue;
    }

    /**
     * 获得指定双精度浮点型数组中的最小值
     *
     * @param array 数组
     * @return 最小值
     */
    public static double getMinValueOfDoubleArray(double[] array) {
        double minValue = Double.MAX_VALUE;

        for (int i = 0; i < array.length; i++) {
            if (minValue > array[i]) {
                minValue = array[i];
            }
        }

        return minValue;
    }

    /**
     * 将浮点型数字转为至多保留两位小数的字符串（不分组），
     * 例如，123.45678转成123.46，
     * 再例如，123.400001234转成123.4，
     * 再例如，123.0000023转成123
     */
    public static String getFormatedDoubleString(double value) {
        // Uses the default locale, so the decimal separator may be a comma. It also uses
        // DecimalFormat's default half-even rounding, so 0.125 becomes "0.12".
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance();
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setGroupingUsed(false);
        return decimalFormat.format(value);
    }

    public static String getPlainDoubleStr(double value) {
        // Going through Double.toString keeps the short decimal form, so 0.1 stays 0.1.
        // toPlainString avoids exponent notation: 1.0E10 prints as 10000000000 and 3.0 as 3.
        BigDecimal bd = new BigDecimal(value + "");
        return bd.stripTrailingZeros().toPlainString();

    }

    /**
     * 对double数据四舍五入取两位小数，->double
     */
    public static double getTwoDecimalDouble(double f) {
        // valueOf goes through the double's shortest string, so 2.675 becomes 2.68.
        BigDecimal b = BigDecimal.valueOf(f);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 对double数据四舍五入取两位小数，->float
     */
    public static float getTwoDecimalFloat(double f) {
        BigDecimal b = BigDecimal.valueOf(f);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 对数据按千分位格式化为整数
     */
    public static String formatMoney(Double money) {
        if (money == null) return "";
        //java 数字格式化
        DecimalFormat format = new DecimalFormat("#,###");
        return format.format(money);
    }

    /**
     * 对数据格式化,小数点后至多保留newScale位小数
     */
    public static String formatMoney(Double money, int newScale) {
        if (money == null) return "";
        //java 数字格式化
        String scaleStr = ".";
        for (int i = 0; i < newScale; i++) {
            scaleStr += "#";
        }
        // newScale 2 gives "####.##". With newScale 0 the pattern ends in a dot, which makes
        // DecimalFormat always show the separator; that is why the trailing dot is removed below,
        // since 5.0 would otherwise print as "5.".
        String patternStr = "####" + scaleStr;
        DecimalFormat format = new DecimalFormat(patternStr);
        String formatted = format.format(money);

        if (formatted.contains(".")) {
            int dotIndex = formatted.lastIndexOf(".");
            if (dotIndex == formatted.length() - 1) {
                //.结尾去掉多余的点
                formatted = formatted.substring(0, formatted.length() - 1);
            }
        }
        return formatted;
    }

    /**
     * 按取整模式对数据格式化
     *
     * @param money
     * @param roundModel 取整模式
     * @param newScale   保留小数点后多少位
     */
    public static String formatMoney(Double money, String roundModel, int newScale) {
        if (money == null) return "";

        String formatted = "";
        BigDecimal bd = new BigDecimal(money + "");
        if (roundModel.contains("TF_TO")) {
            try {
                // Strips both markers from roundModel and parses the rest as the first scale;
                // newScale is not used in this branch. The result is then rounded to a whole
                // number, so 2.45 with "TF_TO1" goes 2.45 -> 2.5 -> 3. A non-numeric remainder is
                // caught and returns "".
                formatted = bd.setScale(Integer.valueOf(roundModel.replace("TF_TO", "").replace("_TO0", ""))
                        , BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
                formatted = new BigDecimal(formatted + "").setScale(0, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return formatted;
        }

        // A roundModel matching no case leaves formatted empty. With newScale 2, 2.125 gives 2.13
        // under ROUND_HALF_UP, and 2.12 under both ROUND_HALF_DOWN and ROUND_HALF_EVEN.
        switch (roundModel) {
            case "ROUND_UP":
                //远离零方向舍入
                formatted = bd.setScale(newScale, BigDecimal.ROUND_UP).stripTrailingZeros().toPlainString();
                break;
            case "ROUND_DOWN":
                //向零方向舍入
                formatted = bd.setScale(newScale, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString();
                break;
            case "ROUND_HALF_UP":
                //四舍五入
                formatted = bd.setScale(newScale, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
                break;
            case "ROUND_HALF_DOWN":
                //五舍六入
                formatted = bd.setScale(newScale, BigDecimal.ROUND_HALF_DOWN).stripTrailingZeros().toPlainString();
                break;
            case "ROUND_HALF_EVEN":
                //四舍六入 五逢偶或逢奇
                formatted = bd.setScale(newScale, BigDecimal.ROUND_HALF_EVEN).stripTrailingZeros().toPlainString();
                break;
        }
        return formatted;
    }

    public static void main(String args) {
        // Prints 1, because the one-argument formatMoney keeps no fraction digits.
        String s = formatMoney(1.49995);
        System.out.println(s);
    }
}
