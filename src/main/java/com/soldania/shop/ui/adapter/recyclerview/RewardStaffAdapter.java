/*
 * Shows staff members as rows with an avatar and a nickname, built on BaseRecyclerViewAdapter,
 * which supplies mList, mOnItemClickListener and getView. ItemViewHolder gets its views through
 * ButterKnife. Each bind fills in the avatar and name and attaches the row click handler.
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
import com.soldania.shop.ui.widget.CircleImageViewOld;

import java.util.List;

public class RewardStaffAdapter extends BaseRecyclerViewAdapter<StaffData> {
    private RequestOptions mRequestOptions;
    private Context mContext;

    public RewardStaffAdapter(Context context, List<StaffData> list) {
        super(list);
        this.mContext = context;
        // DiskCacheStrategy.DATA keeps the downloaded source data on disk, so a repeated avatar
        // loads without a new download. The default avatar is used as placeholder and error image.
        mRequestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).error(R.mipmap.ic_staff_avatar_default).placeholder(R.mipmap.ic_staff_avatar_default);
    }

    //条目点击事件监听处理
    private void setItemOnClickEvent(RecyclerView.ViewHolder holder) {
        // With no listener, no handler is set. A listener assigned after holders are created takes
        // effect when those holders are next bound, since binding calls this again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time from the holder, not captured when the
                    // handler is set.
                    mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
    }

    private void setItemValues(ItemViewHolder holder, int position) {
        StaffData staffData = mList.get(position);
        String avatarUrl = staffData.getAvatarUrl();
        String nickname = staffData.getNickname();
        // An empty URL clears any pending load and shows the placeholder.
        if (StringUtils.isNotEmpty(avatarUrl)) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(avatarUrl);
            requestBuilder.apply(mRequestOptions);
            requestBuilder.into(holder.iv_icon);
        } else {
            Glide.with(mContext).clear(holder.iv_icon);
            holder.iv_icon.setImageResource(R.mipmap.ic_staff_avatar_default);
        }
        if (StringUtils.isNotEmpty(nickname)) {
            holder.tv_name.setText(nickname);
        } else {
            // An empty nickname shows a fixed label instead of leaving a blank or recycled name.
            holder.tv_name.setText("空缺");
        }
    }

    private void setValues(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        setItemValues((ItemViewHolder) holder, position);
        setItemOnClickEvent(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setValues(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getView(parent, R.layout.layout_reward_staff_adapter);
        RecyclerView.ViewHolder holder = new ItemViewHolder(view);
        setItemOnClickEvent(holder);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position.
        // onCreateViewHolder ignores viewType.
        return position;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        CircleImageViewOld iv_icon;
        @BindView(R.id.tv_name)
        TextView tv_name;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Fills the two @BindView fields through
            // RewardStaffAdapter$ItemViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
