/*
 * Asks the user for an SMS verification code in a dialog built on ScaledDialog. The constructor
 * looks up the views and then styles them and the window, so initView must come before initData.
 * Callers attach listeners for send, cancel and confirm, choose which of the two bottom buttons
 * show, and tint the header by order type. They also drive the send button's countdown through
 * updateTimeText and read the typed digits with getValidateCode.
 */
package com.soldania.shop.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.ScaledDialog;
import com.soldania.shop.util.RoundedBitmapUtils;
import com.soldania.shop.util.DrawableUtil;

/**
 * 获取短信验证码对话框
 */
public class SMSDialog extends ScaledDialog {
    private ImageView mImvHead;
    private RelativeLayout mRlTitle;
    private Button mBtnCancel;
    private Button mBtnConfirm;
    private EditText mEdtValidateCode;
    private Button mBtnSendSMS;

    public SMSDialog(Context context) {
        super(context, R.style.rp_dialog, R.layout.rp_dialog_sms, 1.0d, -1.0);
        initView();
        initData();
        setListener();
    }

    /**
     * Returns the digits exactly as typed, or an empty string when nothing was entered.
     */
    public String getValidateCode() {
        return mEdtValidateCode.getText().toString();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void initData() {
        // Opens the soft keyboard with the dialog and resizes the window so the input stays above
        // the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Pressing back does not cancel the dialog.
        setCancelable(false);
        mBtnCancel.setText(mContext.getResources().getString(R.string.cancel));
        mBtnConfirm.setText(mContext.getResources().getString(R.string.confirm));
        // Restricts input to the numeric keypad, with centred text at size 20 in scaled pixels.
        mEdtValidateCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEdtValidateCode.setGravity(Gravity.CENTER);
        mEdtValidateCode.setTextColor(mContext.getResources().getColor(R.color.content_text));
        mEdtValidateCode.setHintTextColor(mContext.getResources().getColor(R.color.content_text));
        mEdtValidateCode.setTextSize(20);
        mEdtValidateCode.setHint(mContext.getResources().getString(R.string.sms_validate_hint));
    }

    @Override
    protected void initView() {
        mImvHead = (ImageView) findViewById(R.id.imv_header);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mEdtValidateCode = (EditText) findViewById(R.id.edt_validate_code);
        mBtnSendSMS = (Button) findViewById(R.id.btn_send_sms);
    }

    @SuppressLint("NewApi")
    public void setBg(int orderType) {
        Bitmap mBitmap;
        // orderType 2 picks the yellow header and title images, 3 picks the blue ones, and any
        // other value picks the green ones.
        if (orderType == 2) {
            mImvHead.setImageResource(R.mipmap.ic_yellow);
            mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_yellow_check);
        } else if (orderType == 3) {
            mImvHead.setImageResource(R.mipmap.ic_blue);
            mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_blue_check);
        } else {
            mImvHead.setImageResource(R.mipmap.ic_green);
            mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_green_check);
        }
        // decodeResource returns null when the resource cannot be decoded, and the title
        // background is then left unchanged.
        if (mBitmap != null) {
            Bitmap modalBitmap = RoundedBitmapUtils.roundBitmap(mBitmap, 12, 3);
            Drawable drawable = DrawableUtil.toDrawable(modalBitmap, mContext);
            mRlTitle.setBackgroundDrawable(drawable);
        }

    }

    @Override
    protected void setListener() {

    }

    public void setCancelButton(final DialogInterface.OnClickListener listener) {
        // Each call replaces the earlier listener. HideKeyboardListener's own onClick runs first,
        // then the caller's listener gets this dialog with BUTTON_NEUTRAL; a null listener fails
        // only when the button is clicked.
        mBtnCancel.setOnClickListener(new HideKeyboardListener() {

            @Override
            public void onClick(View v) {
                super.onClick(v);
                listener.onClick(SMSDialog.this, DialogInterface.BUTTON_NEUTRAL);
            }
        });
    }

    public void setConfirmButton(final DialogInterface.OnClickListener listener) {
        mBtnConfirm.setOnClickListener(new HideKeyboardListener() {

            @Override
            public void onClick(View v) {
                super.onClick(v);
                // Forwarded as BUTTON_POSITIVE so one shared listener can tell confirm from
                // cancel.
                listener.onClick(SMSDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    public void setOnGetSMSListener(final View.OnClickListener onClickListener) {
        mBtnSendSMS.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The send button itself is passed through, so the caller can read or change it.
                onClickListener.onClick(v);
            }
        });
    }

    @SuppressLint("NewApi")
    public void showBtnCount(int btnCount) {
        // Both buttons are hidden first, so -1 and any value outside 0 to 2 leave neither button
        // showing.
        mBtnConfirm.setVisibility(View.GONE);
        mBtnCancel.setVisibility(View.GONE);
        switch (btnCount) {
            case -1:

                break;
            case 0:
                mBtnCancel.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // A lone button takes half the screen width with a quarter-width margin on each
                // side, which centres it. On a 1080 px screen that gives 540 px width and 270 px
                // side margins, plus 7 px above and 10 px below.
                cancelParams.width = CmppApp.screenWidth / 2;
                cancelParams.setMargins(CmppApp.screenWidth / 4, 7, CmppApp.screenWidth / 4, 10);
                mBtnCancel.setLayoutParams(cancelParams);
                break;
            case 1:
                mBtnConfirm.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                confirmParams.width = CmppApp.screenWidth / 2;
                confirmParams.setMargins(CmppApp.screenWidth / 4, 7, CmppApp.screenWidth / 4, 10);
                mBtnConfirm.setLayoutParams(confirmParams);
                break;
            case 2:
                // Both buttons keep whatever layout params they currently have, including any set
                // by an earlier call with 0 or 1.
                mBtnConfirm.setVisibility(View.VISIBLE);
                mBtnCancel.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void updateTimeText(long millisUntilFinished) {
        // A value of 0 ends the countdown and re-enables the button with a re-request label. Any
        // other value, such as 45, shows "45s" on a disabled grey button.
        if (millisUntilFinished == 0) {
            mBtnSendSMS.setEnabled(true);
            mBtnSendSMS.setText("重新获取验证码");
            mBtnSendSMS.setBackgroundResource(R.mipmap.ic_tab_item);
        } else {
            mBtnSendSMS.setEnabled(false);
            mBtnSendSMS.setText(millisUntilFinished + "s");
            mBtnSendSMS.setBackgroundResource(R.mipmap.ic_numorder_gray);
        }
    }
}
