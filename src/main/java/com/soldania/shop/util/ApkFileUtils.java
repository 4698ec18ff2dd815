/*
 * Resolves paths inside the cache directory given by CacheFileUtil.getCachePath(). An apk
 * subfolder holds downloaded packages, which can be created, looked up or emptied, and an audios
 * subfolder holds audio files, whose folder and file are created on demand.
 */
package com.soldania.shop.util;

import java.io.File;
import java.io.IOException;

public class ApkFileUtils {

    public static String createApkFile(String filename) {
        String parentPath = CacheFileUtil.getCachePath() + File.separator + "apk";
        File parentFile = CacheFileUtil.createDir(parentPath);
        File file = new File(parentFile, filename);
        // An empty file is created only when none exists. An IOException is printed and the path
        // is still returned.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    public static String getExistingApkPath(String filename) {
        String parentPath = CacheFileUtil.getCachePath() + File.separator + "apk";
        File file = new File(parentPath, filename);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        // An empty string, not null, tells callers that no file of that name is in the apk folder.
        return "";
    }

    public static String getAudioFilePath(String filename) {
        return CacheFileUtil.createFile(getAudioDir() + File.separator + filename).getPath();
    }

    public static String getAudioDir() {
        return CacheFileUtil.createDir(CacheFileUtil.getCachePath() + File.separator + "audios").getPath();
    }

    public static void clearApkDir() {
        String parentPath = CacheFileUtil.getCachePath() + File.separator + "apk";
        CacheFileUtil.deleteContents(parentPath);
    }
}
