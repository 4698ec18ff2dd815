/*
 * Shows a promoter's free card-issuing screen. initViews reads the "staffId" extra and asks
 * PromoterCardPresenterImpl to load data, and the presenter answers through the PromoterCardView
 * callbacks. showPromoterCard either raises a blocking alert on a null result or passes the data
 * to renderCard, which builds a pager of up to two QR-code cards and two optional lists. The
 * labels tv_use_wxchat and tv_use_alipay track the pager: the label for the page on screen is
 * hidden and the other is shown, whether the page changes by tap or by swipe. Every alert path
 * removes this activity from ActivityStack once its button is tapped.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.CmppApp;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.listener.OnItemClickListener2;
import com.soldania.shop.models.entity.CardItem;
import com.soldania.shop.models.entity.PromoterCardResult;
import com.soldania.shop.models.entity.PromoterGradeBenefits;
import com.soldania.shop.models.entity.PromoterGradeShopActivities;
import com.soldania.shop.ui.adapter.PromoterCardPagerAdapter;
import com.soldania.shop.ui.adapter.recyclerview.BaseRecyclerViewAdapter;
import com.soldania.shop.ui.adapter.recyclerview.PromoterCardGiveAdapter;
import com.soldania.shop.ui.adapter.recyclerview.PromoterGradeBenefitAdapter;
import com.soldania.shop.ui.widget.ShadowTransformer;
import com.soldania.shop.ui.widget.SpacesItemDecorationLine;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.ui.widget.dialog.DialogBenefit;
import com.soldania.shop.ui.widget.recyclerview.GridSpacingItemDecoration;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;

import java.util.List;

public class PromoterCardActivity extends BaseOrderTipActivity implements PromoterCardView {

    /**
     * The bound fields are filled by PromoterCardActivity_ViewBinding from the layout named in
     * getLayoutResId; each id is required, so a missing view fails binding rather than leaving a
     * null field.
     */
    @BindView(R.id.tv_use_wxchat)
    TextView tv_use_wxchat;
    @BindView(R.id.mVpPay)
    ViewPager mVpPay;
    @BindView(R.id.tv_use_alipay)
    TextView tv_use_alipay;
    @BindView(R.id.ll_card)
    LinearLayout ll_card;
    @BindView(R.id.ll_card_benefit)
    LinearLayout ll_card_benefit;
    @BindView(R.id.rv_card_benefit)
    RecyclerView rv_card_benefit;

    @BindView(R.id.ll_card_give)
    LinearLayout ll_card_give;
    @BindView(R.id.rv_card_give)
    RecyclerView rv_card_give;

    /**
     * Created in initViews and detached in onDestroy; the null check there covers a destroy that
     * happens before initViews has run.
     */
    private PromoterCardPresenterImpl presenter;

    /**
     * Both are replaced on each renderCard call; the transformer is given the adapter so it can
     * scale the cards while the pager scrolls.
     */
    ShadowTransformer shadowTransformer;
    PromoterCardPagerAdapter cardPagerAdapter;

    /**
     * Created once in initListeners and reused for every tap on a benefit item, so it must exist
     * before renderCard installs the click listener.
     */
    private DialogBenefit benefitDialog;

    @Override
    protected void initViews() {
        presenter = new PromoterCardPresenterImpl(this);
        // The view is attached before loadPromoterCardData so that any callback the load triggers
        // has a view to reach.
        presenter.setView(this);

        // Null when the activity was started without the extra that newIntent sets; the value is
        // passed on unchanged.
        String staffId = getIntent().getStringExtra("staffId");
        presenter.loadPromoterCardData(staffId);
    }

    @Override
    protected void initListeners() {
        benefitDialog = new DialogBenefit(context);
        tv_use_wxchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 0 is the wxQrCode card whenever that code is non-blank, because renderCard
                // adds it first.
                mVpPay.setCurrentItem(0);
                tv_use_wxchat.setVisibility(View.INVISIBLE);
                tv_use_alipay.setVisibility(View.VISIBLE);
            }
        });
        tv_use_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // renderCard keeps tv_use_alipay hidden unless both codes exist, so this tap
                // normally happens only when a page at index 1 exists.
                mVpPay.setCurrentItem(1);
                tv_use_wxchat.setVisibility(View.VISIBLE);
                tv_use_alipay.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_promoter_card;
    }

    @Override
    protected void onAfterCreate() {

    }

    @Override
    protected void onDestroy() {

        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }

    @Override
    public String getTitleText() {
        return "免费发卡";
    }

    /**
     * Presenter messages go to the same blocking alert, so confirming any message closes the
     * screen.
     */
    @Override
    public void showMessage(String msg) {
        showAlert(msg);
    }

    @Override
    public void loadMandatoryUpdate(String mandatoryContent) {

    }

    @Override
    public void showLoading() {
        String errorMsg = "还没上线免费发卡活动哦";
        showAlert(errorMsg);
    }

    /**
     * A null or blank msg falls back to the default failure text. The dialog cannot be cancelled,
     * so its only exit is the button, which removes this activity through ActivityStack; the
     * dismiss listener does nothing.
     */
    private void showAlert(String msg) {
        String errorMsg = "免费发卡获取失败";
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
     * The "staffId" key must match the key read in initViews.
     */
    public static Intent newIntent(Context context, String staffId) {
        Intent intent = new Intent(context, PromoterCardActivity.class);
        intent.putExtra("staffId", staffId);
        return intent;
    }

    @Override
    public void showPromoterCard(PromoterCardResult data) {
        // A null result shows a short notice and then the blocking alert; the return keeps
        // renderCard from reading a null result.
        if (data == null) {
            showMsg("result is null");
            String errorMsg = "还没上线免费领卡活动哦";
            showAlert(errorMsg);
            return;
        }
        renderCard(data);


    }

    /**
     * Rebuilds the card pager and both optional sections from the result, and hides each section
     * whose list is null or empty.
     */
    private void renderCard(PromoterCardResult data) {
        String wxQrCode = data.getWxQrCode();
        String shortQrCode = data.getShortQrCode();
        cardPagerAdapter = new PromoterCardPagerAdapter(context);
        // The second label is offered only when both codes are present: wxQrCode "a" with a blank
        // shortQrCode gives one page and a hidden label, while two non-blank codes give two pages
        // and a visible label.
        if (StringUtils.isNotBlank(wxQrCode) && StringUtils.isNotBlank(shortQrCode)) {
            tv_use_alipay.setVisibility(View.VISIBLE);
        } else {
            tv_use_alipay.setVisibility(View.INVISIBLE);
        }

        // The order of adds sets the page indices, wx card first and short card second; when only
        // shortQrCode is set it becomes page 0.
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
        // The limit equals the number of cards, so every card stays created; ViewPager raises a
        // value below 1 to its default of 1.
        mVpPay.setOffscreenPageLimit(cardPagerAdapter.getCount());

        mVpPay.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the click listeners so a swipe leaves the labels in the same state as a
                // tap; any position other than 0 or 1 leaves them untouched.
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

        List<PromoterGradeShopActivities> shopActivities = data.getShopActivities();
        List<PromoterGradeBenefits> benefits = data.getBenefits();
        // 发卡权益
        if (CollectionUtils.isNotEmpty(shopActivities)) {
            ll_card_benefit.setVisibility(View.VISIBLE);
            final BaseRecyclerViewAdapter<PromoterGradeShopActivities> benefitAdapter = new PromoterGradeBenefitAdapter(context, shopActivities);
            // Three columns; the spacing decoration below uses the same span count of 3, with a 10
            // dp gap converted to pixels.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            rv_card_benefit.setLayoutManager(gridLayoutManager);
            rv_card_benefit.addItemDecoration(new GridSpacingItemDecoration(3, CmppApp.dpToPx(10.0F), false));
            rv_card_benefit.setAdapter(benefitAdapter);
            benefitAdapter.setOnItemClickListener(new OnItemClickListener2() {
                @Override
                public void onItemClick(View v, int position) {
                    // position indexes the same list that was handed to the adapter, which is
                    // captured here from the enclosing method.
                    PromoterGradeShopActivities activities = shopActivities.get(position);
                    String name = activities.getName();
                    String category = activities.getCategory();
                    String content = activities.getContent();
                    // The dialog title falls back from name to category to a fixed placeholder;
                    // content is passed as it is in every case.
                    if (StringUtils.isNotBlank(name)) {
                        benefitDialog.setData(name, content);
                    } else if (StringUtils.isNotBlank(category)) {
                        benefitDialog.setData(category, content);
                    } else {
                        benefitDialog.setData("无", content);
                    }
                    benefitDialog.show();
                }
            });
            // Fixed size lets the list skip re-measuring when its contents change, and nested
            // scrolling is turned off for this list.
            rv_card_benefit.setHasFixedSize(true);
            rv_card_benefit.setNestedScrollingEnabled(false);
        } else {
            ll_card_benefit.setVisibility(View.GONE);
        }

        // 赠送权益
        if (CollectionUtils.isNotEmpty(benefits)) {
            ll_card_give.setVisibility(View.VISIBLE);
            final PromoterCardGiveAdapter giveAdapter = new PromoterCardGiveAdapter(context, benefits);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            rv_card_give.setLayoutManager(linearLayoutManager);
            rv_card_give.addItemDecoration(new SpacesItemDecorationLine(CmppApp.dpToPx(10.0F)));
            rv_card_give.setAdapter(giveAdapter);
            rv_card_give.setHasFixedSize(true);
            rv_card_give.setNestedScrollingEnabled(false);
        } else {
            ll_card_give.setVisibility(View.GONE);
        }

        // ll_card wraps both sections and is hidden only when both lists are null or empty.
        if (CollectionUtils.isNotEmpty(shopActivities) || CollectionUtils.isNotEmpty(benefits)) {
            ll_card.setVisibility(View.VISIBLE);
        } else {
            ll_card.setVisibility(View.GONE);
        }
    }
}
