/*
 * Formats Double amounts as text, either with no grouping or as money with separators and two
 * decimals.
 */
package app.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MoneyFormat {

    /**
     * 格式化为不带分隔符的金额
     */
    public static String formatPlain(Double value) {
        // Uses the default locale's number format, which keeps at most three fraction digits, so
        // 1234.5678 becomes "1234.568".
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        return nf.format(value);
    }

    /**
     * 格式化金额(单位为元)
     * @param value 金额(单位：元, 四舍五入)
     * @return 格式化后返回为：#,##0.00；value为null时返回空串
     */
    public static String formatMoney(Double value) {
        if(value == null)return "";
        // For example, 1234.5 becomes "1,234.50".
        return new DecimalFormat("#,##0.00").format(value);
    }
}
