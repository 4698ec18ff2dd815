/*
 * Builds a focusable popup from the pop_no_check_coupon layout, as wide as the screen and a third
 * of CmppApp.screenHeight tall; callers wire its cancel and confirm buttons through the getters.
 * The constructor sets mView first, then calls setWindow, initView, initData and setListener,
 * which all use mView. After the content layout is laid out, its background becomes a blurred,
 * rounded image of a translucent colour at that layout's size. Lifting a touch above the content
 * layout dismisses the popup.
 */
package com.soldania.shop.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.util.RoundedBitmapUtils;
import com.soldania.shop.util.DrawableUtil;

public class NoCheckCounponPop extends PopupWindow{

    private View mView;
    private Button mBtnCancel;
    private Button mBtnconfirm;
    private Context mContext;

    private LinearLayout mLayoutContent;

    public NoCheckCounponPop(Context context){
        mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.pop_no_check_coupon,null);
        setWindow();
        initView();
        initData();
        setListener();

    }
    /**
     * 设置窗口属性
     */
    private void setWindow() {
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Integer division: a screenHeight of 1920 gives 640 px, and 1000 gives 333.
        setHeight(CmppApp.screenHeight/3);
        // Focusable lets the popup take key events such as back while it is shown.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initView() {
        mLayoutContent = getView(R.id.ll_table_no);
        mBtnCancel = getView(R.id.btn_cancel);
        mBtnconfirm = getView(R.id.btn_confirm);
    }

    private void initData() {
        mBtnCancel.setText(mContext.getResources().getString(R.string.no_check_coupon_pop_cancel));
        mBtnconfirm.setText(mContext.getResources().getString(R.string.no_check_coupon_pop_confirm));
        // The content's width and height are 0 until layout, so the blur waits for a global layout
        // pass. The listener is never removed, so the background is rebuilt on every later pass
        // too.
        mLayoutContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                /*计算模糊效果*/
                Drawable drawable = DrawableUtil.toDrawable(RoundedBitmapUtils.roundBitmap(DrawableUtil.blur(
                        new ColorDrawable(mContext.getResources().getColor(R.color.color_aa000000)),
                        mLayoutContent.getWidth(), mLayoutContent.getHeight()), 6, 3), mContext);
                // setBackground needs API 16, which the NewApi suppression above covers.
                mLayoutContent.setBackground(drawable);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setListener() {
        mView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Event y is relative to mView, and so is the content layout's getTop. A
                // release above that offset dismisses the popup.
                int height = mLayoutContent.getTop();
                int y = (int) event.getY();
                // Only the release counts. With the content top at 400, lifting at y = 150
                // dismisses and lifting at y = 500 does not; down and move events never dismiss.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning false leaves the event unconsumed, so the touch still reaches other
                // handling.
                return false;
            }
        });

    }


    public Button getBtnCancel() {
        return mBtnCancel;
    }

    public Button getBtnConfirm() {
        return mBtnconfirm;
    }

    /**
     * The unchecked cast makes T whatever the caller assigns to, and a view of another class fails
     * with ClassCastException at that assignment. The inflate branch only runs if mView is null,
     * which the constructor already prevents before initView.
     */
    protected  <T extends View> T getView(int resId) {
        if (mView == null){
            mView = LayoutInflater.from(mContext).inflate(R.layout.pop_no_check_coupon,null);
        }
       return ((T) mView.findViewById(resId));
    }
}
