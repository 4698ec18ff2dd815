/*
 * Binds Period items to rows showing a formatted label, a start-to-end time range and a highlight
 * for tagged periods. Each convert stores the row's views in fields and then fills them from the
 * item at the position, so the fields refer to the row bound last.
 */
package com.soldania.shop.ui.adapter.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.cache2.PeriodFormatter;
import com.soldania.shop.models.entity.Period;
import com.soldania.shop.ui.adapter.holder.BaseViewHolder;
import com.soldania.shop.ui.adapter.holder.CommonListViewAdapter;

import java.util.List;

public class PeriodAdapter<T> extends CommonListViewAdapter<T> {

    private TextView mTvTime;
    private TextView mTvTimeDetail;
    private LinearLayout mLinearLayout;

	public PeriodAdapter(Context mContext, List<T> mDatas) {
		super(mContext, mDatas, R.layout.ui_adapter_period);
	}

	@SuppressLint("ResourceAsColor")
    private void initData(int position) {
		
        Period period = (Period) mDatas.get(position);

        String periodTime = PeriodFormatter.formatPeriod(period);
        // Spread two-character labels out so they line up with longer ones
        if(periodTime.length() == 2){
            // Example: a label "AB" becomes "A    B", with four spaces inserted after the first
            // character.
            StringBuffer sb = new StringBuffer(periodTime);
            sb.insert(1,"    ");
            periodTime = sb.toString();
        }
        mTvTime.setText(periodTime);

        // The digits are minimum field widths, not argument indices, so a time is left-padded with
        // spaces only when shorter than one or two characters.
        String timeDetail = String.format("%1s ~ %2s", period.getStartTime(), period.getEndTime());
        mTvTimeDetail.setText(timeDetail);

        if(period.isTag()){
            mLinearLayout.setBackgroundResource(R.drawable.bg_period_selected);
        }else{
            // A fully transparent color, which removes the selected background a recycled row may
            // still show.
            mLinearLayout.setBackgroundColor(Color.parseColor("#00000000"));
        }

	}

	private void initView(BaseViewHolder holder) {
        mTvTime = holder.getView(R.id.tv_time);
        mTvTimeDetail = holder.getView(R.id.tv_time_detail);
        mLinearLayout = holder.getView(R.id.ll_container);
	}

	@Override
	public void convert(BaseViewHolder holder, int position) {

		initView(holder);

		initData(position);

	}
	
}
