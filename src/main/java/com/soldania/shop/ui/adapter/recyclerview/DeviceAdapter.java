/*
 * Binds one DeviceResult to a device list row. The selection flag drives the icon's selected
 * state, and the device ID and account rows are shown with a label only when their values are
 * non-blank. The type row reads either host or sub-unit. CommonRecyclerViewAdapter supplies the
 * row layout and holder and calls convert for each position.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.DeviceResult;
import com.soldania.shop.ui.widget.recyclerview.CommonRecyclerViewAdapter;
import com.soldania.shop.ui.widget.recyclerview.base.ViewHolder;
import com.soldania.shop.util.StringUtils;

import java.util.List;

public class DeviceAdapter extends CommonRecyclerViewAdapter<DeviceResult> {


    public DeviceAdapter(Context context, List<DeviceResult> dataList) {
        super(context, R.layout.listview_item_device, dataList);
    }

    @Override
    protected void convert(ViewHolder holder, DeviceResult item , int position) {
        ImageView iv = holder.getView(R.id.iv);
        TextView tv_id = holder.getView(R.id.tv_id);
        TextView tv_no = holder.getView(R.id.tv_no);
        TextView tv_type = holder.getView(R.id.tv_type);
        // Both branches set the state explicitly because RecyclerView reuses rows, so a recycled
        // view must not keep the previous item's selection.
        if(item.isCheck()){
            iv.setSelected(true);
        } else {
            iv.setSelected(false);
        }
        String deviceId = item.getDeviceId();
        String deviceName = item.getDeviceName();
        // Blank values hide the row with GONE, so it takes no space in the layout.
        if(StringUtils.isNotBlank(deviceId)){
            tv_id.setVisibility(View.VISIBLE);
            tv_id.setText(String.format("设备ID：%s",deviceId));
        } else {
            tv_id.setVisibility(View.GONE);
        }
        if(StringUtils.isNotBlank(deviceName)){
            tv_no.setVisibility(View.VISIBLE);
            tv_no.setText(String.format("账号：%s",deviceName));
        } else {
            tv_no.setVisibility(View.GONE);
        }
        // Only the exact string "1" counts as host; null or any other value gets the sub-unit
        // label.
        if ("1".equals(item.getType())){
            tv_type.setText("设备类型：主机");
        } else {
            tv_type.setText("设备类型：子机");
        }
    }

}
