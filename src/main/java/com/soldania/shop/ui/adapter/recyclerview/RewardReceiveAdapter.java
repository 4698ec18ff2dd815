/*
 * Shows reward orders as rows with the creation time, the table, amount lines, the linked staff
 * member, a state label and sign or distribute buttons that depend on the operations each order
 * allows. onBindViewHolder reads one RewardReceiveResult, picks the amount wording from its
 * reasons and the row layout from its state. For the two open states it starts a one-second
 * CountDownTimer toward the expiry time. Each timer is kept on its ViewHolder and also recorded in
 * mCountDownTimers, so the owner can stop the recorded timers through cancelAllTimers. Button
 * clicks go to the ClickListener with the position captured at bind time.
 */
package com.soldania.shop.ui.adapter.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldania.shop.R;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.RewardReceiveResult;
import com.soldania.shop.ui.widget.CircleImageViewOld;

import java.util.List;

/**
 * 打赏奖励订单适配器
 */
public class RewardReceiveAdapter extends RecyclerView.Adapter<RewardReceiveAdapter.ViewHolder> {
    /**
     * Used for Glide loads and for resolving colors while binding and inside timer callbacks.
     */
    private Context mContext;
    /**
     * The caller's list, stored by reference, so changes made to it outside show up on the next
     * bind. It may be null, which getItemCount treats as empty.
     */
    private List<RewardReceiveResult> mDatas;//数据集
    private ClickListener mListener;
    /**
     * Avatars skip the disk cache entirely and show the default staff avatar while loading and on
     * error.
     */
    private RequestOptions mRequestOptions;

    /**
     * Keyed by the hash of a holder's tv_end_time. A holder keeps the same view, so binding it
     * again replaces its entry instead of adding a second one.
     */
    private SparseArray<CountDownTimer> mCountDownTimers;


    /**
     * 构造器
     */
    public RewardReceiveAdapter(Context context, List<RewardReceiveResult> datas,
                                ClickListener listener) {
        this.mContext = context;
        this.mDatas = datas;
        this.mListener = listener;
        mCountDownTimers = new SparseArray<>();
        mRequestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.ic_staff_avatar_default).placeholder(R.mipmap.ic_staff_avatar_default);
    }

    /**
     * Cancels each recorded timer and then empties the map, so a second call finds nothing to
     * cancel.
     */
    public void cancelAllTimers() {
        if (mCountDownTimers == null) {
            return;
        }
        int size = mCountDownTimers.size();
        for (int i = 0; i < size; i++) {
            // Looking up by keyAt(i) returns the value at index i. The size is read once, which
            // holds because the loop does not change the map.
            CountDownTimer timer = mCountDownTimers.get(mCountDownTimers.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
        mCountDownTimers.clear();
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows, so onBindViewHolder never indexes into a null
        // list.
        return CollectionUtils.isNotEmpty(mDatas) ? mDatas.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // A null entry returns before any view is touched, so the row keeps whatever it showed
        // from its previous binding.
        final RewardReceiveResult rewardReceiveResult = mDatas.get(position);
        if (rewardReceiveResult == null) {
            return;
        }
        // This final copy is what the click listeners below report. It stays at the bind-time
        // position until the row is bound again.
        final int pos = position;
        String state = rewardReceiveResult.getState();
        String orderCreateTime = rewardReceiveResult.getCreateTime();
        final String expiredTime = rewardReceiveResult.getExpiredTime();
        String tableNo = rewardReceiveResult.getTableNo();
        String reasons = rewardReceiveResult.getReasons();
        String amount = rewardReceiveResult.getOrderAmount();
        String rewardAmount = rewardReceiveResult.getAmount();
        final String avatarUrl = rewardReceiveResult.getAvatarUrl();
        final String name = rewardReceiveResult.getNickname();
        List<String> operations = rewardReceiveResult.getOperations();
        final boolean needAuthorized = rewardReceiveResult.isNeedAuthorized();

        // Both strings start empty, so an empty or unrecognised reasons value leaves both amount
        // lines hidden.
        String orderAmount = "";
        String distributeRewardAmount = "";

        if (StringUtils.isNotEmpty(orderCreateTime)) {
            holder.tv_reward_time.setVisibility(View.VISIBLE);
            holder.tv_reward_time.setText(orderCreateTime);
        } else {
            holder.tv_reward_time.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(tableNo)) {
            // For example, tableNo "12" is shown as "12桌". An empty table number shows a fixed
            // label instead.
            holder.tv_table_no.setText(String.format("%s桌", tableNo));
        } else {
            holder.tv_table_no.setText("前台或二维火自助");
        }

        boolean canSignRewardOrder = false;
        boolean canDistributeRewardOrder = false;
        // A null or empty operations list leaves both flags false, which hides the whole action
        // area.
        if (CollectionUtils.isNotEmpty(operations)) {
            canSignRewardOrder = operations.contains(RewardReceiveResult.PERMISSION_TYPE_SIGN);
            canDistributeRewardOrder = operations.contains(RewardReceiveResult.PERMISSION_TYPE_DISTRIBUTE);
        }

        if (canSignRewardOrder || canDistributeRewardOrder) {
            holder.ll_receive.setVisibility(View.VISIBLE);
        } else {
            holder.ll_receive.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(reasons)) {
            // Each of the four reason types picks its own pair of labels. For example,
            // REWARD_TYPE_CHARGE with amount "100" and rewardAmount "5" gives "充值 100元" and "充值提成
            // 5元". An empty amount leaves only its own line hidden.
            switch (reasons) {
                case RewardReceiveResult.REWARD_TYPE_CONSUMER:
                    //打赏
                    if (StringUtils.isNotEmpty(amount)) {
                        orderAmount = String.format("支付 %s元", amount);
                    }
                    if (StringUtils.isNotEmpty(rewardAmount)) {
                        distributeRewardAmount = String.format("打赏奖励 %s元", rewardAmount);
                    }
                    break;

                case RewardReceiveResult.REWARD_TYPE_CHARGE:
                    //充值
                    if (StringUtils.isNotEmpty(amount)) {
                        orderAmount = String.format("充值 %s元", amount);
                    }
                    if (StringUtils.isNotEmpty(rewardAmount)) {
                        distributeRewardAmount = String.format("充值提成 %s元", rewardAmount);
                    }
                    break;

                case RewardReceiveResult.REWARD_TYPE_UPGRADE:
                    //入会
                    if (StringUtils.isNotEmpty(amount)) {
                        orderAmount = String.format("入会 %s元", amount);
                    }
                    if (StringUtils.isNotEmpty(rewardAmount)) {
                        distributeRewardAmount = String.format("入会提成 %s元", rewardAmount);
                    }
                    break;

                case RewardReceiveResult.REWARD_TYPE_MONTH_CARD:
                    //月卡
                    if (StringUtils.isNotEmpty(amount)) {
                        orderAmount = String.format("月卡 %s元", amount);
                    }
                    if (StringUtils.isNotEmpty(rewardAmount)) {
                        distributeRewardAmount = String.format("月卡提成 %s元", rewardAmount);
                    }
                    break;

                default:
                    break;
            }
        }

        //设置消费金额
        if (StringUtils.isNotEmpty(orderAmount)) {
            holder.tv_pay_amount.setVisibility(View.VISIBLE);
            holder.tv_pay_amount.setText(orderAmount);
        } else {
            holder.tv_pay_amount.setVisibility(View.GONE);
        }

        //设置打赏奖励金额
        if (StringUtils.isNotEmpty(distributeRewardAmount)) {
            holder.tv_reward_amount.setVisibility(View.VISIBLE);
            holder.tv_reward_amount.setText(distributeRewardAmount);
        } else {
            holder.tv_reward_amount.setVisibility(View.GONE);
        }

        //设置绑定的员工图标和名称
        if (StringUtils.isNotEmpty(name)) {
            // Whether the icon shows depends on the nickname, not on avatarUrl. A named staff
            // member with an empty URL falls back to the placeholder or error image set in
            // mRequestOptions.
            holder.iv_staff_icon.setVisibility(View.VISIBLE);
            RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(avatarUrl);
            requestBuilder.apply(mRequestOptions);
            requestBuilder.into(holder.iv_staff_icon);
            holder.tv_staff_name.setVisibility(View.VISIBLE);
            holder.tv_staff_name.setText(name);
        } else {
            holder.tv_staff_name.setVisibility(View.GONE);
            holder.iv_staff_icon.setVisibility(View.GONE);
        }

        //设置付款状态
        if (null != holder.countDownTimer) {
            // A recycled holder may still have a running timer from an earlier row. Without this
            // cancel, that timer would keep writing into tv_end_time, and its onFinish would hide
            // this row's buttons and change the earlier item's state.
            holder.countDownTimer.cancel();
        }
        // For an empty or unlisted state, the status text and action buttons stay hidden.
        holder.tv_end_time.setVisibility(View.GONE);
        holder.tv_staff_state.setVisibility(View.GONE);
        holder.tv_distribute.setVisibility(View.GONE);
        holder.tv_receive.setVisibility(View.GONE);
        if (StringUtils.isNotEmpty(state)) {
            switch (state) {
                // An order waiting to be signed counts down to expiry and may show both the
                // distribute and sign buttons.
                case RewardReceiveResult.REWARD_STATE_SIGN:
                    if (StringUtils.isNotEmpty(expiredTime)) {
                        holder.tv_end_time.setVisibility(View.VISIBLE);
                        holder.tv_end_time.setTextColor(mContext.getResources().getColor(R.color.reward_end_time));
                        // Remaining time is expiry minus now. For example, an expiry 90 minutes
                        // ahead gives 5,400,000 ms, shown at once and then updated every 1000 ms.
                        // A past expiry gives a non-positive value, which CountDownTimer finishes
                        // right away.
                        long millisInFuture = DateUtils.parseToMillis(expiredTime) - System.currentTimeMillis();
                        String countTimeString = DateUtils.formatHoursMinutesSeconds(millisInFuture);
                        holder.tv_end_time.setText(countTimeString);
                        // The timer captures this holder and this item, so its callbacks update
                        // the views that were bound when it started.
                        holder.countDownTimer = new CountDownTimer(millisInFuture, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                String timeString = DateUtils.formatHoursMinutesSeconds(millisUntilFinished);
                                holder.tv_end_time.setText(timeString);
                            }

                            @Override
                            public void onFinish() {
                                // Moving the item to TIMEOUT means a later rebind takes the
                                // TIMEOUT branch and shows a fixed label instead of starting a new
                                // countdown.
                                rewardReceiveResult.setState(RewardReceiveResult.REWARD_STATE_TIMEOUT);
                                holder.tv_end_time.setTextColor(mContext.getResources().getColor(R.color.reward_end_time));
                                holder.tv_end_time.setText("已超时");
                                holder.tv_distribute.setVisibility(View.GONE);
                                holder.tv_receive.setVisibility(View.GONE);
                            }
                        }.start();
                        // The timer is recorded after start so that cancelAllTimers can reach it.
                        // The per-holder key drops the entry for any timer this holder ran before.
                        mCountDownTimers.put(holder.tv_end_time.hashCode(), holder.countDownTimer);
                    } else {
                        holder.tv_end_time.setVisibility(View.GONE);
                    }

                    holder.tv_staff_state.setVisibility(View.GONE);
                    // The separator and staff block are hidden only when no action is allowed and
                    // no staff member is linked.
                    if (!canSignRewardOrder && !canDistributeRewardOrder && StringUtils.isEmpty(name)) {
                        holder.v_line_recevie.setVisibility(View.GONE);
                        holder.rl_recevie_staff.setVisibility(View.GONE);
                    } else {
                        holder.v_line_recevie.setVisibility(View.VISIBLE);
                        holder.rl_recevie_staff.setVisibility(View.VISIBLE);
                    }
                    if (canDistributeRewardOrder) {
                        // The enabled state, background and text color are set again on every
                        // bind, so a recycled button shows this state's styling.
                        holder.tv_distribute.setEnabled(true);
                        holder.tv_distribute.setVisibility(View.VISIBLE);
                        holder.tv_distribute.setBackgroundResource(R.drawable.bg_reward_distribute);
                        holder.tv_distribute.setTextColor(mContext.getResources().getColor(R.color.reward_distribute));
                    } else {
                        holder.tv_distribute.setVisibility(View.GONE);
                    }
                    if (canSignRewardOrder) {
                        holder.tv_receive.setEnabled(true);
                        holder.tv_receive.setVisibility(View.VISIBLE);
                        holder.tv_receive.setBackgroundResource(R.drawable.bg_reward_receive);
                        holder.tv_receive.setTextColor(mContext.getResources().getColor(R.color.color_012c));
                    } else {
                        holder.tv_receive.setVisibility(View.GONE);
                    }
                    break;

                // An order already signed and waiting for distribution. When its countdown ends,
                // the item moves to NOT_MONEY rather than TIMEOUT.
                case RewardReceiveResult.REWARD_STATE_DISTRIBUTE:
                    if (StringUtils.isNotEmpty(expiredTime)) {
                        holder.tv_end_time.setVisibility(View.VISIBLE);
                        holder.tv_end_time.setTextColor(mContext.getResources().getColor(R.color.reward_end_time));
                        long millisInFuture = DateUtils.parseToMillis(expiredTime) - System.currentTimeMillis();
                        String countTimeString = DateUtils.formatHoursMinutesSeconds(millisInFuture);
                        holder.tv_end_time.setText(countTimeString);
                        holder.countDownTimer = new CountDownTimer(millisInFuture, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                String timeString = DateUtils.formatHoursMinutesSeconds(millisUntilFinished);
                                holder.tv_end_time.setText(timeString);
                            }

                            @Override
                            public void onFinish() {
                                // Unlike the sign countdown, this onFinish changes only the label
                                // and its color and leaves the buttons as they were.
                                rewardReceiveResult.setState(RewardReceiveResult.REWARD_STATE_NOT_MONEY);
                                holder.tv_end_time.setTextColor(mContext.getResources().getColor(R.color.reward_signed_unpaid));
                                holder.tv_end_time.setText("已签收，未打款");
                            }
                        }.start();
                        mCountDownTimers.put(holder.tv_end_time.hashCode(), holder.countDownTimer);
                    } else {
                        holder.tv_end_time.setVisibility(View.GONE);
                    }

                    //判断是否签收，显示员工及签收信息
                    if (StringUtils.isNotEmpty(name)) {
                        // A linked staff name is taken as proof of signing in this and each later
                        // state.
                        holder.tv_staff_state.setVisibility(View.VISIBLE);
                        holder.tv_staff_state.setText("已签收");
                    } else {
                        holder.tv_staff_state.setVisibility(View.GONE);
                    }
                    // The staff section shows when distribution is allowed or a staff member is
                    // linked.
                    if (canDistributeRewardOrder || !StringUtils.isEmpty(name)) {
                        holder.v_line_recevie.setVisibility(View.VISIBLE);
                        holder.rl_recevie_staff.setVisibility(View.VISIBLE);
                    } else {
                        holder.v_line_recevie.setVisibility(View.GONE);
                        holder.rl_recevie_staff.setVisibility(View.GONE);
                    }
                    if (canDistributeRewardOrder) {
                        holder.tv_distribute.setEnabled(true);
                        holder.tv_distribute.setVisibility(View.VISIBLE);
                        holder.tv_distribute.setBackgroundResource(R.drawable.bg_reward_distribute);
                        holder.tv_distribute.setTextColor(mContext.getResources().getColor(R.color.reward_distribute));
                    } else {
                        holder.tv_distribute.setVisibility(View.GONE);
                    }
                    // The sign button never appears once an order is in the distribute state.
                    holder.tv_receive.setVisibility(View.GONE);
                    break;

                case RewardReceiveResult.REWARD_STATE_NOT_MONEY:
                    //已签收，未打款
                    holder.tv_end_time.setVisibility(View.VISIBLE);
                    holder.tv_end_time.setTextColor(mContext.getResources().getColor(R.color.reward_signed_unpaid));
                    holder.tv_end_time.setText("已签收，未打款");

                    //判断是否签收，显示员工及签收信息
                    if (StringUtils.isNotEmpty(name)) {
                        holder.tv_staff_state.setVisibility(View.VISIBLE);
                        holder.tv_staff_state.setText("已签收");
                    } else {
                        holder.tv_staff_state.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isEmpty(name)) {
                        holder.v_line_recevie.setVisibility(View.VISIBLE);
                        holder.rl_recevie_staff.setVisibility(View.VISIBLE);
                    } else {
                        holder.v_line_recevie.setVisibility(View.GONE);
                        holder.rl_recevie_staff.setVisibility(View.GONE);
                    }
                    holder.tv_distribute.setVisibility(View.GONE);
                    holder.tv_receive.setVisibility(View.GONE);
                    break;

                case RewardReceiveResult.REWARD_STATE_FINISH:
                    //已打款
                    holder.tv_end_time.setVisibility(View.VISIBLE);
                    holder.tv_end_time.setTextColor(mContext.getResources().getColor(R.color.reward_paid));
                    holder.tv_end_time.setText("已打款");

                    //判断是否签收，显示员工及签收信息
                    if (StringUtils.isNotEmpty(name)) {
                        holder.tv_staff_state.setVisibility(View.VISIBLE);
                        holder.tv_staff_state.setText("已签收");
                    } else {
                        holder.tv_staff_state.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isEmpty(name)) {
                        holder.v_line_recevie.setVisibility(View.VISIBLE);
                        holder.rl_recevie_staff.setVisibility(View.VISIBLE);
                    } else {
                        holder.v_line_recevie.setVisibility(View.GONE);
                        holder.rl_recevie_staff.setVisibility(View.GONE);
                    }
                    holder.tv_distribute.setVisibility(View.GONE);
                    holder.tv_receive.setVisibility(View.GONE);
                    break;

                case RewardReceiveResult.REWARD_STATE_TIMEOUT:
                    //已超时
                    holder.tv_end_time.setVisibility(View.VISIBLE);
                    holder.tv_end_time.setTextColor(mContext.getResources().getColor(R.color.reward_end_time));
                    holder.tv_end_time.setText("已超时");

                    //判断是否签收，显示员工及签收信息
                    if (StringUtils.isNotEmpty(name)) {
                        holder.tv_staff_state.setVisibility(View.VISIBLE);
                        holder.tv_staff_state.setText("已签收");
                    } else {
                        holder.tv_staff_state.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isEmpty(name)) {
                        holder.v_line_recevie.setVisibility(View.VISIBLE);
                        holder.rl_recevie_staff.setVisibility(View.VISIBLE);
                    } else {
                        holder.v_line_recevie.setVisibility(View.GONE);
                        holder.rl_recevie_staff.setVisibility(View.GONE);
                    }
                    holder.tv_distribute.setVisibility(View.GONE);
                    holder.tv_receive.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }

        //设置签收按钮监听
        holder.tv_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onSignRewardOrder(pos);
            }
        });

        //设置分配奖励按钮监听
        holder.tv_distribute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes along the needAuthorized flag as it was at bind time.
                mListener.onDistributeRewardOrder(pos, needAuthorized);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies the layout params. Passing false leaves attaching the view to
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_reward_receive_adapter,
                parent, false);
        return new ViewHolder(view);
    }


    /**
     * Holds each row's views, found once when the holder is created. countDownTimer is the timer
     * currently driving tv_end_time. It is null until the holder is first bound in an open state.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_reward_time;
        public TextView tv_end_time;
        public TextView tv_table_no;
        public TextView tv_pay_amount;
        public TextView tv_reward_amount;
        public View v_line_recevie;
        public RelativeLayout rl_recevie_staff;
        public CircleImageViewOld iv_staff_icon;
        public TextView tv_staff_name;
        public TextView tv_staff_state;
        //操作
        public LinearLayout ll_receive;
        public TextView tv_distribute;
        public TextView tv_receive;
        //倒计时
        public CountDownTimer countDownTimer;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_reward_time = itemView.findViewById(R.id.tv_reward_time);
            this.tv_end_time = itemView.findViewById(R.id.tv_end_time);
            this.tv_table_no = itemView.findViewById(R.id.tv_table_no);
            this.tv_pay_amount = itemView.findViewById(R.id.tv_pay_amount);
            this.tv_reward_amount = itemView.findViewById(R.id.tv_reward_amount);
            this.v_line_recevie = itemView.findViewById(R.id.v_line_recevie);
            this.rl_recevie_staff = itemView.findViewById(R.id.rl_recevie_staff);
            this.iv_staff_icon = itemView.findViewById(R.id.iv_staff_icon);
            this.tv_staff_name = itemView.findViewById(R.id.tv_staff_name);
            this.tv_staff_state = itemView.findViewById(R.id.tv_staff_state);
            this.ll_receive = itemView.findViewById(R.id.ll_receive);
            this.tv_distribute = itemView.findViewById(R.id.tv_distribute);
            this.tv_receive = itemView.findViewById(R.id.tv_receive);
        }
    }

    /**
     * Callbacks receive the adapter position that was captured when the row was bound.
     */
    public interface ClickListener {
        /**
         * 分配
         * @param needAuthorized 是否需要权限
         */
        void onDistributeRewardOrder(int position, boolean needAuthorized);

        /**
         * 签收
         */
        void onSignRewardOrder(int position);
    }
}
