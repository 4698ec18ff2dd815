package com.soldania.shop.print3;

import android.os.RemoteException;

import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.models.entity.CashierResult;
import com.soldania.shop.models.entity.Category;
import com.soldania.shop.models.entity.Channel;
import com.soldania.shop.models.entity.CouponsResult;
import com.soldania.shop.models.entity.Detail;
import com.soldania.shop.models.entity.DetailInfo;
import com.soldania.shop.models.entity.ReduceDetailInfo;
import com.soldania.shop.print2.PrintQueue;
import com.soldania.shop.print2.PrintRecord;
import com.soldania.shop.print2.RecordListener;
import com.soldania.shop.print2.RecordPairListener;
import com.soldania.shop.printer.TextLayout;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;
import com.lkl.cloudpos.aidl.printer.AidlPrinter;
import com.lkl.cloudpos.aidl.printer.PrintItemObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns PrintRecord data into PrintItemObj rows and sends them through an AidlPrinter, reporting
 * failures through the record callback.
 */
public class LakalaPrinter implements RecordPairListener {

    private RecordListener callback;
    private PrinterListener listener;

    // Builds and prints the statistics summary for the given record.
    private void printTabulateStatistics(AidlPrinter printer, PrintRecord record) {
        LogUtil.logInfo("PRINT", "LakalaPrinter", "printTabulateStatistics", "start lakala print statistTotal");
        // Sections print in this order: header, formula notes, totals, channel, type, deduction,
        // per-type details, refunds, coupons, cashier, footer. Brand records omit the original
        // total, the deduction statistics, the coupon section and the cashier section.
        List<PrintItemObj> items = new ArrayList<>();
        boolean brand = record.isBrand();
        if (brand) {
            items.add(new PrintItemObj(String.format("** %s **", "品牌店"),
                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        } else {
            items.add(new PrintItemObj(String.format("%s(%s)", record.getBrandName(), record.getShopName()),
                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        }
        items.addAll(createBlankLines(1));
        items.add(new PrintItemObj("账单统计", TextPadding.getFontWidth(2), false,
                PrintItemObj.ALIGN.CENTER, false, true));
        items.addAll(createBlankLines(1));
        String startTime = record.getStartTime();
            String endTime = record.getEndTime();
            // The time range prints only when both ends are non-blank. Otherwise both lines and
            // their trailing blank line are omitted.
            if (StringUtils.isNotBlank(startTime) && StringUtils.isNotBlank(endTime)) {
                items.add(new PrintItemObj(String.format("从%s", startTime),
                        TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                items.add(new PrintItemObj(String.format("到%s", endTime),
                        TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                items.addAll(createBlankLines(1));
            }
            items.add(new PrintItemObj(TextPadding.repeat16("= "), TextPadding.getFontWidth(2),
                    false, PrintItemObj.ALIGN.CENTER, false, true));
            items.add(new PrintItemObj("《实收汇总统计》",
                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
            items.addAll(createBlankLines(1));
            StringBuilder sumOriginal = new StringBuilder();
            StringBuilder sumAmount = new StringBuilder();
            sumOriginal.append("*原单总额=");
            sumAmount.append("*实收总额=");
            List<Category> categoryList = record.getCategories();
            if (CollectionUtils.isNotEmpty(categoryList)) {
                // This sorts the record's own list in place. The same list is fetched again for
                // the type statistics and sorted again, so both sections list categories in the
                // same order.
                Collections.sort(categoryList);
                for (Category category : categoryList) {
                    if (category != null) {
                        String typeName = ErrorMessages.typeName(category.getType());
                        // Types whose display name is blank are left out of both formulas. They
                        // are still listed, with a blank label, under the type statistics below.
                        if (StringUtils.isNotBlank(typeName)) {
                            sumOriginal.append(String.format("%s+", typeName));
                            sumAmount.append(String.format("%s+", typeName));
                        }
                    }
                }
            }
            // The non-brand formula ends with the two deduction terms, which consume the trailing
            // "+" from the category loop. For example, categories A and B give
            // "*原单总额=A+B+充值卡总抵扣+优惠总抵扣".
            if (!brand) {
                sumOriginal.append("充值卡总抵扣");
                sumOriginal.append("+优惠总抵扣");
            } else {
                // Brand records append no deduction terms, so the "+" left after the last category
                // name is removed. With no named categories there is no "+", and the line stays
                // "*原单总额=". In non-brand mode that trailing "+" is kept and joins the last
                // category to "充值卡总抵扣".
                int lastAddIndex = sumOriginal.lastIndexOf("+");
                if (lastAddIndex >= 0) {
                    sumOriginal.deleteCharAt(lastAddIndex);
                }
            }
            // This formula never gets extra terms, so its trailing "+" is always dropped when
            // present. For example, "*实收总额=A+B+" becomes "*实收总额=A+B". Only this builder is
            // searched, so the "T+1" line printed later is untouched.
            int lastAddIndex = sumAmount.lastIndexOf("+");
            if (lastAddIndex >= 0) {
                sumAmount.deleteCharAt(lastAddIndex);
            }
            items.add(new PrintItemObj("说明:", TextPadding.getFontWidth(2), false,
                    PrintItemObj.ALIGN.LEFT, false, true));
            items.add(new PrintItemObj(sumOriginal.toString(), TextPadding.getFontWidth(2), false,
                    PrintItemObj.ALIGN.LEFT, false, true));
            items.add(new PrintItemObj(sumAmount.toString(), TextPadding.getFontWidth(2), false,
                    PrintItemObj.ALIGN.LEFT, false, true));
            items.add(new PrintItemObj("*实际划款金额(T+1)=实收总额-手续费",
                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            items.add(new PrintItemObj("*退款汇总统计不计入实收统计",
                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            items.addAll(createBlankLines(1));
            String amount = record.getAmount();
            String sumNonCash = record.getNoCashAmount();
            double reduce = NumberUtils.parseDoubleOrZero(record.getReduce());
            // This is formatted once and reused by the deduction statistics and by the rows for
            // code 901.
            String chargeReduce = ErrorMessages.formatAmount(record.getChargeReduce());
            // The discount is the total reduction minus the recharge-card part. For example,
            // reduce 30 and chargeReduce 10 give 20, printed as "￥20.00". The result is negative
            // if chargeReduce exceeds reduce.
            double discount = reduce - NumberUtils.parseDoubleOrZero(record.getChargeReduce());
            String key;
            String value;
            if (!brand) {
                // The original total is rebuilt as amount plus reduce and paired with the record
                // count. For example, amount 100 and reduce 30 give 130. Brand records skip this
                // row.
                value = ErrorMessages.formatAmountCount(NumberUtils.formatMoney(NumberUtils.parseDoubleOrZero(amount) + reduce), record.getCount());
                items.add(new PrintItemObj(TextLayout.formatRow("原单总额：", value),
                        TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.LEFT, false, true));
            }
        // This row prints for both brand and non-brand records.
        value = ErrorMessages.formatAmount(amount);
        items.add(new PrintItemObj(TextLayout.formatRow("实收总额：", value),
                TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.LEFT, false, true));
            key = "非现金实收总额：";
            value = ErrorMessages.formatAmount(sumNonCash);
            items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                    TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.LEFT, false, true));
            items.addAll(createBlankLines(1));
            items.add(new PrintItemObj("渠道统计：", TextPadding.getFontWidth(2), false,
                    PrintItemObj.ALIGN.LEFT, false, true));
            List<Channel> channelList = record.getChannels();
            if (CollectionUtils.isNotEmpty(channelList)) {
                Collections.sort(channelList);
                for (Channel channel : channelList) {
                    if (channel != null) {
                        key = String.format(" %s", channel.getPayModeText());
                        value = ErrorMessages.formatAmountCount(channel.getAmount(), channel.getCount());
                        items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                    }
                }
            } else {
                // A missing or empty list prints a " 无" row, so the heading is never left without
                // an entry.
                items.add(new PrintItemObj(" 无", TextPadding.getFontWidth(2), false,
                        PrintItemObj.ALIGN.LEFT, false, true));
            }
            items.addAll(createBlankLines(1));
            items.add(new PrintItemObj("类型统计：", TextPadding.getFontWidth(2), false,
                    PrintItemObj.ALIGN.LEFT, false, true));
            List<Category> categories = record.getCategories();
            if (CollectionUtils.isNotEmpty(categories)) {
                Collections.sort(categories);
                for (Category category : categories) {
                    if (category != null) {
                        key = String.format(" %s", ErrorMessages.typeName(category.getType()));
                        value = ErrorMessages.formatAmountCount(category.getAmount(), category.getCount());
                        items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                    }
                }
            } else {
                items.add(new PrintItemObj(" 无", TextPadding.getFontWidth(2), false,
                        PrintItemObj.ALIGN.LEFT, false, true));
            }
            items.addAll(createBlankLines(1));
            if (!brand) {
                items.add(new PrintItemObj("抵扣统计：", TextPadding.getFontWidth(2), false,
                        PrintItemObj.ALIGN.LEFT, false, true));
                key = String.format(" %s", "充值卡总抵扣");
                items.add(new PrintItemObj(TextLayout.formatRow(key, chargeReduce),
                        TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                key = String.format(" %s", "优惠总抵扣");
                value = String.format("￥%.2f", discount);
                items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                        TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                items.addAll(createBlankLines(1));
            }
            items.add(new PrintItemObj(TextPadding.repeat16("= "), TextPadding.getFontWidth(2),
                    false, PrintItemObj.ALIGN.CENTER, false, true));
            items.add(new PrintItemObj("《各项明细》",
                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
            items.addAll(createBlankLines(1));
            // This sorts the record's list in place. The index loop is what lets the separator
            // below skip the last entry.
            List<Detail> details = record.getDetail();
            if (CollectionUtils.isNotEmpty(details)) {
                Collections.sort(details);
                for (int i = 0; i < details.size(); ++i) {
                    Detail detail = details.get(i);
                    // Entries here are used without a null check, and type feeds a String switch.
                    // So both detail and its type must be non-null, since a switch on a null
                    // String throws NullPointerException. That exception is raised while items are
                    // built, outside the try below, so it reaches the caller.
                    String type = detail.getType();
                    items.add(new PrintItemObj(String.format("*%s", ErrorMessages.typeName(type)),
                            TextPadding.getFontWidth(2), true, PrintItemObj.ALIGN.LEFT, false, true));
                    key = String.format(" %s", "总笔数");
                    // A blank count prints as "0" instead of an empty value.
                    value = detail.getCount();
                    if (StringUtils.isBlank(value)) {
                        value = "0";
                    }
                    items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                            TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                    // Only the listed codes add amount rows. Any other code prints just the count
                    // and the pay-mode breakdown that follows the switch.
                    switch (type) {
                        case "901":
                            key = String.format(" %s", "原单总额");
                            value = ErrorMessages.formatAmount(detail.getOriginal());
                            items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            key = String.format(" %s", "实收总额");
                            value = ErrorMessages.formatAmount(detail.getAmount());
                            items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            // The recharge-card and discount figures here are the record-wide
                            // values computed above, not amounts taken from this detail.
                            key = String.format(" %s", "充值卡总抵扣");
                            items.add(new PrintItemObj(TextLayout.formatRow(key, chargeReduce),
                                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            items.addAll(createBlankLines(1));
                            key = String.format(" %s", "优惠总抵扣:");
                            value = String.format("￥%.2f", discount);
                            items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            List<ReduceDetailInfo> detailItems = detail.getReduceDetail();
                            items.add(new PrintItemObj("  明细如下:", TextPadding.getFontWidth(2), false,
                                    PrintItemObj.ALIGN.LEFT, false, true));
                            if (CollectionUtils.isNotEmpty(detailItems)) {
                                for (ReduceDetailInfo item : detailItems) {
                                    if (item != null) {
                                        key = String.format("  %s", item.getContent());
                                        value = ErrorMessages.formatAmount(item.getAmount());
                                        items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                                TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                                    }
                                }
                            } else {
                                items.add(new PrintItemObj("  无", TextPadding.getFontWidth(2), false,
                                        PrintItemObj.ALIGN.LEFT, false, true));
                            }
                            break;
                        case "909":
                            key = String.format(" %s", "实收总额");
                            value = ErrorMessages.formatAmount(detail.getAmount());
                            items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            break;
                        case "902":
                            key = String.format(" %s", "实收总额");
                            value = ErrorMessages.formatAmount(detail.getAmount());
                            items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            key = String.format(" %s", "赠送总额");
                            value = ErrorMessages.formatAmount(detail.getGiven());
                            items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            break;
                        case "904":
                            key = String.format(" %s", "实收总额");
                            value = ErrorMessages.formatAmount(detail.getAmount());
                            items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            break;
                        case "905":
                            key = String.format(" %s", "实收总额");
                            value = ErrorMessages.formatAmount(detail.getAmount());
                            items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            break;
                        case "906":
                            key = String.format(" %s", "实收总额");
                            value = ErrorMessages.formatAmount(detail.getAmount());
                            items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            break;
                        case "903":
                            key = String.format(" %s", "实收总额");
                            value = ErrorMessages.formatAmount(detail.getAmount());
                            items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            break;
                        default:
                            break;
                    }
                    items.addAll(createBlankLines(1));
                    List<DetailInfo> infoList = detail.getDetail();
                    if (CollectionUtils.isNotEmpty(infoList)) {
                        Collections.sort(infoList);
                        for (DetailInfo info : infoList) {
                            if (info != null) {
                                key = String.format(" %s", info.getPayModeText());
                                value = ErrorMessages.formatAmountCount(info.getAmount(), info.getCount());
                                items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                        TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            }
                        }
                    }
                    // The dashed separator goes between details only, so none follows the last
                    // one.
                    if (i != details.size() - 1) {
                        items.addAll(createBlankLines(1));
                        items.add(new PrintItemObj(TextPadding.repeat16("- "), TextPadding.getFontWidth(2),
                                false, PrintItemObj.ALIGN.CENTER, false, true));
                        items.addAll(createBlankLines(1));
                    }
                }
            } else {
                items.add(new PrintItemObj(" 无", TextPadding.getFontWidth(2), false,
                        PrintItemObj.ALIGN.LEFT, false, true));
            }
            items.addAll(createBlankLines(1));
            items.add(new PrintItemObj(TextPadding.repeat64("="), TextPadding.getFontWidth(2),
                    false, PrintItemObj.ALIGN.CENTER, false, true));
            items.add(new PrintItemObj("《退款汇总统计》",
                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
            items.addAll(createBlankLines(1));
            items.add(new PrintItemObj("退款渠道统计：", TextPadding.getFontWidth(2), false,
                    PrintItemObj.ALIGN.LEFT, false, true));
            List<Channel> channels = record.getRefundChannels();
            if (CollectionUtils.isNotEmpty(channels)) {
                Collections.sort(channels);
                for (Channel channel : channels) {
                    if (channel != null) {
                        key = String.format(" %s", channel.getPayModeText());
                        value = ErrorMessages.formatAmountCount(channel.getAmount(), channel.getCount());
                        items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                    }
                }
            } else {
                items.add(new PrintItemObj(" 无", TextPadding.getFontWidth(2), false,
                        PrintItemObj.ALIGN.LEFT, false, true));
            }
            items.addAll(createBlankLines(1));
            items.add(new PrintItemObj("退款类型统计：", TextPadding.getFontWidth(2), false,
                    PrintItemObj.ALIGN.LEFT, false, true));
            List<Category> refundCategories = record.getRefundCategories();
            if (CollectionUtils.isNotEmpty(refundCategories)) {
                Collections.sort(refundCategories);
                for (Category category : refundCategories) {
                    if (category != null) {
                        key = String.format(" %s", ErrorMessages.typeName(category.getType()));
                        value = ErrorMessages.formatAmountCount(category.getAmount(), category.getCount());
                        items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                    }
                }
            } else {
                items.add(new PrintItemObj(" 无", TextPadding.getFontWidth(2), false,
                        PrintItemObj.ALIGN.LEFT, false, true));
            }
            items.addAll(createBlankLines(1));
            items.add(new PrintItemObj(TextPadding.repeat64("="), TextPadding.getFontWidth(2),
                    false, PrintItemObj.ALIGN.CENTER, false, true));
            // The coupon section and its closing rule are printed only for non-brand records.
            if (!brand) {
                items.add(new PrintItemObj("《券核销汇总统计》",
                        TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                items.addAll(createBlankLines(1));
                List<CouponsResult> couponsResults = record.getCoupons();
                if (CollectionUtils.isNotEmpty(couponsResults)) {
                    for (CouponsResult results : couponsResults) {
                        if (results != null) {
                            String name = results.getName();
                            String alias = results.getAlias();
                            String used = results.getUsedCount();
                            if (StringUtils.isNotBlank(name)) {
                                if (StringUtils.isNotBlank(alias)) {
                                    key = String.format("%s(%s)", name, alias);
                                } else {
                                    key = String.format("%s", name);
                                }
                            }
                            if (StringUtils.isNotBlank(used)) {
                                value = String.format("%s张", used);
                            }
                            items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                        }
                    }
                } else {
                    items.add(new PrintItemObj(" 无", TextPadding.getFontWidth(2), false,
                            PrintItemObj.ALIGN.LEFT, false, true));
                }
                items.addAll(createBlankLines(1));
                items.add(new PrintItemObj(TextPadding.repeat64("="), TextPadding.getFontWidth(2),
                        false, PrintItemObj.ALIGN.CENTER, false, true));
            }
            // The cashier section prints only for non-brand records that carry cashier data. A
            // null cashier omits the whole block, including its closing rule.
            if (!brand) {
                CashierResult cashier = record.getCashier();
                if (cashier != null) {
                    items.add(new PrintItemObj("【二维火汇总统计】",
                            TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                    items.addAll(createBlankLines(1));
                    String cashierCount = cashier.getCount();
                    // Blank counts print as "0", both here and for the discount count below.
                    if (StringUtils.isBlank(cashierCount)) {
                        cashierCount = "0";
                    }
                    String cashierReduceCount = cashier.getReduceCount();
                    if (StringUtils.isBlank(cashierReduceCount)) {
                        cashierReduceCount = "0";
                    }
                    String cashierAmountText = cashier.getAmount();
                    double cashierAmount = NumberUtils.parseDoubleOrZero(cashierAmountText);
                    // The self-service discount is derived as original minus amount rather than
                    // read from the cashier data. For example, original 50 and amount 45 give 5.
                    // Only the discount count is read directly.
                    String cashierReduceText = NumberUtils.formatTwoDecimals(NumberUtils.parseDoubleOrZero(cashier.getOriginal()) - cashierAmount);
                    String cashierAmountStr = ErrorMessages.formatAmountCount(cashierAmountText, cashierCount);
                    items.add(new PrintItemObj(TextLayout.formatRow("示例自助收款", cashierAmountStr),
                            TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                    List<DetailInfo> cashierDetails = cashier.getDetail();
                    if (CollectionUtils.isNotEmpty(cashierDetails)) {
                        Collections.sort(cashierDetails);
                        for (DetailInfo detail : cashierDetails) {
                            if (detail != null) {
                                key = String.format(" %s", detail.getPayModeText());
                                value = ErrorMessages.formatAmountCount(detail.getAmount(), detail.getCount());
                                items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                        TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            }
                        }
                    } else {
                        items.add(new PrintItemObj(" 无", TextPadding.getFontWidth(2), false,
                                PrintItemObj.ALIGN.LEFT, false, true));
                    }
                    items.addAll(createBlankLines(1));
                    String cashierReduceDisplay = ErrorMessages.formatAmountCount(cashierReduceText, cashierReduceCount);
                    items.add(new PrintItemObj(TextLayout.formatRow("示例自助优惠", cashierReduceDisplay),
                            TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                    List<ReduceDetailInfo> cashierReduceDetail = cashier.getReduceDetail();
                    if (CollectionUtils.isNotEmpty(cashierReduceDetail)) {
                        for (int i = 0; i < cashierReduceDetail.size(); ++i) {
                            ReduceDetailInfo info = cashierReduceDetail.get(i);
                            if (info != null) {
                                key = String.format("  %s", info.getContent());
                                value = ErrorMessages.formatAmount(info.getAmount());
                                items.add(new PrintItemObj(TextLayout.formatRow(key, value),
                                        TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            }
                        }
                    } else {
                        items.add(new PrintItemObj(" 无", TextPadding.getFontWidth(2), false,
                                PrintItemObj.ALIGN.LEFT, false, true));
                    }
                    items.addAll(createBlankLines(1));
                    items.add(new PrintItemObj(TextPadding.repeat64("="), TextPadding.getFontWidth(2),
                            false, PrintItemObj.ALIGN.CENTER, false, true));
                }
            }
            items.addAll(createBlankLines(1));
            items.add(new PrintItemObj(String.format("操作员：%s", StaffInfoStore.getInstance().getNickname()),
                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            items.add(new PrintItemObj(String.format("打印于：%s", DateUtils.formatNowDash()),
                    TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            items.addAll(createBlankLines(5));
            // Everything above only builds the item list. Only the printer calls below are
            // guarded, so a failure while building propagates to the caller without the recovery
            // steps.
            try {
                int status = printer.getPrinterState();
                // Only state 0 sends the job. Any other state is turned into text by
                // describeStatus and passed, with the record, to handlePrintState.
                if (status == 0) {
                    // The queue is marked ready and copies reset to 0 before the job is sent. Both
                    // failure paths below set the opposite: not ready and copies 2.
                    PrintQueue.getInstance().setReady(true);
                    PrintQueue.getInstance().setCopies(0);
                    printer.setPrinterGray(1);
                    LogUtil.logInfo("PRINT", "LakalaPrinter", "printTabulateStatistics", "开始打印今日汇总");
                    // The listener field is passed as the print job's listener.
                    printer.printText(items, listener);
                } else {
                    String msg = describeStatus(status);
                    LogUtil.logInfo("PRINT", "LakalaPrinter", "printTabulateStatistics", String.format("今日汇总打印失败status(%d),errMsg(%s)", status, msg));
                    handlePrintState(status, record, msg);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                PrintQueue.getInstance().setReady(false);
                PrintQueue.getInstance().setCopies(2);
                PrintQueue.getInstance().setTag("打印机连接异常");
                callback.accept(record);
                CmppApp.getInstance().setChinapnrPrinter((AidlPrinter) null);
                CmppApp.getInstance().startConfiguredService();
                LogUtil.logError("PRINT", "LakalaPrinter", "(RemoteException)" + "printTabulateStatistics", "error occured while lakala print statistTotal ," + e.getMessage());
                postErrorMessage("正在连接打印机请稍等...");
            } catch (Exception e) {
                e.printStackTrace();
                PrintQueue.getInstance().setReady(false);
                PrintQueue.getInstance().setCopies(2);
                PrintQueue.getInstance().setTag("打印机连接异常");
                callback.accept(record);
                CmppApp.getInstance().setChinapnrPrinter((AidlPrinter) null);
                CmppApp.getInstance().startConfiguredService();
                LogUtil.logError("PRINT", "LakalaPrinter", "(Exception)" + "printTabulateStatistics", "error occured while lakala print statistTotal ," + e.getMessage());
                postErrorMessage(String.format("打印今日汇总,异常(Exception)：(%s)", e.getMessage()));
            }
    }

}
