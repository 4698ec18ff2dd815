/*
 * Lays out receipt text for a 32-column line, measuring width as the byte count of the GBK
 * encoding, so a Chinese character takes two columns and an ASCII character one. formatRow builds
 * two-column rows: a left column of 20 bytes and a right-aligned column of 10 bytes, with two
 * spaces between them. It calls wrapTo20 and wrapTo10 to split an overlong column into lines
 * joined by "\n". centerText32 and wrapTo32 handle single texts that span the whole width. Every
 * width in this class is measured through blankSafeGbkLength.
 */
package com.soldania.shop.printer;

import com.soldania.shop.util.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * 左列最多20字节 + 右列最多10字节, 超出时换行
 */
public class TextLayout {

    /**
     * 左列最多20字节 + 右列最多10字节, 超出时换行
     */
    public static String formatRow(String part1, String part2) {
        // midSpace starts as the two-space gap between the columns. The branches that keep both
        // parts on one line widen it, and the wrapping branches reuse it as a two-space indent.
        StringBuilder midSpace = new StringBuilder();
        midSpace.append(" ");
        midSpace.append(" ");
        StringBuilder lefrBuilder = new StringBuilder();
        StringBuilder lefrSpace = new StringBuilder();
        StringBuilder rightBuilder = new StringBuilder();
        StringBuilder rightSpace = new StringBuilder();

        int partNeedSpace;
        int part2NeedSpace;
        // Both widths are in GBK bytes. The four branches below depend on whether part1 fits in 20
        // bytes and whether part2 fits in 10.
        int part1Len = blankSafeGbkLength(part1);
        int part2Len = blankSafeGbkLength(part2);
        StringBuilder contentRow = new StringBuilder();
        //先按照 20 + 10 组合
        if (part1Len <= 20 && part2Len <= 10) {
            //单行,不需要换行
            partNeedSpace = 20 - blankSafeGbkLength(part1);
            // Example: part1 "Tea" (3 bytes) and part2 "5.00" (4 bytes) get 17 pad spaces, the
            // 2-space gap, 6 spaces and then "5.00": 3+17+2+6+4 = 32, with part2 ending at the
            // last column.
            for (int i = 0; i < partNeedSpace; i++) {
                lefrSpace.append(" ");
            }

            part2NeedSpace = 10 - blankSafeGbkLength(part2);
            for (int i = 0; i < part2NeedSpace; i++) {
                rightSpace.append(" ");
            }
            contentRow.append(part1 + lefrSpace.toString() + midSpace.toString() + rightSpace.toString() + part2);
            lefrSpace.delete(0, lefrSpace.length());
            rightSpace.delete(0, rightSpace.length());
        } else if (part1Len <= 20) {
            // part2字数超过10个字
            if (part1Len + part2Len <= 30) {
                //总长度不超过一行,不需要换行
                lefrBuilder.append(part1);
                rightBuilder.append(part2);
                // The extra gap keeps the row at 32: part1 of 10 bytes and part2 of 15 bytes get 5
                // more spaces, so 10+7+15 = 32.
                partNeedSpace = 30 - part1Len - part2Len;
                for (int i = 0; i < partNeedSpace; i++) {
                    midSpace.append(" ");
                }
                contentRow.append(lefrBuilder.toString() + midSpace.toString() + rightBuilder.toString());
            } else {
                //字数超过1行, part2需要换多行
                String newPart2 = wrapTo10(part2);
                // part2 is wider than 10 here, so wrapTo10 inserts at least one newline and this
                // check passes.
                if (newPart2.contains("\n")) {
                    int index2 = newPart2.indexOf("\n");
                    if (index2 != -1) {
                        //2个part 为一行
                        partNeedSpace = 30 - part1Len - blankSafeGbkLength(newPart2.substring(0, index2));
                        // On the first row part1 is followed by the gap and then enough spaces
                        // that the first part2 chunk ends at column 32 (30 minus part1 minus the
                        // chunk width).
                        for (int i = 0; i < partNeedSpace; i++) {
                            rightSpace.append(" ");
                        }

                        // The chunk is cut with its trailing "\n", so each emitted row ends its
                        // own line.
                        String part21 = newPart2.substring(0, index2 + 1);
                        contentRow.append(part1 + midSpace.toString() + rightSpace.toString() + part21);
                        rightSpace.delete(0, rightSpace.length());
                        String newPart2Last = newPart2.substring(index2 + 1, newPart2.length());
                        while (newPart2Last.contains("\n")) {
                            //只有part2
                            index2 = newPart2Last.indexOf("\n");
                            // Continuation rows leave the left side blank: 2 gap spaces plus 30
                            // minus the chunk width, so each chunk stays right-aligned at column
                            // 32.
                            partNeedSpace = 30 - blankSafeGbkLength(newPart2Last.substring(0, index2));
                            for (int i = 0; i < partNeedSpace; i++) {
                                rightSpace.append(" ");
                            }

                            String rightPart = newPart2Last.substring(0, index2 + 1);
                            contentRow.append(midSpace.toString() + rightSpace.toString() + rightPart);
                            rightSpace.delete(0, rightSpace.length());

                            newPart2Last = newPart2Last.substring(index2 + 1, newPart2Last.length());
                        }
                        //最后一行,不需要换行
                        partNeedSpace = 30 - blankSafeGbkLength(newPart2Last);
                        // The last chunk has no newline after it, so the loop leaves it for this
                        // step and the result does not end with "\n".
                        for (int i = 0; i < partNeedSpace; i++) {
                            rightSpace.append(" ");
                        }
                        contentRow.append(midSpace.toString() + rightSpace.toString() + newPart2Last);
                        rightSpace.delete(0, rightSpace.length());
                    }

                }

            }
        } else if (part2Len <= 10) {
            // part1 is over 20 bytes but the pair can still fit, e.g. 25 and 3 bytes: the gap
            // grows to 2 + 2 = 4 spaces, and 25+4+3 = 32.
            if (part1Len + part2Len <= 30) {
                partNeedSpace = 30 - part1Len - part2Len;
                for (int i = 0; i < partNeedSpace; i++) {
                    midSpace.append(" ");
                }
                contentRow.append(part1 + midSpace.toString() + part2);
            } else {
                //2个part 为一行
                String newPart1 = wrapTo20(part1);
                // Only the first part1 line shares a row with part2. That row is padded to 20 + 2
                // + 10 and gets an explicit "\n", because part11 is cut before the newline.
                if (newPart1.contains("\n")) {
                    int index1 = newPart1.indexOf("\n");
                    if (index1 != -1) {
                        String part11 = newPart1.substring(0, index1);
                        partNeedSpace = 20 - blankSafeGbkLength(part11);
                        for (int i = 0; i < partNeedSpace; i++) {
                            lefrSpace.append(" ");
                        }
                        part2NeedSpace = 10 - part2Len;
                        for (int i = 0; i < part2NeedSpace; i++) {
                            rightSpace.append(" ");
                        }
                        contentRow.append(part11 + lefrSpace.toString() + midSpace.toString() + rightSpace.toString() + part2 + "\n");
                        lefrSpace.delete(0, lefrSpace.length());
                        rightSpace.delete(0, rightSpace.length());
                        String newPart1Last = newPart1.substring(index1 + 1, newPart1.length());
                        while (newPart1Last.contains("\n")) {
                            // 剩余的part1逐行原样输出
                            index1 = newPart1Last.indexOf("\n") + 1;
                            // index1 points just past the newline, so each copied part1 line keeps
                            // its "\n"; these lines are neither padded nor indented.
                            contentRow.append(newPart1Last.substring(0, index1));
                            newPart1Last = newPart1Last.substring(index1, newPart1Last.length());
                        }
                        //最后一行
                        contentRow.append(newPart1Last);
                    }

                }

            }
        } else {
            // part1 和part2 都超过1行,先把part1和part2都换行
            String newPart1 = wrapTo20(part1);
            // When both columns overflow, row i pairs the i-th line of part1, padded to 20, with
            // the i-th line of part2, right-aligned in 10. The first row is built before the loop.
            String newPart2 = wrapTo10(part2);
            // Both indexes are found: part1 exceeds 20 and part2 exceeds 10, so each wrapped text
            // holds at least one newline.
            int index1 = newPart1.indexOf("\n");
            int index2 = newPart2.indexOf("\n");
            String part11 = newPart1.substring(0, index1);
            String newPart1Last = newPart1.substring(index1 + 1, newPart1.length());
            partNeedSpace = 20 - blankSafeGbkLength(part11);
            for (int i = 0; i < partNeedSpace; i++) {
                lefrSpace.append(" ");
            }
            contentRow.append(part11 + lefrSpace.toString() + midSpace.toString());
            lefrSpace.delete(0, lefrSpace.length());
            String part21 = newPart2.substring(0, index2);
            String part2Line1 = newPart2.substring(0, index2 + 1);
            part2NeedSpace = 10 - blankSafeGbkLength(part21);
            for (int i = 0; i < part2NeedSpace; i++) {
                rightSpace.append(" ");
            }
            contentRow.append(rightSpace.toString() + part2Line1);
            rightSpace.delete(0, rightSpace.length());
            String newPart2Last = newPart2.substring(index2 + 1, newPart2.length());
            // Runs while either column still has a line followed by "\n". Example: part1 with 3
            // lines and part2 with 2 lines makes one pass in the part2-ran-out branch, then the
            // final step prints part1's last line beside 10 spaces.
            while (newPart1Last.contains("\n") || newPart2Last.contains("\n")) {
                index1 = newPart1Last.indexOf("\n");
                index2 = newPart2Last.indexOf("\n");
                // Both columns still have a full line: each side is padded as on the first row,
                // and both remainders advance past their newline.
                if (index1 != -1 && index2 != -1) {
                    part11 = newPart1Last.substring(0, index1);
                    partNeedSpace = 20 - blankSafeGbkLength(part11);
                    for (int i = 0; i < partNeedSpace; i++) {
                        lefrSpace.append(" ");
                    }
                    contentRow.append(part11 + lefrSpace.toString() + midSpace.toString());
                    lefrSpace.delete(0, lefrSpace.length());
                    newPart1Last = newPart1Last.substring(index1 + 1, newPart1Last.length());

                    part21 = newPart2Last.substring(0, index2);
                    part2Line1 = newPart2Last.substring(0, index2 + 1);
                    part2NeedSpace = 10 - blankSafeGbkLength(part21);
                    for (int i = 0; i < part2NeedSpace; i++) {
                        rightSpace.append(" ");
                    }
                    contentRow.append(rightSpace.toString() + part2Line1);
                    rightSpace.delete(0, rightSpace.length());
                    newPart2Last = newPart2Last.substring(index2 + 1, newPart2Last.length());
                } else if (index1 == -1 && index2 != -1) {
                    //只有part1最后一行
                    part11 = newPart1Last.substring(0, newPart1Last.length());
                    partNeedSpace = 20 - blankSafeGbkLength(part11);
                    for (int i = 0; i < partNeedSpace; i++) {
                        lefrSpace.append(" ");
                    }
                    contentRow.append(part11 + lefrSpace.toString() + midSpace.toString());
                    lefrSpace.delete(0, lefrSpace.length());
                    // part1's last line has been used, so it is cleared and every later row shows
                    // 20 spaces on the left.
                    newPart1Last = "";

                    part21 = newPart2Last.substring(0, index2);
                    part2Line1 = newPart2Last.substring(0, index2 + 1);
                    part2NeedSpace = 10 - blankSafeGbkLength(part21);
                    for (int i = 0; i < part2NeedSpace; i++) {
                        rightSpace.append(" ");
                    }
                    contentRow.append(rightSpace.toString() + part2Line1);
                    rightSpace.delete(0, rightSpace.length());
                    newPart2Last = newPart2Last.substring(index2 + 1, newPart2Last.length());
                } else if (index1 != -1 && index2 == -1) {
                    //只有part2最后一行
                    part11 = newPart1Last.substring(0, index1);
                    partNeedSpace = 20 - blankSafeGbkLength(part11);
                    for (int i = 0; i < partNeedSpace; i++) {
                        lefrSpace.append(" ");
                    }
                    contentRow.append(part11 + lefrSpace.toString() + midSpace.toString());
                    lefrSpace.delete(0, lefrSpace.length());
                    newPart1Last = newPart1Last.substring(index1 + 1, newPart1Last.length());

                    part21 = newPart2Last.substring(0, newPart2Last.length());
                    part2Line1 = newPart2Last.substring(0, newPart2Last.length());
                    part2NeedSpace = 10 - blankSafeGbkLength(part21);
                    for (int i = 0; i < part2NeedSpace; i++) {
                        rightSpace.append(" ");
                    }
                    // part2's last line carries no newline, so one is added here; clearing it
                    // makes later rows show 10 spaces on the right.
                    contentRow.append(rightSpace.toString() + part2Line1 + "\n");
                    rightSpace.delete(0, rightSpace.length());
                    newPart2Last = "";
                }
            }
            //最后一行,part1 和part2 都不需要换行
            part11 = newPart1Last.substring(0, newPart1Last.length());
            // The final row has no trailing newline. A column emptied earlier contributes only
            // padding, 20 spaces on the left or 10 on the right.
            partNeedSpace = 20 - blankSafeGbkLength(part11);
            for (int i = 0; i < partNeedSpace; i++) {
                lefrSpace.append(" ");
            }
            contentRow.append(part11 + lefrSpace.toString() + midSpace.toString());
            lefrSpace.delete(0, lefrSpace.length());
            part2Line1 = newPart2Last.substring(0, newPart2Last.length());
            part2NeedSpace = 10 - blankSafeGbkLength(part2Line1);
            for (int i = 0; i < part2NeedSpace; i++) {
                rightSpace.append(" ");
            }
            contentRow.append(rightSpace.toString() + part2Line1);
            rightSpace.delete(0, rightSpace.length());
        }

        return contentRow.toString();
    }

    /**
     * Inserts "\n" before the character that first pushes the current line past 20 GBK bytes, then
     * restarts counting at that character. Example: 12 Chinese characters (24 bytes) reach 22
     * bytes at the 11th, so the lines hold 10 and 2 characters. A null content throws
     * NullPointerException at content.length().
     */
    public static String wrapTo20(String content) {
        StringBuilder sb = new StringBuilder();
        sb.append(content);
        int posStart = 0;
        int posEnd = 1;
        int newLineNum = 0;
        for (posEnd = 1; posEnd < content.length() + 1; posEnd++) {
            String textToCount = content.substring(posStart, posEnd); //要统计的文本
            int widthGBK = blankSafeGbkLength(textToCount);
            // posEnd indexes the original content, so newLineNum shifts the insert position past
            // the newlines already added to sb. posStart moves back one so that the overflowing
            // character starts the next line.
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
     * Centers within 32 bytes by prepending spaces only, nothing is appended. The leading count is
     * half the free space, rounded up.
     */
    public static String centerText32(String content) {
        //每行最多32个字节
        int contentWidth = blankSafeGbkLength(content);
        StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append(content);
        // Longer text is first wrapped at 32 bytes, as in wrapTo32, and then only its last line
        // gets leading spaces; the full lines stay as they are.
        if (contentWidth > 32) {
            int posStart = 0;
            int posEnd = 1;
            int newLineNum = 0;
            for (posEnd = 1; posEnd < content.length() + 1; posEnd++) {
                String textToCount = content.substring(posStart, posEnd); //要统计的文本
                int widthGBK = blankSafeGbkLength(textToCount);
                if (widthGBK > 32) {
                    //长度正好超过一行,需要换行
                    contentBuilder.insert(posEnd + newLineNum - 1, "\n");
                    posStart = posEnd - 1;
                    newLineNum++;
                }
            }
            //最后一个\n 后面字数需要居中
            int orgNewLinePos = contentBuilder.lastIndexOf("\n");
            int newContentWidth = blankSafeGbkLength(contentBuilder.substring(orgNewLinePos + 1, contentBuilder.length()));
            if (newContentWidth < 32) {
                int spaceNum = 32 - newContentWidth;
                int spaceEachSide = spaceNum / 2;
                // Spaces are added here only when at least 2 bytes are free, so a last line of 31
                // bytes stays flush left.
                if (spaceEachSide > 0) {
                    for (int i = 0; i < spaceEachSide; i++) {
                        contentBuilder.insert(orgNewLinePos + 1, " ");
                    }
                    if (spaceNum % 2 != 0) {
                        contentBuilder.insert(orgNewLinePos + 1, " ");
                    }
                }
            }
        } else {
            // Example: 13 bytes leave 19 free, so 9 spaces go in front and the odd remainder adds
            // 1 more, 10 in all.
            int spaceNum = 32 - contentWidth;
            int spaceEachSide = spaceNum / 2;
            if (spaceEachSide > 0) {
                for (int i = 0; i < spaceEachSide; i++) {
                    contentBuilder.insert(0, " ");
                }
            }
            if (spaceNum % 2 != 0) {
                contentBuilder.insert(0, " ");
            }
        }

        return contentBuilder.toString();
    }

    /**
     * Same splitting rule as wrapTo20, with a 32-byte limit, the full line width.
     */
    public static String wrapTo32(String content) {
        StringBuilder sb = new StringBuilder();
        sb.append(content);
        int posStart = 0;
        int posEnd = 1;
        int newLineNum = 0;
        for (posEnd = 1; posEnd < content.length() + 1; posEnd++) {
            String textToCount = content.substring(posStart, posEnd); //要统计的文本
            int widthGBK = blankSafeGbkLength(textToCount);
            if (widthGBK > 32) {
                //长度正好超过一行,需要换行
                sb.insert(posEnd + newLineNum - 1, "\n");
                posStart = posEnd - 1;
                newLineNum++;
            }
        }
        return sb.toString();
    }

    /**
     * Same splitting rule with a 10-byte limit, the width of formatRow's right column.
     */
    public static String wrapTo10(String content) {
        StringBuilder sb = new StringBuilder();
        sb.append(content);
        int posStart = 0;
        int posEnd = 1;
        int newLineNum = 0;
        for (posEnd = 1; posEnd < content.length() + 1; posEnd++) {
            String textToCount = content.substring(posStart, posEnd); //要统计的文本
            int widthGBK = blankSafeGbkLength(textToCount);
            if (widthGBK > 10) {
                //长度正好超过一行,需要换行
                sb.insert(posEnd + newLineNum - 1, "\n");
                posStart = posEnd - 1;
                newLineNum++;
            }
        }
        return sb.toString();
    }

    /**
     * Byte length in GBK, where ASCII characters take 1 byte and Chinese characters 2. Input that
     * StringUtils.isBlank accepts counts as 0. An UnsupportedEncodingException is printed and also
     * gives 0.
     */
    public static int blankSafeGbkLength(String content) {
        if (StringUtils.isBlank(content)) {
            return 0;
        }
        int length = 0;
        try {
            length = content.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return length;
    }
}
