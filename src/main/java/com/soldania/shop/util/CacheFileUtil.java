package com.soldania.shop.util;

import android.content.Context;

import com.soldania.shop.app.CmppApp;

import java.io.File;
import java.io.IOException;

/**
 * Files under the app's cache directory (the external one when mounted, else the internal one).
 */
public class CacheFileUtil {

    public static String getCachePath() {
        Context context = CmppApp.getAppContext();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Creates the directory and its parents when absent.
     */
    public static File createDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Creates the file and its parent directories when absent. A failure is printed and the File
     * is returned anyway.
     */
    public static File createFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Deletes everything inside the directory; the directory itself stays.
     */
    public static void deleteContents(String path) {
        File[] children = new File(path).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child.getPath());
            }
            child.delete();
        }
    }
}
