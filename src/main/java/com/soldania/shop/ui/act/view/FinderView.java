/*
 * Draws a barcode-scanning overlay: a dimmed mask around a centred square window with a box
 * drawable framing it, and maps that window into camera-image coordinates. Construction loads the
 * mask paint and box drawable, onMeasure computes all five rectangles from the measured size, and
 * onDraw paints them. getScanImageRect reads the rectangles and measured size set by onMeasure, so
 * it gives a meaningful crop only after the view has been measured.
 */
package com.soldania.shop.ui.act.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.soldania.shop.R;

/**
 * 类描述：扫码框
 */
public class FinderView extends View {

    /**
     * Fills the four mask rectangles with the viewfinder_mask colour, anti-aliased.
     */
    private Paint finderMaskPaint;
    /**
     * 扫描框的边界
     **/
    private Drawable mRoiBox;

    /**
     * 扫描框的边界值
     **/
    private Rect topRect = new Rect();
    private Rect bottomRect = new Rect();
    private Rect rightRect = new Rect();
    private Rect leftRect = new Rect();
    private Rect middleRect = new Rect();

    /**
     * Sizes from the last onMeasure, used as the denominators when scaling the window into image
     * coordinates.
     */
    private int measureedWidth, measureedHeight;

    /**
     * Both constructors go through init, so the paint and drawable exist before the first draw.
     */
    public FinderView(Context context) {
        super(context);
        init(context);
    }

    public FinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The four masks tile everything outside middleRect without overlapping: top and bottom
        // span the full width, while left and right only cover the window's own rows.
        canvas.drawRect(leftRect, finderMaskPaint);
        canvas.drawRect(topRect, finderMaskPaint);
        canvas.drawRect(rightRect, finderMaskPaint);
        canvas.drawRect(bottomRect, finderMaskPaint);

        // The box drawable is re-bounded on every draw, so it follows middleRect after any new
        // measurement.
        mRoiBox.setBounds(middleRect);
        mRoiBox.draw(canvas);
    }

    /**
     * 初始化画笔，画笔颜色，以及画条码picker边框
     */
    private void init(Context context) {
        // The mask colour is read once here, so a later theme or resource change needs a new view.
        int mMaskColor = context.getResources().getColor(R.color.viewfinder_mask);
        /** finder扫描器外围的阴影颜色 **/
        finderMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        finderMaskPaint.setColor(mMaskColor);
        mRoiBox = context.getResources().getDrawable(R.drawable.roi_box);
    }

    /**
     * 获取扫码框的位置，截取ROI
     */
    public Rect getScanImageRect(int width, int height) {
        Rect newRect = new Rect();
        // Scale factors from view pixels to image pixels. With a 1080x1920 view and a 540x960
        // image both rates are 0.5, so a window of 190,610,890,1310 maps to 95,305,445,655.
        float wRate = width * 1.0f / measureedWidth;
        float hRate = height * 1.0f / measureedHeight;
        newRect.left = (int) (middleRect.left * wRate);
        newRect.right = (int) (middleRect.right * wRate);
        newRect.top = (int) (middleRect.top * hRate);
        newRect.bottom = (int) (middleRect.bottom * hRate);
        return newRect;
    }

    /**
     * Ignores the overlay and returns the whole width by height frame, starting at 0,0.
     */
    public Rect getNewScanImageRect(int width, int height) {
        Rect newRect = new Rect();
        newRect.left = 0;
        newRect.top = 0;
        newRect.right = width;
        newRect.bottom = height;
        return newRect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the spec sizes directly, whatever mode each spec carries, so the rectangles follow
        // the size offered by the parent.
        measureedWidth = MeasureSpec.getSize(widthMeasureSpec);
        measureedHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The square side is half the width plus 160 px; for a 1080 px wide view that is 700.
        int actualWidth = measureedWidth / 2 + 160;
        int w = actualWidth;
        int h = actualWidth;
        // Centres the square. For 1080x1920 and side 700: left (1080-700)/2=190, top
        // (1920-700)/2=610, right 890, bottom 1310.
        middleRect.set((measureedWidth - w) / 2, (measureedHeight - h) / 2, (measureedWidth - w) / 2 + w, h
                + (measureedHeight - h) / 2);
        // Each mask rectangle is derived from middleRect, so that rectangle has to be set first.
        leftRect.set(0, middleRect.top, middleRect.left, middleRect.bottom);
        topRect.set(0, 0, measureedWidth, middleRect.top);
        rightRect.set(middleRect.right, middleRect.top, measureedWidth, middleRect.bottom);
        bottomRect.set(0, middleRect.bottom, measureedWidth, measureedHeight);
    }
}
