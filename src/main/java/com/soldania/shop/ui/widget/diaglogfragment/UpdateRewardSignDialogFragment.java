/*
 * Shows a bottom-anchored dialog with the details of one reward record from the fragment
 * arguments, plus a grid of staff members fetched through a presenter. onCreateDialog sizes the
 * window, then initViews binds views and creates the presenter, and initDatas draws the record
 * through showData and requests the first staff page. The presenter answers through
 * loadDataSuccess, loadDataEmpty or loadDataFail, which switch between the grid, an empty image
 * and a network-error panel. showData may start a CountDownTimer whose finish changes the record's
 * state and redraws it. onDestroy cancels that timer and detaches the presenter.
 */
package com.soldania.shop.ui.widget.diaglogfragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.promeg.pinyinhelper.Pinyin;
import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.listener.OnItemClickListener2;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.RewardReceiveResult;
import com.soldania.shop.models.entity.StaffData;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.act.more.StaffListPresenterImpl;
import com.soldania.shop.ui.act.more.StaffListView;
import com.soldania.shop.ui.adapter.recyclerview.RewardStaffAdapter;
import com.soldania.shop.ui.widget.CircleImageViewOld;
import com.soldania.shop.ui.widget.recyclerview.GridSpacingItemDecoration;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 打赏签收详情对话框，并展示可选择的员工列表
 */

public class UpdateRewardSignDialogFragment extends DialogFragment implements View.OnClickListener, StaffListView {

    /**
     * Holds the single running countdown; showData cancels it before starting another and
     * onDestroy cancels it so no tick touches views after the dialog is gone.
     */
    public CountDownTimer mCountDownTimer;
    public TextView mTvRewardTime;
    public TextView mTvEndTime;
    public TextView mTvTableNo;
    public TextView mTvPayAmount;
    public TextView mTvRewardAmount;
    /**
     * Divider and row for the receiving staff member; showData shows both only when the record has
     * a nickname, in every state branch.
     */
    public View mVLineRecevie;
    public RelativeLayout mRlRecevieStaff;
    public CircleImageViewOld mIvStaffIcon;
    public TextView mTvStaffName;
    public TextView mTvStaffState;

    /**
     * Caller-supplied callback for grid taps; the adapter's click handler calls it directly, so it
     * has to be set through setOnItemClickListener before the grid can be tapped.
     */
    private StaffItemClickListener mOnItemClickListener;

    private Animation mAnimPushBottomIn;
    private Animation mAnimPushBottomOut;
    private Animation mAnimSlideLeftToLeft;
    private Animation mAnimSlideLeftToLeftIn;
    private Animation mAnimSlideRightToLeft;
    private Animation mAnimSlideLeftToRight;

    private RequestOptions mRequestOptions;
    private RewardStaffAdapter mAdapter;
    /**
     * Same list instance the adapter was built with, so loadDataSuccess and loadDataEmpty change
     * it in place and then call notifyDataSetChanged; assigning a new list here would detach it
     * from the grid.
     */
    private List<StaffData> mStaffDatas;
    private RecyclerView mRvStaff;
    private ImageView mIvEmpty;
    private LinearLayout mLlNetworkNo;
    private Button mBtnReload;
    /**
     * Created in initViews with this dialog attached as its view; it delivers staff pages through
     * the StaffListView callbacks below.
     */
    private StaffListPresenterImpl mPresenter;
    private ImageView mIvCloseDialog;
    /**
     * Record read from the arguments in initDatas; the countdown's onFinish changes its state
     * before redrawing.
     */
    private RewardReceiveResult mRewardReceiveResult;

    /**
     * Callback that hands the chosen StaffData itself, not its position, to the caller.
     */
    public interface StaffItemClickListener {

        void onItemClick(StaffData staffData);
    }

    /**
     * Loads six animation resources with the hosting activity as context; it runs from
     * onCreateDialog after initViews.
     */
    private void initAnimation() {
        mAnimPushBottomIn = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_push_bottom_in);
        mAnimPushBottomOut = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_push_bottom_out);
        mAnimSlideLeftToLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_left);
        mAnimSlideRightToLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_to_left);
        mAnimSlideLeftToRight = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_right);
        mAnimSlideLeftToLeftIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_left_in);
    }

    /**
     * Expects the arguments bundle to carry the record under the key "rewardReceiveResult". It
     * runs last in onCreateDialog because showData writes into views and loadStaffs needs the
     * presenter, both set up by initViews. It requests page 1 with a page size of 50, the same
     * call the reload button repeats.
     */
    private void initDatas() {
        Bundle arguments = getArguments();
        mRewardReceiveResult = (RewardReceiveResult) arguments.getSerializable("rewardReceiveResult");
        showData();
        mPresenter.loadStaffs(1, 50, false);
    }

    /**
     * Redraws the record panel from mRewardReceiveResult, setting visibility in both branches of
     * each check so it can be called again after a state change. Returns before touching any view
     * when no record was passed, leaving the layout's defaults.
     */
    private void showData() {
        if (mRewardReceiveResult == null) {
            return;
        }
        String state = mRewardReceiveResult.getState();
        String createTime = mRewardReceiveResult.getCreateTime();
        String expiredTime = mRewardReceiveResult.getExpiredTime();
        String tableNo = mRewardReceiveResult.getTableNo();
        String reasons = mRewardReceiveResult.getReasons();
        String orderAmount = mRewardReceiveResult.getOrderAmount();
        String amount = mRewardReceiveResult.getAmount();
        String avatarUrl = mRewardReceiveResult.getAvatarUrl();
        String nickname = mRewardReceiveResult.getNickname();
        if (StringUtils.isNotBlank(createTime)) {
            mTvRewardTime.setVisibility(View.VISIBLE);
            mTvRewardTime.setText(createTime);
        } else {
            mTvRewardTime.setVisibility(View.GONE);
        }

        // A blank table number means the payment is not tied to a table, and a fixed label is
        // shown in place of the formatted table text.
        if (StringUtils.isNotBlank(tableNo)) {
            mTvTableNo.setText(String.format("%s桌", tableNo));
        } else {
            mTvTableNo.setText("前台或自助");
        }
        // Both strings start empty, so a blank or unrecognised reason type, or blank amounts,
        // leave them empty and the matching views are hidden below.
        String payAmount = "";
        String rewardAmount = "";
        // Each of the four known reason types picks its own pair of prefixes for the paid amount
        // and the commission; e.g. a recharge record with orderAmount "100" and amount "5" yields
        // two lines, one built around 100 and one around 5, each with the yuan suffix.
        if (StringUtils.isNotBlank(reasons)) {
            switch (reasons) {
                case RewardReceiveResult.REWARD_TYPE_CONSUMER://打赏
                    if (StringUtils.isNotBlank(orderAmount)) {
                        payAmount = String.format("支付 %s元", orderAmount);
                    }
                    if (StringUtils.isNotBlank(amount)) {
                        rewardAmount = String.format("打赏奖励 %s元", amount);
                    }
                    break;
                case RewardReceiveResult.REWARD_TYPE_CHARGE://充值
                    if (StringUtils.isNotBlank(orderAmount)) {
                        payAmount = String.format("充值 %s元", orderAmount);
                    }
                    if (StringUtils.isNotBlank(amount)) {
                        rewardAmount = String.format("充值提成 %s元", amount);
                    }
                    break;
                case RewardReceiveResult.REWARD_TYPE_UPGRADE://入会
                    if (StringUtils.isNotBlank(orderAmount)) {
                        payAmount = String.format("入会 %s元", orderAmount);
                    }
                    if (StringUtils.isNotBlank(amount)) {
                        rewardAmount = String.format("入会提成 %s元", amount);
                    }
                    break;
                case RewardReceiveResult.REWARD_TYPE_MONTH_CARD://月卡
                    if (StringUtils.isNotBlank(orderAmount)) {
                        payAmount = String.format("月卡 %s元", orderAmount);
                    }
                    if (StringUtils.isNotBlank(amount)) {
                        rewardAmount = String.format("月卡提成 %s元", amount);
                    }
                    break;
            }
        }
        if (StringUtils.isNotBlank(payAmount)) {
            mTvPayAmount.setVisibility(View.VISIBLE);
            mTvPayAmount.setText(payAmount);
        } else {
            mTvPayAmount.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(rewardAmount)) {
            mTvRewardAmount.setVisibility(View.VISIBLE);
            mTvRewardAmount.setText(rewardAmount);
        } else {
            mTvRewardAmount.setVisibility(View.GONE);

        }
        // The avatar and name depend on nickname alone; avatarUrl is loaded as given, and
        // mRequestOptions shows the default icon while loading or on error.
        if (StringUtils.isNotBlank(nickname)) {
            mIvStaffIcon.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(avatarUrl).apply(mRequestOptions).into(mIvStaffIcon);
            mTvStaffName.setVisibility(View.VISIBLE);
            mTvStaffName.setText(nickname);
        } else {
            mIvStaffIcon.setVisibility(View.GONE);
            mTvStaffName.setVisibility(View.GONE);
        }

        // Cancels any timer from an earlier call first, since the pending and signed branches
        // start new ones and two timers would both write to mTvEndTime.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        // A state outside the five handled cases leaves mTvEndTime, mTvStaffState and the staff
        // row as they were.
        if (StringUtils.isNotBlank(state)) {
            switch (state) {
                case RewardReceiveResult.REWARD_STATE_SIGN://未接收
                    if (StringUtils.isNotBlank(expiredTime)) {
                        mTvEndTime.setVisibility(View.VISIBLE);
                        // Remaining time is expiry minus now; e.g. an expiry 90,000 ms ahead gives
                        // a 90,000 ms countdown whose label is refreshed on each 1000 ms tick. If
                        // the expiry has already passed, the value is zero or negative and
                        // Android's CountDownTimer calls onFinish straight away from start.
                        long endTimeMillis = DateUtils.parseToMillis(expiredTime);
                        long countDownTimeMillis = endTimeMillis - System.currentTimeMillis();
                        String countDownTime = DateUtils.formatHoursMinutesSeconds(countDownTimeMillis);
                        mTvEndTime.setText(countDownTime);
                        mCountDownTimer = new CountDownTimer(countDownTimeMillis, 1000) {
                            public void onTick(long millisUntilFinished) {
                                mTvEndTime.setText(DateUtils.formatHoursMinutesSeconds(millisUntilFinished));
                            }

                            // Moves the record to the timeout state and redraws, so the timeout
                            // branch replaces the countdown with its fixed text.
                            public void onFinish() {
                                mRewardReceiveResult.setState(RewardReceiveResult.REWARD_STATE_TIMEOUT);
                                showData();
                            }
                        }.start();
                    } else {
                        mTvEndTime.setVisibility(View.GONE);
                    }
                    // While the reward waits to be signed, the signed label stays hidden even when
                    // a staff nickname is present.
                    mTvStaffState.setVisibility(View.GONE);
                    if (StringUtils.isBlank(nickname)) {
                        mVLineRecevie.setVisibility(View.GONE);
                        mRlRecevieStaff.setVisibility(View.GONE);
                    } else {
                        mVLineRecevie.setVisibility(View.VISIBLE);
                        mRlRecevieStaff.setVisibility(View.VISIBLE);
                    }
                    break;
                case RewardReceiveResult.REWARD_STATE_DISTRIBUTE://已接收
                    // Same countdown as the unsigned branch, but on expiry the record moves to the
                    // not-paid state rather than timing out.
                    if (StringUtils.isNotBlank(expiredTime)) {
                        mTvEndTime.setVisibility(View.VISIBLE);
                        long endTimeMillis = DateUtils.parseToMillis(expiredTime);
                        long countDownTimeMillis = endTimeMillis - System.currentTimeMillis();
                        String countDownTime = DateUtils.formatHoursMinutesSeconds(countDownTimeMillis);
                        mTvEndTime.setText(countDownTime);
                        mCountDownTimer = new CountDownTimer(countDownTimeMillis, 1000) {
                            public void onTick(long millisUntilFinished) {
                                mTvEndTime.setText(DateUtils.formatHoursMinutesSeconds(millisUntilFinished));
                            }

                            public void onFinish() {
                                mRewardReceiveResult.setState(RewardReceiveResult.REWARD_STATE_NOT_MONEY);
                                showData();
                            }
                        }.start();
                    } else {
                        mTvEndTime.setVisibility(View.GONE);
                    }
                    if (StringUtils.isNotBlank(nickname)) {
                        mTvStaffState.setVisibility(View.VISIBLE);
                        mTvStaffState.setText("已签收");
                    } else {
                        mTvStaffState.setVisibility(View.GONE);
                    }
                    if (StringUtils.isBlank(nickname)) {
                        mVLineRecevie.setVisibility(View.GONE);
                        mRlRecevieStaff.setVisibility(View.GONE);
                    } else {
                        mVLineRecevie.setVisibility(View.VISIBLE);
                        mRlRecevieStaff.setVisibility(View.VISIBLE);
                    }
                    break;
                // The three remaining states show a fixed status text in place of a countdown, and
                // keep the signed label whenever a nickname exists.
                case RewardReceiveResult.REWARD_STATE_NOT_MONEY://未打款
                    mTvEndTime.setVisibility(View.VISIBLE);
                    mTvEndTime.setText("未打款");
                    if (StringUtils.isNotBlank(nickname)) {
                        mTvStaffState.setVisibility(View.VISIBLE);
                        mTvStaffState.setText("已签收");
                    } else {
                        mTvStaffState.setVisibility(View.GONE);
                    }
                    if (StringUtils.isBlank(nickname)) {
                        mVLineRecevie.setVisibility(View.GONE);
                        mRlRecevieStaff.setVisibility(View.GONE);
                    } else {
                        mVLineRecevie.setVisibility(View.VISIBLE);
                        mRlRecevieStaff.setVisibility(View.VISIBLE);
                    }
                    break;
                case RewardReceiveResult.REWARD_STATE_FINISH://已打款
                    mTvEndTime.setVisibility(View.VISIBLE);
                    mTvEndTime.setText("已打款");
                    if (StringUtils.isNotBlank(nickname)) {
                        mTvStaffState.setVisibility(View.VISIBLE);
                        mTvStaffState.setText("已签收");
                    } else {
                        mTvStaffState.setVisibility(View.GONE);
                    }
                    if (StringUtils.isBlank(nickname)) {
                        mVLineRecevie.setVisibility(View.GONE);
                        mRlRecevieStaff.setVisibility(View.GONE);
                    } else {
                        mVLineRecevie.setVisibility(View.VISIBLE);
                        mRlRecevieStaff.setVisibility(View.VISIBLE);
                    }
                    break;
                case RewardReceiveResult.REWARD_STATE_TIMEOUT://已超时
                    mTvEndTime.setVisibility(View.VISIBLE);
                    mTvEndTime.setText("已超时");
                    if (StringUtils.isNotBlank(nickname)) {
                        mTvStaffState.setVisibility(View.VISIBLE);
                        mTvStaffState.setText("已签收");
                    } else {
                        mTvStaffState.setVisibility(View.GONE);
                    }
                    if (StringUtils.isBlank(nickname)) {
                        mVLineRecevie.setVisibility(View.GONE);
                        mRlRecevieStaff.setVisibility(View.GONE);
                    } else {
                        mVLineRecevie.setVisibility(View.VISIBLE);
                        mRlRecevieStaff.setVisibility(View.VISIBLE);
                    }
                    break;

            }
        }

    }

    /**
     * Must run before showData or the staff callbacks, since those write into the fields bound
     * here. It creates and attaches the presenter, looks up views in the dialog's content, and
     * wires the staff grid and the close and reload buttons.
     */
    public void initViews(Dialog dialog) {
        mPresenter = new StaffListPresenterImpl(getActivity());
        mPresenter.attachView(this);
        // Avatars skip the disk cache and fall back to the default icon both while loading and on
        // failure.
        mRequestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.icon_default).placeholder(R.mipmap.icon_default);
        mIvCloseDialog = (ImageView) dialog.findViewById(R.id.iv_close_dialog);
        mTvRewardTime = (TextView) dialog.findViewById(R.id.tv_reward_time);
        mTvEndTime = (TextView) dialog.findViewById(R.id.tv_end_time);
        mTvTableNo = (TextView) dialog.findViewById(R.id.tv_table_no);
        mTvPayAmount = (TextView) dialog.findViewById(R.id.tv_pay_amount);
        mTvRewardAmount = (TextView) dialog.findViewById(R.id.tv_reward_amount);

        mVLineRecevie = dialog.findViewById(R.id.v_line_receive);
        mRlRecevieStaff = (RelativeLayout) dialog.findViewById(R.id.rl_receive_staff);
        mIvStaffIcon = (CircleImageViewOld) dialog.findViewById(R.id.civ_staff_icon);
        mTvStaffName = (TextView) dialog.findViewById(R.id.tv_staff_name);
        mTvStaffState = (TextView) dialog.findViewById(R.id.tv_staff_state);
        mRvStaff = (RecyclerView) dialog.findViewById(R.id.rv_staff);
        mIvEmpty = (ImageView) dialog.findViewById(R.id.iv_empty);
        mLlNetworkNo = (LinearLayout) dialog.findViewById(R.id.ll_network_no);
        mBtnReload = (Button) dialog.findViewById(R.id.btn_reload);

        // The adapter keeps this list, so later changes to it show up after notifyDataSetChanged
        // without building a new adapter.
        mStaffDatas = new ArrayList<>();
        mAdapter = new RewardStaffAdapter(getActivity(), mStaffDatas);

        // Five columns with 10 dp spacing converted to pixels; the decoration is given the same
        // column count as the layout manager.
        mRvStaff.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        mRvStaff.addItemDecoration(new GridSpacingItemDecoration(5, CmppApp.dpToPx(10.0F), false));
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mStaffDatas directly, which matches the displayed order because
                // the sort in loadDataSuccess reorders this same list before notifying the
                // adapter.
                if (CollectionUtils.isNotEmpty(mStaffDatas)) {
                    StaffData staffData = mStaffDatas.get(position);
                    mOnItemClickListener.onItemClick(staffData);
                }
            }
        });
        mRvStaff.setAdapter(mAdapter);
        mIvCloseDialog.setOnClickListener(this);
        // Retries the same first-page request as initDatas after a failed load.
        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadStaffs(1, 50, false);
            }
        });
    }

    public void setOnItemClickListener(StaffItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // The close icon is the one view registered with this listener; dismissing ends the
        // fragment and leads to the cleanup in onDestroy.
        switch (v.getId()) {
            case R.id.iv_close_dialog:
                dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses a plain Dialog with its own content layout, so initViews looks up views through
        // dialog.findViewById rather than a fragment view.
        Dialog dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update_reward_sign);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialog_bottom_anim_style);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Full width, anchored to the bottom, and 70% of the display height; e.g. a
        // 1920-pixel-high display gives 1344 pixels, with the int cast truncating any fraction.
        params.height = (int) (dm.heightPixels * 0.7);
        window.setAttributes(params);
        // The order matters: views and the presenter first, then animations, then the data that
        // draws into those views and starts the request.
        initViews(dialog);
        initAnimation();
        initDatas();
        return dialog;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }


    /**
     * The dialog shows no progress indicator; this method and the progress callbacks below are
     * empty.
     */
    public void showProgressDialog() {
    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void showProgressDialogNoCancel(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    /**
     * The version name is not used; the event is posted on the event bus, so the forced-update
     * handling belongs to its subscribers.
     */
    @Override
    public void loadMandatoryUpdate(String versionName) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    /**
     * Shows the error text as a toast and swaps the grid and empty image for the network-error
     * panel, whose button retries the load.
     */
    @Override
    public void loadDataFail(String msg) {
        showMsg(msg);
        mLlNetworkNo.setVisibility(View.VISIBLE);
        mRvStaff.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.GONE);
    }

    /**
     * On a non-null page the list is rebuilt from that page's items, so a second successful load
     * replaces the entries rather than appending. A null page hides the grid and shows the empty
     * image without changing the list.
     */
    @Override
    public void loadDataSuccess(PageData<StaffData> pageBean) {
        mLlNetworkNo.setVisibility(View.GONE);
        if (pageBean != null) {
            mStaffDatas.clear();
            List<StaffData> items = pageBean.getItems();

            if (CollectionUtils.isNotEmpty(items)) {
                mStaffDatas.addAll(items);
            }
            if (CollectionUtils.isNotEmpty(mStaffDatas)) {
                if (mStaffDatas.size() > 2) {
                    // 第一项保持不动，其余按昵称拼音排序
                    List<StaffData> resultList = mStaffDatas.subList(1, mStaffDatas.size());
                    Collections.sort(resultList, new Comparator<StaffData>() {
                        @Override
                        public int compare(StaffData o1, StaffData o2) {
                            // Names are compared by their pinyin conversion with no separator;
                            // blank names become the empty string and so sort ahead of the rest.
                            // E.g. tail entries 王, 李, 张 convert to their pinyin and end up in the
                            // order 李, 王, 张.
                            String name1 = o1.getNickname();
                            String name2 = o2.getNickname();
                            if (StringUtils.isNotBlank(name1)) {
                                name1 = Pinyin.toPinyin(name1, "");
                            } else {
                                name1 = "";
                            }
                            if (StringUtils.isNotBlank(name2)) {
                                name2 = Pinyin.toPinyin(name2, "");
                            } else {
                                name2 = "";
                            }

                            return name1.compareTo(name2);
                        }
                    });
                }
                mRvStaff.setVisibility(View.VISIBLE);
                mIvEmpty.setVisibility(View.GONE);
            } else {
                mRvStaff.setVisibility(View.GONE);
                mIvEmpty.setVisibility(View.VISIBLE);
            }
            // Notified once after clearing, refilling and sorting, so the adapter redraws from the
            // final order.
            mAdapter.notifyDataSetChanged();

        } else {
            mRvStaff.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadDataEmpty() {
        // Clears and notifies only when entries remain, then shows the empty image in place of
        // both the grid and the error panel.
        if (CollectionUtils.isNotEmpty(mStaffDatas)) {
            mStaffDatas.clear();
            mAdapter.notifyDataSetChanged();
        }
        mLlNetworkNo.setVisibility(View.GONE);
        mRvStaff.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMsg(String msg) {
        // Messages passed here, including the failure text from loadDataFail, appear as a short
        // toast.
        ToastUtils.showShortToast(msg);
    }

    /**
     * Token and activation-code errors get no handling in this dialog.
     */
    @Override
    public void loadTokenIllegal(String msg) {

    }

    @Override
    public void loadActivitiedCodeIllegal(String msg) {

    }
}
