/*
 * Lists start and end times, with a use button on each row that reports the row to the
 * UseTimeClick given at construction. The base CommonRecyclerViewAdapter builds rows from
 * layout_statis_time_adapter and calls convert for each row. convert sets both time labels and the
 * button's click handler.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.StatisDateTimeData;
import com.soldania.shop.ui.widget.recyclerview.CommonRecyclerViewAdapter;
import com.soldania.shop.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 统计时间列表
 *
 */
public class StatisTimeAdapter extends CommonRecyclerViewAdapter<StatisDateTimeData> {

    private UseTimeClick mUseTimeClick;

    public StatisTimeAdapter(Context context, List<StatisDateTimeData> data, UseTimeClick useTimeClick) {
        super(context, R.layout.layout_statis_time_adapter, data);
        this.mUseTimeClick = useTimeClick;
    }

    @Override
    protected void convert(ViewHolder holder, StatisDateTimeData timeData, final int position) {
        holder.setText(R.id.tve_start_time, String.format("起始时间：%s", timeData.getStartTime()));
        holder.setText(R.id.tve_end_time , String.format("结束时间：%s" , timeData.getEndTime()));
        holder.setOnClickListener(R.id.ice_use, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when convert runs for this row; it is not looked up again at
                // click time.
                mUseTimeClick.onUseTime(v,position);
            }
        });
    }

    public interface UseTimeClick{
        void onUseTime(View view,int position);
    }

}
