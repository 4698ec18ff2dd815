/*
 * Builds a receipt row with a label on the left and a value on the right in a 32-byte line,
 * measuring width as GBK byte length. joinLeftRight32 wraps the label at 20 bytes with wrapTo20
 * and puts the value at the end of the first label line.
 */
package com.soldania.shop.printer.landi;

import java.io.UnsupportedEncodingException;

public class TextWrap {

    public static String joinLeftRight32(String key, String value) {
        StringBuilder result = new StringBuilder();
        String keyResult = wrapTo20(key);
        result.append(keyResult);
        int rightLen = gbkLength(value);
        if (keyResult.contains("\n")) {
            //包含换行时,把右侧内容补到第一行末尾
            int newLinePos = result.indexOf("\n");
            // result holds only keyResult so far, so its first newline is the one that ends the
            // first label line.
            String keyLeft = keyResult.substring(0, newLinePos);
            // The spaces make the value end at column 30 (32 minus a 2-byte margin): label "Total"
            // and value "12.50" get 32-5-5-2 = 20 spaces. A negative count adds no spaces.
            int spaceNum = 32 - gbkLength(keyLeft) - rightLen - 2;
            StringBuilder spaceStr = new StringBuilder();
            for (int i = 0; i < spaceNum; i++) {
                spaceStr.append(" ");
            }
            result.insert(newLinePos, spaceStr.toString() + value);
        } else {
            int spaceNum = 32 - gbkLength(keyResult) - rightLen - 2;
            StringBuilder spaceStr = new StringBuilder();
            for (int i = 0; i < spaceNum; i++) {
                spaceStr.append(" ");
            }
            result.append(spaceStr.toString() + value);
        }
        return result.toString();
    }

    public static String wrapTo20(String content) {
        StringBuilder sb = new StringBuilder();
        sb.append(content);
        int posStart = 0;
        int posEnd = 1;
        int newLineNum = 0;
        for (posEnd = 1; posEnd < content.length() + 1; posEnd++) {
            String textToCount = content.substring(posStart, posEnd); //要统计的文本
            int widthGBK = gbkLength(textToCount);
            if (widthGBK > 20) {
                //长度正好超过一行,需要换行
                sb.insert(posEnd + newLineNum - 1, "\n");
                posStart = posEnd - 1;
                newLineNum++;
            }
        }
        return sb.toString();
    }

    /**
     * Unlike blankSafeGbkLength there is no blank check, so a null value throws
     * NullPointerException instead of returning 0.
     */
    public static int gbkLength(String value) {
        try {
            return value.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return 0;
    }

}
