/*
 * Fills rows of member recharge records by extending CommonRecyclerViewAdapter with a single row
 * layout. For each row, convert reads the record's name, principal and given amounts and writes
 * them into three text views. A blank name becomes an empty string, and a blank amount becomes
 * "0". The divider at the bottom of the row is hidden only on the final item of the list.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.MemberChargeResult;
import com.soldania.shop.ui.widget.recyclerview.CommonRecyclerViewAdapter;
import com.soldania.shop.ui.widget.recyclerview.base.ViewHolder;
import com.soldania.shop.util.StringUtils;

import java.util.List;

public class UserChargeAdapter extends CommonRecyclerViewAdapter<MemberChargeResult> {

    public UserChargeAdapter(Context mContext, List<MemberChargeResult> datas) {
        // The base class inflates item_user_charge_record for each row and keeps datas, which is
        // later read back through getDatas().
        super(mContext, R.layout.item_user_charge_record, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MemberChargeResult memberChargeResult, int position) {
        // Views come from the base ViewHolder's getView lookup and are cast, so these ids must be
        // TextViews in the row layout.
        TextView titleView = (TextView)holder.getView(R.id.tv_title);
        TextView principalView = (TextView)holder.getView(R.id.tv_principal);
        TextView givenView = (TextView)holder.getView(R.id.tv_given);
        View view = holder.getView(R.id.divider_view);

        // The record is dereferenced without a null check, so every element of the list must be
        // non-null.
        String title = memberChargeResult.getName();
        String principal = memberChargeResult.getPrincipal();
        String given = memberChargeResult.getGiven();

        // Setting "" explicitly clears any title left by an earlier row when the holder is reused.
        if (StringUtils.isNotBlank(title)){
            titleView.setText(title);
        }else {
            titleView.setText("");
        }
        if (StringUtils.isNotBlank(principal)){
            principalView.setText(principal);
        }else {
            // Showing "0" for a blank principal keeps the column filled; given follows the same
            // rule below.
            principalView.setText("0");
        }
        if (StringUtils.isNotBlank(given)){
            givenView.setText(given);
        }else {
            givenView.setText("0");
        }

        // No divider under the last row
        if (position == getDatas().size()-1){
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
