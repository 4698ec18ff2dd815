/*
 * Shows the promoter's share cards for the staff member given in the intent, with a tab strip and
 * dot row over a pager of rule cards and a two-page pager below showing the wxChat and alipay
 * codes of the selected card. initViews requests the card list. showShareCardList colours the
 * cards, requests the rule of card 0 and builds the rule pager. showShareCardResult stores each
 * rule on its page and, only for the selected page, pushes its codes into the pay pager. Paging
 * the rule pager requests a rule only for pages whose item still needs loading. The shared fields
 * rulePosition, payPosition and cards tie these callbacks together.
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
import com.soldania.shop.models.entity.PromoterCouponResult;
import com.soldania.shop.models.entity.PromoterShareCard;
import com.soldania.shop.models.entity.PromoterShareCardResult;
import com.soldania.shop.ui.adapter.PromoterCardPagerAdapter;
import com.soldania.shop.ui.adapter.PromoterShareCardPagerAdapter;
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
 * Receives the presenter's callbacks through PromoterShareCardView and drives both pagers from
 * them.
 */
public class PromoterShareCardActivity extends BaseOrderTipActivity implements PromoterShareCardView {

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

    private PromoterShareCardPresenterImpl presenter;

    /**
     * Text colour of each tab and colour of the selected dot, by card index. Only the first five
     * cards get a tab colour; the dots wrap with a modulo.
     */
    private int[] ruleColors = {R.color.oriange, R.color.twoBlue, R.color.twoYellow, R.color.twoGreen, R.color.onePurple};
    /**
     * Also decides whether an arriving rule result may change the pay codes in
     * showShareCardResult.
     */
    private int rulePosition;//选中的权益下标
    /**
     * Page shown in the pay pager: 0 holds the wxChat code and 1 holds the alipay code. The pay
     * pager's listener keeps it current.
     */
    private int payPosition;
    /**
     * Created empty in initListeners and only appended to by showShareCardList, so that list must
     * exist before the card list arrives.
     */
    private List<PromoterShareCard> cards;
    /**
     * Read once from the intent extra set by newIntent and sent with every rule request.
     */
    private String staffId;
    /**
     * Drawable for the line under each tab, by card index. Like ruleColors, it only covers five
     * cards.
     */
    private int[] lineRids = {R.drawable.one_line, R.drawable.two_line, R.drawable.three_line, R.drawable.four_line, R.drawable.five_line};

    /**
     * Besides the tip dialog, this hides both switch labels and blanks both pay codes, so no stale
     * code stays on screen after a message.
     */
    @Override
    public void showMessage(String message) {
        showTipDialog(message);
        tv_use_wxchat.setVisibility(View.INVISIBLE);
        tv_use_alipay.setVisibility(View.INVISIBLE);
        cardPagerAdapter.updateItem("", "");
    }


    @Override
    protected void initViews() {
        // The presenter is set up before the card list is requested, because the list's answer
        // comes back through this view.
        presenter = new PromoterShareCardPresenterImpl(this);
        presenter.setView(this);
        staffId = getIntent().getStringExtra("staffId");
        presenter.loadPromoterShareCard();
    }

    @Override
    protected void onAfterCreate() {

    }

    /**
     * Each label jumps to the other pay page. The pay pager's listener then swaps which label is
     * visible.
     */
    @Override
    protected void initListeners() {
        tv_use_wxchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mVpPay.setCurrentItem(0);
            }
        });
        tv_use_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mVpPay.setCurrentItem(1);
            }
        });
        cards = new ArrayList<>();
        // Builds the pay pager at once with two blank codes, so it exists before any rule result
        // calls updateItem on it.
        initPayPager("", "");
    }

    @Override
    public void showShareCardResult(int page, PromoterShareCardResult result) {
        // A null result stops here and leaves the pay codes and labels as they were.
        if (result == null) {
            showMsg("promoterCouponResult is null");
            return;
        }
        // The user may have moved on while the answer was on its way: an answer for another card
        // is only stored on that card, as the pay codes and labels belong to the selected card.
        if (page != rulePosition) {
            rulePagerAdapter.updateItem(page, result);
            return;
        }
        String wxChat = result.getWxQrCode();
        String alipay = result.getShortQrCode();
        // With both codes present, only the label for the page not shown is visible; with
        // payPosition 0, wxChat is hidden and alipay is shown. If either code is blank, both
        // labels are hidden.
        if (StringUtils.isNotBlank(wxChat) && StringUtils.isNotBlank(alipay)) {
            if (payPosition == 0) {
                tv_use_wxchat.setVisibility(View.INVISIBLE);
                tv_use_alipay.setVisibility(View.VISIBLE);
            } else if (1 == payPosition) {
                tv_use_wxchat.setVisibility(View.VISIBLE);
                tv_use_alipay.setVisibility(View.INVISIBLE);
            }
        } else {
            tv_use_wxchat.setVisibility(View.INVISIBLE);
            tv_use_alipay.setVisibility(View.INVISIBLE);
        }
        cardPagerAdapter.updateItem(wxChat, alipay);
        // Fills the rule card of the page the rule was asked for with this result. onPageSelected
        // later reads that index back through isNeedLoad and getCardItem instead of asking again.
        rulePagerAdapter.updateItem(page, result);
    }

    @Override
    public void showShareCardList(List<PromoterShareCard> cards) {
        // A null or empty list takes the else branch and shows the closing alert.
        if (CollectionUtils.isNotEmpty(cards)) {
            this.cards.addAll(cards);
            // The loop walks the whole stored list, not just the new cards. With seven cards,
            // cards 0 to 4 get a colour and line drawable, while cards 5 and 6 keep their
            // defaults.
            for (int i = 0; i < this.cards.size(); i++) {
                PromoterShareCard promoterShareCard = this.cards.get(i);
                if (promoterShareCard != null) {
                    if (i < ruleColors.length) {
                        promoterShareCard.setRid(ruleColors[i]);
                    }
                    if (i < lineRids.length) {
                        promoterShareCard.setLineRid(lineRids[i]);
                    }
                }
            }
            if (CollectionUtils.isNotEmpty(this.cards)) {
                // The first card becomes the selected one, and its rule is requested under index
                // 0, so the answer counts as being for the current page.
                rulePosition = 0;
                PromoterShareCard promoterShareCard = this.cards.get(0);
                if (promoterShareCard != null) {
                    presenter.loadPromoterShareCardRule(staffId, promoterShareCard.getActivityId(), rulePosition);
                }
                // One rule page is made per stored card, which matches the getCount of the tab
                // strip and the dot count.
                initRulePager(this.cards.size());
            }
        } else {
            showAlert("还没上线商城售券哦");
        }
    }

    @Override
    public void showShareCardError(String msg) {
        // The message passed in is not shown; the alert always uses its own fixed text and closes
        // the screen when confirmed.
        showAlert("商城授权获取失败");
    }

    @Override
    public void hideLoading() {
        // Any call here opens the same closing alert, each time with its own fixed text.
        showAlert("还没上线商城授权哦");
    }

    /**
     * The alert cannot be cancelled, so its one button is the only way out. That button removes
     * this activity through ActivityStack, and the dismiss listener does nothing.
     */
    private void showAlert(String msg) {
        new AlertView(R.drawable.sign_out, "提示", msg, "确定", null, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                ActivityStack.getInstance().removeActivity(activity);
            }
        }).setCancelable(false).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter before the base teardown, so late answers do not reach this view
        // once it is going away.
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }

    ShadowTransformer payTransformer;
    /**
     * Replaced by initPayPager and updated in place with the wxChat and alipay codes of the
     * selected rule.
     */
    PromoterCardPagerAdapter cardPagerAdapter;

    /**
     * Both values are only ever blank here. The real codes arrive later through
     * cardPagerAdapter.updateItem.
     */
    private void initPayPager(String wxChat, String alipay) {
        cardPagerAdapter = new PromoterCardPagerAdapter(context);
            cardPagerAdapter.addCardItem(new CardItem(16, wxChat));
            cardPagerAdapter.addCardItem(new CardItem(17, alipay));

        payTransformer = new ShadowTransformer(mVpPay, cardPagerAdapter);
        payTransformer.enableScaling(true);

        mVpPay.setAdapter(cardPagerAdapter);
        mVpPay.setPageTransformer(false, payTransformer);
        // An offscreen limit equal to the page count (two) keeps both code pages built, so
        // updateItem can reach both.
        mVpPay.setOffscreenPageLimit(cardPagerAdapter.getCount());
        mVpPay.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Same label rule as showShareCardResult, but with no blank check. Swiping
                // therefore shows a label even when the codes are blank.
                payPosition = position;
                if (position == 0) {
                    tv_use_wxchat.setVisibility(View.INVISIBLE);
                    tv_use_alipay.setVisibility(View.VISIBLE);
                } else if (1 == position) {
                    tv_use_wxchat.setVisibility(View.VISIBLE);
                    tv_use_alipay.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    ScaleCircleNavigator circleNavigator;
    ShadowTransformer ruleTransformer;
    /**
     * Holds one CardItem per card. updateItem fills each item with its PromoterShareCardResult,
     * which later acts as a cache for that page.
     */
    PromoterShareCardPagerAdapter rulePagerAdapter;

    private void initRulePager(int cardCount) {
        rulePagerAdapter = new PromoterShareCardPagerAdapter(context);
        // The items start empty, and results are stored by page index as they arrive.
        for (int i = 0; i < cardCount; i++) {
            rulePagerAdapter.addCardItem(new CardItem());
        }

        ruleTransformer = new ShadowTransformer(vp_rule, rulePagerAdapter);
        ruleTransformer.enableScaling(true);

        vp_rule.setAdapter(rulePagerAdapter);
        vp_rule.setPageTransformer(false, ruleTransformer);
        // Keeps every rule page built, so a result stored for an off-screen page can be shown
        // without rebuilding.
        vp_rule.setOffscreenPageLimit(cards.size());

        // viewpager的滑动指示器
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guarded for a null list, though cards is set in initListeners.
                return cards == null ? 0 : cards.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int i) {
                final int position = i;
                View buttonView = View.inflate(context, R.layout.indicator_title_pomoter_share_card, null);
                final ImageView lineView = buttonView.findViewById(R.id.iv_line);
                final TextView nameView = buttonView.findViewById(R.id.tv_name);
                final View dividerLeft = buttonView.findViewById(R.id.v_left_divider);
                final View dividerRight = buttonView.findViewById(R.id.v_right_divider);
                // The last tab has no dividers; every other tab shows both.
                if (position == cards.size() - 1) {
                    dividerLeft.setVisibility(View.GONE);
                    dividerRight.setVisibility(View.GONE);
                } else {
                    dividerLeft.setVisibility(View.VISIBLE);
                    dividerRight.setVisibility(View.VISIBLE);
                }
                String name = cards.get(position).getName();
                if (StringUtils.isNotBlank(name)) {
                    nameView.setText(name);
                }
                // A rid of 0, as on cards past the fifth, leaves the layout's text colour in
                // place.
                if (cards.get(position).getRid() != 0) {
                    nameView.setTextColor(PromoterShareCardActivity.this.context.getResources().getColor(cards.get(position).getRid()));
                }
                // The tag carries this tab's index.
                nameView.setTag(position);
                lineView.setImageResource(cards.get(position).getLineRid());
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

                commonPagerTitleView.setContentView(buttonView);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The selected tab gets 18sp bold text and its line; deselected tabs go
                        // back to 16sp normal text with the line hidden.
                        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        lineView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常0
                        lineView.setVisibility(View.INVISIBLE);
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap only moves the pager. The pager's listener then updates the
                        // indicators and loads the rule.
                        vp_rule.setCurrentItem(position);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No separate indicator is drawn; the line image inside each tab serves that role.
                return null;
            }
        });
        magic_rule.setNavigator(commonNavigator);

        //缩放小圆点
        circleNavigator = new ScaleCircleNavigator(this);
        // One dot per card. The selected colour starts at the first card's colour, since page 0 is
        // shown first.
        circleNavigator.setCircleCount(cards.size());
        circleNavigator.setNormalCircleColor(Color.LTGRAY);
        circleNavigator.setSelectedCircleColor(context.getResources().getColor(ruleColors[0]));
        circleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                // Sets the first colour for the moment. When the page changes, onPageSelected then
                // sets the colour for the chosen index.
                circleNavigator.setSelectedCircleColor(context.getResources().getColor(ruleColors[0]));
                vp_rule.setCurrentItem(index);
            }
        });
        magic_indicator.setNavigator(circleNavigator);

        // Neither indicator is bound to the pager, so each pager event is passed on to both by
        // hand.
        vp_rule.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                magic_rule.onPageScrolled(i, v, i1);
                // The modulo wraps past the five colours, so index 6 takes colour 1.
                circleNavigator.setSelectedCircleColor(context.getResources().getColor(ruleColors[i % ruleColors.length]));
                magic_indicator.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int position) {
                magic_rule.onPageSelected(position);
                circleNavigator.setSelectedCircleColor(context.getResources().getColor(ruleColors[position % ruleColors.length]));
                magic_indicator.onPageSelected(position);

                // A null card changes nothing, and rulePosition keeps its previous value.
                PromoterShareCard promoterShareCard = cards.get(position);
                if (promoterShareCard != null) {
                    rulePosition = position;
                    // A page whose rule is not yet loaded is requested under its own index, and
                    // its answer ends in showShareCardResult. Otherwise the stored result is
                    // reused here with the same label and code logic, without a network call.
                    if (rulePagerAdapter.isNeedLoad(rulePosition)) {
                        presenter.loadPromoterShareCardRule(staffId, promoterShareCard.getActivityId(), rulePosition);
                    } else {
                        CardItem cardItem = rulePagerAdapter.getCardItem(rulePosition);
                        PromoterShareCardResult shareCardResult = cardItem.getPromoterShareCardResult();
                        String wxChat = shareCardResult.getWxQrCode();
                        String alipay = shareCardResult.getShortQrCode();
                        if (StringUtils.isNotBlank(wxChat) && StringUtils.isNotBlank(alipay)) {
                            if (payPosition == 0) {
                                tv_use_wxchat.setVisibility(View.INVISIBLE);
                                tv_use_alipay.setVisibility(View.VISIBLE);
                            } else if (1 == payPosition) {
                                tv_use_wxchat.setVisibility(View.VISIBLE);
                                tv_use_alipay.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            tv_use_wxchat.setVisibility(View.INVISIBLE);
                            tv_use_alipay.setVisibility(View.INVISIBLE);
                        }
                        cardPagerAdapter.updateItem(wxChat, alipay);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                magic_rule.onPageScrollStateChanged(i);
                // When the scroll state changes, the dot colour goes back to the colour of the
                // selected rule page, undoing any colour set for a neighbour during
                // onPageScrolled.
                circleNavigator.setSelectedCircleColor(context.getResources().getColor(ruleColors[rulePosition % ruleColors.length]));
                magic_indicator.onPageScrollStateChanged(i);
            }
        });
    }

    /**
     * Used by initRulePager; it is bound along with the other views before that runs.
     */
    @BindView(R.id.vp_rule)
    ViewPager vp_rule;

    @Override
    public String getTitleText() {
        return "共享卡";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pomoter_share_card;
    }

    /**
     * The staffId extra is the one initViews reads back.
     */
    public static Intent newIntent(Context context, String staffId) {
        Intent intent = new Intent(context, PromoterShareCardActivity.class);
        intent.putExtra("staffId", staffId);
        return intent;
    }

}
