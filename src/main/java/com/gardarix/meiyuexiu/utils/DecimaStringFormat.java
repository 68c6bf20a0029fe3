package com.gardarix.meiyuexiu.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats amounts for display.
 */
public class DecimaStringFormat {
    /** Two decimals, e.g. "12.50"; a quotient by zero shows as "Infinity" or "NaN". */
    public static String DecimaTFormat(double value) {
        if (Double.isInfinite(value) || Double.isNaN(value)) return String.valueOf(value);
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String DecimaTFormat(String value) {
        return DecimaTFormat(parse(value));
    }

    /** One decimal, e.g. "8.5". */
    public static String DecimaFirstFormat(String value) {
        return BigDecimal.valueOf(parse(value)).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    /** At most two decimals, without trailing zeros, e.g. "12.5" or "12". */
    public static String deleteMostTwo(double value) {
        return deleteZero(DecimaTFormat(value));
    }

    /** Drops trailing zeros after the decimal point, and the point itself. */
    public static String deleteZero(String value) {
        if (value == null || !value.contains(".")) {
            return value;
        }
        return value.replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
