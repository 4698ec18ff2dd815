/*
 * Shows device activation codes, each row with a QR image of the code, the device type, the device
 * name, the activation time and a used/unused badge. onCreateViewHolder inflates the row, and
 * ItemViewHolder binds its views with ButterKnife. onBindViewHolder fills the views through
 * setItemValues and attaches the item click listener if one is set. The two colours passed to the
 * constructor style the badge text for used and unused codes.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldania.shop.R;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.ActivateCodeData;
import com.zxing.encoding.EncodingUtils;

import java.util.List;

/**
 * Description: 设备激活码列表适配器
 */
public class ActivateCodeAdapter extends BaseRecyclerViewAdapter<ActivateCodeData> {

    /**
     * Passed straight to setTextColor, so these are colour values, not resource ids.
     */
    private int mActivateUsedColor;
    private int mActivateNoUseColor;

    public ActivateCodeAdapter(List<ActivateCodeData> list, int activateUsedColor,int activateNoUseColor) {
        super(list);
        this.mActivateUsedColor = activateUsedColor;
        this.mActivateNoUseColor = activateNoUseColor;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setValues(holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getView(parent, R.layout.layout_item_activate_code);
        ItemViewHolder holder = new ItemViewHolder(view);
        // The listener is attached only if it exists when the holder is created; binding attaches
        // it again.
        setItemOnClickEvent(holder);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    private void setValues(RecyclerView.ViewHolder holder,int position){
        setItemValues((ItemViewHolder) holder, position);
        setItemOnClickEvent(holder);
    }

    /**
     * 设置项目的值
     *
     * @param holder
     * @param position
     */
    private void setItemValues(final ItemViewHolder holder, int position) {
        ActivateCodeData data = mList.get(position);
        String code = data.getCode();
        String type = data.getType();
        String deviceName = data.getDeviceName();
        String activateTime = data.getActivateTime();

        // Only the type field decides the badge. A non-blank type counts as used and maps "1" to
        // 主机 and any other value to 子机, while a blank type shows 无 and the unused badge whatever
        // the activation time is.
        String deviceType = "无";
        if (StringUtils.isNotBlank(type)) {
            deviceType = "1".equals(type) ? "主机": "子机";
            //激活码已使用
            holder.mTvActivateCodeStatus.setTextColor(mActivateUsedColor);
            holder.mTvActivateCodeStatus.setBackgroundResource(R.drawable.icon_bg_blue);
            holder.mTvActivateCodeStatus.setText("已使用");
        } else {
            //激活码未使用
            holder.mTvActivateCodeStatus.setTextColor(mActivateNoUseColor);
            holder.mTvActivateCodeStatus.setBackgroundResource(R.drawable.icon_bg_green);
            holder.mTvActivateCodeStatus.setText("未使用");
        }

        // A blank name or time is replaced with 无, so the labels below never show an empty value.
        if(StringUtils.isBlank(deviceName)){
            deviceName = "无";
        }

        if(StringUtils.isBlank(activateTime)){
            activateTime = "无";
        }


        // A new 240×240 QR bitmap is generated from the code on every bind.
        Bitmap qrCode = EncodingUtils.createQRCode(code, 240,240);
        holder.mIvActivateCode.setImageBitmap(qrCode);

        holder.mTvActivateCode.setText(String.format("激活码:%s",code));
        holder.mTvActivateType.setText(String.format("设备类型:%s",deviceType));
        holder.mTvActivateName.setText(String.format("设备名称:%s",deviceName));
        holder.mTvActivateTime.setText(String.format("激活日期:%s",activateTime));
    }

    /**
     * 设置每一项的点击事件
     *
     * @param holder
     */
    private void setItemOnClickEvent(final RecyclerView.ViewHolder holder) {
        // If no listener is set yet, rows bound now get no click handler until they are bound
        // again after one is set.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, not when the row was bound, so
                    // it follows later moves of the row.
                    mOnItemClickListener.onItemClick(view, holder.getLayoutPosition());
                }
            });
        }
    }

    /**
     * Its fields are filled by ButterKnife.bind through the generated ViewBinding class, and they
     * must be bound before setItemValues uses them.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_activate_code)
        ImageView mIvActivateCode;
        @BindView(R.id.tv_activate_code)
        TextView mTvActivateCode;
        @BindView(R.id.tv_activate_type)
        TextView mTvActivateType;
        @BindView(R.id.tv_activate_name)
        TextView mTvActivateName;
        @BindView(R.id.tv_activate_time)
        TextView mTvActivateTime;
        @BindView(R.id.tv_activate_code_status) TextView mTvActivateCodeStatus;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
