package com.soldania.shop.print3;

import android.os.RemoteException;

import com.soldania.shop.app.CmppApp;
import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.app.OrderCodeChecks;
import com.soldania.shop.print2.PrintRecord;
import com.soldania.shop.print.core.PrintStatusNotifier;
import com.soldania.shop.print2.RecordListener;
import com.soldania.shop.print2.RecordPairListener;
import com.soldania.shop.printer.TextLayout;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.LogUtil;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.AllocatesData;
import com.soldania.shop.models.entity.NonPart;
import com.soldania.shop.models.entity.Strategy;
import com.soldania.shop.models.entity.StrategyBean;
import com.soldania.shop.models.entity.UsedBean;
import com.lkl.cloudpos.aidl.printer.AidlPrinter;
import com.lkl.cloudpos.aidl.printer.PrintItemObj;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a Lakala receipt for one PrintRecord as a list of PrintItemObj rows, then sends the whole
 * list to an AidlPrinter in one call. The callback and listener fields must be set before
 * printing, because the failure paths and the print call use them directly.
 */
public class LakalaPrinter implements RecordPairListener {
    private RecordListener callback;
    private RecordDetailPrintListener listener;
    private OrderPrintListener orderListener;

    /**
     * Rows are appended strictly top to bottom, so the order of the add calls is the printed
     * order. Nothing reaches the printer until the list is complete and the printer state reads 0.
     * When the print fails, the record goes back through callback.
     */
    private void printRecordDetail(final AidlPrinter printer, final PrintRecord record) {
        LogUtil.logInfo("PRINT", "LakalaPrinter", "printRecordDetail",
                "start lakala print recordDetail \u8ba2\u5355\u53f7:" + record.getNo());
        final List<PrintItemObj> printer_Print = new ArrayList<>();

        if (record.isBrand()) {
            printer_Print.add(new PrintItemObj("品牌店", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        } else {
            printer_Print.add(new PrintItemObj(String.format("%s(%s)", record.getBrandName(), record.getShopName()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        }
        printer_Print.add(new PrintItemObj(String.format("订单号：%s", record.getNo()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
        // "订单号："所占的长度
        int dingdanhao = TextLayout.blankSafeGbkLength("订单号：");
        // A run of spaces as wide as "订单号：" in GBK. The check time is then indented by the same
        // amount when no cashier name is printed in front of it.
        String dingdanhaoString = "";
        //根据"订单号："所占的长度在创建一个等长度的字符串
        for (int i = 0; i < dingdanhao; i++) {
            dingdanhaoString += " ";
        }
        // 打印收银员和结帐时间
        String cashierName = record.getStaffName();
        if (StringUtils.isNotBlank(cashierName)) {
            printer_Print.add(new PrintItemObj(String.format("%s   %s", cashierName, record.getCheckTime()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
        } else {
            printer_Print.add(new PrintItemObj(String.format("%s%s", dingdanhaoString, record.getCheckTime()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
        }

        //打印会员卡号
        String memberCardNo = record.getMemberCardNo();
        if (StringUtils.isNotBlank(memberCardNo)) {
            printer_Print.add(new PrintItemObj(String.format("会员卡号：%s", memberCardNo), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
        }

        String amount = record.getAmount(); // 原价金额
        String perfStateCost = record.getReduceAmount(); // 节约金额
        String paymentMode = record.getPaymentMode();   //支付方式
        String category = record.getCategory(); //订单类型
        String paymentModeText = record.getPaymentModeText(); //支付方式文字
        boolean isRealIncome = record.isRealIncome();
        record.isConstainChargeCardPay(); // 是否有充值卡支付
        double chargePrincipal = record.getChargePrincipal(); // 充值卡支付本金部分

        double realcost = NumberUtils.subtractRounded(2, NumberUtils.parseDoubleOrZero(amount), NumberUtils.parseDoubleOrZero(perfStateCost));
        if(isRealIncome){
            // For real-income records, the card principal is printed on its own under 充值卡支付. It is
            // taken out of the discount total here so it is not counted twice.
            perfStateCost = NumberUtils.toAmountString(NumberUtils.subtractRounded(2, NumberUtils.parseDoubleOrZero(perfStateCost), chargePrincipal));
        }

        // Only category "901" gets the strategy breakdown and the payment confirmation box. Every
        // other category takes the else branch at 244.
        if ("901".equalsIgnoreCase(category)) {
            printer_Print.add(new PrintItemObj(String.format("原单金额：￥%s", amount), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            Strategy strategy = record.getStrategy();
            if (strategy != null) {
                NonPart nonPart = strategy.getNonPart();
                List<StrategyBean> got = strategy.getGot();
                List<UsedBean> used = strategy.getUsed();

                // The divider is printed only when at least one of the sections below will print.
                if (nonPart != null || CollectionUtils.isNotEmpty(got) || CollectionUtils.isNotEmpty(used)) {
                    // 有不参与活动、赠送项目或优惠项目时才打印虚线
                    printer_Print.add(new PrintItemObj(TextPadding.repeat32("-"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                }

                if (nonPart != null) { // 不参与活动的部分
                    printer_Print.add(new PrintItemObj("不参与活动", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                    // 不参与活动的项目名称
                    String nonPartContent = String.format("> %s", nonPart.getName());
                    // 不参与的 金额 尾部
                    String nonPartAmount = String.format("￥%.2f", nonPart.getAmount());
                    printer_Print.add(new PrintItemObj(TextLayout.formatRow(nonPartContent, nonPartAmount), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                    // The blank spacer goes in only when a 赠送项目 section follows, so no empty gap
                    // is left before the next divider.
                    if (CollectionUtils.isNotEmpty(got)) {
                        printer_Print.addAll(createBlankLines(1)); // 留白一行（仅当后面有赠送项目的时候）
                    }
                }

                if (CollectionUtils.isNotEmpty(got)) {
                    printer_Print.add(new PrintItemObj("赠送项目", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                    for (StrategyBean strategyBean : got) {
                        String itemName = strategyBean.getName();
                        String type = strategyBean.getCategory(); // 类型
                        double amountCount = strategyBean.getAmount();
                        // Gift items of type "1015" show a money amount prefixed with "+". All
                        // other types show a count.
                        if ("1015".equals(type)) {
                            printer_Print.add(new PrintItemObj(String.format("> %s +%s", itemName, NumberUtils.formatMoney(amountCount)), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                        } else {
                            int count = strategyBean.getCount(); // 数量
                            // 其他类型直接打印数量
                            printer_Print.add(new PrintItemObj(String.format("> %s x%d", itemName, count), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                        }
                    }
                    if (CollectionUtils.isNotEmpty(used)) {
                        printer_Print.addAll(createBlankLines(1)); // 留白一行（仅当后面有优惠项目的时候）
                    }
                }

                if (CollectionUtils.isNotEmpty(used) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(perfStateCost))) { //优惠项目
                    String yhContent = "优惠项目";
                    String yhAmount = String.format("-￥%s", perfStateCost);
                    printer_Print.add(new PrintItemObj(TextLayout.formatRow(yhContent, yhAmount), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                    for (UsedBean usedBean : used) {
                        if (usedBean != null) {
                            String usedBeanContent = usedBean.getContent();
                            int amountCount = usedBean.getCount(); // 数量
                            double usedAmount = usedBean.getAmount();
                            String usedBeanType = usedBean.getType();
                            // For "6011" entries, a real-income item shows only its gift part, and
                            // only when that is above zero. The principal for these items is
                            // printed at 177. Otherwise both parts are shown inside a box, and the
                            // box is drawn even if neither part is above zero.
                            if("6011".equals(usedBeanType)){ // 充值卡
                                double chargeGive = usedBean.getGiven(); // 充值卡赠送部分
                                if(usedBean.isRealIncome()){
                                    if(NumberUtils.isAboveZero(chargeGive)){ // 赠送部分
                                        printer_Print.add(new PrintItemObj("╔" + TextPadding.repeat14("═") + "╗", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                                        String chargeGiveAmount = String.format("-￥%.2f", chargeGive);
                                        printer_Print.add(new PrintItemObj(TextLayout.formatRow("> 充值卡(赠送部分)", chargeGiveAmount), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                                        printer_Print.add(new PrintItemObj("╚" + TextPadding.repeat14("═") + "╝", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                                    }
                                }else{
                                    // Principal is the used amount minus the gift part. For
                                    // example, 50.00 used with 8.00 given gives 42.00.
                                    double chargeMoney = NumberUtils.subtractRounded(2, usedAmount, chargeGive); // 本金部分
                                    printer_Print.add(new PrintItemObj("╔" + TextPadding.repeat14("═") + "╗", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                                    if(NumberUtils.isAboveZero(chargeMoney)){ //本金
                                        String chargeMoneyAmount = String.format("-￥%.2f", chargeMoney);
                                        printer_Print.add(new PrintItemObj(TextLayout.formatRow("> 充值卡(本金部分)", chargeMoneyAmount), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                                    }

                                    if(NumberUtils.isAboveZero(chargeGive)){ // 赠送部分
                                        String chargeGiveAmount = String.format("-￥%.2f", chargeGive);
                                        printer_Print.add(new PrintItemObj(TextLayout.formatRow("> 充值卡(赠送部分)", chargeGiveAmount), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                                    }
                                    printer_Print.add(new PrintItemObj("╚" + TextPadding.repeat14("═") + "╝", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                                }
                            }else{
                                // A zero count leaves out the "(N张)" suffix.
                                if (amountCount != 0) { // 数量不为0时显示
                                    usedBeanContent = String.format("> %s(%d张)", usedBeanContent, amountCount);
                                } else {
                                    usedBeanContent = String.format("> %s", usedBeanContent);
                                }

                                // 金额大于0时 显示
                                String usedAmountString = "";
                                if(NumberUtils.isAboveZero(usedAmount)){
                                    usedAmountString = String.format("-￥%.2f", usedAmount);
                                }
                                printer_Print.add(new PrintItemObj(TextLayout.formatRow(usedBeanContent, usedAmountString), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                            }
                        }
                    }
                }
            }

            // This checks the record-level isRealIncome, not the per-item flag. It prints even
            // when the strategy is null.
            if(isRealIncome && NumberUtils.isAboveZero(chargePrincipal)){ // 有充值卡本金支付时
                printer_Print.addAll(createBlankLines(1));
                printer_Print.add(new PrintItemObj("充值卡支付", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                String chargeMoneyAmount = String.format("-￥%.2f", chargePrincipal);
                printer_Print.add(new PrintItemObj(TextLayout.formatRow("充值卡(本金部分)", chargeMoneyAmount), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            }

            // Texts and amounts are built as two multi-line strings with matching line counts, so
            // formatRow can lay them out as a left and right column.
            StringBuilder allocateBusiTexts  = new StringBuilder();
            StringBuilder allocateAmounts = new StringBuilder();

            List<AllocatesData> allocates = record.getAllocates();
            if(CollectionUtils.isNotEmpty(allocates)) { //有子流水
                for (AllocatesData allocate : allocates) {
                    if(allocate == null) {
                        continue;
                    }
                    String allocateBusiText = allocate.getBusinessText();
                    double allocateAmount = allocate.getAmount();
                    // An entry with blank text is skipped together with its amount, so the two
                    // columns stay paired line for line.
                    if(StringUtils.isNotBlank(allocateBusiText)) {
                        allocateBusiTexts.append(allocateBusiText + "\n");
                        allocateAmounts.append(String.format("-￥%.2f", allocateAmount) + "\n");
                    }
                }
                // Drops the trailing newline so the last row is not blank.
                if(allocateBusiTexts.length() > 0) {
                    allocateBusiTexts.deleteCharAt(allocateBusiTexts.lastIndexOf("\n"));
                }
                if(allocateAmounts.length() > 0) {
                    allocateAmounts.deleteCharAt(allocateAmounts.lastIndexOf("\n"));
                }

                // This runs whenever the list is non-empty. If every entry was null or blank, a
                // blank line and an empty row are still printed.
                printer_Print.addAll(createBlankLines(1));
                printer_Print.add(new PrintItemObj(TextLayout.formatRow(allocateBusiTexts.toString(), allocateAmounts.toString()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            }

            printer_Print.add(new PrintItemObj(TextPadding.repeat32("-"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
            // The payment mode label is hidden when nothing was actually collected.
            String realPayText = NumberUtils.isZero(realcost) ? "" : paymentModeText;
            String realpay = String.format("实际收银：￥%.2f", realcost);
            printer_Print.add(new PrintItemObj(TextLayout.formatRow(realpay, realPayText), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            String tableNo = record.getTableNo();
            if (!record.isHistory()) {
                // Payment modes 1000 and 1001 with a positive amount ask the cashier to confirm
                // the receipt. All other cases print the already-paid notice.
                if (OrderCodeChecks.isCode1000Or1001(paymentMode) && NumberUtils.isAboveZero(realcost)) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("╔═╗").append("\n");
                    sb.append("║×║").append(" 请确认收款：").append(String.format("￥%.2f\n", realcost)).append("╚═╝");
                    printer_Print.add(new PrintItemObj(sb.toString(), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                } else {
                    StringBuffer sb = new StringBuffer();
                    sb.append("╔═╗").append("\n");
                    sb.append("║√║").append(" 已付款，请直接关单").append("\n");
                    sb.append("╚═╝");
                    printer_Print.add(new PrintItemObj(sb.toString(), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                }
                if (StringUtils.isNotBlank(tableNo)) {
                    printer_Print.add(new PrintItemObj(String.format("%s号桌", tableNo), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                }
            } else { // 补打
                if (StringUtils.isNotBlank(tableNo)) {
                    printer_Print.add(new PrintItemObj(String.format("%s号桌(补打)", tableNo), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                } else {
                    printer_Print.add(new PrintItemObj("(补打)", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                }
                String status = ErrorMessages.getStateText(record.getState()); // 状态
                if (StringUtils.isNotBlank(status)) {
                    printer_Print.add(new PrintItemObj(String.format("订单状态：%s", status), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                }
            }
        } else {
            // The non-"901" path has no strategy section. The payment mode label is always printed
            // here, even when realcost is zero.
            printer_Print.add(new PrintItemObj(TextPadding.repeat32("-"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
            String rechargeContent = ErrorMessages.getCategoryText(category);
            if (StringUtils.isNotBlank(rechargeContent)) {
                printer_Print.add(new PrintItemObj(rechargeContent, TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            }

            StringBuilder allocateBusiTexts  = new StringBuilder();
            StringBuilder allocateAmounts = new StringBuilder();

            List<AllocatesData> allocates = record.getAllocates();
            if(CollectionUtils.isNotEmpty(allocates)) { //有子流水
                for (AllocatesData allocate : allocates) {
                    if(allocate == null) {
                        continue;
                    }
                    String allocateBusiText = allocate.getBusinessText();
                    double allocateAmount = allocate.getAmount();
                    if(StringUtils.isNotBlank(allocateBusiText)) {
                        allocateBusiTexts.append(allocateBusiText + "\n");
                        allocateAmounts.append(String.format("-￥%.2f", allocateAmount) + "\n");
                    }
                }
                if(allocateBusiTexts.length() > 0) {
                    allocateBusiTexts.deleteCharAt(allocateBusiTexts.lastIndexOf("\n"));
                }
                if(allocateAmounts.length() > 0) {
                    allocateAmounts.deleteCharAt(allocateAmounts.lastIndexOf("\n"));
                }

                printer_Print.addAll(createBlankLines(1));
                printer_Print.add(new PrintItemObj(TextLayout.formatRow(allocateBusiTexts.toString(), allocateAmounts.toString()), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            }

            String realPayText = String.format("实际收银：￥%.2f", realcost);
            printer_Print.add(new PrintItemObj(TextLayout.formatRow(realPayText, paymentModeText), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
            String tableNo = record.getTableNo();
            if (!record.isHistory()) {
                if (StringUtils.isNotBlank(tableNo)) {
                    printer_Print.add(new PrintItemObj(String.format("%s号桌", tableNo), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                }
            } else { // 补打
                if (StringUtils.isNotBlank(tableNo)) {
                    printer_Print.add(new PrintItemObj(String.format("%s号桌(补打)", tableNo), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                } else {
                    printer_Print.add(new PrintItemObj("(补打)", TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
                }
                String status = ErrorMessages.getStateText(record.getState()); // 状态
                if (StringUtils.isNotBlank(status)) {
                    printer_Print.add(new PrintItemObj(String.format("订单状态：%s", status), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.LEFT, false, true));
                }
            }
        }

        printer_Print.add(new PrintItemObj(TextPadding.repeat32("*"), TextPadding.getFontWidth(2), false, PrintItemObj.ALIGN.CENTER, false, true));
        // The footer uses font width 1, while the body rows use width 2.
        printer_Print.add(new PrintItemObj(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        String telluphone = "联系电话：000-00000000";
        printer_Print.add(new PrintItemObj(String.format("本技术由示例提供  %s", telluphone), TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));

        printer_Print.addAll(createBlankLines(1));
        // The closing line depends only on isCashiers.
        if (record.isCashiers()) { // 二维火自动关单      手动记账
            printer_Print.add(new PrintItemObj("二维火自动关单", TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        } else {
            printer_Print.add(new PrintItemObj("示例手动记账", TextPadding.getFontWidth(1), false, PrintItemObj.ALIGN.CENTER, false, true));
        }
        // Five blank lines end the job after the footer.
        printer_Print.addAll(createBlankLines(5));

        try {
            // 获取状态
            int prinState = printer.getPrinterState();

            // Any state other than 0 is treated as an error. The record is passed to
            // handlePrintState and nothing is printed.
            if (prinState != 0) { // 异常
                String errMsg = describeStatus(prinState);
                LogUtil.logInfo("PRINT", "LakalaPrinter", "printRecordDetail", String.format("买单打印失败status(%d),errMsg(%s)", prinState, errMsg));
                handlePrintState(prinState, record, errMsg);
                return;
            } else { //正常
                // Marks the shared status as ready with copies reset to 0 before printing starts.
                PrintStatusNotifier.getInstance().setReady(true);
                PrintStatusNotifier.getInstance().setCopies(0);
            }

            LogUtil.logInfo("PRINT", "LakalaPrinter", "printRecordDetail", "开始打印买单收款充值购买的数据");
            // The gray level is set again on every job, before printText.
            printer.setPrinterGray(1);
            // The result of the print is reported to the listener field.
            printer.printText(printer_Print, listener);
        } catch (RemoteException e) {
            e.printStackTrace();
            PrintStatusNotifier.getInstance().setReady(false);
            PrintStatusNotifier.getInstance().setCopies(2);
            PrintStatusNotifier.getInstance().setTag("打印机连接异常");
            callback.accept(record);
            //连接断开
            CmppApp.getInstance().setAidlPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "LakalaPrinter", "(RemoteException)printRecordDetail", "error occured while lakala print recordDetail ," + e.getMessage());
            postErrorMessage("正在连接打印机请稍等...");
        } catch (Exception e) {
            e.printStackTrace();
            PrintStatusNotifier.getInstance().setReady(false);
            PrintStatusNotifier.getInstance().setCopies(2);
            PrintStatusNotifier.getInstance().setTag("打印机连接异常");
            callback.accept(record);
            CmppApp.getInstance().setAidlPrinter(null);
            CmppApp.getInstance().startConfiguredService();
            LogUtil.logError("PRINT", "LakalaPrinter", "(Exception)printRecordDetail", "error occured while lakala print recordDetail ," + e.getMessage());
            postErrorMessage(String.format("打印买单,异常(Exception)：(%s)", e.getMessage()));
        }
    }
}
