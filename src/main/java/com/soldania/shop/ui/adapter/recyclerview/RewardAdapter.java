/*
 * Shows a list of reward-duty records, one row per region. Each row joins the region's tables into
 * one line and has up to five duty-period slots, each showing the first assigned staff member's
 * avatar and nickname. onCreateViewHolder builds an ItemViewHolder whose views ButterKnife binds.
 * onBindViewHolder goes through setValues to setItemValues, which reads the record from the
 * inherited mList, resets each slot before filling it, and then reattaches the row click listener.
 * Taps on a period slot reach the constructor's ClickListener with the position captured at bind
 * time. Taps on the whole row reach the inherited mOnItemClickListener with the holder's current
 * layout position.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldania.shop.R;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.RewardDutiesResult;
import com.soldania.shop.models.entity.RewardPeriodResult;
import com.soldania.shop.models.entity.RewardStaffResult;
import com.soldania.shop.ui.widget.CircleImageViewOld;

import java.util.List;

public class RewardAdapter extends BaseRecyclerViewAdapter<RewardDutiesResult> {
    /**
     * Context passed to every Glide.with call when avatars are cleared and loaded.
     */
    private Context mContext;
    /**
     * Receiver for taps on the five period slots, set once in the constructor and called from the
     * slot click handlers.
     */
    private ClickListener mListener;
    /**
     * Built once and applied to every avatar request, so all slots share the same caching rule and
     * fallback image.
     */
    private RequestOptions mRequestOptions;

    /**
     * The list goes to the base adapter, and setItemValues reads it back through mList.
     * DiskCacheStrategy.NONE keeps loaded avatars out of Glide's disk cache.
     */
    public RewardAdapter(Context context, List<RewardDutiesResult> list, ClickListener listener) {
        super(list);
        this.mContext = context;
        this.mListener = listener;
        // R.mipmap.ic_staff_avatar_default is also set directly on each icon before a load, so a row whose staff has no
        // avatar URL still shows this same image.
        this.mRequestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.ic_staff_avatar_default).placeholder(R.mipmap.ic_staff_avatar_default);
    }

    /**
     * Sets the row tap to call the inherited mOnItemClickListener with getLayoutPosition, read at
     * tap time. The reported index therefore follows the holder's current place in the layout, not
     * the position it was bound at. With no listener set, the method does nothing and leaves any
     * listener already on the item view in place.
     */
    private void setItemOnClickEvent(final RecyclerView.ViewHolder holder) {
        if (this.mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(view, holder.getLayoutPosition());
                }
            });
        }
    }

    /**
     * Fills one row from the record at position. Holders are reused across binds, so the branches
     * below reset visibility, text, images and paint flags before applying this record's values.
     */
    private void setItemValues(ItemViewHolder holder, final int position) {
        RewardDutiesResult rewardDuties = this.mList.get(position);
        String regionName = rewardDuties.getRegionName();
        List<String> tables = rewardDuties.getTables();
        List<RewardPeriodResult> periods = rewardDuties.getPeriods();
        // Builds the table line by joining table names with the separator character that follows
        // each appended name.
        StringBuilder sb = new StringBuilder();
        if (CollectionUtils.isNotEmpty(tables)) {
            for (String table : tables) {
                // Blank and null names are skipped, so ["A1", " ", "B2"] builds "A1、B2、".
                if (StringUtils.isNotBlank(table)) {
                    sb.append(table + "、");
                }
            }
            // The trailing separator is deleted only when something was appended. With nothing
            // appended, lastIndexOf would return -1 and deleteCharAt would throw. "A1、B2、" becomes
            // "A1、B2".
            if (StringUtils.isNotBlank(sb.toString())) {
                sb.deleteCharAt(sb.lastIndexOf("、"));
            }
        }
        holder.tv_region_name.setText(regionName);
        String match = sb.toString();
        // The table line and its divider appear only for a non-blank joined string. The else
        // branch hides them and clears the text, so a reused holder does not keep an earlier
        // region's tables.
        if (StringUtils.isNotBlank(match)) {
            holder.ll_region_table.setVisibility(View.VISIBLE);
            holder.tv_region_table.setVisibility(View.VISIBLE);
            holder.tv_region_table.setText(match);
            holder.horizontal_line.setVisibility(View.VISIBLE);
        } else {
            holder.ll_region_table.setVisibility(View.GONE);
            holder.tv_region_table.setVisibility(View.GONE);
            holder.tv_region_table.setText(null);
            holder.horizontal_line.setVisibility(View.GONE);
        }
        // All five slots and their separators are hidden first. Each recognized period in the list
        // then turns its own slot back on, so slots the record does not mention stay hidden.
        if (CollectionUtils.isNotEmpty(periods)) {
            holder.ll_period.setVisibility(View.VISIBLE);
            holder.ll_morning.setVisibility(View.GONE);
            holder.vertical_line_noon.setVisibility(View.GONE);
            holder.ll_noon.setVisibility(View.GONE);
            holder.vertical_line_afternoon_tea.setVisibility(View.GONE);
            holder.ll_afternoon_tea.setVisibility(View.GONE);
            holder.vertical_line_late.setVisibility(View.GONE);
            holder.ll_late.setVisibility(View.GONE);
            holder.vertical_line_night.setVisibility(View.GONE);
            holder.ll_night.setVisibility(View.GONE);
            // Null entries and entries with a blank period code are skipped. If the same code
            // appears twice, the later entry resets and refills the same slot, so the later one is
            // what shows.
            for (RewardPeriodResult periodResult : periods) {
                if (periodResult != null) {
                    String period = periodResult.getPeriod();
                    List<RewardStaffResult> staffs = periodResult.getStaffs();
                    if (StringUtils.isNotBlank(period)) {
                        // Period codes 1001..1005: morning, noon, afternoon tea, late, night
                        int periodIndex = -1;
                        // Maps the code to a slot index. Any other code keeps -1, falls to the
                        // default of the next switch, and changes nothing.
                        switch (period) {
                            case "1001":
                                periodIndex = 0;
                                break;
                            case "1002":
                                periodIndex = 1;
                                break;
                            case "1003":
                                periodIndex = 2;
                                break;
                            case "1004":
                                periodIndex = 3;
                                break;
                            case "1005":
                                periodIndex = 4;
                                break;
                            default:
                                break;
                        }
                        switch (periodIndex) {
                            case 0:
                                // Morning is the first slot and has no leading vertical separator.
                                // Each of the other four shows its separator together with its
                                // slot.
                                holder.ll_morning.setVisibility(View.VISIBLE);
                                // Clearing cancels any Glide request still pending for this view
                                // from an earlier bind, so a late image cannot replace the avatar
                                // set here. The default image then stays until a new load
                                // finishes, or stays for good when there is no avatar URL.
                                Glide.with(this.mContext).clear(holder.iv_morning_staff_icon);
                                holder.iv_morning_staff_icon.setImageResource(R.mipmap.ic_staff_avatar_default);
                                // This placeholder name stays when the staff list is empty, when
                                // its first entry is null, or when the nickname is blank.
                                holder.tv_morning_staff_name.setText("空缺");
                                // setFlags replaces all paint flags, so 0 drops an underline left
                                // from an earlier bind. Anti-aliasing has to be switched back on
                                // right after.
                                holder.tv_update_morning_staff.getPaint().setFlags(0);
                                holder.tv_update_morning_staff.getPaint().setAntiAlias(true);
                                if (CollectionUtils.isNotEmpty(staffs)) {
                                    // Only the first staff member is shown; any further entries in
                                    // the list are ignored.
                                    RewardStaffResult rewardStaff = staffs.get(0);
                                    if (rewardStaff != null) {
                                        String avatarUrl = rewardStaff.getAvatarUrl();
                                        String nickname = rewardStaff.getNickname();
                                        if (StringUtils.isNotBlank(avatarUrl)) {
                                            RequestBuilder<Drawable> requestBuilder = Glide.with(this.mContext).load(avatarUrl);
                                            requestBuilder.apply(this.mRequestOptions);
                                            // The shared options show the default avatar while
                                            // loading and on failure, matching the image set
                                            // before the load.
                                            requestBuilder.into(holder.iv_morning_staff_icon);
                                        }
                                        if (StringUtils.isNotBlank(nickname)) {
                                            holder.tv_morning_staff_name.setText(nickname);
                                            // The action text and underline are applied only when
                                            // a nickname exists. 8 is Paint.UNDERLINE_TEXT_FLAG,
                                            // and anti-aliasing is restored again because setFlags
                                            // replaced it.
                                            holder.tv_update_morning_staff.setText("调整");
                                            holder.tv_update_morning_staff.getPaint().setFlags(8);
                                            holder.tv_update_morning_staff.getPaint().setAntiAlias(true);
                                        }
                                    }
                                }
                                // The slot listener is replaced on each bind and captures this
                                // bind's position, unlike the row listener, which reads the
                                // position at tap time.
                                holder.ll_morning.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mListener.onMorning(position);
                                    }
                                });
                                break;
                            case 1:
                                // Noon through night repeat the morning steps on their own views,
                                // and also show the separator that precedes the slot.
                                holder.vertical_line_noon.setVisibility(View.VISIBLE);
                                holder.ll_noon.setVisibility(View.VISIBLE);
                                Glide.with(this.mContext).clear(holder.iv_noon_staff_icon);
                                holder.iv_noon_staff_icon.setImageResource(R.mipmap.ic_staff_avatar_default);
                                holder.tv_noon_staff_name.setText("空缺");
                                holder.tv_update_noon_staff.getPaint().setFlags(0);
                                holder.tv_update_noon_staff.getPaint().setAntiAlias(true);
                                if (CollectionUtils.isNotEmpty(staffs)) {
                                    // As with morning, only the first noon staff entry is used and
                                    // the rest are ignored.
                                    RewardStaffResult noonStaff = staffs.get(0);
                                    if (noonStaff != null) {
                                        String noonAvatarUrl = noonStaff.getAvatarUrl();
                                        String noonNickname = noonStaff.getNickname();
                                        if (StringUtils.isNotBlank(noonAvatarUrl)) {
                                            RequestBuilder<Drawable> noonRequestBuilder = Glide.with(this.mContext).load(noonAvatarUrl);
                                            noonRequestBuilder.apply(this.mRequestOptions);
                                            noonRequestBuilder.into(holder.iv_noon_staff_icon);
                                        }
                                        if (StringUtils.isNotBlank(noonNickname)) {
                                            holder.tv_noon_staff_name.setText(noonNickname);
                                            holder.tv_update_noon_staff.setText("调整");
                                            holder.tv_update_noon_staff.getPaint().setFlags(8);
                                            holder.tv_update_noon_staff.getPaint().setAntiAlias(true);
                                        }
                                    }
                                }
                                // Noon taps report the position captured at this bind through
                                // onNoon.
                                holder.ll_noon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mListener.onNoon(position);
                                    }
                                });
                                break;
                            case 2:
                                // Same steps as noon, applied to the afternoon tea views and
                                // reported through onAfternoonTea.
                                holder.vertical_line_afternoon_tea.setVisibility(View.VISIBLE);
                                holder.ll_afternoon_tea.setVisibility(View.VISIBLE);
                                Glide.with(this.mContext).clear(holder.iv_afternoon_tea_staff_icon);
                                holder.iv_afternoon_tea_staff_icon.setImageResource(R.mipmap.ic_staff_avatar_default);
                                holder.tv_afternoon_tea_staff_name.setText("空缺");
                                holder.tv_update_afternoon_tea_staff.getPaint().setFlags(0);
                                holder.tv_update_afternoon_tea_staff.getPaint().setAntiAlias(true);
                                if (CollectionUtils.isNotEmpty(staffs)) {
                                    RewardStaffResult afternoonTeaStaff = staffs.get(0);
                                    if (afternoonTeaStaff != null) {
                                        String afternoonTeaAvatarUrl = afternoonTeaStaff.getAvatarUrl();
                                        String afternoonTeaNickname = afternoonTeaStaff.getNickname();
                                        if (StringUtils.isNotBlank(afternoonTeaAvatarUrl)) {
                                            RequestBuilder<Drawable> afternoonTeaRequestBuilder = Glide.with(this.mContext).load(afternoonTeaAvatarUrl);
                                            afternoonTeaRequestBuilder.apply(this.mRequestOptions);
                                            afternoonTeaRequestBuilder.into(holder.iv_afternoon_tea_staff_icon);
                                        }
                                        if (StringUtils.isNotBlank(afternoonTeaNickname)) {
                                            holder.tv_afternoon_tea_staff_name.setText(afternoonTeaNickname);
                                            holder.tv_update_afternoon_tea_staff.setText("调整");
                                            holder.tv_update_afternoon_tea_staff.getPaint().setFlags(8);
                                            holder.tv_update_afternoon_tea_staff.getPaint().setAntiAlias(true);
                                        }
                                    }
                                }
                                holder.ll_afternoon_tea.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mListener.onAfternoonTea(position);
                                    }
                                });
                                break;
                            case 3:
                                // Same steps as noon, applied to the late views and reported
                                // through onLate.
                                holder.vertical_line_late.setVisibility(View.VISIBLE);
                                holder.ll_late.setVisibility(View.VISIBLE);
                                Glide.with(this.mContext).clear(holder.iv_late_staff_icon);
                                holder.iv_late_staff_icon.setImageResource(R.mipmap.ic_staff_avatar_default);
                                holder.tv_late_staff_name.setText("空缺");
                                holder.tv_update_late_staff.getPaint().setFlags(0);
                                holder.tv_update_late_staff.getPaint().setAntiAlias(true);
                                if (CollectionUtils.isNotEmpty(staffs)) {
                                    RewardStaffResult lateStaff = staffs.get(0);
                                    if (lateStaff != null) {
                                        String lateAvatarUrl = lateStaff.getAvatarUrl();
                                        String lateNickname = lateStaff.getNickname();
                                        if (StringUtils.isNotBlank(lateAvatarUrl)) {
                                            RequestBuilder<Drawable> lateRequestBuilder = Glide.with(this.mContext).load(lateAvatarUrl);
                                            lateRequestBuilder.apply(this.mRequestOptions);
                                            lateRequestBuilder.into(holder.iv_late_staff_icon);
                                        }
                                        if (StringUtils.isNotBlank(lateNickname)) {
                                            holder.tv_late_staff_name.setText(lateNickname);
                                            holder.tv_update_late_staff.setText("调整");
                                            holder.tv_update_late_staff.getPaint().setFlags(8);
                                            holder.tv_update_late_staff.getPaint().setAntiAlias(true);
                                        }
                                    }
                                }
                                holder.ll_late.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mListener.onLate(position);
                                    }
                                });
                                break;
                            case 4:
                                // Same steps as noon, applied to the night views and reported
                                // through onNight.
                                holder.vertical_line_night.setVisibility(View.VISIBLE);
                                holder.ll_night.setVisibility(View.VISIBLE);
                                Glide.with(this.mContext).clear(holder.iv_night_staff_icon);
                                holder.iv_night_staff_icon.setImageResource(R.mipmap.ic_staff_avatar_default);
                                holder.tv_night_staff_name.setText("空缺");
                                holder.tv_update_night_staff.getPaint().setFlags(0);
                                holder.tv_update_night_staff.getPaint().setAntiAlias(true);
                                if (CollectionUtils.isNotEmpty(staffs)) {
                                    RewardStaffResult nightStaff = staffs.get(0);
                                    if (nightStaff != null) {
                                        String nightAvatarUrl = nightStaff.getAvatarUrl();
                                        String nightNickname = nightStaff.getNickname();
                                        if (StringUtils.isNotBlank(nightAvatarUrl)) {
                                            RequestBuilder<Drawable> nightRequestBuilder = Glide.with(this.mContext).load(nightAvatarUrl);
                                            nightRequestBuilder.apply(this.mRequestOptions);
                                            nightRequestBuilder.into(holder.iv_night_staff_icon);
                                        }
                                        if (StringUtils.isNotBlank(nightNickname)) {
                                            holder.tv_night_staff_name.setText(nightNickname);
                                            holder.tv_update_night_staff.setText("调整");
                                            holder.tv_update_night_staff.getPaint().setFlags(8);
                                            holder.tv_update_night_staff.getPaint().setAntiAlias(true);
                                        }
                                    }
                                }
                                holder.ll_night.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mListener.onNight(position);
                                    }
                                });
                                break;
                            // Reached only for index -1, so an unrecognized code leaves every slot
                            // as set above.
                            default:
                                break;
                        }
                    }
                }
            }
            // Returning here keeps ll_period visible. The line below runs only when the period
            // list is null or empty, and then hides the whole period area.
            return;
        }
        holder.ll_period.setVisibility(View.GONE);
    }

    /**
     * Binds the data, then reattaches the row tap. A listener set on the adapter after a holder
     * was created therefore still reaches that row once it is bound.
     */
    private void setValues(RecyclerView.ViewHolder holder, int position) {
        setItemValues((ItemViewHolder) holder, position);
        setItemOnClickEvent(holder);
    }

    /**
     * Returning the position as the view type means RecyclerView only reuses a holder for the same
     * position, and onCreateViewHolder runs for each newly shown position. The binding code still
     * resets views, because the same position can be rebound with changed data.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = getView(viewGroup, R.layout.layout_reward_adapter);
        ItemViewHolder itemHolder = new ItemViewHolder(view);
        setItemOnClickEvent(itemHolder);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setValues(holder, position);
    }

    /**
     * Fields are package-private so the RewardAdapter$ItemViewHolder_ViewBinding class in the same
     * package can assign and clear them directly.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.id_0150)
        View horizontal_line;
        @BindView(R.id.id_01b9)
        CircleImageViewOld iv_afternoon_tea_staff_icon;
        @BindView(R.id.id_01dd)
        CircleImageViewOld iv_late_staff_icon;
        @BindView(R.id.id_01e5)
        CircleImageViewOld iv_morning_staff_icon;
        @BindView(R.id.id_01e7)
        CircleImageViewOld iv_night_staff_icon;
        @BindView(R.id.id_01e8)
        CircleImageViewOld iv_noon_staff_icon;
        @BindView(R.id.id_0245)
        LinearLayout ll_afternoon_tea;
        @BindView(R.id.id_02c5)
        LinearLayout ll_late;
        @BindView(R.id.id_02d6)
        LinearLayout ll_morning;
        @BindView(R.id.id_02da)
        LinearLayout ll_night;
        @BindView(R.id.id_02de)
        LinearLayout ll_noon;
        @BindView(R.id.id_02ea)
        LinearLayout ll_period;
        @BindView(R.id.id_0301)
        LinearLayout ll_region_table;
        @BindView(R.id.id_04b1)
        TextView tv_afternoon_tea_staff_name;
        @BindView(R.id.id_059a)
        TextView tv_late_staff_name;
        @BindView(R.id.id_05b3)
        TextView tv_morning_staff_name;
        @BindView(R.id.id_05bc)
        TextView tv_night_staff_name;
        @BindView(R.id.id_05c9)
        TextView tv_noon_staff_name;
        @BindView(R.id.id_060f)
        TextView tv_region_name;
        @BindView(R.id.id_0610)
        TextView tv_region_table;
        @BindView(R.id.id_067a)
        TextView tv_update_afternoon_tea_staff;
        @BindView(R.id.id_067f)
        TextView tv_update_late_staff;
        @BindView(R.id.id_0680)
        TextView tv_update_morning_staff;
        @BindView(R.id.id_0681)
        TextView tv_update_night_staff;
        @BindView(R.id.id_0682)
        TextView tv_update_noon_staff;
        @BindView(R.id.id_06c5)
        View vertical_line_afternoon_tea;
        @BindView(R.id.id_06c6)
        View vertical_line_late;
        @BindView(R.id.id_06c7)
        View vertical_line_night;
        @BindView(R.id.id_06c8)
        View vertical_line_noon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind finds RewardAdapter$ItemViewHolder_ViewBinding by name and runs its
            // constructor, which fills every annotated field before setItemValues can use it.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks for taps on the five period slots. Each receives the adapter position the row had
     * when it was last bound, not its position at tap time.
     */
    public interface ClickListener {
        void onAfternoonTea(int position);

        void onLate(int position);

        void onMorning(int position);

        void onNight(int position);

        void onNoon(int position);
    }
}
