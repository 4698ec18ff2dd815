/*
 * Shows a promoter's member top-up screen. initViews attaches PromoterChargePresenter and calls
 * queryPromoterCharge with the "staffId" extra; results return through showChargeData,
 * showChargeError or showChargeDataMissing. showChargeData fills a QR-code pager through
 * renderQrCodes, a list of charge activities, and a rule text built from the result's used
 * section. The two labels track the pager page, and every error path ends in a non-cancelable
 * alert that removes this activity.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.models.entity.CardItem;
import com.soldania.shop.models.entity.PromoterChargeItemActivity;
import com.soldania.shop.models.entity.PromoterChargeResult;
import com.soldania.shop.models.entity.PromoterChargeUsed;
import com.soldania.shop.ui.adapter.PromoterCardPagerAdapter;
import com.soldania.shop.ui.adapter.recyclerview.PromoterChargeAdapter;
import com.soldania.shop.ui.widget.ShadowTransformer;
import com.soldania.shop.ui.widget.SpacesItemDecorationLine;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;

import java.util.List;

public class PromoterChargeActivity extends BaseOrderTipActivity implements PromoterChargeView {

    @BindView(R.id.tv_use_wxchat)
    TextView tv_use_wxchat;
    @BindView(R.id.mVpPay)
    ViewPager mVpPay;
    @BindView(R.id.tv_use_alipay)
    TextView tv_use_alipay;
    @BindView(R.id.ll_charge)
    LinearLayout ll_charge;
    @BindView(R.id.rv_charge)
    RecyclerView rv_charge;

    @BindView(R.id.ll_charge_rule)
    LinearLayout ll_charge_rule;
    @BindView(R.id.tv_rule)
    TextView tv_rule;

    /**
     * Created and attached in initViews and detached in onDestroy; the null check covers a destroy
     * that happens before initViews has run.
     */
    private PromoterChargePresenter presenter;

    ShadowTransformer shadowTransformer;
    PromoterCardPagerAdapter cardPagerAdapter;

    /**
     * The "staffId" key must match the key read in initViews.
     */
    public static Intent newIntent(Context context, String staffId) {
        Intent intent = new Intent(context, PromoterChargeActivity.class);
        intent.putExtra("staffId", staffId);
        return intent;
    }

    @Override
    protected void initViews() {
        presenter = new PromoterChargePresenter(this);
        // The view is attached before queryPromoterCharge so that any callback the query triggers
        // has a view to reach.
        presenter.attachView(this);
        String staffId = getIntent().getStringExtra("staffId");
        presenter.queryPromoterCharge(staffId);

    }

    @Override
    protected void initListeners() {
        tv_use_wxchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVpPay.setCurrentItem(0);
                tv_use_wxchat.setVisibility(View.INVISIBLE);
                tv_use_alipay.setVisibility(View.VISIBLE);
            }
        });
        tv_use_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // renderQrCodes keeps tv_use_alipay hidden unless both codes exist, so this tap
                // normally happens only when a page at index 1 exists.
                mVpPay.setCurrentItem(1);
                tv_use_wxchat.setVisibility(View.VISIBLE);
                tv_use_alipay.setVisibility(View.INVISIBLE);
            }
        });
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_promoter_charge;
    }

    @Override
    protected void onAfterCreate() {

    }

    @Override
    protected void onDestroy() {

        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public String getTitleText() {
        return "会员充值";
    }

    @Override
    public void showChargeError(String msg) {
        showAlert(msg);
    }

    @Override
    public void showChargeData(PromoterChargeResult data) {
        // A null result shows a short notice and then the blocking alert; the return keeps the
        // rendering below from reading a null result.
        if (data == null) {
            showMsg("result is null");
            String errorMsg = "还没上线充值活动哦";
            showAlert(errorMsg);
            return;
        }
        // The QR pages are built before the sections below, even when both the activity list and
        // the rule section turn out empty.
        renderQrCodes(data.getWxQrCode(), data.getShortQrCode());

        List<PromoterChargeItemActivity> activities = data.getActivities();
        if (CollectionUtils.isNotEmpty(activities)) {
            ll_charge.setVisibility(View.VISIBLE);
            final PromoterChargeAdapter chargeAdapter = new PromoterChargeAdapter(context, activities);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            rv_charge.setLayoutManager(linearLayoutManager);
            rv_charge.addItemDecoration(new SpacesItemDecorationLine(CmppApp.dpToPx(10.0F)));
            rv_charge.setAdapter(chargeAdapter);
            rv_charge.setHasFixedSize(true);
            rv_charge.setNestedScrollingEnabled(false);
        } else {
            ll_charge.setVisibility(View.GONE);
        }

        PromoterChargeUsed used = data.getUsed();
        // The rule section shows whenever used is non-null, even if all of its fields are blank;
        // the text then holds only the fixed closing line.
        if (used != null) {
            ll_charge_rule.setVisibility(View.VISIBLE);
            String shared = used.getShared();
            String shops = used.getShops();
            List<String> limit = used.getLimit();
            // Each non-blank part becomes one marked line: shared "A", a blank shops value and
            // limit ["B"] give "※.A\n※.B\n" followed by the closing line.
            StringBuilder sb = new StringBuilder();
            if (StringUtils.isNotBlank(shared)) {
                sb.append(String.format("※.%s\n", shared));
            }
            if (StringUtils.isNotBlank(shops)) {
                sb.append(String.format("※.%s\n", shops));
            }
            if (CollectionUtils.isNotEmpty(limit)) {
                for (String limitS : limit) {
                    if (StringUtils.isNotBlank(limitS)) {
                        sb.append(String.format("※.%s\n", limitS));
                    }
                }
            }
            // The fixed closing line is always appended last and has no trailing newline.
            sb.append("※.本活动在法律允许内商家拥有最终解释权");
            tv_rule.setText(sb.toString());
        } else {
            ll_charge_rule.setVisibility(View.GONE);
        }


    }

    /**
     * Builds the pager with the wx card first and the short card second, so the page indices 0 and
     * 1 match the labels' click and page-change handlers; the offscreen limit equals the card
     * count, which keeps every card created.
     */
    private void renderQrCodes(String wxQrCode, String shortQrCode) {
        cardPagerAdapter = new PromoterCardPagerAdapter(context);
        if (StringUtils.isNotBlank(wxQrCode) && StringUtils.isNotBlank(shortQrCode)) {
            tv_use_alipay.setVisibility(View.VISIBLE);
        } else {
            tv_use_alipay.setVisibility(View.INVISIBLE);
        }

        if (StringUtils.isNotBlank(wxQrCode)) {
            cardPagerAdapter.addCardItem(new CardItem(16, wxQrCode));
        }

        if (StringUtils.isNotBlank(shortQrCode)) {
            cardPagerAdapter.addCardItem(new CardItem(17, shortQrCode));
        }

        shadowTransformer = new ShadowTransformer(mVpPay, cardPagerAdapter);
        shadowTransformer.enableScaling(true);
        mVpPay.setAdapter(cardPagerAdapter);
        mVpPay.setPageTransformer(false, shadowTransformer);
        mVpPay.setOffscreenPageLimit(cardPagerAdapter.getCount());

        mVpPay.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    tv_use_wxchat.setVisibility(View.INVISIBLE);
                    tv_use_alipay.setVisibility(View.VISIBLE);
                } else if (1 == position) {
                    tv_use_wxchat.setVisibility(View.VISIBLE);
                    tv_use_alipay.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    /**
     * A null or blank msg falls back to the default failure text. The dialog cannot be cancelled,
     * so its only exit is the button, which removes this activity through ActivityStack.
     */
    private void showAlert(String msg) {
        String errorMsg = "充值活动获取失败";
        if (!StringUtils.isBlank(msg)) {
            errorMsg = msg;
        }
        AlertView alertView = new AlertView(R.drawable.icon_tip_warning, "提示", errorMsg, "确定", null, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                ActivityStack.getInstance().removeActivity(activity);
            }
        });
        alertView.setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }).show();
    }

    /**
     * Uses the same text as the null branch of showChargeData, so a missing result and a null
     * result look the same to the user.
     */
    @Override
    public void showChargeDataMissing() {
        String errorMsg = "还没上线充值活动哦";
        showAlert(errorMsg);
    }
}
