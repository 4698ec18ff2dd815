/*
 * Shows a full-width popup with charge, deduction and cancel buttons over a semi-transparent dark
 * background. Button clicks go to the caller's listener, and releasing a touch in the area above
 * the button panel closes the popup.
 */
package com.soldania.shop.ui.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.soldania.shop.R;

/**
 * 充值抵扣
 */

public class PpwCharge extends PopupWindow {

    private Button btn_charge;
    private Button btn_deductions;
    private Button btnCancel;
    private View mMenuView;

    /**
     * Builds the popup without showing it, so the caller shows it where needed.
     */
    public PpwCharge(Activity context, View.OnClickListener listener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_charge, null);
        btn_charge = (Button) mMenuView.findViewById(R.id.btn_charge);
        btn_deductions = (Button) mMenuView.findViewById(R.id.btn_deductions);
        btnCancel = (Button) mMenuView.findViewById(R.id.btn_cancel);

        //取消按钮
        btnCancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                //销毁弹出框
                dismiss();
            }

        });
        //设置按钮监听
        btn_charge.setOnClickListener(listener);
        // The caller's listener receives these clicks and decides what each button does.
        btn_deductions.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);

        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // The area above pop_layout's top counts as outside, and an ACTION_UP there
                // dismisses the popup. Returning true consumes every touch on the root.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }
}
