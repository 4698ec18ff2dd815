/*
 * Shows one revenue record as a printable receipt and saves a screenshot of it to the gallery.
 * initViews reads the RecordDetail passed by createIntent and either closes the screen or calls
 * showDetail. showDetail fills the header, then picks one of two layouts by category. Category
 * "901" shows the original amount, discount and table number plus the strategy sections (top-up
 * and gifts, used benefits, gained benefits, non-part item). Any other category shows only a
 * project name and the amounts. doMakePicture captures mSvCheckContent, so whatever showDetail has
 * set visible is what ends up in the image.
 */
package com.soldania.shop.ui.act.statis;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldania.shop.R;
import com.soldania.shop.app.ActivityStack;
import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.base.BaseOrderTipActivity;
import com.soldania.shop.models.entity.NonPart;
import com.soldania.shop.models.entity.RecordDetail;
import com.soldania.shop.models.entity.Strategy;
import com.soldania.shop.models.entity.StrategyBean;
import com.soldania.shop.models.entity.UsedBean;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ScreenshotUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.ui.adapter.listview.ChargeAdapter;
import com.soldania.shop.ui.widget.NoFocusListView;
import com.soldania.shop.cache3.StaffInfoStore;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 营收明细 ：生成图片
 */
public class CheckPictureActivity extends BaseOrderTipActivity {

    /**
     * Set only in initViews from the "recordDetail" extra. showDetail dereferences it, so it runs
     * only after the null check.
     */
    private RecordDetail recordDetail;
    @BindView(R.id.sv_check_content)
    ScrollView mSvCheckContent;
    @BindView(R.id.title_line)
    View title_line;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_order_no)
    TextView tv_order_no;
    @BindView(R.id.tv_staff_name)
    TextView tv_staff_name;
    @BindView(R.id.tv_order_time)
    TextView tv_order_time;
    @BindView(R.id.tv_project_name)
    TextView tv_project_name;
    @BindView(R.id.tv_original_amount)
    TextView tv_original_amount;
    @BindView(R.id.tv_discount_amount)
    TextView tv_discount_amount;
    @BindView(R.id.tv_table_no)
    TextView tv_table_no;
    @BindView(R.id.tv_userno)
    TextView tv_userno;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.ll_charge)
    LinearLayout mLlCharge;
    @BindView(R.id.tv_charge_amount)
    TextView mTvChargeAmount;
    @BindView(R.id.rl_give)
    RelativeLayout mRlGive;
    @BindView(R.id.lv_charge)
    NoFocusListView mLvCharge;
    @BindView(R.id.ll_use_benefit_type_charge)
    LinearLayout ll_use_benefit_type_charge;
    @BindView(R.id.tv_charge_name)
    TextView tv_charge_name;
    @BindView(R.id.tv_used_charge_amount)
    TextView tv_used_charge_amount;
    @BindView(R.id.ll_use_benefit_type_other)
    LinearLayout ll_use_benefit_type_other;
    @BindView(R.id.tv_coupon_count)
    TextView tv_coupon_count;
    @BindView(R.id.tv_coupon_name)
    TextView tv_coupon_name;
    @BindView(R.id.tv_use_benefit_name)
    TextView tv_use_benefit_name;
    @BindView(R.id.tv_use_benefit_amount)
    TextView tv_use_benefit_amount;
    @BindView(R.id.ll_gain_benefit)
    LinearLayout ll_gain_benefit;
    @BindView(R.id.ll_use_benefit)
    LinearLayout ll_use_benefit;
    @BindView(R.id.tv_real_total_amount)
    TextView tv_real_total_amount;
    @BindView(R.id.tv_payway)
    TextView tv_payway;
    @BindView(R.id.btn_make_picture)
    Button mBtnMakePicture;
    @BindView(R.id.ll_non_part)
    LinearLayout ll_non_part;
    @BindView(R.id.tv_non_part_name)
    TextView tv_non_part_name;
    @BindView(R.id.tv_non_part_amount)
    TextView tv_non_part_amount;

    /**
     * The "recordDetail" key must match the one read with getSerializableExtra in initViews.
     */
    public static Intent createIntent(Context context, RecordDetail recordDetail) {
        Intent intent = new Intent(context, CheckPictureActivity.class);
        intent.putExtra("recordDetail", recordDetail);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_check_picture;
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.act_title_picture);
    }

    /**
     * This hook is used only to switch title_line to a software layer, so the bound views must
     * already exist when it runs.
     */
    @Override
    protected void initPresenter() {
        //关闭此View的硬件加速
        title_line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            recordDetail = (RecordDetail) intent.getSerializableExtra("recordDetail");
        }
        // A missing record shows a toast and removes this activity from ActivityStack. showDetail
        // is skipped, so no field is read from null.
        if (recordDetail == null) {
            showToast("数据为空");
            ActivityStack.getInstance().removeActivity(this);
        } else {
            showDetail();
        }
    }

    @Override
    protected void initListeners() {

    }


    /**
     * 生成图片
     */
    @OnClick(R.id.btn_make_picture)
    public void doMakePicture(View view) {
        // The captured bitmap goes straight to ScreenshotUtils.save, and its boolean result picks
        // the success or failure toast.
        Bitmap bitmap = ScreenshotUtils.capture(mContext, mSvCheckContent);
        if (ScreenshotUtils.save(mContext, bitmap)) {
            Toast.makeText(mContext, "保存成功，请在相册查看", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 展示详情
     */
    private void showDetail() {

        String shopName = StaffInfoStore.getInstance().getShopName();
        StaffInfoStore.getInstance().getStaffInfo();
        // Brand records get a fixed title. Others frame the shop name from StaffInfoStore, for
        // example "※※ name ※※".
        String shopTitle = recordDetail.isBrand() ? String.format("%s %s %s", "※※", "虚拟店", "※※") :
                String.format("%s %s %s", "※※", shopName, "※※");
        tvShopName.setText(shopTitle);
        String staffName = recordDetail.getStaffName();
        tv_order_no.setText(String.format("订单号：%s", recordDetail.getNo()));
        // INVISIBLE, unlike GONE, keeps the staff-name slot's space in the layout when the name is
        // empty.
        if (StringUtils.isNotEmpty(staffName)) {
            tv_staff_name.setVisibility(View.VISIBLE);
            tv_staff_name.setText(staffName);
        } else {
            tv_staff_name.setVisibility(View.INVISIBLE);
            tv_staff_name.setText("订单号：");
        }

        tv_order_time.setText(recordDetail.getCheckTime());

        // Both amounts come from parsed strings, and the shown total is amount minus reduceAmount.
        // For example "100.00" and "15.50" give 84.50.
        double amount = NumberUtils.parseAmount(recordDetail.getAmount());
        double reduceAmount = NumberUtils.parseAmount(recordDetail.getReduceAmount());
        String category = recordDetail.getCategory();
        String paymentModeText = recordDetail.getPaymentModeText();
        StringBuilder sb_use_benefit_name = new StringBuilder();
        StringBuilder sb_use_benefit_amount = new StringBuilder();

        //初始化display信息
        String userno = recordDetail.getUserName();
        String nickname = recordDetail.getNickName();
        if (StringUtils.isNotEmpty(userno)) {
            tv_userno.setVisibility(View.VISIBLE);
            tv_userno.setText(String.format("上宾号：%s", userno));
        } else {
            tv_userno.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(nickname)) {
            tv_nickname.setVisibility(View.VISIBLE);
            tv_nickname.setText(String.format("顾客昵称：%s", nickname));
        } else {
            tv_nickname.setVisibility(View.GONE);
        }

        // Only category "901" makes the strategy sections and the original, discount and
        // table-number rows visible. The else branch hides the latter three and shows the project
        // name.
        if ("901".equalsIgnoreCase(category)) {
            tv_project_name.setVisibility(View.GONE);
            tv_original_amount.setVisibility(View.VISIBLE);
            tv_discount_amount.setVisibility(View.VISIBLE);
            tv_table_no.setVisibility(View.VISIBLE);

            //增加原金额的布局
            tv_original_amount.setText(String.format("原单金额：￥%.2f", amount));

            // With no strategy, every strategy section keeps the visibility set in the layout.
            Strategy strategy = recordDetail.getStrategy();
            if (strategy != null) {
                List<StrategyBean> charges = strategy.getCharges();
                List<StrategyBean> upgrades = strategy.getUpgrades();
                List allGive = new ArrayList();
                // The first charge is the top-up line. The remaining charges plus all upgrades
                // form the gift list; for example charges [c0, c1, c2] and upgrades [u0] give
                // allGive [c1, c2, u0]. Upgrades are shown only when charges is non-empty.
                if (CollectionUtils.isNotEmpty(charges)) {
                    mLlCharge.setVisibility(View.VISIBLE);
                    //充值返券
                    StrategyBean chargeBean = charges.get(0);
                    if (chargeBean != null) {
                        double chargeAmount = chargeBean.getAmount();
                        mTvChargeAmount.setVisibility(View.VISIBLE);
                        // For example an amount of 200 prints "充值  200.00元".
                        mTvChargeAmount.setText(String.format("充值  %.2f元", chargeAmount));
                    } else {
                        mTvChargeAmount.setVisibility(View.GONE);
                    }

                    if (charges.size() > 1) {
                        allGive.addAll(charges.subList(1, charges.size()));
                    }

                    if (CollectionUtils.isNotEmpty(upgrades)) {
                        allGive.addAll(upgrades);
                    }

                    if (CollectionUtils.isNotEmpty(allGive)) {
                        mRlGive.setVisibility(View.VISIBLE);
                        ChargeAdapter chargeAdapter = new ChargeAdapter(mContext, allGive);
                        mLvCharge.setAdapter(chargeAdapter);
                    } else {
                        mRlGive.setVisibility(View.GONE);
                    }

                } else {
                    mLlCharge.setVisibility(View.GONE);
                }


                //使用权益
                List<UsedBean> used = strategy.getUsed();
                // Entries of type "CHARGECONSUME" or "6011" fill the single charge row, and each
                // one overwrites the previous, so the last one shown wins. All other non-null
                // entries are collected for the multi-line section.
                if (CollectionUtils.isNotEmpty(used)) {
                    ll_use_benefit.setVisibility(View.VISIBLE);
                    List<UsedBean> otherBeans = new ArrayList<>();
                    String useBenefitName;
                    String useBenefitAmount;
                    for (UsedBean usedBean : used) {
                        if (usedBean != null) {
                            String useBenefitContent = usedBean.getContent();
                            int useBenefitCount = usedBean.getCount();
                            double useBenefitTotal = usedBean.getAmount();
                            if ("CHARGECONSUME".equals(usedBean.getType()) || "6011".equals(usedBean.getType())) {//充值消费，单独展示
                                ll_use_benefit_type_charge.setVisibility(View.VISIBLE);
                                // A count of 0 drops the "(n张)" suffix. For example content "X"
                                // with count 2 gives "▶ X(2张)".
                                if (useBenefitCount != 0) {
                                    useBenefitName = String.format("▶ %s(%d张)", useBenefitContent, useBenefitCount);
                                } else {
                                    useBenefitName = String.format("▶ %s", useBenefitContent);
                                }
                                // A zero total leaves the charge amount blank, whereas the other
                                // used benefits always print their amount, even "-￥0.00".
                                useBenefitAmount = !NumberUtils.isZero(useBenefitTotal) ?
                                        String.format("-￥%.2f", useBenefitTotal) : "";
                                tv_charge_name.setText(useBenefitName);
                                tv_used_charge_amount.setText(useBenefitAmount);
                            } else {
                                otherBeans.add(usedBean);
                            }
                        }
                    }
                    if (CollectionUtils.isNotEmpty(otherBeans)) {
                        ll_use_benefit_type_other.setVisibility(View.VISIBLE);
                        // Names and amounts are built as two parallel multi-line texts whose lines
                        // match by index. A line separator follows every entry except the last, so
                        // neither text ends in a blank line. For example A (count 1, 5) and B
                        // (count 0, 3) give "▶ A(1张)\n▶ B" and "-￥5.00\n-￥3.00".
                        for (int i = 0; i < otherBeans.size(); i++) {
                            UsedBean usedBean = otherBeans.get(i);
                            if (usedBean != null) {
                                String useBenefitContent = usedBean.getContent();
                                int useBenefitCount = usedBean.getCount();
                                double useBenefitTotal = usedBean.getAmount();
                                if (i == otherBeans.size() - 1) {
                                    if (useBenefitCount != 0) {
                                        sb_use_benefit_name.append(String.format("▶ %s(%d张)", useBenefitContent, useBenefitCount));
                                    } else {
                                        sb_use_benefit_name.append(String.format("▶ %s", useBenefitContent));
                                    }
                                    sb_use_benefit_amount.append(String.format("-￥%.2f", useBenefitTotal));
                                } else {
                                    if (useBenefitCount != 0) {
                                        sb_use_benefit_name.append(String.format("▶ %s(%d张)%n", useBenefitContent, useBenefitCount));
                                    } else {
                                        sb_use_benefit_name.append(String.format("▶ %s%n", useBenefitContent));
                                    }
                                    sb_use_benefit_amount.append(String.format("-￥%.2f%n", useBenefitTotal));
                                }
                            }
                        }
                        tv_use_benefit_name.setText(sb_use_benefit_name.toString());
                        tv_use_benefit_amount.setText(sb_use_benefit_amount.toString());
                    } else {
                        ll_use_benefit_type_other.setVisibility(View.GONE);
                    }
                } else {
                    ll_use_benefit.setVisibility(View.GONE);
                }
                //此处需要清一下字符串
                sb_use_benefit_name.delete(0, sb_use_benefit_name.length());
                // Both builders are reused for the gained-benefit texts below, which would
                // otherwise start with the used-benefit lines.
                sb_use_benefit_amount.delete(0, sb_use_benefit_amount.length());

                //获得权益列表
                List<StrategyBean> got = strategy.getGot();
                // Category "1015" entries show "+" and the formatted amount, and all others show
                // "x" and the count. The same last-entry rule leaves no trailing separator.
                if (CollectionUtils.isNotEmpty(got)) {
                    ll_gain_benefit.setVisibility(View.VISIBLE);
                    for (int i = 0; i < got.size(); i++) {
                        StrategyBean bean = got.get(i);
                        String list_name = bean.getName();
                        String list_category = bean.getCategory();
                        double total = bean.getAmount();
                        if ("1015".equals(list_category)) {
                            if (i == got.size() - 1) {
                                sb_use_benefit_name.append(String.format("▶ %s", list_name));
                                sb_use_benefit_amount.append(String.format("+%s", NumberUtils.formatAmount(total)));
                            } else {
                                sb_use_benefit_name.append(String.format("▶ %s%n", list_name));
                                sb_use_benefit_amount.append(String.format("+%s%n", NumberUtils.formatAmount(total)));
                            }
                        } else {
                            int giftCount = bean.getCount();
                            if (i == got.size() - 1) {
                                sb_use_benefit_name.append(String.format("▶ %s", list_name));
                                sb_use_benefit_amount.append(String.format("x%d", giftCount));
                            } else {
                                sb_use_benefit_name.append(String.format("▶ %s%n", list_name));
                                sb_use_benefit_amount.append(String.format("x%d%n", giftCount));
                            }
                        }
                    }
                    tv_coupon_name.setText(sb_use_benefit_name.toString());
                    tv_coupon_count.setText(sb_use_benefit_amount.toString());
                } else {
                    ll_gain_benefit.setVisibility(View.GONE);
                }

                NonPart nonPart = strategy.getNonPart();
                // The non-part row appears only when the strategy carries one, with its name and a
                // two-decimal amount.
                if (nonPart != null) {
                    ll_non_part.setVisibility(View.VISIBLE);
                    tv_non_part_name.setText(String.format("▶ %s", nonPart.getName()));
                    tv_non_part_amount.setText(String.format("￥%.2f", nonPart.getAmount()));
                } else {
                    ll_non_part.setVisibility(View.GONE);
                }

            }

            //实际收银金额
            double realAmount = (amount - reduceAmount);
            if (NumberUtils.isGreaterThan(0, realAmount)) {

            }
            // realAmount is printed as computed, so a reduction larger than the amount gives a
            // negative figure such as "￥-5.00".
            tv_real_total_amount.setText(String.format("实际收银：￥%.2f", realAmount));
            tv_payway.setText(paymentModeText);

            //合计折扣
            if (NumberUtils.isPositive(reduceAmount)) {
                // The discount text is set only for a positive reduction. Otherwise the visible
                // tv_discount_amount keeps its layout text.
                String discount = String.format("合计折扣： -￥%.2f", reduceAmount);
                tv_discount_amount.setText(discount);
            }

            String tableNo = recordDetail.getTableNo();
            // An empty table number leaves tv_table_no visible with its layout text.
            if (StringUtils.isNotEmpty(tableNo)) {
                tv_table_no.setText(String.format("%s号桌", tableNo));
            }
        } else {
            tv_project_name.setVisibility(View.VISIBLE);
            tv_original_amount.setVisibility(View.GONE);
            tv_discount_amount.setVisibility(View.GONE);
            tv_table_no.setVisibility(View.GONE);
            // The project name comes from ErrorMessages.getCategoryName(category). The strategy
            // sections are not touched in this branch, and the total uses the same amount minus
            // reduceAmount.
            tv_project_name.setText(ErrorMessages.getCategoryName(category));
            tv_real_total_amount.setText(String.format("实际收银：￥%.2f", amount - reduceAmount));
            tv_payway.setText(paymentModeText);
        }
    }
}
