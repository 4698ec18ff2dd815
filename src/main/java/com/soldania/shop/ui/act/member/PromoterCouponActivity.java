/*
 * Shows a promoter's coupons as a pager of rule cards and, for the selected coupon, two pay-code
 * cards filled from that coupon's result. initViews asks the presenter for the coupon list.
 * showPromoterCoupons colors the first five coupons, builds the rule pager with its title strip
 * and dot row, and requests the first coupon's result. Each result reaches showCouponResult and is
 * cached in its rule card. When a cached card is selected again, its stored result is reused
 * instead of reloaded. The pager listeners and callbacks share currentRulePage and currentPayPage
 * to pick which result and link show.
 */
package com.soldania.shop.ui.act.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.models.entity.CardItem;
import com.soldania.shop.models.entity.PromoterCoupon;
import com.soldania.shop.models.entity.PromoterCouponResult;
import com.soldania.shop.ui.adapter.PromoterCardPagerAdapter;
import com.soldania.shop.ui.adapter.PromoterCouponCardPagerAdapter;
import com.soldania.shop.ui.widget.ShadowTransformer;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.ScaleCircleNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * Presenter callbacks arrive through the PromoterCouponView methods below: showPromoterCoupons,
 * showCouponResult, showCouponError, showCouponFailure and showLoading.
 */
public class PromoterCouponActivity extends BaseOrderTipActivity implements PromoterCouponView {

    /**
     * Transformers and adapters for the two pagers: the card ones drive mVpPay (two pay cards),
     * the rule ones drive vp_rule (one card per coupon); ruleCardAdapter stays null until
     * showPromoterCoupons gets a non-empty list.
     */
    ShadowTransformer cardTransformer;
    ShadowTransformer ruleTransformer;
    PromoterCardPagerAdapter cardPagerAdapter;
    PromoterCouponCardPagerAdapter ruleCardAdapter;

    @BindView(R.id.tv_use_wxchat)
    TextView tv_use_wxchat;


    @BindView(R.id.vp_pay)
    ViewPager mVpPay;

    @BindView(R.id.tv_use_alipay)
    TextView tv_use_alipay;

    @BindView(R.id.magic_rule)
    MagicIndicator magic_rule;

    @BindView(R.id.magic_indicator)
    MagicIndicator magic_indicator;

    @BindView(R.id.vp_rule)
    ViewPager vp_rule;

    ScaleCircleNavigator circleNavigator;


    private PromoterCouponPresenter presenter;

    /**
     * Created empty in initListeners, so it must exist before showPromoterCoupons appends to it;
     * its indices match the rule pages, title views and dots.
     */
    private List<PromoterCoupon> coupons;

    /**
     * Page shown in mVpPay: 0 is the card built from the wx code, 1 the card built from the short
     * code; it starts at 0, matching the pager's first page.
     */
    private int currentPayPage;
    /**
     * Index into coupons of the selected card, the only one whose result showCouponResult puts on
     * the pay cards.
     */
    private int currentRulePage;
    private String staffId;
    /**
     * Colors and line images by coupon index; both arrays hold five entries, so only coupons 0 to
     * 4 get a color and line, and later ones keep whatever rid and lineRid they came with.
     */
    private int[] colorRes = {R.color.couponRuleColor1, R.color.couponRuleColor2, R.color.couponRuleColor3, R.color.couponRuleColor4, R.color.couponRuleColor5};
    private int[] lineRes = {R.mipmap.coupon_rule_line_1, R.mipmap.coupon_rule_line_2, R.mipmap.coupon_rule_line_3, R.mipmap.coupon_rule_line_4, R.mipmap.coupon_rule_line_5};

    @Override
    public int getLayoutResId() {
        return R.layout.act_promoter_coupon;
    }

    @Override
    public String getTitleText() {
        return "商城售券";
    }


    @Override
    protected void onAfterCreate() {

    }

    /**
     * The alert cannot be cancelled, so its single button is the only way out, and that button
     * hands this activity to ActivityStack.removeActivity.
     */
    private void showAlert(String msg) {
        AlertView alertView = new AlertView(R.drawable.icon_alert_fail
                , "提示"
                , msg
                , "确定"
                , null
                , null
                , context
                , AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                ActivityStack.getInstance().removeActivity(activity);
            }
        });
        alertView.setCancelable(false);
        alertView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        });
        alertView.show();
    }

    @Override
    public void showLoading() {
        showAlert("还没上线商城授权哦");
    }


    @Override
    protected void initViews() {
        // The presenter is created and attached before loadPromoterCoupons, because its results
        // come back through this view.
        presenter = new PromoterCouponPresenter(this);
        presenter.setView(this);
        // Kept for every later loadCouponRule call; it is null when the intent has no staffId
        // extra.
        this.staffId = getIntent().getStringExtra("staffId");
        presenter.loadPromoterCoupons();

    }


    @Override
    protected void initListeners() {

        tv_use_wxchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVpPay.setCurrentItem(0);
            }
        });

        tv_use_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVpPay.setCurrentItem(1);
            }
        });

        // The pay pager is built right away with two blank codes, so cardPagerAdapter exists
        // before any result or error callback uses it.
        coupons = new ArrayList<>();
        initCardPager("", "");
    }


    @Override
    public void showCouponError(String errorMes) {
        showTipDialog(errorMes);
        tv_use_wxchat.setVisibility(View.INVISIBLE);
        tv_use_alipay.setVisibility(View.INVISIBLE);

        // Blanks both pay cards, matching the hidden links above.
        cardPagerAdapter.updateItem("", "");
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Detaching before super.onDestroy keeps late presenter results from reaching views
            // that are going away.
            presenter.detachView();

        }
        super.onDestroy();
    }

    @Override
    public void showCouponFailure(String failureMes) {
        showAlert("商城授权获取失败");
    }

    @Override
    public void showPromoterCoupons(List<PromoterCoupon> couponList) {
        if (CollectionUtils.isNotEmpty(couponList)) {
            // Appends rather than replaces, so a second call adds to the list already shown and
            // colors the combined list from index 0 again.
            this.coupons.addAll(couponList);
            for (int i = 0; i < coupons.size(); i++) {
                PromoterCoupon coupon = coupons.get(i);
                if (coupon != null) {
                    //change color
                    if (i < colorRes.length) {
                        // Example: with seven coupons, indices 0 to 4 take couponRuleColor1 to
                        // couponRuleColor5 and indices 5 and 6 are left unchanged.
                        coupon.setRid(colorRes[i]);
                    }
                    if (i < lineRes.length) {
                        coupon.setLineRid(lineRes[i]);
                    }
                }
            }

            if (CollectionUtils.isNotEmpty(coupons)) {
                currentRulePage = 0;
                PromoterCoupon coupon = coupons.get(currentRulePage);
                if (coupon != null) {
                    // Page 0 is requested before initRulePager runs, and showCouponResult needs
                    // ruleCardAdapter, so the result must arrive after this method returns.
                    presenter.loadCouponRule(staffId, coupon.getId(), currentRulePage);
                }
                initRulePager(coupons.size());
            }

        } else {
            showAlert("还没上线商城售券哦");
        }
    }

    /**
     * Pages at or past the five colors leave the selected dot at its previous color.
     */
    private void setSelectedDotColor(int page) {
        if (page < colorRes.length) {
            circleNavigator.setSelectedCircleColor(context.getResources().getColor(colorRes[page]));
        }
    }

    /**
     * Start this screen through this intent so initViews can read the staffId extra.
     */
    public static Intent newIntent(Context context, String staffId) {
        Intent intent = new Intent(context, PromoterCouponActivity.class);
        intent.putExtra("staffId", staffId);
        return intent;
    }

    /**
     * A null result only shows a message. The result is stored in the card at page, the one it
     * was asked for, and changes the links and pay codes only when that card is still selected.
     * Links are shown only when both codes are non-blank, and only the link to the page not
     * currently shown is visible.
     */
    @Override
    public void showCouponResult(int page, PromoterCouponResult promoterCouponResult) {
        if (promoterCouponResult == null) {
            showMsg("promoterCouponResult is null");
            return;
        }
        // A late result for a card no longer selected is cached and leaves the pay cards alone.
        // Example: the user swipes from page 0 to 1 before page 0's result arrives, so it is
        // stored in card 0 and used when card 0 is selected again.
        if (page != currentRulePage) {
            ruleCardAdapter.updateItem(page, promoterCouponResult);
            return;
        }
        String wxQrCode = promoterCouponResult.getWxQrCode();
        String aliQrCode = promoterCouponResult.getShortQrCode();

        if (StringUtils.isNotBlank(wxQrCode) && StringUtils.isNotBlank(aliQrCode)) {
            // Each link jumps to the other pay card, so on page 0 only tv_use_alipay shows, and on
            // page 1 only tv_use_wxchat.
            if (0 == currentPayPage) {
                tv_use_wxchat.setVisibility(View.INVISIBLE);
                tv_use_alipay.setVisibility(View.VISIBLE);
            } else if (1 == currentPayPage) {
                tv_use_wxchat.setVisibility(View.VISIBLE);
                tv_use_alipay.setVisibility(View.INVISIBLE);
            }
        } else {
            tv_use_wxchat.setVisibility(View.INVISIBLE);
            tv_use_alipay.setVisibility(View.INVISIBLE);
        }


        cardPagerAdapter.updateItem(wxQrCode, aliQrCode);
        ruleCardAdapter.updateItem(page, promoterCouponResult);


    }


    private void initCardPager(String wxQrCode, String aliQrCode) {
        cardPagerAdapter = new PromoterCardPagerAdapter(context);
        // The card order matters: index 0 holds the wx code and index 1 the short code, matching
        // the setCurrentItem(0) and (1) links and updateItem's argument order.
        cardPagerAdapter.addCardItem(new CardItem(16, wxQrCode));
        cardPagerAdapter.addCardItem(new CardItem(17, aliQrCode));

        cardTransformer = new ShadowTransformer(mVpPay, cardPagerAdapter);
        cardTransformer.enableScaling(true);

        mVpPay.setAdapter(cardPagerAdapter);
        mVpPay.setPageTransformer(false, cardTransformer);
        // With a limit equal to the page count, both pay cards stay attached while the other is
        // shown.
        mVpPay.setOffscreenPageLimit(cardPagerAdapter.getCount());
        mVpPay.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Stored so later results can decide which link to show without asking the pager.
                currentPayPage = i;
                if (0 == i) {
                    tv_use_wxchat.setVisibility(View.INVISIBLE);
                    tv_use_alipay.setVisibility(View.VISIBLE);
                } else if (1 == i) {
                    tv_use_wxchat.setVisibility(View.VISIBLE);
                    tv_use_alipay.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    private void initRulePager(int count) {
        ruleCardAdapter = new PromoterCouponCardPagerAdapter(context);
        // One empty card per coupon; a card's result is filled in later by updateItem, and
        // isNeedLoad decides whether it still has to be requested.
        for (int i = 0; i < count; i++) {
            ruleCardAdapter.addCardItem(new CardItem());
        }
        ruleTransformer = new ShadowTransformer(vp_rule, ruleCardAdapter);
        ruleTransformer.enableScaling(true);

        vp_rule.setAdapter(ruleCardAdapter);
        vp_rule.setPageTransformer(false, ruleTransformer);
        // Keeps every rule card alive, so cached results stay on screen while the user swipes.
        vp_rule.setOffscreenPageLimit(coupons.size());


        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads coupons on each call, so the count follows the list at the time the
                // navigator asks.
                return null == coupons ? 0 : coupons.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                final View titleViewRoot = View.inflate(context, R.layout.layout_coupon_rule_indicator_title, null);
                final ImageView lineView = titleViewRoot.findViewById(R.id.indicator_line);
                final TextView titleView = titleViewRoot.findViewById(R.id.indicator_title);
                View leftView = titleViewRoot.findViewById(R.id.left_spac);
                View rightView = titleViewRoot.findViewById(R.id.right_spac);
                // The last title hides both spacer views; all others keep them visible.
                if (i == coupons.size() - 1) {
                    leftView.setVisibility(View.GONE);
                    rightView.setVisibility(View.GONE);
                } else {
                    leftView.setVisibility(View.VISIBLE);
                    rightView.setVisibility(View.VISIBLE);
                }
                String title = coupons.get(i).getTitle();
                if (StringUtils.isNotBlank(title)) {
                    titleView.setText(title);
                }
                // An rid of 0 leaves the layout's default text color.
                if (coupons.get(i).getRid() != 0) {
                    titleView.setTextColor(PromoterCouponActivity.this.context.getResources().getColor(coupons.get(i).getRid()));
                }
                // Tagged with its index; the click listener below uses the captured index, not
                // this tag.
                titleView.setTag(i);
                lineView.setImageResource(coupons.get(i).getLineRid());


                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(titleViewRoot);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        lineView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        lineView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vp_rule.setCurrentItem(i);
                    }
                });


                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });

        magic_rule.setNavigator(commonNavigator);

        circleNavigator = new ScaleCircleNavigator(this);
        // One dot per coupon; unselected dots are light gray, and the first selected dot takes the
        // first coupon color.
        circleNavigator.setCircleCount(coupons.size());
        circleNavigator.setNormalCircleColor(Color.LTGRAY);
        circleNavigator.setSelectedCircleColor(context.getResources().getColor(colorRes[0]));
        circleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                circleNavigator.setSelectedCircleColor(context.getResources().getColor(colorRes[0]));
                // A dot click only moves vp_rule; the dot row follows through the page listener
                // below.
                vp_rule.setCurrentItem(index);
            }
        });

        magic_indicator.setNavigator(circleNavigator);

        // Both MagicIndicators are driven by hand from this single listener, so every scroll,
        // select and state event is forwarded to each of them.
        vp_rule.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                magic_rule.onPageScrolled(i, v, i1);
                // The selected dot takes the color of page i, the page being scrolled from, when
                // page i has one.
                setSelectedDotColor(i);
                magic_indicator.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                magic_rule.onPageSelected(i);
                setSelectedDotColor(i);
                magic_indicator.onPageSelected(i);

                PromoterCoupon coupon = coupons.get(i);
                // A null coupon leaves currentRulePage as it was and loads nothing.
                if (coupon != null) {
                    currentRulePage = i;
                    // Uncached cards are requested and filled when showCouponResult arrives;
                    // cached ones fill the pay cards and links at once from the stored result,
                    // with the same rules showCouponResult applies.
                    if (ruleCardAdapter.isNeedLoad(currentRulePage)) {
                        presenter.loadCouponRule(staffId, coupon.getId(), currentRulePage);
                    } else {
                        PromoterCouponResult couponResult = ruleCardAdapter.getCardItem(currentRulePage).getPomoterCouponResult();
                        String wxQrCode = couponResult.getWxQrCode();
                        String aliQrCode = couponResult.getShortQrCode();

                        if (StringUtils.isNotBlank(wxQrCode) && StringUtils.isNotBlank(aliQrCode)) {
                            if (0 == currentPayPage) {
                                tv_use_wxchat.setVisibility(View.INVISIBLE);
                                tv_use_alipay.setVisibility(View.VISIBLE);
                            } else if (1 == currentPayPage) {
                                tv_use_wxchat.setVisibility(View.VISIBLE);
                                tv_use_alipay.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            tv_use_wxchat.setVisibility(View.INVISIBLE);
                            tv_use_alipay.setVisibility(View.INVISIBLE);
                        }


                        cardPagerAdapter.updateItem(wxQrCode, aliQrCode);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                magic_rule.onPageScrollStateChanged(i);
                // When the scroll state changes, for example when a swipe settles, the dot takes
                // the selected card's color again, replacing the color onPageScrolled set.
                setSelectedDotColor(currentRulePage);
                magic_indicator.onPageScrollStateChanged(i);
            }
        });


    }

}
