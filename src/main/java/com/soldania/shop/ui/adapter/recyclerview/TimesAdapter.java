/*
 * Shows supply time slots, each with an alias, a start–end supply period and a latest order time,
 * using the row layout item_times. CommonRecyclerViewAdapter calls convert for each row. convert
 * fills the texts and routes the row's update and delete buttons to the ItemClick callback given
 * to the constructor.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.TimesEntity;
import com.soldania.shop.ui.widget.recyclerview.CommonRecyclerViewAdapter;
import com.soldania.shop.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

public class TimesAdapter extends CommonRecyclerViewAdapter<TimesEntity> {
    /**
     * Host callbacks for the two row buttons, each given the tapped view and the row position.
     */
    public interface ItemClick{
        void onUpdateTimes(View view, int position);
        void onDeleteTimes(View view, int position);
    }

    private ItemClick mItemClick;

    public TimesAdapter(Context context, List<TimesEntity> data, ItemClick itemClick) {
        super(context, R.layout.item_times, data);
        mItemClick = itemClick;
    }

    @Override
    protected void convert(ViewHolder holder, final TimesEntity times, final int position) {
        // A null entry leaves the row's text and button listeners as they were from an earlier
        // bind.
        if (times != null) {

            TextView tv_name = holder.getView(R.id.tv_name);
            TextView tv_provide_time = holder.getView(R.id.tv_provide_time);
            TextView tv_latest_time = holder.getView(R.id.tv_latest_time);
            TextView btn_update = holder.getView(R.id.btn_update);
            TextView btn_cancel = holder.getView(R.id.btn_delete);

            tv_name.setText(String.format("别名：%s",times.getName()));
            // A slot from "09:00" to "14:00" shows as "供应时段：09:00——14:00".
            tv_provide_time.setText(String.format("供应时段：%s——%s",times.getStartTime(),times.getEndTime()));
            tv_latest_time.setText(String.format("最晚下单时间：%s",times.getLatestOrderTime()));

            btn_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when this row was bound. If items are removed
                    // or inserted without rebinding, the index reported can differ from the row's
                    // current place.
                    mItemClick.onUpdateTimes(v,position);
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClick.onDeleteTimes(v,position);
                }
            });

        }
    }
}
