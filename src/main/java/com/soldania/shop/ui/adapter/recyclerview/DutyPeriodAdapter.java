/*
 * Binds DutyPeriodResult items from mList to item_duty rows, sizing each row's background image
 * from the screen width, showing the item's converText and a comma-separated list of staff
 * nicknames. ItemViewHolder's views come from ButterKnife. A row click calls mOnItemClickListener
 * with the row's layout position at the moment of the click.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.models.entity.DutyPeriodResult;
import com.soldania.shop.models.entity.StaffsResult;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.DeviceUtils;

import java.util.List;

public class DutyPeriodAdapter extends BaseRecyclerViewAdapter<DutyPeriodResult> {
    private Context mContext;

    public DutyPeriodAdapter(Context context, List<DutyPeriodResult> list) {
        super(list);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getView(parent, R.layout.item_duty);
        ItemViewHolder holder = new ItemViewHolder(view);
        setItemOnClickEvent(holder);
        return holder;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_bg)
        ImageView iv_bg;
        @BindView(R.id.tv_staff)
        TextView tv_staff;
        @BindView(R.id.tv_period)
        TextView tv_period;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Attaches a listener only if one is set at call time. It runs both at creation and on every
     * bind, so a listener set later is picked up when rows rebind.
     */
    private void setItemOnClickEvent(final RecyclerView.ViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position and
        // onCreateViewHolder runs for every new position.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setValues(holder, position);
    }

    private void setValues(RecyclerView.ViewHolder holder, int position) {
        setItemValues((ItemViewHolder) holder, position);
        setItemOnClickEvent(holder);
    }

    private void setItemValues(ItemViewHolder holder, int position) {
        //宽高计算
        ViewGroup.LayoutParams layoutParams = holder.iv_bg.getLayoutParams();
        // The width is half of the screen width less 12 dp, using integer division. Example: a
        // 1080 px screen where 12 dp is 36 px gives (1080 - 36) / 2 = 522 px. The height is fixed
        // at 120 dp. The existing layout params object is changed in place.
        layoutParams.width = (CmppApp.screenWidth - DeviceUtils.dpToPx(mContext, 12.0f)) / 2;
        layoutParams.height = DeviceUtils.dpToPx(mContext, 120.0f);

        DutyPeriodResult dutyResult = mList.get(position);
        String period = dutyResult.converText();
        holder.tv_period.setText(period);

        StringBuilder staff = new StringBuilder();
        //服务员显示
        List<StaffsResult> staffsResultList = dutyResult.getStaffs();
        // Null entries and empty nicknames are skipped, and each kept name gets a trailing comma
        // that is removed below. Example: x, null, an empty name, y builds "x,y," and then shows
        // "x,y".
        if (CollectionUtils.isNotEmpty(staffsResultList)){
            for (StaffsResult staffsResult : staffsResultList){
                if (staffsResult != null){
                    String nickName = staffsResult.getNickname();
                    if (StringUtils.isNotEmpty(nickName)){
                        staff.append(nickName + ",");
                    }
                }
            }
        }
        if (StringUtils.isNotEmpty(staff.toString())){
            staff.deleteCharAt(staff.lastIndexOf(","));
            holder.tv_staff.setText(staff.toString());
        }else {
            // With no usable nickname the text is set empty.
            holder.tv_staff.setText("");
        }
    }
}
