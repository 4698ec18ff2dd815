package com.soldania.shop.util;

/**
 * Amount in the words the payment voice plays one character at a time: digits 零壹贰叁肆伍陆柒捌玖,
 * units 拾佰仟万, then 点 and the decimals, then 元. For example "12.50" gives "拾贰点伍元" and
 * "1005.00" gives "壹仟零伍元".
 */
public class ChineseAmountFormatter {

    private static final char[] DIGITS = {'零', '壹', '贰', '叁', '肆', '伍', '陆', '柒', '捌', '玖'};
    private static final char[] UNITS = {0, '拾', '佰', '仟'};

    /**
     * amount is plain decimal text such as String.format("%.2f", x). Trailing zero decimals are
     * not read.
     */
    public static String toChineseAmount(String amount) {
        String text = amount == null ? "" : amount.trim();
        if (text.startsWith("-")) {
            text = text.substring(1);
        }
        String integerPart = text;
        String decimalPart = "";
        int dot = text.indexOf('.');
        if (dot >= 0) {
            integerPart = text.substring(0, dot);
            decimalPart = text.substring(dot + 1);
        }
        long value = integerPart.isEmpty() ? 0 : Long.parseLong(integerPart);
        StringBuilder sb = new StringBuilder();
        if (value == 0) {
            sb.append(DIGITS[0]);
        } else {
            long high = value / 10000;
            int low = (int) (value % 10000);
            if (high > 0) {
                sb.append(readGroup((int) high, true)).append('万');
                if (low > 0) {
                    if (low < 1000) {
                        sb.append(DIGITS[0]);
                    }
                    sb.append(readGroup(low, false));
                }
            } else {
                sb.append(readGroup(low, true));
            }
        }
        int end = decimalPart.length();
        while (end > 0 && decimalPart.charAt(end - 1) == '0') {
            end--;
        }
        if (end > 0) {
            sb.append('点');
            for (int i = 0; i < end; i++) {
                sb.append(DIGITS[decimalPart.charAt(i) - '0']);
            }
        }
        return sb.append('元').toString();
    }

    /**
     * Reads 1..9999. Inner zeros read as one 零, trailing zeros are silent, and a leading 壹拾 reads
     * 拾 when the group starts the number.
     */
    private static String readGroup(int group, boolean leading) {
        StringBuilder sb = new StringBuilder();
        boolean pendingZero = false;
        for (int pos = 3; pos >= 0; pos--) {
            int digit = (group / (int) Math.pow(10, pos)) % 10;
            if (digit == 0) {
                if (sb.length() > 0) {
                    pendingZero = true;
                }
                continue;
            }
            if (pendingZero) {
                sb.append(DIGITS[0]);
                pendingZero = false;
            }
            if (!(leading && sb.length() == 0 && digit == 1 && pos == 1)) {
                sb.append(DIGITS[digit]);
            }
            if (pos > 0) {
                sb.append(UNITS[pos]);
            }
        }
        return sb.toString();
    }
}
