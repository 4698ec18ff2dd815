/*
 * Builds a styled information dialog with a head image, a rounded title background chosen by a
 * numeric variant, and a confirm and a cancel button that callers label, wire and show or hide.
 * The constructor binds the views first, so every public setter depends on initView having run.
 * Button clicks run the HideKeyboardListener base handling before forwarding to the caller's
 * listener, which receives either the clicked view or this dialog with a DialogInterface button
 * constant.
 */
package com.soldania.shop.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.ScaledDialog;
import com.soldania.shop.util.DrawableUtil;
import com.soldania.shop.util.RoundedBitmapUtils;
import com.soldania.shop.util.StringUtils;

public class SystemInfoDialog extends ScaledDialog {
    private ImageView mImvHead;
    private RelativeLayout mRlTitle;
    private TextView mTvTitle;
    private TextView mTvMessage;
    private Button mBtnConfirm;
    private Button mBtnCancel;

    public SystemInfoDialog(Context context) {
        // initView runs right after the base constructor so the view fields are bound before any
        // public setter can be called.
        super(context, R.style.MaterialStyleDialog, R.layout.layout_system_info_dialog, 1.0, 1.0);
        initView();
        initData();
        setListener();
    }

    public Button getCancelButton() {
        return mBtnCancel;
    }

    public Button getConfirmButton() {
        return mBtnConfirm;
    }

    public TextView getMessageTextView() {
        return mTvMessage;
    }

    public TextView getTitleTextView() {
        return mTvTitle;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mImvHead = findViewById(R.id.iv_system_info_head);
        mRlTitle = findViewById(R.id.rl_system_info_title);
        mTvTitle = findViewById(R.id.tv_system_info_title);
        mTvMessage = findViewById(R.id.tv_system_info_message);
        mBtnConfirm = findViewById(R.id.btn_system_info_confirm);
        mBtnCancel = findViewById(R.id.btn_system_info_cancel);
    }

    /**
     * Variants 2 and 3 each select their own head icon and title bitmap; any other value,
     * including 0 or negatives, falls back to the default pair. For example, setBg(3) loads
     * ic_system_info_head_3 and bg_system_info_title_3.
     */
    @SuppressLint("NewApi")
    public void setBg(int color) {
        Bitmap tempBitmap;
        if (color == 2) {
            mImvHead.setImageResource(R.drawable.ic_system_info_head_2);
            tempBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bg_system_info_title_2);
        } else {
            if (color == 3) {
                mImvHead.setImageResource(R.drawable.ic_system_info_head_3);
                tempBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bg_system_info_title_3);
            } else {
                mImvHead.setImageResource(R.drawable.ic_system_info_head);
                tempBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bg_system_info_title);
            }
        }
        // decodeResource returns null when the resource cannot be decoded as a bitmap; the title
        // then keeps its current background even though the head icon has already changed.
        if (tempBitmap != null) {
            Bitmap bitmap = RoundedBitmapUtils.roundBitmap(tempBitmap, 12, 3);
            Drawable drawable = DrawableUtil.toDrawable(bitmap, mContext);
            mRlTitle.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Overload for callers that want the clicked View. A blank title keeps the button's current
     * text, and the new handler replaces any earlier click handler on the cancel button.
     */
    public void setCancelButton(String title, View.OnClickListener listener) {
        if (StringUtils.isNotBlank(title)) {
            mBtnCancel.setText(title);
        }
        mBtnCancel.setOnClickListener(new HideKeyboardListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                listener.onClick(view);
            }
        });
    }

    public void setCancelButtonText(String text) {
        if (StringUtils.isNotBlank(text)) {
            mBtnCancel.setText(text);
        }
    }

    /**
     * Reports clicks as DialogInterface.BUTTON_POSITIVE on this dialog, so a listener shared with
     * standard dialogs can branch on the constant. A blank title leaves the text unchanged.
     */
    public void setConfirmButton(String title, DialogInterface.OnClickListener listener) {
        if (StringUtils.isNotBlank(title)) {
            mBtnConfirm.setText(title);
        }
        mBtnConfirm.setOnClickListener(new HideKeyboardListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                listener.onClick(SystemInfoDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    /**
     * Only changes the label; the click handler set by setConfirmButton stays in place.
     */
    public void setConfirmButtonText(String text) {
        if (StringUtils.isNotBlank(text)) {
            mBtnConfirm.setText(text);
        }
    }

    // -1: no buttons, 0: cancel only, 1: confirm only, 2: both
    @SuppressLint("NewApi")
    public void showBtnCount(int flag) {
        // Values outside -1 to 2 change nothing. The if tests are independent, so flag 0 also
        // reaches the else of the flag 1 test, where the inner check for 2 fails.
        if (flag == -1) {
            mBtnConfirm.setVisibility(View.GONE);
            mBtnCancel.setVisibility(View.GONE);
        }
        if (flag == 0) {
            mBtnConfirm.setVisibility(View.GONE);
            mBtnCancel.setVisibility(View.VISIBLE);
            // A single visible button is resized to half the screen width with quarter-screen side
            // margins, which centres it. On a 1080 px wide screen that gives width 540 and 270 on
            // each side. The MATCH_PARENT width is overwritten at once, and the 7 and 10 vertical
            // margins are raw pixels.
            LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            cancelLayoutParams.width = CmppApp.screenWidth / 2;
            cancelLayoutParams.setMargins(CmppApp.screenWidth / 4, 7, CmppApp.screenWidth / 4, 10);
            mBtnCancel.setLayoutParams(cancelLayoutParams);
        }
        if (flag == 1) {
            mBtnConfirm.setVisibility(View.VISIBLE);
            mBtnCancel.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = CmppApp.screenWidth / 2;
            layoutParams.setMargins(CmppApp.screenWidth / 4, 7, CmppApp.screenWidth / 4, 10);
            mBtnConfirm.setLayoutParams(layoutParams);
        } else {
            // This only makes both buttons visible; layout params set by an earlier call with 0 or
            // 1 are not reset.
            if (flag == 2) {
                mBtnConfirm.setVisibility(View.VISIBLE);
                mBtnCancel.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void setListener() {
    }

    /**
     * Variant taking a DialogInterface listener. Cancel clicks arrive as
     * DialogInterface.BUTTON_NEUTRAL on this dialog, which is the constant a shared listener must
     * test for to tell cancel from confirm.
     */
    public void setCancelButton(String title, DialogInterface.OnClickListener listener) {
        if (StringUtils.isNotBlank(title)) {
            mBtnCancel.setText(title);
        }
        mBtnCancel.setOnClickListener(new HideKeyboardListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                listener.onClick(SystemInfoDialog.this, DialogInterface.BUTTON_NEUTRAL);
            }
        });
    }
}
