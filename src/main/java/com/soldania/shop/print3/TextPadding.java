/*
 * Printer layout helpers: string repeaters that build padding or rule lines by concatenating a
 * piece a set number of times, and a lookup from font type codes to a width value.
 */
package com.soldania.shop.print3;

public class TextPadding {
    /**
     * The loop does not run for a zero or negative count, so the result is an empty string.
     */
    public static String repeat(String param, int count) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < count; i++) {
            sb.append(param);
        }
        return sb.toString();
    }

    public static String repeat16(String param) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 16; i++) {
            sb.append(param);
        }
        return sb.toString();
    }

    public static String repeat64(String param) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 64; i++) {
            sb.append(param);
        }
        return sb.toString();
    }

    public static String repeat32(String param) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 32; i++) {
            sb.append(param);
        }
        return sb.toString();
    }

    public static String repeat14(String param) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 14; i++) {
            sb.append(param);
        }
        return sb.toString();
    }

    /**
     * 按字体类型返回对应的宽度, 未知类型返回4
     */
    public static int getFontWidth(int type) {
        // Widths double from type 1 to type 3 (4, 8, 16); types 4 and 5 share 24.
        switch (type) {
            case 1:
                return 4;
            case 2:
                return 8;
            case 3:
                return 16;
            case 4:
            case 5:
                return 24;
            default:
                return 4;
        }

    }
}
