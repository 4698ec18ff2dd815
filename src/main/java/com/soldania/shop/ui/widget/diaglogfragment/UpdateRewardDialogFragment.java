/*
 * Shows a bottom-anchored dialog, three quarters of the screen tall, where the user picks a staff
 * member for a region and period from a five-column grid. onCreateDialog sizes the window and then
 * calls initViews, initAnimation and initDatas in that order, because initDatas fills the shared
 * mStaffDatas list and header views that initViews creates. A presenter attached to this fragment
 * reloads staff when the reload button is tapped. Its callbacks refill mStaffDatas, reorder it,
 * and switch between the grid, the empty image and the no-network panel. Grid picks and the clear
 * link are reported to the caller through StaffItemClickListener.
 */
package com.soldania.shop.ui.widget.diaglogfragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.promeg.pinyinhelper.Pinyin;
import com.soldania.shop.R;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.util.ToastUtils;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.listener.OnItemClickListener2;
import com.soldania.shop.models.entity.PageData;
import com.soldania.shop.models.entity.RewardStaffResult;
import com.soldania.shop.models.entity.SelectRewardStaffData;
import com.soldania.shop.models.entity.StaffData;
import com.soldania.shop.models.event.EventMandatoryUpdateApp;
import com.soldania.shop.ui.act.more.StaffListView;
import com.soldania.shop.ui.act.more.StaffListPresenterImpl;
import com.soldania.shop.ui.adapter.recyclerview.RewardStaffAdapter;
import com.soldania.shop.ui.widget.CircleImageViewOld;
import com.soldania.shop.ui.widget.recyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as the StaffListView the presenter reports to, and as the click handler for the close
 * icon and the clear link.
 */
public class UpdateRewardDialogFragment extends DialogFragment implements StaffListView, View.OnClickListener {
    private RecyclerView mRvStaff;
    private RewardStaffAdapter mAdapter;
    private TextView mTvRegionName;
    private TextView mTvPeriod;
    private CircleImageViewOld mIvStaffIcon;
    private TextView mTvStaffName;
    private ImageView mIvEmpty;
    private LinearLayout mLlNetworkNo;
    private Button mBtnReload;
    private StaffListPresenterImpl mPresenter;
    private List<StaffData> mStaffDatas;
    private TextView mTvStaffClear;
    private ImageView mIvCloseDialog;
    /**
     * Argument key for the SelectRewardStaffData that supplies the region, the period and the
     * staff currently assigned.
     */
    public static final String INTENT_SELECT_STAFF = "selectRewardStaffData";
    /**
     * Argument key for the serializable staff list shown before any reload.
     */
    public static final String INTENT_ALL_STAFF = "allStaffData";

    /**
     * Loaded from animation resources by initAnimation.
     */
    private Animation mAnimPushBottomIn, mAnimPushBottomOut,
            mAnimSlideLeftToLeft, mAnimSlideRightToLeft,
            mAnimSlideLeftToRight, mAnimSlideLeftToLeftIn;
    private SelectRewardStaffData mRewardStaffData;
    /**
     * Built in onCreateDialog before initDatas, which applies it to the avatar load. It uses the
     * default avatar as both placeholder and error image.
     */
    private RequestOptions mRequestOptions;

    /**
     * Called with the picked staff, or with null from the clear link. Neither call site checks it,
     * so the caller must set it before the user taps.
     */
    private StaffItemClickListener mOnItemClickListener;

    private void initAnimation() {
        mAnimPushBottomIn = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_push_bottom_in);
        mAnimPushBottomOut = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_push_bottom_out);
        mAnimSlideLeftToLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_left_to_left);
        mAnimSlideRightToLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_right_to_left);
        mAnimSlideLeftToRight = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_left_to_right);
        mAnimSlideLeftToLeftIn = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_left_to_left_in);
    }

    /**
     * Needs non-null arguments. Staff are appended to the list that initViews has just created, so
     * they become the first and only contents.
     */
    private void initDatas() {
        mRewardStaffData = (SelectRewardStaffData) getArguments().getSerializable(INTENT_SELECT_STAFF);
        // Unchecked cast. A missing key gives null, which takes the empty branch and shows the
        // empty image.
        List<StaffData> staffList = (List<StaffData>) getArguments().getSerializable(INTENT_ALL_STAFF);
        if (CollectionUtils.isNotEmpty(staffList)) {
            mStaffDatas.addAll(staffList);
            mRvStaff.setVisibility(View.VISIBLE);
            mIvEmpty.setVisibility(View.GONE);
        } else {
            mRvStaff.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
        // With no selection data, the header views keep whatever the layout gives them.
        if (mRewardStaffData != null) {
            String regionName = mRewardStaffData.getRegionName();
            String periodName = mRewardStaffData.getPeriodName();
            RewardStaffResult rewardStaffResult = mRewardStaffData.getRewardStaffResult();
            String headImgUrl = null;
            String staffName = null;
            // Without a result, both name and URL stay null. This gives the default avatar, the
            // vacancy text and a hidden clear link.
            if (rewardStaffResult != null) {
                staffName = rewardStaffResult.getNickname();
                headImgUrl = rewardStaffResult.getAvatarUrl();
            }
            if (StringUtils.isNotBlank(regionName)) {
                mTvRegionName.setText(regionName);
            } else {
                mTvRegionName.setText("未知区");
            }
            if (StringUtils.isNotBlank(periodName)) {
                mTvPeriod.setText(periodName);
            } else {
                mTvPeriod.setText("未知时段");
            }
            if (StringUtils.isNotBlank(headImgUrl)) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity())
                        .load(headImgUrl);
                requestBuilder.apply(mRequestOptions);
                requestBuilder.into(mIvStaffIcon);
            } else {
                mIvStaffIcon.setImageResource(R.mipmap.ic_staff_avatar_default);
            }
            // The clear link appears only when someone is assigned, since there is nothing to
            // clear otherwise.
            if (StringUtils.isNotBlank(staffName)) {
                mTvStaffClear.setVisibility(View.VISIBLE);
                mTvStaffName.setText(staffName);
            } else {
                mTvStaffName.setText("空缺");
                mTvStaffClear.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes the Dialog because onCreateDialog set the content view on it. The presenter is
     * attached here and detached in onDestroy.
     */
    public void initViews(Dialog view) {
        mPresenter = new StaffListPresenterImpl(getActivity());
        mPresenter.attachView(this);
        mIvCloseDialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
        mTvRegionName = (TextView) view.findViewById(R.id.tv_region_name);
        mTvStaffClear = (TextView) view.findViewById(R.id.tv_staff_clear);
        // setFlags replaces every paint flag with underline alone, which drops anti-aliasing. The
        // next line turns it back on.
        mTvStaffClear.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvStaffClear.getPaint().setAntiAlias(true);
        mTvPeriod = (TextView) view.findViewById(R.id.tv_period);
        mIvStaffIcon = (CircleImageViewOld) view.findViewById(R.id.iv_staff_icon);
        mTvStaffName = (TextView) view.findViewById(R.id.tv_staff_name);
        mRvStaff = (RecyclerView) view.findViewById(R.id.rv_staffs);
        mIvEmpty = (ImageView) view.findViewById(R.id.iv_empty);
        mLlNetworkNo = (LinearLayout) view.findViewById(R.id.ll_no_network);
        mBtnReload = (Button) view.findViewById(R.id.btn_reload);

        // Later code changes this list in place and then calls notifyDataSetChanged on the adapter
        // built from it.
        mStaffDatas = new ArrayList<>();
        mAdapter = new RewardStaffAdapter(getActivity(), mStaffDatas);
        // The span count of 5 matches the spacing decoration's first argument, with 10dp converted
        // to pixels.
        mRvStaff.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        mRvStaff.addItemDecoration(new GridSpacingItemDecoration(5, CmppApp.dpToPx(10.0F), false));
        mAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mStaffDatas directly. The guard skips the lookup when the
                // list has been cleared.
                if (CollectionUtils.isNotEmpty(mStaffDatas)) {
                    StaffData staffData = mStaffDatas.get(position);
                    mOnItemClickListener.onItemClick(staffData);
                }
            }
        });

        mRvStaff.setAdapter(mAdapter);

        mIvCloseDialog.setOnClickListener(this);
        mTvStaffClear.setOnClickListener(this);
        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outcome arrives through loadDataSuccess, loadDataEmpty or loadDataFail.
                mPresenter.loadStaffs(1, 50, false);
            }
        });
    }

    @Override
    public void loadActivitiedCodeIllegal(String activitedCodeIllegalMsg) {

    }

    @Override
    public void loadTokenIllegal(String tokenIllegalMsg) {

    }

    /**
     * Hides the no-network panel on any success. If pageData is null, mStaffDatas is left as it
     * was, but the grid is hidden and the empty image shown.
     */
    @Override
    public void loadDataSuccess(PageData<StaffData> pageData) {
        mLlNetworkNo.setVisibility(View.GONE);
        if (pageData != null) {
            mStaffDatas.clear();
            List<StaffData> staffs = pageData.getItems();
            if (CollectionUtils.isNotEmpty(staffs)) {
                mStaffDatas.addAll(staffs);
            }
            if (CollectionUtils.isNotEmpty(mStaffDatas)) {
                // the first entry keeps its place; the rest are sorted by pinyin of the nickname
                if (mStaffDatas.size() > 2) {
                    Collections.sort(mStaffDatas.subList(1, mStaffDatas.size()), new Comparator<StaffData>() {
                        @Override
                        public int compare(StaffData o1, StaffData o2) {
                            String name1 = o1.getNickname();
                            String name2 = o2.getNickname();

                            // A blank nickname compares as the empty string, so it sorts before
                            // every non-blank one.
                            String n1Str = "";
                            if (StringUtils.isNotBlank(name1)) {
                                // The empty separator joins the syllables. compareTo then orders
                                // the results by character code, so case counts.
                                n1Str = Pinyin.toPinyin(name1, "");
                            }

                            String n2Str = "";
                            if (StringUtils.isNotBlank(name2)) {
                                n2Str = Pinyin.toPinyin(name2, "");
                            }

                            return n1Str.compareTo(n2Str);
                        }
                    });
                }

                mRvStaff.setVisibility(View.VISIBLE);
                mIvEmpty.setVisibility(View.GONE);
            } else {
                mRvStaff.setVisibility(View.GONE);
                mIvEmpty.setVisibility(View.VISIBLE);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            mRvStaff.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears and refreshes only when something is shown, then shows the empty image in place of
     * the grid.
     */
    @Override
    public void loadDataEmpty() {
        if (CollectionUtils.isNotEmpty(mStaffDatas)) {
            mStaffDatas.clear();
            mAdapter.notifyDataSetChanged();
        }
        mLlNetworkNo.setVisibility(View.GONE);
        mRvStaff.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps mStaffDatas but hides both grid and empty image, leaving the no-network panel and its
     * reload button as the only content.
     */
    @Override
    public void loadDataFail(String errorMessage) {
        showMsg(errorMessage);
        mLlNetworkNo.setVisibility(View.VISIBLE);
        mRvStaff.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.GONE);
    }

    /**
     * Posts an event on the app-wide bus. This fragment does no other work for this case.
     */
    @Override
    public void loadMandatoryUpdate(String mandatoryUpdateMsg) {
        EventBusHelper.getInstance().post(new EventMandatoryUpdateApp());
    }

    /**
     * Window setup comes first. mRequestOptions must exist before initDatas loads the avatar.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_update_reward_dialog_fragment);
        // A touch outside the bottom sheet dismisses it like the close icon does.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // 获得显示器尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 对话框宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // For example, a display 1920 pixels tall gives a dialog 1440 pixels tall. The cast
        // truncates any fraction.
        lp.height = (int) (0.75 * dm.heightPixels); // 高度为屏幕高度的 3/4
        window.setAttributes(lp);
        mRequestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.ic_staff_avatar_default)
                .placeholder(R.mipmap.ic_staff_avatar_default);
        initViews(dialog);
        initAnimation();
        initDatas();
        return dialog;
    }


    /**
     * Only the close icon dismisses the dialog here. The clear link reports null to the listener
     * and leaves dismissal to the caller.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_dialog:
                dismiss();
                break;
            case R.id.tv_staff_clear:
                mOnItemClickListener.onItemClick(null);
                break;
        }
    }

    /**
     * Detaches before super.onDestroy so that later presenter callbacks are not delivered to this
     * fragment's views.
     */
    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShortToast(msg);
    }

    /**
     * An overload with no argument, not part of the overridden set.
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
     * Should be called right after creating the fragment, before it is shown.
     */
    public void setOnItemClickListener(StaffItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * A null staffData means the user chose to clear the current assignment.
     */
    public interface StaffItemClickListener{
        void onItemClick(StaffData staffData);
    }
}
