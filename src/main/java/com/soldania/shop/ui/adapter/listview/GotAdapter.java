/*
 * Binds StrategyBean items to a row of name and count; each convert call first stores the row's
 * views in fields and then fills them, so initView must run before initData.
 */
package com.soldania.shop.ui.adapter.listview;

import android.content.Context;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.models.entity.StrategyBean;
import com.soldania.shop.ui.adapter.holder.BaseViewHolder;
import com.soldania.shop.ui.adapter.holder.CommonListViewAdapter;

import java.util.List;

public class GotAdapter<T> extends CommonListViewAdapter<T> {

	private TextView itemName;
	private TextView itemCount;

	public GotAdapter(Context mContext, List<T> mDatas) {
		super(mContext, mDatas, R.layout.ui_item_got);
	}

	private void initView(BaseViewHolder holder) {

		this.itemName = holder.getView(R.id.got_item_name);
        this.itemCount = holder.getView(R.id.got_item_count);
	}

	private void initData(int position) {
		
		// Items must be StrategyBean instances despite the generic type, or this cast throws
		// ClassCastException.
		StrategyBean bean = (StrategyBean) mDatas.get(position);
		
		String category = bean.getCategory();
		
		String name = bean.getName();
		
		int count = bean.getCount();

		double fanXian = bean.getAmount();

		String countText = count + "张";
		
		itemName.setText("▶  "+name);
		// Category "1015" shows the amount with a leading plus sign via formatMoney; any other
		// category shows the count with its suffix.
		if("1015".equals(category)){
			itemCount.setText(String.format("+%s", NumberUtils.formatMoney(fanXian)));
		}else{
			itemCount.setText(countText);
		}

	}

	@Override
	public void convert(BaseViewHolder holder, int position) {

		initView(holder);

		initData(position);
	}
	
}
