/*
 * Shows a staff reward notice. The constructor builds a centered, full-width window that cannot be
 * cancelled, looks up its views and fills them from a RewardReceiveResult in one pass. showData
 * turns the result's time, table number, reason and two amounts into text, and hides any line
 * whose value is blank. The constructor does not show the dialog, so the caller must call show().
 * Because the back key and outside touches cannot close it, the caller must also pass a listener
 * for the two buttons through setListeners.
 */
package com.soldania.shop.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldania.shop.R;
import com.soldania.shop.models.entity.RewardReceiveResult;
import com.soldania.shop.util.StringUtils;

public class DialogDistributeReward extends Dialog{
    private Context mContext;
    private RequestOptions mRequestOptions;
    private RewardReceiveResult mRewardReceiveResult;

    /**
     * The window feature must be requested before setContentView. initViews must run before
     * showData, because showData writes into the TextViews that initViews looks up.
     */
    public DialogDistributeReward(Context context, RewardReceiveResult result) {
        this(context, R.style.MyDialog);
        this.mContext = context;
        this.mRewardReceiveResult = result;
        // Glide options that skip the disk cache and show the default staff avatar both while an
        // image loads and when it fails to load.
        this.mRequestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.mipmap.ic_staff_avatar_default)
                .placeholder(R.mipmap.ic_staff_avatar_default);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.layout_dialog_distribute_reward);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        initViews(this);
        showData();
    }

    /**
     * Applies only the theme and sets no content or views; the other constructor does all the
     * setup.
     */
    public DialogDistributeReward(Context context, int theme) {
        super(context, theme);
    }
    private void showData() {
        // A null result leaves every view as the layout defines it.
        if (mRewardReceiveResult == null) {
            return;
        }
        String createTime = mRewardReceiveResult.getCreateTime();
        String tableNo = mRewardReceiveResult.getTableNo();
        String forReason = mRewardReceiveResult.getReasons();
        String orderAmount = mRewardReceiveResult.getOrderAmount();
        String amount = mRewardReceiveResult.getAmount();
        if (StringUtils.isNotBlank(createTime)) {
            tv_reward_time.setVisibility(View.VISIBLE);
            tv_reward_time.setText(createTime);
        } else {
            tv_reward_time.setVisibility(View.GONE);
        }

        // A table number of "12" becomes "12桌". A blank one falls back to a fixed label, so this
        // line is never hidden.
        if (StringUtils.isNotBlank(tableNo)) {
            tv_table_no.setText(String.format("%s桌", tableNo));
        } else {
            tv_table_no.setText("前台或二维火自助");
        }
        String payOrderAmt = "";
        String reward = "";
        // The reason selects one of four label pairs. A blank reason, or one that matches no case,
        // leaves both strings empty, and both amount lines are then hidden. Each amount fills its
        // own string on its own terms. For example, the consumer case with orderAmount "58.00" and
        // a blank amount gives "支付 58.00元" and no reward line. This guard also keeps a null reason
        // out of the string switch.
        if (StringUtils.isNotBlank(forReason)) {

            switch (forReason) {
                case RewardReceiveResult.REWARD_TYPE_CONSUMER:

                    if (StringUtils.isNotBlank(orderAmount)) {
                        payOrderAmt = String.format("支付 %s元", orderAmount);
                    }
                    if (StringUtils.isNotBlank(amount)) {
                        reward = String.format("打赏奖励 %s元", amount);
                    }
                    break;
                case RewardReceiveResult.REWARD_TYPE_CHARGE:

                    if (StringUtils.isNotBlank(orderAmount)) {
                        payOrderAmt = String.format("充值 %s元", orderAmount);
                    }
                    if (StringUtils.isNotBlank(amount)) {
                        reward = String.format("充值提成 %s元", amount);
                    }
                    break;
                case RewardReceiveResult.REWARD_TYPE_UPGRADE:

                    if (StringUtils.isNotBlank(orderAmount)) {
                        payOrderAmt = String.format("入会 %s元", orderAmount);
                    }
                    if (StringUtils.isNotBlank(amount)) {
                        reward = String.format("入会提成 %s元", amount);
                    }
                    break;
                case RewardReceiveResult.REWARD_TYPE_MONTH_CARD:

                    if (StringUtils.isNotBlank(orderAmount)) {
                        payOrderAmt = String.format("月卡 %s元", orderAmount);
                    }
                    if (StringUtils.isNotBlank(amount)) {
                        reward = String.format("月卡提成 %s元", amount);
                    }
                    break;
            }
        }
        // Visibility depends on the built strings, not the raw fields, so an amount under an
        // unmatched reason stays hidden.
        if (StringUtils.isNotBlank(payOrderAmt)) {
            tv_pay_amount.setVisibility(View.VISIBLE);
            tv_pay_amount.setText(payOrderAmt);
        } else {
            tv_pay_amount.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(reward)) {
            tv_reward_amount.setVisibility(View.VISIBLE);
            tv_reward_amount.setText(reward);
        } else {
            tv_reward_amount.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the dialog itself as the lookup root. It must run after setContentView, because before
     * that findViewById finds nothing.
     */
    public void initViews(Dialog view) {
        tv_reward_time = view.findViewById(R.id.tv_reward_time);
        tv_table_no = view.findViewById(R.id.tv_table_no);
        tv_pay_amount = view.findViewById(R.id.tv_pay_amount);
        tv_reward_amount = view.findViewById(R.id.tv_reward_amount);
        mBtnLeft = view.findViewById(R.id.btn_ok);
        mBtnRight = view.findViewById(R.id.btn_right);
    }

    /**
     * Both buttons share one listener, which has to tell them apart by view id (btn_ok or
     * btn_right). Neither button dismisses the dialog by itself.
     */
    public void setListeners(View.OnClickListener listener) {
        mBtnLeft.setOnClickListener(listener);
        mBtnRight.setOnClickListener(listener);
    }

    public TextView tv_reward_time;
    public TextView tv_table_no;
    public TextView tv_pay_amount;
    public TextView tv_reward_amount;
    private Button mBtnLeft;
    private Button mBtnRight;
}
