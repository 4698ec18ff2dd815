/*
 * Lists the staff for one region, day and period, and joins the on-duty nicknames into tv_staff.
 * The btn_update button submits the ids of on-duty staff. On success it posts EvenUpdateDuty so
 * DutyPeriodActivity reloads, then finishes the top activity. The presenter is attached in
 * initViews and detached in onDestroy. The presenter fills the shared staffs list through
 * showStaffs and showEmpty.
 */
package com.soldania.shop.ui.act.duty;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.promeg.pinyinhelper.Pinyin;
import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.event.EventBusHelper;
import com.soldania.shop.models.entity.DutiesStaffData;
import com.soldania.shop.models.entity.DutyPeriodResult;
import com.soldania.shop.models.entity.DutyStaffResult;
import com.soldania.shop.models.event.EvenUpdateDuty;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.ui.adapter.recyclerview.DutyStaffAdapter;
import com.soldania.shop.listener.OnItemClickListener2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DutyStaffActivity extends BaseOrderTipActivity implements DutyStaffContract.View, OnItemClickListener2 {

  @BindView(R.id.refresh_layout)
  SmartRefreshLayout mRefreshLayout;
  @BindView(R.id.rv_staff)
  RecyclerView mRvStaff;
  @BindView(R.id.iv_empty)
  ImageView mIvEmpty;

  /**
   * Set on pull-to-refresh so that showStaffs clears the list before adding. It starts false, so
   * the first load appends to the empty list.
   */
  private boolean refreshing;
  private DutyStaffAdapter staffAdapter;
  private List<DutyStaffResult> staffs;

  private String regionid;
  private String regionName;
  private String today;
  /**
   * Taken from the DutyPeriodResult extra. It stays null without that extra and is sent as-is to
   * both the load and the update.
   */
  private String period;

  private DutyStaffPresenter presenter;
  /**
   * 静态工厂方法
   */
  public static Intent createIntent(Context context,String today,String regionName,String regionid,DutyPeriodResult periodResult) {
    Intent intent = new Intent(context,DutyStaffActivity.class);
    intent.putExtra("today",today);
    intent.putExtra("regionName",regionName);
    intent.putExtra("regionid",regionid);
    intent.putExtra("dutyPeriodResult",periodResult);
    return intent;
  }
  @BindView(R.id.tv_staff)
  TextView tv_staff;
  @Override
  public int getLayoutResId() {
    return R.layout.activity_duty_staff;
  }

  @Override
  public String getTitleText() {
    return null;
  }

  @Override
  protected void initViews() {
    presenter = new DutyStaffPresenter(mContext);
    presenter.attachView(this);
    Intent intent = this.getIntent();
    today = intent.getStringExtra("today");
    regionName = intent.getStringExtra("regionName");
    regionid = intent.getStringExtra("regionid");
    DutyPeriodResult periodResult = (DutyPeriodResult) intent.getSerializableExtra("dutyPeriodResult");
    if (periodResult != null) {
      period = periodResult.getPeriod();
      // The title reads as the region name, a colon, then the period's converText.
      mTitleBar.setTitle(regionName+":"+periodResult.converText());
    }

  }

  @Override
  protected void onAfterCreate() {
    staffs = new ArrayList<>();
    staffAdapter = new DutyStaffAdapter(staffs);
    mRvStaff.setLayoutManager(new LinearLayoutManager(mContext));
    staffAdapter.setOnItemClickListener(this);
    mRvStaff.setAdapter(staffAdapter);

    loadStaffs(true);
  }

  @Override
  protected void initListeners() {
    mRefreshLayout.setEnableAutoLoadmore(true);
    mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(final RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(new Runnable() {
          @Override
          public void run() {
            refreshing = true;
            refreshLayout.finishRefresh();
            // Reopens load-more after the refresh, then reloads with the presenter's loading flag
            // false.
            refreshLayout.setLoadmoreFinished(false);
            loadStaffs(false);
          }
        }, 1500);
      }
    });
  }

  @Override
  public void onItemClick(View view, int position) {

  }

  private void loadStaffs(boolean isLoading) {
    presenter.loadStaffs(today,regionid,period,isLoading);
  }
  @OnClick(R.id.btn_update)
  public void doUpdateData() {
    // The request carries the same day, region and period used for loading, plus the ids chosen
    // below.
    DutiesStaffData dutiesStaffData = new DutiesStaffData();
    dutiesStaffData.setToday(today);
    dutiesStaffData.setRegionId(regionid);
    dutiesStaffData.setPeriod(period);
    List<String> staffids = new ArrayList<>();
    // Only non-null staff with isOnduty true contribute. For example, A on, B off and C on gives
    // [A's id, C's id]. With no one on duty, an empty list is still sent.
    if (CollectionUtils.isNotEmpty(staffs)) {
      for (DutyStaffResult staff : staffs) {
        if (staff != null && staff.isOnduty()) {
          staffids.add(staff.getId());
        }
      }

    }
    dutiesStaffData.setStaffIds(staffids);
    presenter.updateStaffs(dutiesStaffData);
  }

  @Override
  public void showError(String msg) {
    showToast(msg);
  }

  @Override
  public void loadTokenIllegal(String msg) {
    handleTokenIllegal(msg);
  }

  @Override
  public void loadActivitiedCodeIllegal(String msg) {
    handleActivatedCodeIllegal(msg);
  }

  @Override
  public void showProgressDialogNoCancel(String msg) {
    showProgressNoCancel(msg);
  }



  @Override
  public void showStaffs(List<DutyStaffResult> datas) {
    // A null list changes nothing, not even tv_staff or visibility.
    if (datas != null) {
      if (refreshing) {
        staffs.clear();
      }
      if (CollectionUtils.isNotEmpty(datas)) {

        // Each on-duty nickname is appended with a trailing comma.
        StringBuilder sb = new StringBuilder();
        // 拼接在岗人员
        if (CollectionUtils.isNotEmpty(datas)) {
          for (DutyStaffResult dutyStaffResult : datas) {
            if (dutyStaffResult != null) {
              String nickname = dutyStaffResult.getNickname();
              boolean onduty = dutyStaffResult.isOnduty();
              if (StringUtils.isNotEmpty(nickname) && onduty) {
                sb.append(nickname + ",");
              }
            }
          }
        }

        if (StringUtils.isNotEmpty(sb.toString())){
          // Removes the final comma, for example "Li,Wang," becomes "Li,Wang". With no on-duty
          // names the placeholder text is shown instead.
          sb.deleteCharAt(sb.lastIndexOf(","));
          tv_staff.setText(sb.toString());
        } else {
          tv_staff.setText("暂无");
        }

        staffs.addAll(datas);
      }else {
        tv_staff.setText("暂无");
      }

      if (CollectionUtils.isNotEmpty(staffs)) {
        // Sorts every entry after index 0 in place through the subList view, so the first entry
        // keeps its position. Names are compared by their pinyin, with null staff or names treated
        // as "". For example, [X, 王, 李] becomes [X, 李, 王]. Lists of two or fewer are left as they
        // are.
        if (staffs.size() > 2) {
          Collections.sort(staffs.subList(1,staffs.size()), new Comparator() {
            @Override
            public int compare(Object left, Object right) {
              return compareStaffs((DutyStaffResult) left, (DutyStaffResult) right);
            }

            public int compareStaffs(DutyStaffResult staff1, DutyStaffResult staff2) {
              String name1 = staff1 == null || staff1.getNickname() == null ? "" : staff1.getNickname();
              String name2 = staff2 == null || staff2.getNickname() == null ? "" : staff2.getNickname();
              return Pinyin.toPinyin(name1,"")
                      .compareTo(Pinyin.toPinyin(name2,""));

            }

          });
        }
        mRvStaff.setVisibility(View.VISIBLE);
        mIvEmpty.setVisibility(View.GONE);
      } else {
        mRvStaff.setVisibility(View.GONE);
        mIvEmpty.setVisibility(View.VISIBLE);
      }
      staffAdapter.notifyDataSetChanged();
    }
  }



  @Override
  public void showEmpty() {

    // tv_staff is not reset here and keeps its previous text.
    if (CollectionUtils.isNotEmpty(staffs)) {
      staffs.clear();
      staffAdapter.notifyDataSetChanged();
    }
    mRvStaff.setVisibility(View.GONE);
    mIvEmpty.setVisibility(View.VISIBLE);
  }

  @Override
  public void showMessage(String msg) {
    showToast(msg);
  }

  @Override
  public void onUpdateSuccess() {
    showToast("修改成功");
    // The event is posted before the finish so DutyPeriodActivity can reload its periods.
    EventBusHelper.getInstance().post(new EvenUpdateDuty());
    ActivityStack.getInstance().finishTopActivity();
  }

  @Override
  public void showFailure(String msg) {
    showToast(msg);
  }

  @Override
  public void showProgressDialog(String msg) {
    showProgress(msg);
  }

  @Override
  public void hideProgressDialog() {
    hideProgress();
  }

  @Override
  protected void onDestroy() {
    if (presenter != null) {
      presenter.detachView();
    }
    super.onDestroy();
  }



}
