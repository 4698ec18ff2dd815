/*
 * Builds a transparent bar, full width and 50 dp high, whose single row passes clicks to the
 * caller's listener. The bar is set up to sit alongside the soft keyboard without taking focus.
 */
package com.soldania.shop.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;

/**
 * 隐藏键盘
 */
public class PpwHideKeyboard extends PopupWindow {

    private View mMenuView;
    private LinearLayout ll_hide_keyboard;

    public PpwHideKeyboard(Context context, View.OnClickListener listener){
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        mMenuView = inflater.inflate(R.layout.pop_hide_keyboard,null);
        ll_hide_keyboard= (LinearLayout) mMenuView.findViewById(R.id.ll_hide_keyboard);
        ll_hide_keyboard.setOnClickListener(listener);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(CmppApp.dpToPx(50.0F));
        // Not focusable and not outside-touchable, so the focused input keeps the keyboard and
        // touches elsewhere reach the window below.
        this.setTouchable(true);
        this.setOutsideTouchable(false);
        this.setFocusable(false);

        // Lets the popup work with the input method even though it is not focusable.
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //实例化一个ColorDrawable颜色为透明


        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }


}
