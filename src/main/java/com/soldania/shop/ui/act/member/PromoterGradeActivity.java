/*
 * Shows promoter grades as a swipeable card pager with a title strip and a dot indicator, plus a
 * two-page pager that shows the two code strings of the selected grade's rule. initViews reads
 * staffId and asks the presenter for grades; showGradeList sorts them, gives them colors, requests
 * the first grade's rule and builds the rule views; showGradeRule then fills the pay cards and
 * stores the result in the matching rule card. Swiping the rule pager either requests that grade's
 * rule or reuses the stored result, while the pay pager and its two switch buttons follow
 * currentPayIndex. grades and cardAdapter are created in initListeners and ruleAdapter in
 * setupRuleViews, so presenter callbacks that touch them need those calls to have run first.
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
import com.soldania.shop.models.entity.PromoterGrade;
import com.soldania.shop.models.entity.PromoterGradeResult;
import com.soldania.shop.ui.adapter.PromoterCardPagerAdapter;
import com.soldania.shop.ui.adapter.PromoterGradeCardPagerAdapter;
import com.soldania.shop.ui.widget.ShadowTransformer;
import com.soldania.shop.ui.widget.alertview.AlertView;
import com.soldania.shop.ui.widget.alertview.OnDismissListener;
import com.soldania.shop.ui.widget.alertview.OnItemClickListener;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.ScaleCircleNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 会员升级
 */
public class PromoterGradeActivity extends BaseOrderTipActivity implements PromoterGradeView {
    /**
     * Tapping this view moves the pay pager to page 0; it is shown only while page 1 is selected.
     */
    @BindView(R.id.tv_use_wxchat)
    TextView tv_use_wxchat;
    @BindView(R.id.vp_pay)
    ViewPager mVpPay;
    /**
     * Tapping this view moves the pay pager to page 1; it is shown only while page 0 is selected.
     */
    @BindView(R.id.tv_use_alipay)
    TextView tv_use_alipay;
    /**
     * Title strip of grade names, driven by hand from vp_rule's page listener.
     */
    @BindView(R.id.magic_rule)
    MagicIndicator magic_rule;
    /**
     * Dot indicator for vp_rule, also driven by hand from vp_rule's page listener.
     */
    @BindView(R.id.magic_indicator)
    MagicIndicator magic_indicator;
    @BindView(R.id.vp_rule)
    ViewPager vp_rule;
    private PromoterGradePresenter presenter;
    /**
     * Sorted grades; an index here equals the page index in vp_rule, the title index and the dot
     * index.
     */
    private List<PromoterGrade> grades;
    PromoterCardPagerAdapter cardAdapter;
    ShadowTransformer cardShadowTransformer;
    PromoterGradeCardPagerAdapter ruleAdapter;
    ShadowTransformer ruleShadowTransformer;
    private String staffId;
    /**
     * Selected pay page, 0 or 1; it decides which switch button is visible once a rule arrives.
     */
    private int currentPayIndex;
    /**
     * Parallel to gradeLineColors: entry i colors the grade at sorted position i, and only the
     * first five grades get one.
     */
    private int[] gradeTextColors = new int[]{R.color.colorPurple, R.color.class_purple, R.color.colorYellow, R.color.colorOrange, R.color.colorRed};
    private int[] gradeLineColors = new int[]{R.drawable.item_line_purple, R.drawable.item_line_purplef, R.drawable.item_line_yellow, R.drawable.item_line_orange, R.drawable.item_line_red};
    /**
     * Rule page whose result showGradeRule stores; it must be set before the matching load
     * request.
     */
    private int selectedRuleIndex;
    ScaleCircleNavigator circleNavigator;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_promoter_grade;
    }

    @Override
    public String getTitleText() {
        return "会员升级";
    }

    @Override
    protected void onAfterCreate() {
    }

    private void showAlert(String message) {
        // The dialog can't be cancelled, so the confirm button is the only way out, and it removes
        // this activity from ActivityStack.
        AlertView alertView = new AlertView(R.drawable.ic_dialog_tips, "提示", message, "确定", null, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                ActivityStack.getInstance().removeActivity(activity);
            }
        });
        alertView.setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        });
        alertView.show();
    }

    private int gradeColor(int position) {
        // Grades past the fifth reuse the last color: position 7 gives min(7, 4) = 4, the last
        // entry.
        return context.getResources().getColor(gradeTextColors[Math.min(position, gradeTextColors.length - 1)]);
    }

    @Override
    public void showGradeError(String message) {
        // The presenter's message is ignored in favour of fixed text.
        showAlert("会员等级获取失败");
    }

    @Override
    public void showRuleError(String message) {
        showTipDialog(message);
        tv_use_wxchat.setVisibility(View.INVISIBLE);
        tv_use_alipay.setVisibility(View.INVISIBLE);
        // Empty strings clear both pay cards, so codes from an earlier grade don't stay on screen.
        cardAdapter.updateItem("", "");
    }

    @Override
    public void showGradeNotFound() {
        showAlert("还没上线会员等级哦");
    }

    @Override
    protected void initViews() {
        presenter = new PromoterGradePresenter(this);
        presenter.attachView(this);
        // Must be read before the first rule request, which passes staffId to the presenter.
        staffId = getIntent().getStringExtra("staffId");
        presenter.loadPromoterGrades();
    }

    @Override
    public void showGradeList(List<PromoterGrade> grades) {
        if (CollectionUtils.isNotEmpty(grades)) {
            // Sorts the caller's list in place before copying; a second call appends rather than
            // replaces.
            Collections.sort(grades);
            this.grades.addAll(grades);

            for (int index = 0; index < this.grades.size(); index++) {
                PromoterGrade grade = this.grades.get(index);
                if (grade != null) {
                    if (index < gradeTextColors.length) {
                        // Colors go by sorted position, not by grade id; any grade past the fifth
                        // keeps its own rid and lineRid.
                        grade.setRid(gradeTextColors[index]);
                    }
                    if (index < gradeLineColors.length) {
                        grade.setLineRid(gradeLineColors[index]);
                    }
                }
            }

            if (CollectionUtils.isNotEmpty(this.grades)) {
                // Set before the request so that the first result is stored in rule card 0.
                selectedRuleIndex = 0;
                PromoterGrade firstItem = this.grades.get(0);
                if (firstItem != null) {
                    presenter.loadPromoterGradeRule(staffId, firstItem.getId());
                }
                // Builds one rule card, title and dot per grade in this.grades.
                setupRuleViews(this.grades.size());
            }
        } else {
            showAlert("还没上线会员等级哦");
        }
    }

    @Override
    public void showGradeRule(PromoterGradeResult promoterGradeResult) {
        if (promoterGradeResult == null) {
            showMsg("promoterGradeResult is null");
            return;
        }

        String firstQrCode = promoterGradeResult.getWxQrCode();
        String secondQrCode = promoterGradeResult.getShortQrCode();
        // The switch button appears only when both codes exist; it always points to the page that
        // is not shown, e.g. on page 0 only tv_use_alipay (to page 1) is visible.
        if (StringUtils.isNotBlank(firstQrCode) && StringUtils.isNotBlank(secondQrCode)) {
            if (currentPayIndex == 0) {
                tv_use_wxchat.setVisibility(View.INVISIBLE);
                tv_use_alipay.setVisibility(View.VISIBLE);
            } else if (1 == currentPayIndex) {
                tv_use_wxchat.setVisibility(View.VISIBLE);
                tv_use_alipay.setVisibility(View.INVISIBLE);
            }
        } else {
            tv_use_wxchat.setVisibility(View.INVISIBLE);
            tv_use_alipay.setVisibility(View.INVISIBLE);
        }

        cardAdapter.updateItem(firstQrCode, secondQrCode);

        // Stores the result under the page that was selected when it was applied, which lets later
        // swipes reuse it without another request.
        ruleAdapter.updateItem(selectedRuleIndex, promoterGradeResult);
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

        // Created here, before any presenter result can reach showGradeList, which appends into
        // it.
        grades = new ArrayList<>();
        // Starts the pay pager with two empty cards until a rule result arrives.
        setupPayPager("", "");
    }

    @Override
    protected void onDestroy() {
        // Detaches before the base teardown so late presenter results no longer reach this
        // activity.
        if (presenter != null) presenter.detachView();
        super.onDestroy();
    }

    private void setupPayPager(String firstQrCode, String secondQrCode) {
        cardAdapter = new PromoterCardPagerAdapter(context);
        // Card order fixes the page meaning: page 0 holds the first code string and page 1 the
        // second, matching updateItem's argument order.
        cardAdapter.addCardItem(new CardItem(16, firstQrCode));
        cardAdapter.addCardItem(new CardItem(17, secondQrCode));

        cardShadowTransformer = new ShadowTransformer(mVpPay, cardAdapter);
        cardShadowTransformer.enableScaling(true);

        mVpPay.setAdapter(cardAdapter);
        mVpPay.setPageTransformer(false, cardShadowTransformer);
        // A limit equal to the card count keeps both pages alive, so updateItem can refresh either
        // one without rebuilding it.
        mVpPay.setOffscreenPageLimit(cardAdapter.getCount());
        mVpPay.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored so a later showGradeRule or rule swipe can pick the right switch button.
                currentPayIndex = position;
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

    private void setupRuleViews(int size) {
        ruleAdapter = new PromoterGradeCardPagerAdapter(context);
        // Cards start empty; each grade's rule result is put in later by ruleAdapter.updateItem.
        for (int index = 0; index < size; index++) {
            ruleAdapter.addCardItem(new CardItem());
        }

        ruleShadowTransformer = new ShadowTransformer(vp_rule, ruleAdapter);
        ruleShadowTransformer.enableScaling(true);

        vp_rule.setAdapter(ruleAdapter);
        vp_rule.setPageTransformer(false, ruleShadowTransformer);
        // Keeps every rule page alive so stored results stay bound while swiping.
        vp_rule.setOffscreenPageLimit(grades.size());

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Keeps the selected title at about 35% of the strip's width while it scrolls.
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return grades == null ? 0 : grades.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                View layout = View.inflate(context, R.layout.layout_item_promoter_rule_grade_indicator, null);
                final ImageView lineImage = layout.findViewById(R.id.iv_item_line);
                final TextView titleView = layout.findViewById(R.id.tv_grade_name_top_title);
                View leftLine = layout.findViewById(R.id.view_line_top_left_const);
                View rightLine = layout.findViewById(R.id.view_line_top_right_const);

                // The last grade hides both connector lines because no grade follows it.
                if (index == grades.size() - 1) {
                    leftLine.setVisibility(View.GONE);
                    rightLine.setVisibility(View.GONE);
                } else {
                    leftLine.setVisibility(View.VISIBLE);
                    rightLine.setVisibility(View.VISIBLE);
                }

                String gradeName = grades.get(index).getName();
                if (StringUtils.isNotBlank(gradeName)) {
                    titleView.setText(String.format("升级为%s", gradeName));
                }

                // A zero rid means no color was assigned, so the layout's default text color is
                // kept.
                if (grades.get(index).getRid() != 0) {
                    titleView.setTextColor(PromoterGradeActivity.this.context.getResources().getColor(grades.get(index).getRid()));
                }
                titleView.setTag(index);
                lineImage.setImageResource(grades.get(index).getLineRid());
                CommonPagerTitleView pagerTitleView = new CommonPagerTitleView(context);
                pagerTitleView.setContentView(layout);
                pagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The selected title is larger and bold, and only it shows its line image.
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        lineImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        lineImage.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });

                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Title taps only move the pager; the page listener below does the
                        // selection and loading.
                        vp_rule.setCurrentItem(index);
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null gives the strip no indicator; each title's line image marks the
                // selection instead.
                return null;
            }
        });
        magic_rule.setNavigator(commonNavigator);

        circleNavigator = new ScaleCircleNavigator(this);
        circleNavigator.setCircleCount(grades.size());
        circleNavigator.setNormalCircleColor(Color.LTGRAY);
        // Dots start in the first grade's color, matching the initial page 0.
        circleNavigator.setSelectedCircleColor(context.getResources().getColor(gradeTextColors[0]));
        circleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                // Briefly resets to the first color; the page listener then recolors for the new
                // position.
                circleNavigator.setSelectedCircleColor(context.getResources().getColor(gradeTextColors[0]));
                vp_rule.setCurrentItem(index);
            }
        });
        magic_indicator.setNavigator(circleNavigator);

        vp_rule.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The navigators are not attached to vp_rule, so each scroll event is forwarded to
                // both indicators here.
                magic_rule.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // position is the leftmost visible page, so while swiping from grade 2 to 3 the
                // dot keeps grade 2's color until selection.
                circleNavigator.setSelectedCircleColor(gradeColor(position));
                magic_indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magic_rule.onPageSelected(position);
                circleNavigator.setSelectedCircleColor(gradeColor(position));
                magic_indicator.onPageSelected(position);

                PromoterGrade promoterGrade = grades.get(position);
                if (promoterGrade != null) {
                    selectedRuleIndex = position;
                    // A page whose rule isn't stored yet triggers a request, whose result goes
                    // through showGradeRule; otherwise the stored result is reused below.
                    if (ruleAdapter.isNeedLoad(selectedRuleIndex)) {
                        presenter.loadPromoterGradeRule(staffId, promoterGrade.getId());
                    } else {
                        PromoterGradeResult promoterGradeResult = ruleAdapter.getCardItem(selectedRuleIndex).getPromoterGradeResult();
                        String firstQrCode = promoterGradeResult.getWxQrCode();
                        String secondQrCode = promoterGradeResult.getShortQrCode();
                        // Repeats showGradeRule's button logic, but without storing into
                        // ruleAdapter, since the result already comes from there.
                        if (StringUtils.isNotBlank(firstQrCode) && StringUtils.isNotBlank(secondQrCode)) {
                            if (currentPayIndex == 0) {
                                tv_use_wxchat.setVisibility(View.INVISIBLE);
                                tv_use_alipay.setVisibility(View.VISIBLE);
                            } else if (1 == currentPayIndex) {
                                tv_use_wxchat.setVisibility(View.VISIBLE);
                                tv_use_alipay.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            tv_use_wxchat.setVisibility(View.INVISIBLE);
                            tv_use_alipay.setVisibility(View.INVISIBLE);
                        }
                        cardAdapter.updateItem(firstQrCode, secondQrCode);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magic_rule.onPageScrollStateChanged(state);
                // Restores the color of the actually selected page after the transient colors set
                // during scrolling.
                circleNavigator.setSelectedCircleColor(gradeColor(selectedRuleIndex));
                magic_indicator.onPageScrollStateChanged(state);
            }
        });
    }

    public static Intent newIntent(Context context, String staffId) {
        Intent intent = new Intent(context, PromoterGradeActivity.class);
        // The key must match the one initViews reads.
        intent.putExtra("staffId", staffId);
        return intent;
    }
}
