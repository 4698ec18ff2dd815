/*
 * Parses, compares, formats and rounds numbers. Parsing turns blank or malformed text into zero,
 * and the comparisons build BigDecimal values from the doubles. The arithmetic methods work
 * through BigDecimal.valueOf, round the result with a DecimalFormat pattern built from a digit
 * count, and parse it back to a double. Two regex checks test a string's exact length and shape.
 */
package com.soldania.shop.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {

    /**
     * Always two decimal places, so 3 formats as "3.00". Like FLEXIBLE_FORMAT, it uses the default
     * locale's symbols, so the decimal separator can be a comma.
     */
    public static final DecimalFormat TWO_DECIMAL_FORMAT = new DecimalFormat("0.00");
    /**
     * Up to two decimals with trailing zeros dropped: 3.10 gives "3.1" and 3.0 gives "3".
     */
    public static final DecimalFormat FLEXIBLE_FORMAT = new DecimalFormat("#.##");

    public static String formatTwoDecimals(double num) {
        return TWO_DECIMAL_FORMAT.format(num);
    }

    public static boolean isOutsideRange(int number, int start, int end) {
        return !isInRange(number, start, end);
    }

    /**
     * Blank or non-integer text such as "12a" returns 0, the same as a real zero.
     */
    public static int parseIntOrZero(String s) {
        int result = 0;
        if (StringUtils.isNotBlank(s)) {
            try {
                result = Integer.parseInt(s);
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    /**
     * Matches exactly 32 ASCII letters or digits, checked over the whole string.
     */
    public static boolean isMd5Hash(String str) {
        Pattern pattern = Pattern.compile("[a-zA-Z0-9]{32}");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public static boolean isValid306Code(String str) {
        // matches() needs the whole string: 306 followed by exactly 15 digits, 18 characters in
        // all.
        Pattern pattern = Pattern.compile("^306\\d{15}");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public static boolean isPositive(double number) {
        // new BigDecimal(double) keeps the exact binary value, so any positive double, however
        // small, gives true. NaN or infinity throws NumberFormatException.
        return new BigDecimal(0f).compareTo(new BigDecimal(number)) < 0;
    }

    public static boolean isAboveZero(double number) {
        return new BigDecimal(0f).compareTo(new BigDecimal(number)) < 0;
    }

    public static String formatStringAsTwoDecimals(String strNum) {
        return formatTwoDecimals(parseDoubleOrZero(strNum));
    }

    public static double parseDoubleOrZero(String s) {
        double result = 0;
        if (StringUtils.isNotBlank(s)) {
            try {
                result = Double.parseDouble(s);
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    /*
     * Names callers use for parseDoubleOrZero and formatMoney; each returns the same.
     */
    public static double parse(String s) {
        return parseDoubleOrZero(s);
    }

    public static double parseDouble(String s) {
        return parseDoubleOrZero(s);
    }

    public static double parseAmount(String s) {
        return parseDoubleOrZero(s);
    }

    public static double toDouble(String s) {
        return parseDoubleOrZero(s);
    }

    public static String formatAmount(double amount) {
        return formatMoney(amount);
    }

    /**
     * Adds through BigDecimal.valueOf, which uses each double's shortest decimal string, so 0.1 +
     * 0.2 sums to 0.3 rather than 0.30000000000000004. Null entries count as 0.
     */
    public static double sumRounded(int decimalDigit, Double... numbers) {
        double sum = 0;
        for (Double number : numbers) {
            number = number != null ? number : 0;
            BigDecimal p1 = BigDecimal.valueOf(sum);
            BigDecimal p2 = BigDecimal.valueOf(number);
            sum = p1.add(p2).doubleValue();
        }
        // DecimalFormat rounds half-even by default, so 2.5 under pattern "0" becomes 2.
        String formatStr = buildDecimalPattern(decimalDigit);
        return formatWithPattern(sum, formatStr);
    }

    public static String formatMoney(double amount) {
        return String.format("%.2f", amount);
    }

    public static String formatFlexible(double num) {
        return FLEXIBLE_FORMAT.format(num);
    }

    public static boolean isZero(double number) {
        return new BigDecimal(0f).compareTo(new BigDecimal(number)) == 0;
    }

    public static boolean isNonPositive(double number) {
        return new BigDecimal(0f).compareTo(new BigDecimal(number)) >= 0;
    }

    public static boolean isGreaterThan(double number1, double number2) {
        return new BigDecimal(number1).compareTo(new BigDecimal(number2)) > 0;
    }

    /**
     * Nulls count as 0. For example, decimalDigit 2 with 5.0 and 1.25 gives 3.75 under pattern
     * "#.##".
     */
    public static double subtractRounded(int decimalDigit, Double number1, Double number2) {
        number1 = number1 != null ? number1 : 0;
        number2 = number2 != null ? number2 : 0;
        BigDecimal p1 = BigDecimal.valueOf(number1);
        BigDecimal p2 = BigDecimal.valueOf(number2);
        BigDecimal result = p1.subtract(p2);
        double resultDouble = result.doubleValue();
        String formatStr = buildDecimalPattern(decimalDigit);
        return formatWithPattern(resultDouble, formatStr);
    }

    /**
     * Nulls count as 0, so isEqualValue(null, 0.0) is true. The values are compared through the
     * difference of their decimal forms.
     */
    public static boolean isEqualValue(Double price1, Double price2) {
        price1 = price1 != null ? price1 : 0;
        price2 = price2 != null ? price2 : 0;
        BigDecimal p1 = BigDecimal.valueOf(price1);
        BigDecimal p2 = BigDecimal.valueOf(price2);
        BigDecimal result = p1.subtract(p2);
        return result.doubleValue() == 0;
    }

    public static double multiplyRounded(int decimalDigit, Double number1, Double number2) {
        number1 = number1 != null ? number1 : 0;
        number2 = number2 != null ? number2 : 0;
        BigDecimal p1 = BigDecimal.valueOf(number1);
        BigDecimal p2 = BigDecimal.valueOf(number2);
        //渐小倍
        BigDecimal diff = BigDecimal.valueOf(10L);
        // The product is divided by 10, so 3 × 5 yields 1.5 before rounding. Dividing by 10 always
        // gives an exact BigDecimal.
        BigDecimal result = p1.multiply(p2).divide(diff);
        double resultDouble = result.doubleValue();
        String formatStr = buildDecimalPattern(decimalDigit);
        return formatWithPattern(resultDouble, formatStr);
    }

    private static String buildDecimalPattern(int decimalDigit) {
        //小数点精度小于等于1时，转整
        if (decimalDigit <= 1) {
            return "0";
        }
        // Produces "#." followed by decimalDigit '#' signs, so 3 gives "#.###". These optional
        // digits drop trailing zeros.
        StringBuilder stringBuilder = new StringBuilder(10);
        stringBuilder.append("#.");
        for (int i = 0; i < decimalDigit; i++) {
            stringBuilder.append("#");
        }
        return stringBuilder.toString();
    }

    private static Double formatWithPattern(double number, String pattern) {
        // Locale.ROOT keeps '.' as the decimal separator, so Double.parseDouble can read the
        // formatted text back.
        DecimalFormat decimalFormat = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ROOT));
        String formatStr = decimalFormat.format(number);
        return Double.parseDouble(formatStr);
    }

    public static boolean isEqualDouble(double number1, double number2) {
        // Compares exact binary values, unlike isEqualValue, which goes through each double's
        // decimal string.
        return new BigDecimal(number1).compareTo(new BigDecimal(number2)) == 0;
    }

    public static boolean isInRange(int number, int start, int end) {
        // Both ends are inclusive: isInRange(5, 1, 5) is true.
        return number >= start && number <= end;
    }
}
