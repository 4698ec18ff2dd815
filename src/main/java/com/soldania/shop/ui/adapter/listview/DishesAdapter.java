/*
 * Binds each menu item to a dish row: name, quantity with unit, regular price, optional member
 * price and optional detail text. convert looks up the row's five text views through the holder,
 * reads the item at the position from the shared data list and fills them; a null item leaves the
 * row's views unchanged. Rows are recycled, so both branches of the price logic reset the
 * strike-through flag and the member price visibility that an earlier row may have set.
 */
package com.soldania.shop.ui.adapter.listview;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.MenusData;
import com.soldania.shop.ui.adapter.holder.BaseViewHolder;
import com.soldania.shop.ui.adapter.holder.CommonListViewAdapter;

import java.util.List;

public class DishesAdapter extends CommonListViewAdapter<MenusData> {

	public DishesAdapter(List<MenusData> mDatas, Context mContext) {
		super(mContext, mDatas, R.layout.item_dish_list);
	}

	@Override
	public void convert(BaseViewHolder holder, int position) {
		TextView mTvName = holder.getView(R.id.got_item_name);
		TextView mTvTotal = holder.getView(R.id.got_item_count);
        TextView tv_member_amount = holder.getView(R.id.tv_member_amount);
		TextView mTvAmount = holder.getView(R.id.tv_amount);
		TextView mTvDetail = holder.getView(R.id.tv_detail);
		
		MenusData data = mDatas.get(position);
		if(data != null){
			String name = data.getName();	
			String total = data.getCount();
			String memAmount = data.getMemberAmount();
			String amount = data.getAmount();
			String detail = data.getDetail();
			String unit = data.getUnit();

			if(StringUtils.isNotBlank(name)){
				mTvName.setText(name);
			}
			
			if(StringUtils.isNotBlank(total)){
				// The unit is appended with no space, so "2" and "kg" show as "2kg"; a null unit
				// is left out.
				mTvTotal.setText(String.format("%s%s", total, unit == null ? "" : unit));
			}

            // A member price is shown only when it is positive and differs from the regular price
            boolean isEqual = NumberUtils.isEqualValue(NumberUtils.parseDoubleOrZero(amount), NumberUtils.parseDoubleOrZero(memAmount));
            // Example: amount "20" with member amount "18" shows "￥18" and a struck-through "￥20";
            // a member amount of "20", "0" or blank hides the member price and shows "￥20" plain.
            if(StringUtils.isNotBlank(memAmount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(memAmount)) && !isEqual){
                tv_member_amount.setVisibility(View.VISIBLE);
                tv_member_amount.setText(String.format("￥%s", memAmount));
                if(StringUtils.isNotBlank(amount)){
                    mTvAmount.setText(String.format("￥%s", amount));
                }else {
                    mTvAmount.setText("￥0");
                }

                mTvAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // setFlags replaces the paint's whole flag set, so this call keeps anti-aliasing
                // on together with strike-through.
                mTvAmount.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // Clears only the strike-through bit, which a recycled view may still carry from a
                // row that showed a member price.
                mTvAmount.setPaintFlags(mTvAmount.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                tv_member_amount.setVisibility(View.GONE);
                if(StringUtils.isNotBlank(amount)){
                    mTvAmount.setText(String.format("￥%s", amount));
                }else {
                    mTvAmount.setText("￥0");
                }
            }

			// Blank detail is hidden with GONE, so the row takes no space for it.
			if(StringUtils.isNotBlank(detail)){
				mTvDetail.setVisibility(View.VISIBLE);
				mTvDetail.setText(detail);
			}else{
				mTvDetail.setVisibility(View.GONE);
			}
		}
	}

}
