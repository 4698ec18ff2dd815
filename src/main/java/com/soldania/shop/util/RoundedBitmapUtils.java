/*
 * Produces a copy of a bitmap with chosen corners rounded. It paints an opaque mask on a
 * transparent ARGB_8888 canvas: a rounded rectangle plus square patches over corners that stay
 * sharp. It then draws the source with SRC_IN so that only pixels under the mask survive. Corners
 * are chosen by OR-ing the bit flags.
 */
package com.soldania.shop.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class RoundedBitmapUtils {

    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 2;
    public static final int CORNER_BOTTOM_LEFT = 4;
    public static final int CORNER_BOTTOM_RIGHT = 8;
    /**
     * All four flags set, so passing it as cornerType rounds every corner.
     */
    public static final int CORNER_ALL = 0xf;

    public static Bitmap roundBitmap(Bitmap bitmap,int radius,int cornerType) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap roundCornerImage = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(roundCornerImage);
            // Starts from fully transparent pixels, so areas outside the mask stay clear after
            // compositing.
            canvas.drawARGB(0, 0, 0, 0);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            RectF rectF = new RectF(0, 0, width, height);
            canvas.drawRoundRect(rectF, radius, radius, paint);

            // corners that stay square are filled back in
            int notRoundedCorners = CORNER_ALL ^ cornerType;

            if ((notRoundedCorners & CORNER_TOP_LEFT) != 0) {
                drawTopLeftCorner(canvas, paint, radius, width, height);
            }
            if ((notRoundedCorners & CORNER_TOP_RIGHT) != 0) {
                drawTopRightCorner(canvas, paint, radius, width, height);
            }
            if ((notRoundedCorners & CORNER_BOTTOM_LEFT) != 0) {
                drawBottomLeftCorner(canvas, paint, radius, width, height);
            }
            if ((notRoundedCorners & CORNER_BOTTOM_RIGHT) != 0) {
                drawBottomRightCorner(canvas, paint, radius, width, height);
            }

            // The transfer mode is set only after the mask is complete. Set earlier, the square
            // patches would only show where the rounded shape already is, and those corners would
            // stay rounded.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            Rect rect = new Rect(0, 0, width, height);
            canvas.drawBitmap(bitmap, rect, rect, paint);
            // Any exception while drawing returns the original bitmap instead of the rounded copy.
            return roundCornerImage;
        } catch (Exception e) {
        }
        return bitmap;
    }

    private static void drawBottomRightCorner(Canvas canvas, Paint paint, int radius, int width,
                                              int height) {
        // Each patch is a radius-by-radius square in its corner, covering the area cut away by
        // that corner's arc.
        Rect rect = new Rect(width - radius, height - radius, width, height);
        canvas.drawRect(rect, paint);
    }

    private static void drawTopLeftCorner(Canvas canvas, Paint paint, int radius, int width,
                                          int height) {
        Rect rect = new Rect(0, 0, radius, radius);
        canvas.drawRect(rect, paint);
    }

    private static void drawTopRightCorner(Canvas canvas, Paint paint, int radius, int width,
                                           int height) {
        Rect rect = new Rect(width - radius, 0, width, radius);
        canvas.drawRect(rect, paint);
    }

    private static void drawBottomLeftCorner(Canvas canvas, Paint paint, int radius, int width,
                                             int height) {
        Rect rect = new Rect(0, height - radius, radius, height);
        canvas.drawRect(rect, paint);
    }

}
