/*
 * Shows one coupon's details in a dialog pinned to the bottom of the screen, three quarters of the
 * screen tall, and passes the coupon's id back when the user chooses to use it. onCreateDialog
 * builds the window and then calls initViews, initAnimation and initDatas in turn. initViews binds
 * the views and the rule list adapter. initDatas reads the serialized "coupon" argument and hands
 * it to displayCouponInfo, which fills the text, price and rule views. The caller registers a
 * StringCallback through setListener before the use button is tapped; the close icon and touches
 * outside the dialog just close it.
 */
package com.soldania.shop.ui.widget.diaglogfragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Paint;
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
import com.soldania.shop.listener.StringCallback;
import com.soldania.shop.models.entity.Coupon;
import com.soldania.shop.ui.adapter.listview.CouponRuleAdapter;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberCouponInfoDialogFragment extends DialogFragment implements View.OnClickListener {

    private LinearLayout mLlDialogCouponInfo;
    private ImageView mIvCloseDialogCouponInfo;

    private TextView mTvCouponNo;
    private TextView mTvCouponName;
    private TextView mTvCouponUseStrategy;
    private TextView mTvCouponTimes;
    private TextView mTvCouponCurrentAmount;
    private TextView mTvCouponOldAmount;
    private ListView mLvCouponRule;
    private TextView mTvUseCoupon;

    private CouponRuleAdapter mAdapter;
    private List<String> mLstRule;
    /**
     * The coupon passed in the "coupon" argument; when it is null, displayCouponInfo fills nothing
     * and every view keeps its layout state.
     */
    private Coupon mCoupon;

    /**
     * Receives mCouponId when the use button is tapped; it is set only through setListener.
     */
    private StringCallback mIUseCouponListener;

    private Animation mAnimPushBottomIn;
    private Animation mAnimPushBottomOut;
    private Animation mAnimSlideLeftToLeft;
    private Animation mAnimSlideRightToLeft;
    private Animation mAnimSlideLeftToRight;
    private Animation mAnimSlideLeftToLeftIn;

    /**
     * Copied from mCoupon in displayCouponInfo and left null when no coupon was passed, so in that
     * case null is what the callback receives.
     */
    private String mCouponId;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fragment_coupon_info);
        // Touching outside cancels the dialog without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.animBottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // 获取屏幕的宽高
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Full width and pinned to the bottom; for example, a display 1920 px high gives a dialog
        // 1440 px tall.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = (int) (display.getHeight() * 0.75); // 高度为屏幕的0.75
        window.setAttributes(params);
        // Order matters here: initViews finds the views and creates mLstRule and the adapter,
        // which initDatas then writes into through displayCouponInfo, so swapping these calls
        // would reach null fields.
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
        // The bundle must hold a Serializable Coupon under "coupon"; a missing key yields null and
        // nothing is displayed.
        mCoupon = (Coupon) args.getSerializable("coupon");
        displayCouponInfo();
    }

    public void initViews(Dialog dialog) {
        mLlDialogCouponInfo = (LinearLayout) dialog.findViewById(R.id.ll_dialog_coupon_info);
        mIvCloseDialogCouponInfo = (ImageView) dialog.findViewById(R.id.iv_close_dialog_coupon_info);
        mTvCouponNo = (TextView) dialog.findViewById(R.id.tv_coupon_no);
        mTvCouponName = (TextView) dialog.findViewById(R.id.tv_coupon_name);
        mTvCouponUseStrategy = (TextView) dialog.findViewById(R.id.tv_coupon_use_strategy);
        mTvCouponTimes = (TextView) dialog.findViewById(R.id.tv_coupon_times);
        mTvCouponCurrentAmount = (TextView) dialog.findViewById(R.id.tv_coupon_current_amount);
        mTvCouponOldAmount = (TextView) dialog.findViewById(R.id.tv_coupon_old_amount);
        mLvCouponRule = (ListView) dialog.findViewById(R.id.lv_coupon_rule);
        mTvUseCoupon = (TextView) dialog.findViewById(R.id.tv_use_coupon);

        // The adapter is given this list, and displayCouponInfo later refills the same instance in
        // place and calls notifyDataSetChanged instead of building a new adapter.
        mLstRule = new ArrayList<>();
        mAdapter = new CouponRuleAdapter(mLstRule, getActivity());
        mLvCouponRule.setAdapter(mAdapter);

        mIvCloseDialogCouponInfo.setOnClickListener(this);
        mTvUseCoupon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon and the use button are wired to this handler in initViews.
        switch (v.getId()) {
            case R.id.iv_close_dialog_coupon_info:
                dismiss();
                break;
            case R.id.tv_use_coupon:
                // The id is handed to the caller first and the dialog closed after, so the
                // listener must already be set through setListener.
                mIUseCouponListener.onResult(mCouponId);
                dismiss();
                break;
        }
    }

    private void displayCouponInfo() {
        if (mCoupon != null) {
            mCouponId = mCoupon.getId();
            String code = mCoupon.getCode();
            String name = mCoupon.getName();
            String useStrategy = mCoupon.getUseStrategy();
            String countLimit = mCoupon.getCountLimit();
            String times = mCoupon.getTimes();
            // A missing amount becomes -1, so the ">= 0" checks below hide its price line. A
            // missing current amount or an unparsable one becomes 0 and still shows "￥0.00".
            double amount = StringUtils.isNotBlank(mCoupon.getAmount())
                    ? NumberUtils.parseDoubleOrZero(mCoupon.getAmount()) : -1;
            double currentAmount = NumberUtils.parseDoubleOrZero(mCoupon.getCurrentAmount());

            // The category code picks the price lines: 901 and 904 show only amount; 902 and 9021
            // show current amount plus amount as a struck-out old price; 903, 9011, 9012 and 9031
            // hide both. A blank or unlisted category leaves both price views as laid out.
            String category = mCoupon.getCategory();
            if (StringUtils.isNotBlank(category)) {
                switch (category) {
                    case "901":
                        if (amount >= 0) {
                            mTvCouponCurrentAmount.setVisibility(View.VISIBLE);
                            mTvCouponCurrentAmount.setText(String.format("￥%.2f", amount));
                        } else {
                            mTvCouponCurrentAmount.setVisibility(View.GONE);
                        }
                        mTvCouponOldAmount.setVisibility(View.GONE);
                        break;
                    case "902":
                    case "9021":
                        // Example: in category 902, with amount "20" and current amount "15.5",
                        // this shows "￥15.50" and, below it, a struck-out "￥20.00".
                        if (currentAmount >= 0) {
                            mTvCouponCurrentAmount.setVisibility(View.VISIBLE);
                            mTvCouponCurrentAmount.setText(String.format("￥%.2f", currentAmount));
                        } else {
                            mTvCouponCurrentAmount.setVisibility(View.GONE);
                        }
                        if (amount >= 0) {
                            mTvCouponOldAmount.setVisibility(View.VISIBLE);
                            mTvCouponOldAmount.setText(String.format("￥%.2f", amount));
                            // setFlags replaces the paint's whole flag set, so the second call is
                            // the one that takes effect, giving strike-through plus anti-aliasing.
                            mTvCouponOldAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            mTvCouponOldAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        } else {
                            mTvCouponOldAmount.setVisibility(View.GONE);
                        }
                        break;
                    case "903":
                        mTvCouponCurrentAmount.setVisibility(View.GONE);
                        mTvCouponOldAmount.setVisibility(View.GONE);
                        break;
                    case "904":
                        if (amount >= 0) {
                            mTvCouponCurrentAmount.setVisibility(View.VISIBLE);
                            mTvCouponCurrentAmount.setText(String.format("￥%.2f", amount));
                        } else {
                            mTvCouponCurrentAmount.setVisibility(View.GONE);
                        }
                        mTvCouponOldAmount.setVisibility(View.GONE);
                        break;
                    case "9011":
                        mTvCouponCurrentAmount.setVisibility(View.GONE);
                        mTvCouponOldAmount.setVisibility(View.GONE);
                        break;
                    case "9012":
                        mTvCouponCurrentAmount.setVisibility(View.GONE);
                        mTvCouponOldAmount.setVisibility(View.GONE);
                        break;
                    case "9031":
                        mTvCouponCurrentAmount.setVisibility(View.GONE);
                        mTvCouponOldAmount.setVisibility(View.GONE);
                        break;
                }
            }
            // Code and name are tested with TextUtils.isEmpty, so a value made only of spaces
            // still shows, unlike the fields below that go through isNotBlank.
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
            // With a strategy "X" and a limit "3", the line reads "使用条件：X，单次消费最多可使用3张"; without a
            // limit, only the condition part appears.
            if (StringUtils.isNotBlank(useStrategy)) {
                mTvCouponUseStrategy.setVisibility(View.VISIBLE);
                if (StringUtils.isNotBlank(countLimit)) {
                    mTvCouponUseStrategy.setText(String.format("使用条件：%s，单次消费最多可使用%s张", useStrategy, countLimit));
                } else {
                    mTvCouponUseStrategy.setText(String.format("使用条件：%s", useStrategy));
                }
            } else {
                mTvCouponUseStrategy.setVisibility(View.GONE);
            }
            // The times text is shown exactly as the coupon holds it.
            if (StringUtils.isNotBlank(times)) {
                mTvCouponTimes.setVisibility(View.VISIBLE);
                mTvCouponTimes.setText(times);
            } else {
                mTvCouponTimes.setVisibility(View.GONE);
            }

            // Clearing before refilling keeps a repeated call from appending duplicate rules.
            if (mLstRule.size() > 0) {
                mLstRule.clear();
            }
            // getContent must not return null, since ArrayList.addAll throws on a null collection;
            // an empty content list hides the rule list.
            mLstRule.addAll(mCoupon.getContent());
            if (mLstRule.size() > 0) {
                mLvCouponRule.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            } else {
                mLvCouponRule.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Register this before the dialog is shown, because the use button calls the stored callback
     * from onClick.
     */
    public void setListener(StringCallback iUseCoupon) {
        mIUseCouponListener = iUseCoupon;
    }

}
