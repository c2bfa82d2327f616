package com.calvivik.m.proposal_v2.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class EBTDataFormat {

    /**
     * Amount as plain text with at most two decimals and no trailing zeros: 1200.0 → "1200",
     * 35.456 → "35.46".
     */
    public static String formatNumber(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0";
        }
        BigDecimal decimal = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        if (decimal.signum() == 0) {
            return "0";
        }
        return decimal.toPlainString();
    }
}
