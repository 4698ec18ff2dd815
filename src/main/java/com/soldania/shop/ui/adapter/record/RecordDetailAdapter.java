/*
 * Base adapter for bill detail rows. It supplies an empty convert for subclasses to override and a
 * shared helper that turns an order-state string into an icon, a text colour and a label.
 * ConsumeRecordDetailAdapter calls the helper for both its summary views and its detail views.
 */
package com.soldania.shop.ui.adapter.record;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.models.enumeration.OrderState;
import com.soldania.shop.ui.adapter.holder.BaseViewHolder;
import com.soldania.shop.ui.adapter.holder.CommonListViewAdapter;

import java.util.List;

/**
 * 账单 子项列表数据适配器
 */
public abstract class RecordDetailAdapter<T> extends CommonListViewAdapter<T> {

    public RecordDetailAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Does nothing; ConsumeRecordDetailAdapter overrides it with the real binding.
     */
    @Override
    public void convert(BaseViewHolder holder, int position) {

    }

    /**
     * A success state hides the text and shows icon_detail_right. A cancel state shows
     * icon_gist_abnormal with text in color_dc8e0e. Any other state shows icon_gist_error with
     * text in color_d0021b.
     */
    protected void setRecordStateIcon(TextView stateText, ImageView stateIcon, String state) {

        OrderState orderState = OrderState.get(state);
        stateText.setVisibility(orderState.isSuccess() ? View.GONE : View.VISIBLE);
        if (orderState.isSuccess()) {
            stateIcon.setImageResource(R.drawable.icon_detail_right);
        } else if (orderState.isCancel()) {
            stateIcon.setImageResource(R.drawable.icon_gist_abnormal);
            stateText.setTextColor(mContext.getResources().getColor(
                    R.color.color_dc8e0e));
        } else {
            stateIcon.setImageResource(R.drawable.icon_gist_error);
            stateText.setTextColor(mContext.getResources().getColor(
                    R.color.color_d0021b));
        }
        // Only these four states set a label. Any other state leaves the text view's current text
        // unchanged; for success that text is hidden anyway.
        switch (orderState) {
            case CHECK_STAFF_CANCEL: // 服务员取消
                stateText.setText(mContext.getResources().getString(
                        R.string.detail_adapter_waiter_give_up));
                break;

            case CHECK_USER_CANCEL: // 顾客取消
                stateText.setText(mContext.getResources().getString(
                        R.string.detail_adapter_customer_give_up));
                break;

            case CHECK_PAY_FAILED: // 支付失败
                stateText.setText(mContext.getResources().getString(
                        R.string.detail_adapter_error));
                break;

            case CHECK_TIMER_OUT: // 订单延时
                stateText.setText(mContext.getResources().getString(
                        R.string.detail_adapter_delay));
                break;

            default:
                break;
        }
    }
}
