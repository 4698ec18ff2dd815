/*
 * Lists system messages with a title, content, creation time and a red dot for unread ones, and
 * reports row taps. Rows come from layout_system_message_adapter. Each bind reads the
 * SystemMessageResult at its position from mList and fills the holder. The base class's item click
 * listener is attached when the holder is created and again on every bind, so a listener set later
 * is still used.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldania.shop.R;
import com.soldania.shop.models.entity.SystemMessageResult;

import java.util.List;

public class SystemMessageAdapter extends BaseRecyclerViewAdapter<SystemMessageResult> {

    private Context mContext;

    public SystemMessageAdapter(Context context, List<SystemMessageResult> data) {
        super(data);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = getView(parent , R.layout.layout_system_message_adapter);
        ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);
        setItemOnClickEvent(itemViewHolder);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setValues(holder,position);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    private void setValues(RecyclerView.ViewHolder holder , final int position){
        setItemValues((ItemViewHolder) holder,position);
        setItemOnClickEvent(holder);
    }

    //点击事件
    private void setItemOnClickEvent(final RecyclerView.ViewHolder holder) {
        // The position is read at tap time through getLayoutPosition. Nothing is attached while no
        // listener is set.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
    }

    //绑定数据
    private void setItemValues(ItemViewHolder holder , int position) {
        //给控件赋值
        SystemMessageResult messageResult = mList.get(position);
        String title = messageResult.getTitle();
        String content = messageResult.getContent();
        String createTime = messageResult.getCreateTime();
        boolean isRead = messageResult.isRead();

        holder.tv_title.setText(title);
        holder.tv_content.setText(content);
        holder.tv_time.setText(createTime);
        // Both branches set the visibility, so a reused row never keeps the dot of an earlier
        // message.
        if(isRead){
            holder.v_red_dot.setVisibility(View.GONE);
        }else{//未读
            holder.v_red_dot.setVisibility(View.VISIBLE);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.v_red_dot)
        View v_red_dot;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_time)
        TextView tv_time;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
