package com.soldania.shop.util;

import java.io.File;
import java.text.DecimalFormat;

public class FileSizeUtil {

    /**
     * Size in bytes of a file, or of everything inside a directory. 0 when absent.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Size of the file or directory at path as text, e.g. "0B", "12.5KB", "3.02MB".
     */
    public static String getFormattedSize(String path) {
        long size = getFileSize(new File(path));
        DecimalFormat format = new DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
