/*
 * Shows a coupon's code, name and rules in a dialog pinned to the bottom of the screen, three
 * quarters of the screen tall, and lets the user pick how many copies to give, from 1 to 10.
 * onCreateDialog builds the window and calls initViews, initAnimation and initDatas in turn;
 * initDatas reads the "coupon" argument, sets the count to 1 and lets displayCouponInfo fill the
 * views. The plus and minus icons change mCouponCount and copy it into the count label. The send
 * button parses that label and passes the coupon id and count to the ValueCallback set through
 * setListener, then closes the dialog.
 */
package com.soldania.shop.ui.widget.diaglogfragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.listener.ValueCallback;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.ui.adapter.listview.CouponRuleAdapter;
import com.soldania.shop.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberSendCouponInfoDialogFragment extends DialogFragment implements View.OnClickListener {

    private LinearLayout mLlDialogCouponInfo;
    private ImageView mIvCloseDialogCouponInfo;

    private TextView mTvCouponNo;
    private TextView mTvCouponName;
    private ListView mLvCouponRule;
    private ImageView mIvPlus;
    private ImageView mIvMin;
    private TextView mTvCount;
    private TextView mTvSendCoupon;

    private CouponRuleAdapter mAdapter;
    private List<String> mLstRule;
    private Coupon mCoupon;

    private ValueCallback mISendCouponListener;

    private Animation mAnimPushBottomIn;
    private Animation mAnimPushBottomOut;
    private Animation mAnimSlideLeftToLeft;
    private Animation mAnimSlideRightToLeft;
    private Animation mAnimSlideLeftToRight;
    private Animation mAnimSlideLeftToLeftIn;

    private String mCouponId;
    /**
     * Number of coupons to give, clamped by onClick to the range 1 to 10 and mirrored as text in
     * mTvCount.
     */
    private int mCouponCount;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fragment_send_coupon_info);
        // Touching outside cancels the dialog without notifying the callback.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.animBottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // 获取屏幕的宽高
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Full width and pinned to the bottom; a display 1920 px high gives a dialog 1440 px tall.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = (int) (display.getHeight() * 0.75); // 高度为屏幕的0.75
        window.setAttributes(params);
        // initViews must run first because initDatas writes the count and the rules into the views
        // and the list created there.
        initViews(dialog);
        initAnimation();
        initDatas();
        return dialog;
    }

    private void initAnimation() {
        mAnimPushBottomIn = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in);
        mAnimPushBottomOut = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out);
        mAnimSlideLeftToLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_left);
        mAnimSlideRightToLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_to_left);
        mAnimSlideLeftToRight = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_right);
        mAnimSlideLeftToLeftIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_left_in);
    }

    private void initDatas() {
        Bundle args = getArguments();
        mCoupon = (Coupon) args.getSerializable("coupon");
        // Set to 1 before displayCouponInfo writes it into the label, so each new dialog starts at
        // one.
        mCouponCount = 1;
        displayCouponInfo();
    }

    public void initViews(Dialog dialog) {
        mLlDialogCouponInfo = (LinearLayout) dialog.findViewById(R.id.ll_dialog_coupon_info);
        mIvCloseDialogCouponInfo = (ImageView) dialog.findViewById(R.id.iv_close_dialog_coupon_info);
        mTvCouponNo = (TextView) dialog.findViewById(R.id.tv_coupon_no);
        mTvCouponName = (TextView) dialog.findViewById(R.id.tv_coupon_name);
        mLvCouponRule = (ListView) dialog.findViewById(R.id.lv_coupon_rule);
        mIvPlus = (ImageView) dialog.findViewById(R.id.iv_plus);
        mTvCount = (TextView) dialog.findViewById(R.id.tv_count);
        mIvMin = (ImageView) dialog.findViewById(R.id.iv_min);
        mTvSendCoupon = (TextView) dialog.findViewById(R.id.tv_send_coupon);


        mLstRule = new ArrayList<>();
        mAdapter = new CouponRuleAdapter(mLstRule, getActivity());
        mLvCouponRule.setAdapter(mAdapter);

        mIvCloseDialogCouponInfo.setOnClickListener(this);
        mIvPlus.setOnClickListener(this);
        mIvMin.setOnClickListener(this);
        mTvSendCoupon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_dialog_coupon_info:
                dismiss();
                break;
            case R.id.iv_plus:
                // Increment, then clamp: at 10 a tap gives 11, which is pulled back to 10 with a
                // toast saying ten is the most per send.
                mCouponCount++;
                if (mCouponCount > 10) {
                    mCouponCount = 10;
                    ToastUtils.showLongToast("单次最多赠送10张");
                }
                mTvCount.setText("" + mCouponCount);
                break;
            case R.id.iv_min:
                // Same clamp at the low end: at 1 a tap gives 0, which is reset to 1 with a toast
                // saying one is the least.
                mCouponCount--;
                if (mCouponCount < 1) {
                    mCouponCount = 1;
                    ToastUtils.showLongToast("单次最少赠送1张");
                }
                mTvCount.setText("" + mCouponCount);
                break;
            case R.id.tv_send_coupon:
                // The count is read back from the label, which the plus, minus and display code
                // set from mCouponCount as plain digits.
                int count = Integer.parseInt(mTvCount.getText().toString());
                // The callback gets the id and count before the dialog closes, so setListener must
                // have been called.
                mISendCouponListener.onValueChanged(mCouponId, count);
                dismiss();
                break;
        }
    }

    private void displayCouponInfo() {
        // For a null coupon nothing is filled, and the count label keeps its layout text.
        if (mCoupon != null) {
            mCouponId = mCoupon.getId();
            String code = mCoupon.getCode();
            String name = mCoupon.getName();
            if (!TextUtils.isEmpty(code)) {
                mTvCouponNo.setVisibility(View.VISIBLE);
                mTvCouponNo.setText(String.format("券编号：  %s", code));
            } else {
                mTvCouponNo.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(name)) {
                mTvCouponName.setVisibility(View.VISIBLE);
                mTvCouponName.setText(name);
            } else {
                mTvCouponName.setVisibility(View.GONE);
            }

            // Clearing first keeps a repeated call from appending duplicate rules; an empty
            // content list hides the rule list.
            if (mLstRule.size() > 0) {
                mLstRule.clear();
            }
            mLstRule.addAll(mCoupon.getContent());
            if (mLstRule.size() > 0) {
                mLvCouponRule.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            } else {
                mLvCouponRule.setVisibility(View.GONE);
            }

            // Shows the starting count set in initDatas.
            mTvCount.setText("" + mCouponCount);
        }
    }

    /**
     * Register this before the dialog is shown; only the send button uses it.
     */
    public void setListener(ValueCallback iSendCoupon) {
        mISendCouponListener = iSendCoupon;
    }

}
