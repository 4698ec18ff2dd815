/*
 * Shows staff members as rows with a role label, a round avatar, a name, an account, a WeChat
 * binding line and an on/off switch. Binding runs from onBindViewHolder through setValues to
 * setItemValues, which fills the holder from the StaffData at that position in mList. Flipping a
 * switch reports the row position and its new checked state to the listener passed to the
 * constructor.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.soldania.shop.R;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.StaffData;
import com.soldania.shop.ui.widget.CheckSwitchButton;

import java.util.List;

/**
 * 员工列表
 *
 */
public class StaffAdapter extends BaseRecyclerViewAdapter<StaffData> {

    private Context mContext;
    /**
     * These are the text colours for the role label: the no-use colour goes with role "K", and the
     * used colour goes with every other role.
     */
    private int mActivateUsedColor;
    private int mActivateNoUseColor;
    private OnItemClickListener mOnItemClickListener;

    public StaffAdapter(Context context , List<StaffData> data , int activateUsedColor , int activateNoUseColor,OnItemClickListener onItemClickListener) {
        super(data);
        mContext = context;
        mActivateUsedColor = activateUsedColor;
        mActivateNoUseColor = activateNoUseColor;
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = getView(parent, R.layout.layout_staff_adapter);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setValues(holder, position);
    }

    /**
     * Every position is its own view type. RecyclerView pools holders by view type, so a holder is
     * only reused for the position it was made for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    private void setValues(RecyclerView.ViewHolder holder, int position) {
        setItemValues((ItemViewHolder) holder, position);
    }

    private void setItemValues(ItemViewHolder holder, final int position) {
        StaffData staff = mList.get(position);
        String nickname = staff.getNickname();
        String avatarUrl = staff.getAvatarUrl();
        String rolType = staff.getRoleType();//K表示店长，其他为服务员
        String name = staff.getName();
        final String state = staff.getState();//状态
        final String id = staff.getId();
        boolean isWechatBind = staff.isPartnerBound();//是否绑定了微信
        String partnerName = staff.getPartnerName();
        String typeName;
        if ("K".equals(rolType)) {
            typeName = "店长";
            holder.mTvStaffType.setTextColor(mActivateNoUseColor);
            holder.mTvStaffType.setBackgroundResource(R.drawable.bg_staff_type_manager);
        } else {
            typeName = "服务员";
            holder.mTvStaffType.setTextColor(mActivateUsedColor);
            holder.mTvStaffType.setBackgroundResource(R.drawable.bg_staff_type_waiter);
        }
        holder.mTvStaffType.setText(typeName);

        //设置头像
        if (StringUtils.isNotBlank(avatarUrl)) {
            // A non-blank URL is loaded as a bitmap, center-cropped, with the default head icon as
            // placeholder. The target below shows the result as a circular drawable instead of the
            // plain bitmap. A blank or null URL shows the default head icon directly.
            RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext).asBitmap();
            requestBuilder.load(avatarUrl);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_head);
            requestBuilder.apply(options.centerCrop());
            requestBuilder.into(new BitmapImageViewTarget(holder.mIvIcon) {
                @Override
                protected void setResource(Bitmap resource) {
                    // This overrides how the loaded bitmap is shown: setCircular(true) clips it to
                    // a circle inside mIvIcon.
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    holder.mIvIcon.setImageDrawable(circularBitmapDrawable);
                }
            });
        } else {
            holder.mIvIcon.setImageResource(R.drawable.icon_head);
        }

        holder.mTvStaffNickname.setText(String.format("姓名：%s", nickname));
        holder.mTvStaffUsername.setText(String.format("账号：%s", name));

        // Bound accounts show the partner nickname in color_011c. Unbound ones show a fixed notice
        // in color_0043.
        if (isWechatBind) {
            holder.tv_partner_name.setTextColor(mContext.getResources().getColor(R.color.color_011c));
            holder.tv_partner_name.setText(String.format("已绑微信昵称：%s", partnerName));
        } else {
            holder.tv_partner_name.setTextColor(mContext.getResources().getColor(R.color.color_0043));
            holder.tv_partner_name.setText("该账号还未绑定微信");
        }

        // The switch is hidden only on the row whose ID equals the staff ID held by
        // StaffInfoStore. A blank ID never matches, so that row's switch stays visible.
        if (StringUtils.isNotBlank(id) && id.equals(StaffInfoStore.getInstance().getStaffId())) {
            holder.csbtn_open.setVisibility(View.GONE);
        } else {
            holder.csbtn_open.setVisibility(View.VISIBLE);
        }
        // The listener is cleared first so that the setChecked calls below do not reach a listener
        // left on this switch by an earlier binding.
        holder.csbtn_open.setOnCheckedChangeListener(null);
        // Only state "0" (checked) and state "3" (unchecked) set the switch; any other state
        // leaves it as it was.
        if ("0".equals(state)) {
            holder.csbtn_open.setChecked(true);
        } else if ("3".equals(state)) {
            holder.csbtn_open.setChecked(false);
        }
        holder.csbtn_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is the value captured when this row was bound, not read again at click
                // time.
                mOnItemClickListener.onItemClick(position, isChecked);
            }
        });
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_staff_nickname)
        TextView mTvStaffNickname;
        @BindView(R.id.iv_icon)
        ImageView mIvIcon;
        @BindView(R.id.tv_staff_username)
        TextView mTvStaffUsername;

        @BindView(R.id.tv_partner_name)
        TextView tv_partner_name;

        @BindView(R.id.tv_staff_type)
        TextView mTvStaffType;

        @BindView(R.id.csbtn_open)
        CheckSwitchButton csbtn_open;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * The listener receives the row position and the switch's new checked state.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, boolean isOpen);
    }

}
