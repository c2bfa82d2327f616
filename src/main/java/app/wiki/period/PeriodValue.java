package app.wiki.period;

import android.text.TextUtils;

/**
 * An age limit as written in the product data: a number with an optional unit suffix, e.g. "28D"
 * or "28天" (days), "6M" / "6月" (months), "18", "18Y" or "18岁" (years).
 */
public class PeriodValue {
    private final String amount;
    private final PeriodUnit unit;

    public PeriodValue(String amount, PeriodUnit unit) {
        this.amount = amount;
        this.unit = unit;
    }

    public static PeriodValue parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return new PeriodValue("0", PeriodUnit.year);
        }
        String s = text.trim();
        int end = 0;
        while (end < s.length() && (Character.isDigit(s.charAt(end)) || s.charAt(end) == '.')) {
            end++;
        }
        String number = end == 0 ? "0" : s.substring(0, end);
        String suffix = s.substring(end).trim().toUpperCase();
        PeriodUnit unit = PeriodUnit.year;
        if (suffix.startsWith("D") || suffix.startsWith("天") || suffix.startsWith("日")) {
            unit = PeriodUnit.day;
        } else if (suffix.startsWith("M") || suffix.startsWith("月") || suffix.startsWith("个月")) {
            unit = PeriodUnit.month;
        }
        return new PeriodValue(number, unit);
    }

    public String getAmount() {
        return amount;
    }

    public PeriodUnit getUnit() {
        return unit;
    }
}
