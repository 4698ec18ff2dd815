/*
 * Stateless helpers that test strings against blank rules or fixed patterns, and build strings
 * such as grouped text, random digits, zero-padded amounts and a time-of-day number.
 */
package com.soldania.shop.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     *  使用正则表达式判断
     * @param regex 表示匹配的模式
     * @param str 需要匹配的字符串
     */
    public static boolean matchesRegex(String str,String regex) {
        return Pattern.matches(regex, str);
    }

    /**
     * 是否为空字符串
     * @return null、空字符串、"null"或只含' ','\n','\t','\r'时为true
     */
    public static boolean isBlank(final String src) {
        // trim() already removes every character up to ' ', so only text with a visible character,
        // other than exactly "null", gets past this check; " null" is not blank.
        if (null != src && 0 != src.trim().length() && !"null".equals(src)) {
            int i = 0;
            for (i = 0; i < src.length(); i++) {
                char c = src.charAt(i);
                if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * True for null or "" only; unlike isBlank, spaces and the text "null" count as content.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    //手机号正则表达式判断
    public static boolean isPhoneNumber(String phone){
        // Eleven digits starting with 1, such as "10000000000"; matches() needs the whole string
        // to fit.
        return phone.matches("^1\\d{10}$");
   }

    public static boolean isNotBlank(final String src) {
        return !isBlank(src);
    }

    /**
     * 判断字符串是否为数字或英文
     */
    public static boolean isAlphanumeric(String str) {
        return str.matches("^[a-zA-Z0-9]+$");
    }

    /**
     * 判断字符串是否为6位数字
     */
    public static boolean isSixDigits(String str) {
        return str.matches("\\d{6}");
    }

    /**
     * @descrpiton 每隔size个字符插入tag进行分割
     */
    public static String groupWith(String hexStr, String tag, int size) {

        StringBuffer truncation = new StringBuffer();
        int end = hexStr.length();
        int start = 0;

        // The first chunk ends at size, or at the string's end when it is shorter. For example,
        // "ABCDEFG" with " " and 3 appends "ABC ", "DEF " and "G ", then the trailing tag is cut,
        // giving "ABC DEF G".
        end = (end / size != 0) ? (size) : (end);
        while (start < end) {
            truncation.append(hexStr.substring(start, end));
            truncation.append(tag);

            start += size;
            end += size;
            // Clamping keeps the last, shorter chunk inside the string.
            end = (end > hexStr.length()) ? (hexStr.length()) : (end);
        }
        if (truncation.toString().contains(tag)) {
            int last = truncation.toString().lastIndexOf(tag);
            truncation.delete(last, last + tag.length());
        }

        return truncation.toString();
    }

    /**
     * @param length 随机数长度
     * @descrpiton 生成指定长度的随机数字
     */
    public static String randomDigits(int length) {
        StringBuilder builder = new StringBuilder();
        Random rnd = new Random();
        for (int i = 0; i < length; i++) {
            // Each position is drawn from 0-9 on its own, so leading zeros can occur, and a length
            // of 0 or less gives an empty result.
            builder.append(rnd.nextInt(10));
        }
        return builder.toString();
    }

    // 左侧补0至12位
    public static String padLeadingZeros(String mAmount) {
        if (TextUtils.isEmpty(mAmount)) {
            return null;
        } else {
            // "123" becomes "000000000123"; text already 12 or more characters long is returned as
            // is, and null or empty text gives null.
            while (mAmount.length() < 12) {
                mAmount = "0" + mAmount;
            }
        }

        return mAmount;
    }

    /**
     * 返回时分秒毫秒
     */
    public static int timeStamp() {
        String st = "";
        SimpleDateFormat sdf = new SimpleDateFormat("HHmmssSSS");
        Date date = new Date();
        StringBuffer buffer = new StringBuffer();
        st = sdf.format(date);
        buffer.append(st);
        // Parses HHmmssSSS as an int, so 13:05:09.042 gives 130509042. Before 10:00 the leading
        // zero is lost, and the largest value, 235959999, fits in an int.
        return Integer.parseInt(buffer.toString());
    }

}
