/*
 * Lists staff members as rows showing an avatar and a nickname, and reports taps on a row. Rows
 * come from layout_staff_bind_table_adapter. Each bind reads the StaffData at its position from
 * mList, loads the avatar through Glide with shared options, and sets the nickname. The base
 * class's item click listener is attached both when a holder is created and at every bind.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldania.shop.R;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.StaffData;
import com.soldania.shop.ui.widget.CircleImageView;

import java.util.List;

public class StaffBindTableAdapter extends BaseRecyclerViewAdapter<StaffData> {

    private Context mContext;
    private RequestOptions mRequestOptions;

    public StaffBindTableAdapter(Context context, List<StaffData> data) {
        super(data);
        this.mContext = context;

        // These options are built once and reused by every load. The fetched source data is cached
        // on disk, and the default avatar stands in while loading and on error.
        mRequestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA).error(R.mipmap.ic_staff_avatar_default)
                .placeholder(R.mipmap.ic_staff_avatar_default);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = getView(parent, R.layout.layout_staff_bind_table_adapter);
        ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);
        setItemOnClickEvent(itemViewHolder);
        return itemViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setValues(holder, position);
    }

    private void setValues(RecyclerView.ViewHolder holder, final int position) {
        setItemValues((ItemViewHolder) holder, position);
        setItemOnClickEvent(holder);
    }

    //点击事件
    private void setItemOnClickEvent(final RecyclerView.ViewHolder holder) {
        // The listener is attached only if one is set at this moment. Running this again on every
        // bind picks up a listener set after the holder was made. The position is read at tap
        // time, so it follows moves of the row.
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
    private void setItemValues(ItemViewHolder holder, int position) {
        //给控件赋值
        StaffData staff = mList.get(position);

        String iconUrl = staff.getAvatarUrl();
        String nickname = staff.getNickname();

        //设置头像
        if (StringUtils.isNotBlank(iconUrl)) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(iconUrl);
            requestBuilder.apply(mRequestOptions);
            requestBuilder.into(holder.iv_icon);
        } else {
            // Clearing first cancels any Glide load still running for this view, so an image
            // requested by an earlier binding cannot replace the default avatar.
            Glide.with(mContext).clear(holder.iv_icon);
            holder.iv_icon.setImageResource(R.mipmap.ic_staff_avatar_default);
        }

        holder.tv_name.setText(nickname);

    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        CircleImageView iv_icon;
        @BindView(R.id.tv_name)
        TextView tv_name;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
