package com.qw.commonutilslib;

import com.qw.commonutilslib.utils.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * Checks and formats numbers held in strings.
 */
public final class NumberUtils {

    private static final Pattern DIGITS = Pattern.compile("[0-9]+");
    private static final Pattern INTEGER = Pattern.compile("-?[0-9]+");
    private static final Pattern DECIMAL = Pattern.compile("-?[0-9]+\\.[0-9]+");

    private NumberUtils() {
    }

    /** Any signed integer or decimal, as utils.StringUtils.isNumeric accepts it. */
    public static boolean isNumeric(String str) {
        return StringUtils.isNumeric(str);
    }

    /** Only the digits 0-9, no sign or point: "60" yes, "-1" and "1.5" no. */
    public static boolean isDigits(String str) {
        return str != null && DIGITS.matcher(str).matches();
    }

    public static boolean isInteger(String str) {
        return str != null && INTEGER.matcher(str).matches();
    }

    public static boolean isDecimal(String str) {
        return str != null && DECIMAL.matcher(str).matches();
    }

    /** Two decimal places, rounded half up: 12.345f gives "12.35". */
    public static String formatTwoDecimals(float value) {
        return formatTwoDecimals((Object) String.valueOf(value));
    }

    /** A number or numeric text with two decimal places; other text is returned as it is. */
    public static String formatTwoDecimals(Object value) {
        String text = String.valueOf(value);
        if (!isNumeric(text)) {
            return text;
        }
        return new BigDecimal(text).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
