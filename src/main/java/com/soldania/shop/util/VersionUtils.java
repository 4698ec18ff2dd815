/*
 * Compares dotted version strings numerically, segment by segment. Each segment is read with
 * parseVersionSegment, and the caller steps past the dot where it stopped.
 */
package com.soldania.shop.util;

public class VersionUtils {

    /**
     * 判断版本号1是否大于版本号2
     *
     * @param version1 版本号1
     * @param version2 版本号2
     * @return true：version1更大
     */
    public static boolean isVersionGreater(String version1, String version2) {
        return compareVersions(version1, version2) == 1;
    }

    /**
     * 比较两个版本号的大小
     *
     * @param version1 版本号1
     * @param version2 版本号2
     * @return 1：version1更大，-1：version2更大，0：两个版本号一样
     */
    public static int compareVersions(String version1, String version2) {
        if (version1 == null || version1.length() == 0 || version2 == null || version2.length() == 0) {
            throw new IllegalArgumentException("Invalid parameter!");
        }

        int index1 = 0;
        int index2 = 0;
        // Equal segments advance both indexes. "1.10" vs "1.9" compares 1 with 1, then 10 with 9,
        // and returns 1.
        while (index1 < version1.length() && index2 < version2.length()) {
            int[] number1 = parseVersionSegment(version1, index1);
            int[] number2 = parseVersionSegment(version2, index2);

            if (number1[0] < number2[0]) {
                return -1;
            } else if (number1[0] > number2[0]) {
                return 1;
            } else {
                index1 = number1[1] + 1;
                index2 = number2[1] + 1;
            }
        }
        if (index1 >= version1.length() && index2 >= version2.length()) {
            return 0;
        }
        // When all shared segments are equal, the string with segments left over is greater, so
        // "1.2.0" compares greater than "1.2".
        if (index1 < version1.length()) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * 从某个索引位置解析版本号段
     */
    public static int[] parseVersionSegment(String version, int index) {
        int[] value = new int[2];

        StringBuilder segment = new StringBuilder();
        while (index < version.length() && version.charAt(index) != '.') {
            segment.append(version.charAt(index));
            index++;
        }
        // Each segment must be a number: an empty segment, as in "1..2", or a letter throws
        // NumberFormatException.
        value[0] = Integer.parseInt(segment.toString());
        // Index of the dot that ended the segment, or the string length at the end.
        value[1] = index;

        return value;
    }
}
