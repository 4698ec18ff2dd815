/*
 * Builds a title bar whose back icon, right icon, title text and divider line come from the
 * layout's own children. The setters for images, title and line find those children on first use
 * and then wire clicks to the listeners. The listeners are read at click time, so they may be set
 * at any point. The right icon can pulse through startAnimation and settle through stopAnimation.
 */
package com.soldania.shop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.util.StringUtils;

/**
 * 自定义的通用标题布局
 */

public class TitleLayout extends RelativeLayout {

    /*标题*/
    private TextView txtTitle;
    /*返回按钮*/
    private ImageView imgBack;
    /*右边按钮*/
    private ImageView imgMain;
    /*标题二级线*/
    private View viewLine;
    /*返回按钮点击事件*/
    private OnBackClickListener mBackClickListener;
    /**
     * Clicks on the right icon call this listener's onBackClick, since it shares the back
     * listener's interface.
     */
    private OnBackClickListener mMainClickListener;
    /*alpha升序动画*/
    private AlphaAnimation mShowAnimation;
    private AlphaAnimation mHideAnimation;

    public TitleLayout(Context context) {
        super(context);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Views are looked up lazily, only from setBackImg, setMainImg, setTitle or showTitleLine.
     * Before one of those runs, the fields are null and the null-guarded methods do nothing.
     */
    private void initViews() {
        imgBack = findViewById(R.id.left_back);
        imgMain = findViewById(R.id.right_main);
        txtTitle = findViewById(R.id.middle_title);
        viewLine = findViewById(R.id.view_line);

        // Fades between 10% and full opacity every 800 ms, repeats without end (-1 is INFINITE)
        // and reverses each cycle, so the icon pulses.
        mShowAnimation = new AlphaAnimation(0.1f, 1.0f);
        mShowAnimation.setDuration(800);
        mShowAnimation.setRepeatCount(-1);
        mShowAnimation.setRepeatMode(Animation.REVERSE);

        // Starts and ends at full opacity, so switching to this animation replaces the pulse with
        // a steady, fully visible icon.
        mHideAnimation = new AlphaAnimation(1f, 1.0f);
        mHideAnimation.setDuration(60000);
        mHideAnimation.setRepeatCount(-1);
        mHideAnimation.setRepeatMode(Animation.REVERSE);

        imgBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing.
                if (mBackClickListener != null) {
                    mBackClickListener.onBackClick();
                }
            }
        });

        imgMain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMainClickListener != null) {
                    mMainClickListener.onBackClick();
                }
            }
        });
    }

    /**
     * 隐藏返回按钮
     */
    public void hideTitleBack() {
        if (imgBack != null) {
            imgBack.setVisibility(GONE);
        }
    }

    /**
     * 隐藏二级线
     */
    public void hideTitleLine() {
        if (viewLine != null) {
            viewLine.setVisibility(GONE);
        }
    }

    /**
     * 隐藏右边按钮
     */
    public void hideTitleMain() {
        if (imgMain != null) {
            // Clears any pulse first, so a later showTitleMain shows a still icon.
            imgMain.setAnimation(null);

            imgMain.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
    }

    /**
     * 设置返回按钮图片
     *
     * @param imgRes 图片资源
     */
    public void setBackImg(int imgRes) {

        // Each lookup also rebuilds both animations and re-sets both click listeners.
        if (imgBack == null) {
            initViews();
        }
        // A value of 0 means no image was given, so the default back icon is used.
        if (imgRes == 0) {
            imgRes = R.mipmap.cmpp_ic_back;
        }
        imgBack.setImageResource(imgRes);
    }

    /**
     * 设置右边按钮图片
     *
     * @param imgRes 图片资源
     */
    public void setMainImg(int imgRes) {

        if (imgMain == null) {
            initViews();
        }
        if (imgRes == 0) {
            // Uses the same fallback as the back button: 0 shows the default back icon here too.
            imgRes = R.mipmap.cmpp_ic_back;
        }
        imgMain.setImageResource(imgRes);
    }

    /**
     * 设置返回按钮点击事件
     *
     * @param mListener 点击事件
     */
    public void setOnBackClickListener(OnBackClickListener mListener) {
        this.mBackClickListener = mListener;
    }

    public void setOnMainClickListener(OnBackClickListener mainClickListener) {
        this.mMainClickListener = mainClickListener;
    }

    /**
     * 设置标题
     *
     * @param title 标题内容
     */
    public void setTitle(String title) {

        if (txtTitle == null) {
            initViews();
        }
        // A title that StringUtils.isBlank reports as blank is shown as an empty string.
        if (StringUtils.isBlank(title)) {
            title = "";
        }
        txtTitle.setText(title);
    }

    /**
     * 显示二级线
     */
    public void showTitleLine() {
        // Looks the views up first if no earlier call has done so.
        if (viewLine == null) {
            initViews();
        }
        viewLine.setVisibility(View.VISIBLE);
    }

    /**
     * 显示右边按钮
     */
    public void showTitleMain() {
        // Unlike showTitleLine, this does no lookup, so it has no effect before a setter has found
        // the views.
        if (imgMain != null) {
            imgMain.setVisibility(VISIBLE);
        }
    }

    /**
     * 右边按钮动画
     */
    public void startAnimation() {
        // initViews sets mShowAnimation together with imgMain, so this guard also keeps the
        // animation non-null.
        if (imgMain != null) {
            imgMain.setAnimation(mShowAnimation);
            mShowAnimation.start();
        }
    }

    /**
     * 停止右边按钮动画
     */
    public void stopAnimation() {
        if (imgMain != null) {
            // Swaps in the steady animation rather than clearing it, so the icon stays at full
            // opacity.
            imgMain.setAnimation(mHideAnimation);
            mHideAnimation.start();
        }
    }

    /**
     * 返回按钮点击事件
     */
    public interface OnBackClickListener {
        void onBackClick();
    }


}
