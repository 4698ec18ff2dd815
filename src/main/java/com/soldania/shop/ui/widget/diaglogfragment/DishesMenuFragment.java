/*
 * Shows a table's bill in a bottom dialog: table number, consumption and unpaid amounts, the
 * amount of items that do not take part, the member price discount, and the ordered dishes.
 * onCreateDialog sizes the window, then initViews binds the views and the adapter before initDatas
 * reads the "tableNo", "originalTotal", "amount", "nonpartAmount", "memberReduceAmount" and
 * "menus" arguments and hands them to displayCouponInfo. Every dismissal is passed on to the
 * listener given through setOnDismissListener.
 */
package com.soldania.shop.ui.widget.diaglogfragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.MenusData;
import com.soldania.shop.ui.adapter.listview.DishesAdapter;
import com.soldania.shop.ui.widget.autotextview.AutofitTextView;

import java.util.ArrayList;
import java.util.List;

public class DishesMenuFragment extends DialogFragment {

    private LinearLayout mLlDialogCouponInfo;
    private ImageView mIvCloseDialogCouponInfo;
    private TextView tv_table_no, tv_check_amount, tv_pay_amount, tv_nonpart_amount, item_member_amount, item_amount;
    private AutofitTextView tv_member_reduce_amount;
    private LinearLayout ll_dish, ll_dish_content;
    private ListView lv_dishes;
    private DishesAdapter mAdapter;
    /**
     * Backing list owned by the DishesAdapter; it is cleared and refilled in place, never
     * replaced.
     */
    private List<MenusData> mMenusDatas;
    /**
     * When positive, this is the consumption total and mCheckAmount is shown as the unpaid part;
     * otherwise mCheckAmount itself is shown as consumption.
     */
    private String mOriginalTotal;
    private String mTableNo;
    private String mCheckAmount;
    private String mNonpartAmount;
    private String mMemberReduceAmount;
    /**
     * Receives every dismissal through onDismiss; it stays null until setOnDismissListener is
     * called.
     */
    private DialogInterface.OnDismissListener mOnClickListener;

    private void displayCouponInfo(List<MenusData> list) {
        if (StringUtils.isNotBlank(mTableNo)) {
            tv_table_no.setVisibility(View.VISIBLE);
            tv_table_no.setText(String.format("%s号桌账单", mTableNo));
        } else {
            tv_table_no.setVisibility(View.GONE);
        }

        // For example, originalTotal "120.00" with amount "80.00" shows "消费金额：￥120.00" and
        // "未结金额：￥80.00". With originalTotal blank or not above 0, only "消费金额：￥80.00" is shown.
        if (StringUtils.isNotBlank(mOriginalTotal)&&NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(mOriginalTotal))) {
            tv_check_amount.setVisibility(View.VISIBLE);
            tv_check_amount.setText(String.format("消费金额：￥%s", mOriginalTotal));
            if(StringUtils.isNotBlank(mCheckAmount)){
                tv_pay_amount.setVisibility(View.VISIBLE);
                String payAmount =String.format("未结金额：￥%s", mCheckAmount);
                SpannableString spannableString = new SpannableString(payAmount);
                // Characters 0 to 5 are the five-character label "未结金额：" in red. The rest, from
                // "￥" to the end, gets the second colour.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_red)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置文字的颜色
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_search_bar)), 5, payAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置文字的颜色
                tv_pay_amount.setText(spannableString);
            }else {
                tv_pay_amount.setVisibility(View.GONE);
            }
        } else if (StringUtils.isNotBlank(mCheckAmount)) {
            tv_check_amount.setVisibility(View.VISIBLE);
            tv_check_amount.setText(String.format("消费金额：￥%s", mCheckAmount));
        } else {
            tv_check_amount.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(mNonpartAmount)&&NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(mNonpartAmount))) {
            tv_nonpart_amount.setVisibility(View.VISIBLE);
            tv_nonpart_amount.setText(String.format("不参与项：￥%s", mNonpartAmount));
        } else {
            tv_nonpart_amount.setVisibility(View.GONE);
        }

        // A positive member discount shows its line and strikes through item_amount; setFlags
        // replaces the whole flag set, so the second call keeps both anti-aliasing and
        // strike-through.
        if (StringUtils.isNotBlank(mMemberReduceAmount)&&NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(mMemberReduceAmount))) {
            item_member_amount.setVisibility(View.VISIBLE);
            tv_member_reduce_amount.setVisibility(View.VISIBLE);
            tv_member_reduce_amount.setText(String.format("会员价优惠：￥%s(非会员无此优惠)", mMemberReduceAmount));
            item_amount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            item_amount.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            item_member_amount.setVisibility(View.GONE);
            tv_member_reduce_amount.setVisibility(View.GONE);
        }

        // Clears first so that a second call does not append the dishes again; a missing or empty
        // list leaves the dish section hidden.
        if (CollectionUtils.isNotEmpty(mMenusDatas)) {
            mMenusDatas.clear();
        }
        if (CollectionUtils.isNotEmpty(list)) {
            mMenusDatas.addAll(list);
        }
        if (CollectionUtils.isNotEmpty(mMenusDatas)) {
            ll_dish.setVisibility(View.VISIBLE);
            ll_dish_content.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        } else {
            ll_dish.setVisibility(View.GONE);
            ll_dish_content.setVisibility(View.GONE);
        }

    }

    private void initDatas() {
        mTableNo = getArguments().getString("tableNo");
        mOriginalTotal = getArguments().getString("originalTotal");
        mCheckAmount = getArguments().getString("amount");
        mNonpartAmount = getArguments().getString("nonpartAmount");
        mMemberReduceAmount = getArguments().getString("memberReduceAmount");
        // Unchecked cast of the serialized "menus" argument; it may be absent, and
        // displayCouponInfo copies it only when CollectionUtils.isNotEmpty accepts it.
        final List<MenusData> list = (List<MenusData>) getArguments().getSerializable("menus");
        displayCouponInfo(list);
    }


    public void initViews(Dialog view) {
        mLlDialogCouponInfo = (LinearLayout) view.findViewById(R.id.ll_dialog_coupon_info);
        mIvCloseDialogCouponInfo = (ImageView) view.findViewById(R.id.iv_close_dialog_coupon_info);
        tv_table_no = (TextView) view.findViewById(R.id.tv_table_no);
        tv_check_amount = (TextView) view.findViewById(R.id.tv_check_amount);
        tv_pay_amount = (TextView) view.findViewById(R.id.tv_pay_amount);
        tv_nonpart_amount = (TextView) view.findViewById(R.id.tv_nonpart_amount);
        tv_member_reduce_amount = (AutofitTextView) view.findViewById(R.id.tv_member_reduce_amount);
        item_member_amount = (TextView) view.findViewById(R.id.item_member_amount);
        item_amount = (TextView) view.findViewById(R.id.item_amount);
        ll_dish = (LinearLayout) view.findViewById(R.id.ll_dish);
        ll_dish_content = (LinearLayout) view.findViewById(R.id.ll_dish_content);
        lv_dishes = (ListView) view.findViewById(R.id.lv_dishes);
        mMenusDatas = new ArrayList<>();
        // The adapter keeps mMenusDatas, so it must be created before initDatas fills that list.
        mAdapter = new DishesAdapter(mMenusDatas, getActivity());
        lv_dishes.setAdapter(mAdapter);
        mIvCloseDialogCouponInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.RoundCornerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fragment_dishes_menu);
        dialog.setCanceledOnTouchOutside(true); // Sets whether this dialog is canceled when touched outside the window's bounds. If setting to true, the dialog is set to be cancelable if not already set.
        // Get the Window. This allows you to modify the attributes
        // of the Window once its created. location bottom
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.BottomAnimation); // Set animations to use on this window
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // Get the current window attributes
        lp.gravity = Gravity.BOTTOM; // Change the bottom
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // Get the screen
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Three quarters of the display height, for example 1920 px gives 1440 px.
        lp.height = (int) (d.getHeight() * 0.75);
        dialogWindow.setAttributes(lp);
        initViews(dialog);
        // Must follow initViews, because displayCouponInfo writes into the bound views and the
        // adapter's list.
        initDatas();
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnClickListener != null) {
            mOnClickListener.onDismiss(dialog);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnClickListener = listener;
    }
}
