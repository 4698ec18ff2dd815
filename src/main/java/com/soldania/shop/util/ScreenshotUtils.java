/*
 * Turns views into bitmaps by drawing them onto a Canvas backed by a new white-filled ARGB_8888
 * bitmap, and writes bitmaps as full-quality JPEGs to the shared Pictures folder.
 * captureView(Context, ScrollView), getScrollViewBitmap, takeScreenshot and capture all forward to
 * captureScrollView, and save and saveImageToGallery forward to saveToAlbum. Saving uses
 * MediaStore on Android 10 and later, and writes a file directly on older versions.
 */
package com.soldania.shop.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Pictures of views (a whole ScrollView content, or one view as laid out) and saving them into the
 * album folder "sharejoy".
 */
public class ScreenshotUtils {

    private static final String ALBUM_DIR = "sharejoy";

    /**
     * Draws the full content of the ScrollView, also the part scrolled out of sight, on white.
     */
    public static Bitmap captureScrollView(Context context, ScrollView scrollView) {
        // A ScrollView can host only one direct child, so this sum is that child's height: the
        // full content length rather than the visible viewport.
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        // Both sizes are clamped to at least 1 because createBitmap rejects zero, which a view
        // that has not been laid out yet reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(scrollView.getWidth(), 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill comes first so that transparent parts of the views are not left
        // transparent in the picture.
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    public static Bitmap captureView(Context context, ScrollView scrollView) {
        return captureScrollView(context, scrollView);
    }

    public static Bitmap getScrollViewBitmap(Context context, ScrollView scrollView) {
        return captureScrollView(context, scrollView);
    }

    public static Bitmap takeScreenshot(Context context, ScrollView scrollView) {
        return captureScrollView(context, scrollView);
    }

    public static Bitmap capture(Context context, ScrollView scrollView) {
        return captureScrollView(context, scrollView);
    }

    /**
     * Draws the view at its laid-out size.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Saves the bitmap as a JPEG into Pictures/sharejoy and makes it visible in the gallery.
     * False when the bitmap is null or writing fails.
     */
    public static boolean saveToAlbum(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        // The name comes from the current time in milliseconds, giving each save its own file name
        // of the form IMG_<millis>.jpg.
        String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
        try {
            // From Android 10 the picture goes through MediaStore with a relative path under
            // Pictures; older versions write a File and then ask the media scanner to index it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + ALBUM_DIR);
                ContentResolver resolver = context.getContentResolver();
                // insert creates the gallery entry and returns its content Uri, or null when the
                // provider refuses it.
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return false;
                }
                OutputStream out = resolver.openOutputStream(uri);
                if (out == null) {
                    return false;
                }
                // The finally block closes the stream even when compress throws; the result of
                // compress is what the caller gets.
                try {
                    return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    out.close();
                }
            }
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM_DIR);
            // mkdirs also creates any missing parent folders. If the folder cannot be created, the
            // method returns false before opening any file.
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            File file = new File(dir, fileName);
            FileOutputStream out = new FileOutputStream(file);
            boolean saved;
            try {
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            // Scanning adds the new file to the media index so the gallery lists it; the result
            // returned is still that of compress.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
            return saved;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean save(Context context, Bitmap bitmap) {
        return saveToAlbum(context, bitmap);
    }

    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        return saveToAlbum(context, bitmap);
    }
}
