/*
 * Stand-in for BadgeView's q.rorbin.badgeview.QBadgeView (not served by any registry): bindTarget
 * puts a red badge with the number into the top-right corner of the target view, drawn in the
 * target's overlay, so the target keeps its place in its layout.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

public class QBadgeView implements Badge {
    private final float density;
    private View target;
    private final BadgeDrawable drawable = new BadgeDrawable();
    private int badgeNumber;

    public QBadgeView(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * The library moves the target into a new container view in its parent and draws the badge in
     * that container. This stub draws in the target's overlay instead.
     */
    public Badge bindTarget(final View targetView) {
        if (target != null) {
            target.getOverlay().remove(drawable);
        }
        target = targetView;
        target.getOverlay().add(drawable);
        drawable.setBounds(0, 0, target.getWidth(), target.getHeight());
        target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                drawable.setBounds(0, 0, right - left, bottom - top);
            }
        });
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        badgeNumber = badgeNum;
        drawable.invalidateSelf();
        if (target != null) {
            target.invalidate();
        }
        return this;
    }

    private class BadgeDrawable extends Drawable {
        private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BadgeDrawable() {
            circlePaint.setColor(0xFFE84E40);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            if (badgeNumber == 0) {
                return;
            }
            float radius = (badgeNumber < 0 ? 4 : 8) * density;
            float cx = getBounds().right - radius;
            float cy = getBounds().top + radius;
            if (badgeNumber < 0) {
                canvas.drawCircle(cx, cy, radius, circlePaint);
                return;
            }
            String text = badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
            textPaint.setTextSize((text.length() > 2 ? 8 : 10) * density);
            canvas.drawCircle(cx, cy, radius, circlePaint);
            canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            circlePaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            circlePaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
