/*
 * Makes QR code bitmaps with ZXing core: black modules on white. Each method returns null for
 * blank content, a non-positive size or content too long for a QR code.
 */
package com.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class EncodingUtils {

    /** No white border: the code fills the bitmap but for ZXing's rounding to whole modules. */
    public static Bitmap createQRCode(String content, int width, int height) {
        return encode(content, width, height, 0, ErrorCorrectionLevel.L);
    }

    /** The code sits inside a white border one module wide. */
    public static Bitmap createQRCodeWhite(String content, int width, int height) {
        return encode(content, width, height, 1, ErrorCorrectionLevel.L);
    }

    /** trimMargin drops the white border; otherwise ZXing's four-module border is kept. */
    public static Bitmap generateBitmap(String content, int width, int height, boolean trimMargin) {
        return encode(content, width, height, trimMargin ? 0 : 4, ErrorCorrectionLevel.M);
    }

    /**
     * As above, with the logo drawn over the centre at a fifth of the code's width; the code is
     * made with high error correction so that it still reads under the logo.
     */
    public static Bitmap generateBitmap(String content, int width, int height, boolean trimMargin, Bitmap logo) {
        Bitmap bitmap = encode(content, width, height, trimMargin ? 0 : 4, ErrorCorrectionLevel.H);
        if (bitmap == null || logo == null || logo.getWidth() <= 0 || logo.getHeight() <= 0) {
            return bitmap;
        }
        int logoWidth = width / 5;
        int logoHeight = logoWidth * logo.getHeight() / logo.getWidth();
        int left = (width - logoWidth) / 2;
        int top = (height - logoHeight) / 2;
        new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
        return bitmap;
    }

    private static Bitmap encode(String content, int width, int height, int margin, ErrorCorrectionLevel level) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
