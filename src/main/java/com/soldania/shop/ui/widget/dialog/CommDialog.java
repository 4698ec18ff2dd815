/*
 * Base for confirmation dialogs built on ScaledDialog with a shared full-screen layout. initView
 * looks up the middle divider and the cancel and confirm buttons, and the setters and showBtnCount
 * rely on those fields being filled first. Each button click first runs the HideKeyboardListener
 * behaviour through super.onClick and then forwards to one DialogInterface.OnClickListener with
 * this dialog and a button constant. A caller can therefore use one listener for both buttons and
 * tell them apart by that constant. showBtnCount switches between a one-button and a two-button
 * look by toggling visibility and swapping the rounded backgrounds.
 */
package com.soldania.shop.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.base.ScaledDialog;
import com.soldania.shop.util.StringUtils;

public abstract class CommDialog extends ScaledDialog {

    protected TextView mTvMiddleLine;
    protected Button mBtnConfirm, mBtnCancel;

    /**
     * Passes the full-screen dialog style and the shared layout to ScaledDialog, together with the
     * caller's width and height scale factors.
     */
    public CommDialog(Context context, double uiScaleWidth, double uiScaleHeight) {
        super(context, R.style.skeleton_full_screen_dialog, R.layout.widget_comm_dialog_layout,
                uiScaleWidth, uiScaleHeight);
    }

    @Override
    protected void initView() {
        mTvMiddleLine = (TextView) findViewById(R.id.dialog_buttom_middle_line);
        mBtnCancel = (Button) findViewById(R.id.dialog_comm_cancel);
        mBtnConfirm = (Button) findViewById(R.id.dialog_comm_confirm);
    }

    /**
     * Blank or null text keeps the label from the layout. The cancel button reports
     * DialogInterface.BUTTON_NEUTRAL, not BUTTON_NEGATIVE, so shared listeners must compare
     * against NEUTRAL.
     */
    public void setCancelButton(String btnText, final android.content.DialogInterface.OnClickListener listener) {
        if (StringUtils.isNotBlank(btnText)) {
            mBtnCancel.setText(btnText);
        }
        mBtnCancel.setOnClickListener(new ScaledDialog.HideKeyboardListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                listener.onClick(CommDialog.this, DialogInterface.BUTTON_NEUTRAL);
            }
        });

    }

    /**
     * Works like setCancelButton but reports BUTTON_POSITIVE. The listener is only called on
     * click, so a null listener fails at click time, not here.
     */
    public void setConfirmButton(String btnText, final android.content.DialogInterface.OnClickListener listener) {
        if (StringUtils.isNotBlank(btnText)) {
            mBtnConfirm.setText(btnText);
        }
        mBtnConfirm.setOnClickListener(new ScaledDialog.HideKeyboardListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                listener.onClick(CommDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    /**
     * 显示按钮数量
     *
     * @param btnCount 1:一个按钮  2：两个按钮
     */
    @SuppressLint("NewApi")
    public void showBtnCount(int btnCount) {
        // Any count other than 1 or 2 changes nothing, and the buttons keep their current
        // visibility and backgrounds.
        if (btnCount == 1) {
            mTvMiddleLine.setVisibility(View.GONE);
            mBtnCancel.setVisibility(View.GONE);
            mBtnConfirm.setVisibility(View.VISIBLE);
            // With the cancel button hidden, confirm takes the orange bottom-right shape. Two
            // buttons switch it back to yellow and give cancel the gray bottom-left shape.
            mBtnConfirm.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_rounded_bottom_right_orange_10dp));
        } else if (btnCount == 2) {
            mTvMiddleLine.setVisibility(View.VISIBLE);
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnConfirm.setVisibility(View.VISIBLE);
            mBtnConfirm.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_rounded_bottom_right_yellow_10dp));
            mBtnCancel.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_rounded_bottom_left_gray_10dp));
        }
    }

}
