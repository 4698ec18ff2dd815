/*
 * Shows a list of coupon rule strings, one per item_coupon_rule_show row, by setting each string
 * on the row's tv_rule view.
 */
package com.soldania.shop.ui.adapter.listview;

import android.content.Context;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.ui.adapter.holder.BaseViewHolder;
import com.soldania.shop.ui.adapter.holder.CommonListViewAdapter;

import java.util.List;

public class CouponRuleAdapter extends CommonListViewAdapter<String> {
    /**
     * Takes the list before the context, the reverse of the base constructor's order.
     */
    public CouponRuleAdapter(List<String> data, Context context) {
        super(context, data, R.layout.item_coupon_rule_show);
    }

    @Override
    public void convert(BaseViewHolder viewHolder, int position) {
        TextView tvRule = (TextView) viewHolder.getView(R.id.tv_rule);
        tvRule.setText(mDatas.get(position));
    }
}
