/*
 * Builds JSON print jobs for a receipt printer from a PrintRecord. Each public format method fills
 * a new JSONArray with text and QR items from PrintJsonItems, puts that array under the "spos" key
 * of a new JSONObject and returns it. formatCells renders a generic list of LineCell rows through
 * the private append helpers and mapTextSize. The other public methods lay out fixed receipts
 * (coupon, bill, verification, redemption, menu, balance and voucher), mostly skipping blank
 * fields. Each public method catches JSONException, prints it and still returns the object, which
 * may then lack "spos"; no state is kept between calls apart from the singleton.
 */
package com.soldania.shop.fuiou.printer;

import com.soldania.shop.app.ErrorMessages;
import com.soldania.shop.app.OrderCodeChecks;
import com.soldania.shop.cache3.StaffInfoStore;
import com.soldania.shop.printer.TextLayout;
import com.soldania.shop.print2.PrintRecord;
import com.soldania.shop.models.entity.AllocatesData;
import com.soldania.shop.models.entity.MenusData;
import com.soldania.shop.models.entity.NonPart;
import com.soldania.shop.models.entity.Strategy;
import com.soldania.shop.models.entity.StrategyBean;
import com.soldania.shop.models.entity.UsedBean;
import com.soldania.shop.models.print.LineCell;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every format method builds its own JSONObject and JSONArray per call, so two returned jobs never
 * share an item array. The second argument of buildTextItem selects alignment (1 left, 2 centered,
 * as the append helpers show) and the third a printer size code.
 */
public class ReceiptFormatter {

    /**
     * The one shared instance, created the first time getInstance is called.
     */
    private static ReceiptFormatter instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call. The
     * class holds no per-receipt fields, so callers can reuse the returned object for any number
     * of records.
     */
    public static ReceiptFormatter getInstance() {
        if (null == instance) {
            instance = new ReceiptFormatter();
        }
        return instance;
    }

    /**
     * Renders the record's cells in list order, one JSON item per recognised cell. Null cells are
     * skipped. An empty list still yields a "spos" key holding an empty array, and cells with an
     * align code not handled below add nothing.
     */
    public JSONObject formatCells(PrintRecord record) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            List<LineCell> lineCells = record.getCells();
            if (CollectionUtils.isNotEmpty(lineCells)) {
                for (LineCell lineCell : lineCells) {
                    if (null == lineCell) {
                        continue;
                    }
                    // The cell's own size is converted before dispatch. For example, a cell with
                    // size 3 is sent as printer code 4, and any size that mapTextSize does not
                    // list is sent as 2.
                    int textSize = mapTextSize(lineCell.getTextSize());
                    // align codes: 16 centered, 17 left, 18 key/value row, 19 and 20 repeated line, 23 blank line
                    switch (lineCell.getAlign()) {
                        case 16:
                            appendCenteredText(jsonArray, lineCell.getLeft(), textSize, lineCell.isBlod());
                            break;
                        case 17:
                            appendLeftText(jsonArray, lineCell.getLeft(), textSize, lineCell.isBlod());
                            break;
                        // A key/value row is left-aligned and laid out by TextLayout.formatRow
                        // from the cell's left and right texts, keeping the cell's bold flag.
                        case 18:
                            appendLabelValue(jsonArray, lineCell.getLeft(), lineCell.getRight(), textSize, lineCell.isBlod());
                            break;
                        // Both codes fall through to the same branch. The cell's left text is the
                        // pattern handed to repeat32, and its bold flag is ignored for these
                        // rules.
                        case 19:
                        case 20:
                            appendRepeatedLine(jsonArray, lineCell.getLeft(), textSize);
                            break;
                        case 23:
                            appendNewline(jsonArray);
                            break;
                        default:
                            break;
                    }
                }
            }
            // This put runs even when no cell produced an item, so callers can rely on "spos"
            // being present unless a JSONException was thrown earlier.
            jsonObject.put("spos", jsonArray);
        } catch (JSONException e) {
            // The exception is only printed; the caller still receives the object, without the
            // "spos" key if the failure came before the put.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Lays out a new-customer coupon slip: a brand(shop) header, an asterisk rule, the gift title
     * in the largest size, a scan prompt with an optional QR code, new-customer notices in Chinese
     * and English, an optional follow-limit notice, an optional end-time line and the shared
     * footer.
     */
    public JSONObject formatCouponReceipt(PrintRecord record) {
        String brandName = record.getBrandName();
        String shopName = record.getShopName();
        String title = record.getNewGiftsName();
        String url = record.getUrl();
        // The end time shown on the slip comes from the record's additional field and is printed
        // verbatim, without date parsing.
        String endTime = record.getAdditional();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // String.format with %s renders a null brand or shop name as the text "null", so the
            // header never disappears even when both names are missing.
            jsonArray.put(PrintJsonItems.buildTextItem(String.format("%s(%s)", brandName, shopName), 2, 2, false));
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem(PrintJsonItems.repeat32("*"), 2, 2, false));
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem(title, 2, 3, false));
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem("微信扫一扫", 2, 2, false));
            if (StringUtils.isNotBlank(url)) {
                // Only the QR item depends on the URL. The scan prompt above it is printed either
                // way, so a blank URL leaves the prompt with no code under it.
                jsonArray.put(PrintJsonItems.buildQrItem(url, 2, 2));
            }
            jsonArray.put(PrintJsonItems.buildTextItem("仅限新人领取", 2, 3, false));
            jsonArray.put(PrintJsonItems.buildTextItem("New customers only", 2, 1, false));
            // The follow-limit flag adds a second pair of Chinese and English notices directly
            // after the new-customer notices.
            if (record.isFollowLimit()) {
                jsonArray.put(PrintJsonItems.buildTextItem("仅限微信扫一扫", 2, 2, false));
                jsonArray.put(PrintJsonItems.buildTextItem("Only WeChat scan code to receive coupons", 2, 1, false));
            }
            if (StringUtils.isNotBlank(endTime)) {
                jsonArray.put(PrintJsonItems.buildTextItem(endTime, 2, 1, false));
            }
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem(PrintJsonItems.repeat32("*"), 2, 2, false));
            // The print time is read from the clock while the JSON is built, not taken from the
            // record, so a reprint shows the time of the reprint.
            jsonArray.put(PrintJsonItems.buildTextItem(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), 2, 1, false));
            // The contact line is a fixed string, repeated the same way in every receipt footer in
            // this class.
            jsonArray.put(PrintJsonItems.buildTextItem(String.format("本技术由示例提供  %s", "联系电话：021-55550100"), 2, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            // Two blank items close the slip, the same trailing spacing used by the other
            // receipts.
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            jsonObject.put("spos", jsonArray);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Lays out a bill receipt in three stages: a header (brand or shop, order number, staff name
     * and check time, optional member card), a body chosen by category, and the shared footer.
     * Category "901" gets a detailed breakdown of the strategy, the charge-card split, the
     * allocations, the collected amount and a confirmation box. Any other category gets a category
     * label, the allocations and the collected amount. Both bodies end with the table number and
     * reprint state.
     */
    public JSONObject formatBillReceipt(PrintRecord record) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            boolean brand = record.isBrand();
            // A brand record prints a fixed label as the header instead of the brand(shop) pair.
            if (brand) {
                jsonArray.put(PrintJsonItems.buildTextItem("品牌店", 2, 2, false));
            } else {
                jsonArray.put(PrintJsonItems.buildTextItem(String.format("%s(%s)", record.getBrandName(), record.getShopName()), 2, 2, false));
            }
            jsonArray.put(PrintJsonItems.buildTextItem(String.format("订单号：%s", record.getNo()), 1, 2, false));
            // The indent gets one space for each unit returned for the order-number label. This
            // lets the check time line up under the order number value when no staff name comes
            // before it.
            int orderLabelGbkLength = TextLayout.blankSafeGbkLength("订单号：");
            String indent = "";
            for (int i = 0; i < orderLabelGbkLength; i++) {
                indent += " ";
            }
            String staffName = record.getStaffName();
            // With a staff name the line reads name, three spaces, then check time; without one
            // the computed indent takes the name's place.
            if(StringUtils.isNotBlank(staffName)){
                jsonArray.put(PrintJsonItems.buildTextItem(String.format("%s   %s", staffName, record.getCheckTime()), 1, 2, false));
            }else {
                jsonArray.put(PrintJsonItems.buildTextItem(String.format("%s%s", indent, record.getCheckTime()), 1, 2, false));
            }
            String memberCardNo = record.getMemberCardNo();
            if (StringUtils.isNotBlank(memberCardNo)) {
                jsonArray.put(PrintJsonItems.buildTextItem(String.format("会员卡号：%s", memberCardNo), 1, 2, false));
            }

            String amount = record.getAmount();
            String reduceAmount = record.getReduceAmount();
            String payMode = record.getPaymentMode();
            String category = record.getCategory();
            String paymentModeText = record.getPaymentModeText();
            boolean realIncome = record.isRealIncome();
            boolean constainChargeCardPay = record.isConstainChargeCardPay();
            double principal = record.getChargePrincipal();
            // The collected amount is the record amount minus reduceAmount, rounded to two
            // decimals; for example "100" and "15.5" give 84.5. It is computed before the
            // realIncome adjustment below, so that adjustment changes only the printed discount
            // and never the collected total.
            double orderAmountDou = NumberUtils.subtractRounded(2, NumberUtils.parseDoubleOrZero(amount), NumberUtils.parseDoubleOrZero(reduceAmount));
            // For real-income records the charge-card principal is taken out of the discount
            // figure, because the principal is printed on its own later in the 901 branch. For
            // example, a reduceAmount of 30 and a principal of 20 leave a discount heading of 10.
            if(realIncome){
                reduceAmount = NumberUtils.formatFlexible(NumberUtils.subtractRounded(2, NumberUtils.parseDoubleOrZero(reduceAmount), principal));
            }
            // The category is compared case-insensitively; every other value, including null,
            // takes the else branch near the end.
            if("901".equalsIgnoreCase(category)){
                jsonArray.put(PrintJsonItems.buildTextItem(String.format("原单金额：￥%s", amount), 1, 2, false));
                // A null strategy skips the non-participating, gift and discount sections together
                // but still prints the charge-card, allocation and total parts that follow.
                Strategy strategy = record.getStrategy();
                if(null != strategy){
                    NonPart nonPart = strategy.getNonPart();
                    List<StrategyBean> values = strategy.getGot();
                    List<UsedBean> priceValues = strategy.getUsed();
                    // The dashed rule is printed once, and only when at least one of the three
                    // strategy sections below will produce lines.
                    if(null != nonPart || CollectionUtils.isNotEmpty(values) || CollectionUtils.isNotEmpty(priceValues)){
                        jsonArray.put(PrintJsonItems.buildTextItem(PrintJsonItems.repeat32("-"), 2, 2, false));
                    }
                    if(null != nonPart){
                        jsonArray.put(PrintJsonItems.buildTextItem("不参与活动", 1, 2, false));
                        jsonArray.put(PrintJsonItems.buildTextItem(TextLayout.formatRow(String.format("> %s", nonPart.getName()), String.format("￥%.2f", nonPart.getAmount())), 1, 2, false));
                        // A blank line separates sections only when a later section follows, so
                        // the last section has no trailing gap before the next block.
                        if(CollectionUtils.isNotEmpty(values) || CollectionUtils.isNotEmpty(priceValues)){
                            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
                        }
                    }
                    if(CollectionUtils.isNotEmpty(values)){
                        jsonArray.put(PrintJsonItems.buildTextItem("赠送项目", 1, 2, false));
                        // Gift entries are not null-checked here, unlike the discount entries in
                        // the loop further down.
                        for (StrategyBean value : values) {
                            String name = value.getName();
                            String strategyBeanCategory = value.getCategory();
                            double strategyBeanAmount = value.getAmount();
                            // Gift entries with category "1015" print an amount with a plus sign;
                            // every other gift prints its name with a count.
                            if("1015".equals(strategyBeanCategory)){
                                jsonArray.put(PrintJsonItems.buildTextItem(String.format("> %s +%s", name, NumberUtils.formatMoney(strategyBeanAmount)), 1, 2, false));
                            }else {
                                jsonArray.put(PrintJsonItems.buildTextItem(String.format("> %s x%d", name, value.getCount()), 1, 2, false));
                            }
                        }
                        // As above, the spacer is added only if the discount section will follow.
                        if(CollectionUtils.isNotEmpty(priceValues)){
                            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
                        }
                    }
                    // The discount section needs both used entries and a positive reduceAmount
                    // after the realIncome adjustment. When the principal covers the whole
                    // discount, the section is skipped even though used entries exist.
                    if(CollectionUtils.isNotEmpty(priceValues) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(reduceAmount))){
                        jsonArray.put(PrintJsonItems.buildTextItem(TextLayout.formatRow("优惠项目", String.format("-￥%s", reduceAmount)), 1, 2, false));
                        for (UsedBean priceValue : priceValues) {
                            if(null == priceValue){
                                continue;
                            }
                            String text = priceValue.getContent();
                            int size = priceValue.getCount();
                            double amountDou = priceValue.getAmount();
                            String type = priceValue.getType();
                            // Entries of type "6011" are drawn as a boxed block that splits the
                            // charge-card amount into principal and gift parts; all other types
                            // print a single title/amount row.
                            if("6011".equals(type)){
                                double giftAmount = priceValue.getGiven();
                                boolean realIncome2 = priceValue.isRealIncome();
                                // For a real-income entry only the gift part goes in the box, and
                                // only when it is positive. Otherwise nothing is printed for the
                                // entry, not even the box borders.
                                if(realIncome2){
                                    if(NumberUtils.isAboveZero(giftAmount)){
                                        jsonArray.put(PrintJsonItems.buildTextItem("╔"+PrintJsonItems.repeat14("═")+"╗", 2, 2, false));
                                        String bodyRowReduceWord = TextLayout.formatRow("> 充值卡(赠送部分)", String.format("-￥%.2f", giftAmount));
                                        jsonArray.put(PrintJsonItems.buildTextItem(bodyRowReduceWord, 1, 2, false));
                                        jsonArray.put(PrintJsonItems.buildTextItem("╚"+PrintJsonItems.repeat14("═")+"╝", 2, 2, false));
                                    }
                                }else {
                                    // The principal part is the entry amount minus its gift part;
                                    // for example 50 with 10 given gives 40. The borders in this
                                    // branch are always printed, so an entry whose parts are both
                                    // zero leaves an empty box.
                                    double baseAmount = NumberUtils.subtractRounded(2, amountDou, giftAmount);
                                    jsonArray.put(PrintJsonItems.buildTextItem("╔"+PrintJsonItems.repeat14("═")+"╗", 2, 2, false));
                                    if(NumberUtils.isAboveZero(baseAmount)){
                                        String bodyRowReduceWord = TextLayout.formatRow("> 充值卡(本金部分)", String.format("-￥%.2f", baseAmount));
                                        jsonArray.put(PrintJsonItems.buildTextItem(bodyRowReduceWord, 1, 2, false));
                                    }
                                    if(NumberUtils.isAboveZero(giftAmount)){
                                        String bodyRowReduceWord = TextLayout.formatRow("> 充值卡(赠送部分)", String.format("-￥%.2f", giftAmount));
                                        jsonArray.put(PrintJsonItems.buildTextItem(bodyRowReduceWord, 1, 2, false));
                                    }
                                    jsonArray.put(PrintJsonItems.buildTextItem("╚"+PrintJsonItems.repeat14("═")+"╝", 2, 2, false));
                                }
                            }else{
                                String bodyRowTitle = null;
                                // A count of zero drops the sheet-count suffix, so the title is
                                // just the content after the marker.
                                if(size != 0){
                                    bodyRowTitle = String.format("> %s(%d张)", text, size);
                                }else {
                                    bodyRowTitle = String.format("> %s", text);
                                }
                                String bodyRowReduceWord = "";
                                // A zero or negative amount leaves the right column empty, and the
                                // row then carries only the title.
                                if(NumberUtils.isAboveZero(amountDou)){
                                    bodyRowReduceWord = String.format("-￥%.2f", amountDou);
                                }
                                String bodyRowString = TextLayout.formatRow(bodyRowTitle, bodyRowReduceWord);
                                jsonArray.put(PrintJsonItems.buildTextItem(bodyRowString, 1, 2, false));
                            }
                        }
                    }
                }
                // This uses the record-level real-income flag, not the per-entry flag above. A
                // positive principal gets its own charge-card payment heading and row.
                if(realIncome){
                    if(NumberUtils.isAboveZero(principal)){
                        jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
                        jsonArray.put(PrintJsonItems.buildTextItem("充值卡支付", 1, 2, false));
                        String bodyRowReduceWord = TextLayout.formatRow("充值卡(本金部分)", String.format("-￥%.2f", principal));
                        jsonArray.put(PrintJsonItems.buildTextItem(bodyRowReduceWord, 1, 2, false));
                    }
                }
                // The allocation labels and amounts are gathered into two parallel newline-joined
                // strings that are passed to one formatRow call.
                StringBuilder keyBuilder = new StringBuilder();
                StringBuilder valueBuilder = new StringBuilder();
                List<AllocatesData> allocates = record.getAllocates();
                if(CollectionUtils.isNotEmpty(allocates)){
                    for (AllocatesData data : allocates) {
                        if(null == data){
                            continue;
                        }
                        String businessText = data.getBusinessText();
                        double dataAmount = data.getAmount();
                        // Entries with blank text are left out of both builders, so label line n
                        // always matches amount line n.
                        if(StringUtils.isNotBlank(businessText)){
                            keyBuilder.append(businessText + "\n");
                            valueBuilder.append(String.format("-￥%.2f", dataAmount) + "\n");
                        }
                    }
                    // Only the final newline is removed. lastIndexOf finds the one appended with
                    // the last kept entry, so the inner separators stay.
                    if(keyBuilder.length()>0){
                        keyBuilder.deleteCharAt(keyBuilder.lastIndexOf("\n"));
                    }
                    if(valueBuilder.length() > 0){
                        valueBuilder.deleteCharAt(valueBuilder.lastIndexOf("\n"));
                    }
                    // The blank item and the row are added whenever the list is non-empty, even if
                    // every entry was skipped, in which case the row is built from two empty
                    // strings.
                    jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
                    String content = TextLayout.formatRow(keyBuilder.toString(), valueBuilder.toString());
                    jsonArray.put(PrintJsonItems.buildTextItem(content, 1, 2, false));
                }
                jsonArray.put(PrintJsonItems.buildTextItem(PrintJsonItems.repeat32("-"), 2, 2, false));
                // The payment mode text is left out when the collected amount is exactly zero, so
                // a fully discounted bill shows only the amount.
                jsonArray.put(PrintJsonItems.buildTextItem(TextLayout.formatRow(String.format("实际收银：￥%.2f", orderAmountDou), NumberUtils.isZero(orderAmountDou) ? "" : paymentModeText), 1, 2, false));

                String poiName = record.getTableNo();

                // The history flag marks a reprint. A reprint shows a reprint marker and the order
                // state instead of the payment box.
                boolean history = record.isHistory();
                if(!history){
                    // When the payment mode passes isCode1000Or1001 and money is still collected,
                    // a box with a cross asks the cashier to confirm receipt of that amount. Every
                    // other case, including a zero total, gets a tick box that says payment is
                    // done.
                    if(OrderCodeChecks.isCode1000Or1001(payMode) && NumberUtils.isAboveZero(orderAmountDou)){
                        jsonArray.put(PrintJsonItems.buildTextItem("╔═╗", 1, 2, false));
                        String middleString = "║×║";
                        middleString += String.format(" 请确认收款：￥%.2f", orderAmountDou);
                        jsonArray.put(PrintJsonItems.buildTextItem(middleString, 1, 2, false));
                        jsonArray.put(PrintJsonItems.buildTextItem("╚═╝", 1, 2, false));
                    }else {
                        jsonArray.put(PrintJsonItems.buildTextItem("╔═╗", 1, 2, false));
                        String middleString = "║√║";
                        middleString += " 已付款，请直接关单";
                        jsonArray.put(PrintJsonItems.buildTextItem(middleString, 1, 2, false));
                        jsonArray.put(PrintJsonItems.buildTextItem("╚═╝", 1, 2, false));
                    }
                    // The table line is printed only when a table number is present; on a fresh
                    // print nothing replaces it.
                    if(StringUtils.isNotBlank(poiName)){
                        jsonArray.put(PrintJsonItems.buildTextItem(String.format("%s号桌", poiName), 2, 2, false));
                    }
                }else {
                    if(StringUtils.isNotBlank(poiName)){
                        jsonArray.put(PrintJsonItems.buildTextItem(String.format("%s号桌(补打)", poiName), 2, 2, false));
                    }else {
                        jsonArray.put(PrintJsonItems.buildTextItem("(补打)", 2, 2, false));
                    }
                    // The state label is looked up from the record's state, and a blank lookup
                    // result omits the line.
                    String stateLabel = ErrorMessages.getOrderStateText(record.getState());
                    if(StringUtils.isNotBlank(stateLabel)){
                        jsonArray.put(PrintJsonItems.buildTextItem(String.format("订单状态：%s", stateLabel), 1, 2, false));
                    }
                }
            }else {
                // This body is used for every category other than "901", with no strategy,
                // charge-card or confirmation box sections.
                jsonArray.put(PrintJsonItems.buildTextItem(PrintJsonItems.repeat32("-"), 2, 2, false));

                // The category label is looked up from the category code; an unknown code that
                // yields a blank label prints nothing.
                String statusLabelWord = ErrorMessages.getCategoryText(category);
                if(StringUtils.isNotBlank(statusLabelWord)){
                    jsonArray.put(PrintJsonItems.buildTextItem(statusLabelWord, 1, 2, false));
                }

                StringBuilder keyBuilder = new StringBuilder();
                StringBuilder valueBuilder = new StringBuilder();
                List<AllocatesData> allocates = record.getAllocates();
                // The allocation block is built exactly as in the 901 branch: skipped entries stay
                // out of both columns, and the trailing newlines are trimmed.
                if(CollectionUtils.isNotEmpty(allocates)){
                    for (AllocatesData data : allocates) {
                        if(null == data){
                            continue;
                        }
                        String businessText = data.getBusinessText();
                        double dataAmount = data.getAmount();
                        if(StringUtils.isNotBlank(businessText)){
                            keyBuilder.append(businessText + "\n");
                            valueBuilder.append(String.format("-￥%.2f", dataAmount) + "\n");
                        }
                    }
                    if(keyBuilder.length()>0){
                        keyBuilder.deleteCharAt(keyBuilder.lastIndexOf("\n"));
                    }
                    if(valueBuilder.length() > 0){
                        valueBuilder.deleteCharAt(valueBuilder.lastIndexOf("\n"));
                    }
                    jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
                    String content = TextLayout.formatRow(keyBuilder.toString(), valueBuilder.toString());
                    jsonArray.put(PrintJsonItems.buildTextItem(content, 1, 2, false));
                }

                // Unlike the 901 branch, the payment mode text is printed here even when the
                // collected amount is zero.
                jsonArray.put(PrintJsonItems.buildTextItem(TextLayout.formatRow(String.format("实际收银：￥%.2f", orderAmountDou), paymentModeText), 1, 2, false));

                String poiName = record.getTableNo();

                boolean history = record.isHistory();
                // This branch has no payment confirmation box; a fresh print shows only the
                // optional table number.
                if(!history){
                    if(StringUtils.isNotBlank(poiName)){
                        jsonArray.put(PrintJsonItems.buildTextItem(String.format("%s号桌", poiName), 2, 2, false));
                    }
                }else {
                    if(StringUtils.isNotBlank(poiName)){
                        jsonArray.put(PrintJsonItems.buildTextItem(String.format("%s号桌(补打)", poiName), 2, 2, false));
                    }else {
                        jsonArray.put(PrintJsonItems.buildTextItem("(补打)", 2, 2, false));
                    }
                    String stateLabel = ErrorMessages.getOrderStateText(record.getState());
                    if(StringUtils.isNotBlank(stateLabel)){
                        jsonArray.put(PrintJsonItems.buildTextItem(String.format("订单状态：%s", stateLabel), 1, 2, false));
                    }
                }
            }
            // The shared footer starts here and runs for both category branches.
            jsonArray.put(PrintJsonItems.buildTextItem(PrintJsonItems.repeat32("*"), 2, 2, false));
            jsonArray.put(PrintJsonItems.buildTextItem(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), 2, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem(String.format("本技术由示例提供  %s", "联系电话：021-55550100"), 2, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            // The cashiers flag picks which of two fixed closing labels ends the bill.
            if(record.isCashiers()){
                jsonArray.put(PrintJsonItems.buildTextItem("二维火自动关单", 2, 1, false));
            }else{
                jsonArray.put(PrintJsonItems.buildTextItem("示例手动记账", 2, 1, false));
            }
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            jsonObject.put("spos", jsonArray);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Lays out a verification slip: a brand(shop) header, an optional verification time, a fixed
     * location text, a dashed rule, optional member card and coupon name lines (each followed by a
     * blank line) and the shared footer.
     */
    public JSONObject formatVerifyReceipt(PrintRecord record) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray.put(PrintJsonItems.buildTextItem(String.format("%s(%s)", record.getBrandName(), record.getShopName()), 2, 2, false));
            String times = record.getTimes();
            String memberCardNo = record.getMemberCardNo();
            // The coupon name shown on this slip is the record's generic name field.
            String giftsName = record.getName();
            if (StringUtils.isNotBlank(times)) {
                jsonArray.put(PrintJsonItems.buildTextItem(String.format("核销时间：%s", times), 1, 2, false));
            }
            // The location line never varies with the record; it always shows the same in-store
            // text.
            jsonArray.put(PrintJsonItems.buildTextItem(String.format("核销地点：%s", "到店核销"), 1, 2, false));
            jsonArray.put(PrintJsonItems.buildTextItem(PrintJsonItems.repeat32("-"), 2, 2, false));
            if (StringUtils.isNotBlank(memberCardNo)) {
                jsonArray.put(PrintJsonItems.buildTextItem(String.format("会员卡号：%s", memberCardNo), 1, 2, false));
                jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            }
            if (StringUtils.isNotBlank(giftsName)) {
                jsonArray.put(PrintJsonItems.buildTextItem(String.format("券名：%s", giftsName), 1, 2, false));
                jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            }
            jsonArray.put(PrintJsonItems.buildTextItem(PrintJsonItems.repeat32("*"), 2, 2, false));
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), 2, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem(String.format("本技术由示例提供  %s", "联系电话：021-55550100"), 2, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            jsonObject.put("spos", jsonArray);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Lays out a redemption slip: a header, optional time and location lines, a name/amount row,
     * then optional code, member card and staff lines, and the footer.
     */
    public JSONObject formatRedeemReceipt(PrintRecord record) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray.put(PrintJsonItems.buildTextItem(String.format("%s(%s)", record.getBrandName(), record.getShopName()), 2, 2, false));
            String times = record.getTimes();
            // The record's reason field is what is printed after the location label.
            String reason = record.getReason();
            String name = record.getName();
            String amount = record.getAmount();
            String code = record.getCode();
            String memberCardNo = record.getMemberCardNo();
            String saler = record.getStaffName();
            if (StringUtils.isNotBlank(times)) {
                jsonArray.put(PrintJsonItems.buildTextItem(String.format("核销时间：%s", times), 1, 2, false));
            }
            if (StringUtils.isNotBlank(reason)) {
                jsonArray.put(PrintJsonItems.buildTextItem(String.format("核销地点：%s", reason), 1, 2, false));
            }
            jsonArray.put(PrintJsonItems.buildTextItem(PrintJsonItems.repeat32("-"), 2, 2, false));
            // This row is printed unconditionally. A null amount shows as "null" through %s, and
            // how a null name is shown is left to formatRow.
            jsonArray.put(PrintJsonItems.buildTextItem(TextLayout.formatRow(name, String.format("核销：%s元", amount)), 1, 2, false));
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            // Each of the three identity lines below appears only when its value is non-blank, and
            // they keep this fixed order.
            if (StringUtils.isNotBlank(code)) {
                jsonArray.put(PrintJsonItems.buildTextItem(String.format("探长探店卡号：%s", code), 1, 2, false));
            }
            if (StringUtils.isNotBlank(memberCardNo)) {
                jsonArray.put(PrintJsonItems.buildTextItem(String.format("会员卡号：%s", memberCardNo), 1, 2, false));
            }
            if (StringUtils.isNotBlank(saler)) {
                jsonArray.put(PrintJsonItems.buildTextItem(String.format("服务员：%s", saler), 1, 2, false));
            }
            jsonArray.put(PrintJsonItems.buildTextItem(PrintJsonItems.repeat32("*"), 2, 2, false));
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), 2, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem(String.format("本技术由示例提供  %s", "联系电话：021-55550100"), 2, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            jsonObject.put("spos", jsonArray);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Lays out an order/menu receipt: a header, time, operator and table row, one or two lines per
     * menu item, then totals, an optional non-participating amount, an optional pay-by-scan QR
     * section and the footer.
     */
    public JSONObject formatMenuReceipt(PrintRecord record) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            String shopName = record.getShopName();
            String url = record.getUrl();
            boolean addMember = record.isAddMember();
            String originalTotal = record.getOriginalTotal();
            String totalAmount = record.getAmount();
            String nonPartAmount = record.getNonpartAmount();
            String memberNoReduce = record.getMemberReduceAmount();
            String tableNo = record.getTableNo();
            String times = record.getTimes();
            List<MenusData> menus = record.getMenus();
            // The header is shown only when the shop name is non-blank. The brand name is not
            // checked, so a null brand prints as "null" inside the header.
            if(StringUtils.isNotBlank(shopName)){
                jsonArray.put(PrintJsonItems.buildTextItem(String.format("%s(%s)", record.getBrandName(), record.getShopName()), 2, 2, false));
            }
            if(StringUtils.isNotBlank(times)){
                jsonArray.put(PrintJsonItems.buildTextItem(times, 1, 2, false));
            }
            // The operator nickname comes from the shared StaffInfoStore instance rather than from
            // the record, so the current staff state decides this line. A null table number prints
            // as "null" through %s.
            jsonArray.put(PrintJsonItems.buildTextItem(TextLayout.formatRow(String.format("操作员：%s", StaffInfoStore.getInstance().getNickname()), String.format("%s桌", tableNo)), 1, 2, false));
            jsonArray.put(PrintJsonItems.buildTextItem(PrintJsonItems.repeat32("-"), 2, 2, false));
            if(CollectionUtils.isNotEmpty(menus)){
                for (MenusData menu : menus) {
                    if(null == menu){
                        continue;
                    }
                    String name = menu.getName();
                    String count = menu.getCount();
                    // A null unit becomes empty so the quantity text does not end with "null";
                    // name and count get no such guard.
                    String unit = menu.getUnit() == null ? "" : menu.getUnit();
                    String amount = menu.getAmount();
                    String memberAmount = menu.getMemberAmount();
                    String detail = menu.getDetail();
                    // Both prices are parsed first, so strings that differ in form but not in
                    // value, such as "30" and "30.00", count as equal.
                    boolean equals = NumberUtils.isEqualValue(NumberUtils.parseDoubleOrZero(amount), NumberUtils.parseDoubleOrZero(memberAmount));
                    // The two-line layout is used only when a member price is given, positive and
                    // different from the regular price. For example, amount 30 with member price
                    // 25 prints the name line and then a member-price/original-price row, while a
                    // member price of 30 or 0 gives the single row name(count unit) ￥30.
                    if(StringUtils.isNotBlank(memberAmount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(memberAmount)) && !equals){
                        jsonArray.put(PrintJsonItems.buildTextItem(String.format("%s(%s%s)", name, count, unit), 1, 2, false));
                        String memberPriceAmount = String.format("会员价：￥%s", memberAmount);
                        String orginalAmount = String.format("原价：￥%s", amount);
                        String amountString = TextLayout.formatRow(memberPriceAmount, orginalAmount);
                        jsonArray.put(PrintJsonItems.buildTextItem(amountString, 1, 2, false));
                    }else{
                        String nameCountUnit = String.format("%s(%s%s)", name, count, unit);
                        String amountForNow = String.format("￥%s", amount);
                        String amountString = TextLayout.formatRow(nameCountUnit, amountForNow);
                        jsonArray.put(PrintJsonItems.buildTextItem(amountString, 1, 2, false));
                    }
                    // Item details print on their own line in size 1, smaller than the item rows.
                    if(StringUtils.isNotBlank(detail)){
                        jsonArray.put(PrintJsonItems.buildTextItem(String.format("(%s)", detail), 1, 1, false));
                    }
                }
                // The blank spacer appears only after a non-empty item list.
                jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            }

            // With a positive original total, three values appear: the original total as the
            // consumption amount, the optional member discount, and the record amount as the
            // unpaid amount. Without one, the record amount alone is labelled as the consumption
            // amount.
            if(StringUtils.isNotBlank(originalTotal) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(originalTotal))){
                String originalTotalAmount = String.format("￥%s", originalTotal);
                String originalTotalTitle = "消费金额：";
                jsonArray.put(PrintJsonItems.buildTextItem(TextLayout.formatRow(originalTotalTitle, originalTotalAmount), 1, 2, false));
                // The member discount line and its non-member note appear only for a positive
                // discount, and this rule is the same in both branches.
                if(StringUtils.isNotBlank(memberNoReduce) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(memberNoReduce))) {
                    String memberNoReduceDescription = "会员价优惠：";
                    String memberNoReduceAmount = String.format("￥%s", memberNoReduce);
                    jsonArray.put(PrintJsonItems.buildTextItem(TextLayout.formatRow(memberNoReduceDescription, memberNoReduceAmount), 1, 2, false));
                    jsonArray.put(PrintJsonItems.buildTextItem("(非会员无此优惠)", 1, 2, false));
                }
                jsonArray.put(PrintJsonItems.buildTextItem(TextLayout.formatRow("未结金额：", String.format("￥%s", totalAmount)), 1, 2, false));
            }else {
                jsonArray.put(PrintJsonItems.buildTextItem(TextLayout.formatRow("消费金额：", String.format("￥%s", totalAmount)), 1, 2, false));
                if(StringUtils.isNotBlank(memberNoReduce) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(memberNoReduce))) {
                    String memberNoReduceDescription = "会员价优惠：";
                    String memberNoReduceAmount = String.format("￥%s", memberNoReduce);
                    jsonArray.put(PrintJsonItems.buildTextItem(TextLayout.formatRow(memberNoReduceDescription, memberNoReduceAmount), 1, 2, false));
                    jsonArray.put(PrintJsonItems.buildTextItem("(非会员无此优惠)", 1, 2, false));
                }
            }
            // The non-participating amount is shown only when it parses to a positive value.
            if(StringUtils.isNotBlank(nonPartAmount) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(nonPartAmount))){
                String notInAmount = String.format("￥%s", nonPartAmount);
                String notInTitle = "不参与项：";
                jsonArray.put(PrintJsonItems.buildTextItem(TextLayout.formatRow(notInTitle, notInAmount), 1, 2, false));
            }
            // The pay-by-scan section depends only on the URL. The add-member flag chooses a
            // join-member prompt or a scan-to-pay prompt, and both prompts are followed by the
            // same QR code.
            if(StringUtils.isNotBlank(url)){
                jsonArray.put(PrintJsonItems.buildTextItem(PrintJsonItems.repeat32("-"), 2, 2, false));
                if (addMember) {
                    jsonArray.put(PrintJsonItems.buildTextItem("加入会员并买单", 2, 2, false));
                    jsonArray.put(PrintJsonItems.buildTextItem("(请让顾客用微信扫码，加入会员)", 2, 1, false));
                } else {
                    jsonArray.put(PrintJsonItems.buildTextItem("扫码买单", 2, 2, false));
                    jsonArray.put(PrintJsonItems.buildTextItem("(会员扫码后将自动核销已有权益)", 2, 1, false));
                }
                jsonArray.put(PrintJsonItems.buildQrItem(url, 2, 2));
            }
            jsonArray.put(PrintJsonItems.buildTextItem(PrintJsonItems.repeat32("*"), 2, 2, false));
            jsonArray.put(PrintJsonItems.buildTextItem(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), 2, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem(String.format("本技术由示例提供  %s", "联系电话：021-55550100"), 2, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            jsonObject.put("spos", jsonArray);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Lays out a stored-value balance slip: a header, order number and time, an optional member
     * card, then detail rows chosen by the record type ("601", "602" or any other value), and the
     * footer.
     */
    public JSONObject formatBalanceReceipt(PrintRecord record) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            String shopName = record.getShopName();
            // The value printed after the order-number label is the record's number field.
            String date = record.getNo();
            String time = record.getTimes();
            String memberCardNo = record.getMemberCardNo();
            String type = record.getType();
            String amount = record.getAmount();
            String principal = record.getPrincipal();
            String giveAmount = record.getGiveAmount();
            String cause = record.getCause();
            String cardName = record.getPaymentModeText();
            // The header depends on the shop name only and then reads both names from the record,
            // as in the menu receipt.
            if(StringUtils.isNotBlank(shopName)){
                jsonArray.put(PrintJsonItems.buildTextItem(String.format("%s(%s)", record.getBrandName(), record.getShopName()), 2, 2, false));
            }
            if (StringUtils.isNotBlank(date)) {
                jsonArray.put(PrintJsonItems.buildTextItem(String.format("订单号：%s", date), 1, 2, false));
            }
            if (StringUtils.isNotBlank(time)) {
                jsonArray.put(PrintJsonItems.buildTextItem(String.format("交易时间：%s", time), 1, 2, false));
            }
            jsonArray.put(PrintJsonItems.buildTextItem(PrintJsonItems.repeat32("-"), 2, 2, false));
            if (StringUtils.isNotBlank(memberCardNo)) {
                jsonArray.put(PrintJsonItems.buildTextItem(String.format("会员卡号：%s", memberCardNo), 1, 2, false));
                jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            }
            if("601".equals(type)){
                // For "601" the principal row needs a positive principal. Its left text is the
                // card name joined to the cause when both are non-blank; otherwise it is the cause
                // alone, which may itself be blank.
                if(StringUtils.isNotBlank(principal) && NumberUtils.isAboveZero(NumberUtils.parseDoubleOrZero(principal))){
                    String rightAmount = String.format("+￥%s", NumberUtils.formatStringAsTwoDecimals(principal));
                    String leftString = "";
                    if(StringUtils.isNotBlank(cardName) && StringUtils.isNotBlank(cause)){
                        leftString = cardName+cause;
                    }else{
                        leftString = cause;
                    }
                    jsonArray.put(PrintJsonItems.buildTextItem(TextLayout.formatRow(leftString, rightAmount), 1, 2, false));
                }
                // The gift row is printed for any non-blank value, with no positivity check, so a
                // gift of "0" still appears.
                if(StringUtils.isNotBlank(giveAmount)){
                    jsonArray.put(PrintJsonItems.buildTextItem(TextLayout.formatRow("赠送", String.format("+￥%s", NumberUtils.formatStringAsTwoDecimals(giveAmount))), 1, 2, false));
                }
            }else if("602".equals(type)){
                // For "602" the total row needs both a cause and an amount. The principal and gift
                // breakdown rows follow, each in full-width parentheses and printed whenever its
                // own value is non-blank.
                if(StringUtils.isNotBlank(cause) && StringUtils.isNotBlank(amount)){
                    String leftString = cause;
                    String rightAmount = String.format("-￥%s", NumberUtils.formatStringAsTwoDecimals(amount));
                    jsonArray.put(PrintJsonItems.buildTextItem(TextLayout.formatRow(leftString, rightAmount), 1, 2, false));
                }
                if(StringUtils.isNotBlank(principal)){
                    String detailStringOne = "（其中本金";
                    String detailAmoutnOne = String.format("-￥%s）", NumberUtils.formatStringAsTwoDecimals(principal));
                    jsonArray.put(PrintJsonItems.buildTextItem(TextLayout.formatRow(detailStringOne, detailAmoutnOne), 1, 2, false));
                }
                if(StringUtils.isNotBlank(giveAmount)){
                    String detailStringTwo = "（其中赠送";
                    String detailAmountTwo = String.format("-￥%s）", NumberUtils.formatStringAsTwoDecimals(giveAmount));
                    jsonArray.put(PrintJsonItems.buildTextItem(TextLayout.formatRow(detailStringTwo, detailAmountTwo), 1, 2, false));
                }
            }else{
                // Any other type prints a single unsigned row of cause and principal, and only
                // when both are present.
                if(StringUtils.isNotBlank(cause) && StringUtils.isNotBlank(principal)){
                    String principalText = String.format("￥%s", NumberUtils.formatStringAsTwoDecimals(principal));
                    jsonArray.put(PrintJsonItems.buildTextItem(TextLayout.formatRow(cause, principalText), 1, 2, false));
                }
            }
            // The closing block adds blank items around the asterisk rule before the shared
            // print-time and contact lines.
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem(PrintJsonItems.repeat32("*"), 2, 2, false));
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), 2, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem(String.format("本技术由示例提供  %s", "联系电话：021-55550100"), 2, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            jsonObject.put("spos", jsonArray);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Lays out a voucher slip: a header, a category-specific value block, optional extra text, a
     * scan prompt with an optional QR code, a claim deadline or time, an optional table line and
     * the footer. Several locals read record fields under other meanings: the amount field is used
     * as the original price, discount or value, and the table number field is printed as the
     * table.
     */
    public JSONObject formatVoucherReceipt(PrintRecord record) {
        String name = record.getName();
        String type = record.getCategory();
        String no = record.getAmount();
        String currentAmount = record.getCurrentAmount();
        String value = record.getValue();
        String url = record.getUrl();
        String strategyName = record.getTableNo();
        String endTime = record.getEndTime();
        String times = record.getTimes();
        String context = record.getAdditional();

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray.put(PrintJsonItems.buildTextItem(String.format("%s(%s)", record.getBrandName(), record.getShopName()), 2, 2, false));
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem(PrintJsonItems.repeat32("*"), 2, 2, false));
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            // Only a non-blank category reaches the switch. Each case decides which of name,
            // value, current amount and the amount field are printed and in which size, and an
            // unknown code adds nothing to this block.
            if (StringUtils.isNotBlank(type)) {
                switch (type) {
                    case "901":
                        if (StringUtils.isNotBlank(value)) {
                            jsonArray.put(PrintJsonItems.buildTextItem(String.format("￥%s", value), 2, 3, false));
                        }
                        jsonArray.put(PrintJsonItems.buildTextItem("代金券", 2, 2, false));
                        break;
                    // Both codes share one layout: the name, then the current price in the large
                    // size, then the original price.
                    case "902":
                    case "9021":
                        if (StringUtils.isNotBlank(name)) {
                            jsonArray.put(PrintJsonItems.buildTextItem(name, 2, 2, false));
                        }
                        if (StringUtils.isNotBlank(currentAmount)) {
                            jsonArray.put(PrintJsonItems.buildTextItem(String.format("现价￥%s", currentAmount), 2, 3, false));
                        }
                        if (StringUtils.isNotBlank(no)) {
                            jsonArray.put(PrintJsonItems.buildTextItem(String.format("原价￥%s", no), 2, 2, false));
                        }
                        break;
                    // This case always prints its fixed label and adds the discount figure when
                    // the amount field is present.
                    case "903":
                        jsonArray.put(PrintJsonItems.buildTextItem("全场", 2, 2, false));
                        if (StringUtils.isNotBlank(no)) {
                            jsonArray.put(PrintJsonItems.buildTextItem(String.format("%s折", no), 2, 3, false));
                        }
                        break;
                    case "904":
                        if (StringUtils.isNotBlank(name)) {
                            jsonArray.put(PrintJsonItems.buildTextItem(name, 2, 2, false));
                        }
                        if (StringUtils.isNotBlank(no)) {
                            jsonArray.put(PrintJsonItems.buildTextItem(String.format("价值￥%s", no), 2, 3, false));
                        }
                        break;
                    case "905":
                        if (StringUtils.isNotBlank(value)) {
                            jsonArray.put(PrintJsonItems.buildTextItem(value, 2, 3, false));
                        }
                        jsonArray.put(PrintJsonItems.buildTextItem("积分", 2, 2, false));
                        break;
                    case "9011":
                        if (StringUtils.isNotBlank(currentAmount)) {
                            jsonArray.put(PrintJsonItems.buildTextItem(String.format("%s元", currentAmount), 2, 3, false));
                        }
                        if (StringUtils.isNotBlank(no)) {
                            jsonArray.put(PrintJsonItems.buildTextItem(String.format("抵%s元", no), 2, 3, false));
                        }
                        break;
                    case "9012":
                        if (StringUtils.isNotBlank(name)) {
                            jsonArray.put(PrintJsonItems.buildTextItem(name, 2, 3, false));
                        }
                        break;
                    case "9031":
                        if (StringUtils.isNotBlank(value)) {
                            jsonArray.put(PrintJsonItems.buildTextItem(value, 2, 2, false));
                        }
                        if (StringUtils.isNotBlank(no)) {
                            jsonArray.put(PrintJsonItems.buildTextItem(String.format("%s折", no), 2, 3, false));
                        }
                        break;
                    default:
                        break;
                }
            }
            // The additional text is printed after the category block whatever the category was.
            if (StringUtils.isNotBlank(context)) {
                jsonArray.put(PrintJsonItems.buildTextItem(context, 2, 2, false));
            }
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem("微信扫一扫", 2, 2, false));
            if (StringUtils.isNotBlank(url)) {
                jsonArray.put(PrintJsonItems.buildQrItem(url, 2, 2));
            }
            jsonArray.put(PrintJsonItems.buildTextItem("立即领取奖励", 2, 3, false));
            // A non-blank end time is shown as a claim deadline. The plain time is used only when
            // no end time is given, so at most one of the two lines appears.
            if (StringUtils.isNotBlank(endTime)) {
                jsonArray.put(PrintJsonItems.buildTextItem(String.format("请在%s前领取", endTime), 2, 1, false));
            } else if (StringUtils.isNotBlank(times)) {
                jsonArray.put(PrintJsonItems.buildTextItem(times, 2, 1, false));
            }
            // When the table number is present it is preceded by a blank line and printed
            // centered.
            if (StringUtils.isNotBlank(strategyName)) {
                jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
                jsonArray.put(PrintJsonItems.buildTextItem(String.format("%s号桌", strategyName), 2, 2, false));
            }
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem(PrintJsonItems.repeat32("*"), 2, 2, false));
            jsonArray.put(PrintJsonItems.buildTextItem(String.format("打印时间  %s", DateUtils.formatNowWithSeparator("/")), 2, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem(String.format("本技术由示例提供  %s", "联系电话：021-55550100"), 2, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            jsonArray.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
            jsonObject.put("spos", jsonArray);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Left-aligned text, with the size already mapped by the caller.
     */
    private void appendLeftText(JSONArray array, String value, int textSize, boolean bold) {
        array.put(PrintJsonItems.buildTextItem(value, 1, textSize, bold));
    }

    /**
     * Centered text, with the size already mapped by the caller.
     */
    private void appendCenteredText(JSONArray array, String value, int textSize, boolean bold) {
        array.put(PrintJsonItems.buildTextItem(value, 2, textSize, bold));
    }

    /**
     * Two texts joined into one left-aligned row by TextLayout.formatRow, keeping the caller's
     * size and bold flag.
     */
    private void appendLabelValue(JSONArray array, String key, String value, int textSize, boolean bold) {
        array.put(PrintJsonItems.buildTextItem(TextLayout.formatRow(key, value), 1, textSize, bold));
    }

    /**
     * The pattern is expanded by repeat32 and always printed left-aligned and never bold, whatever
     * the cell requested.
     */
    private void appendRepeatedLine(JSONArray array, String pattern, int textSize) {
        array.put(PrintJsonItems.buildTextItem(PrintJsonItems.repeat32(pattern), 1, textSize, false));
    }

    /**
     * A single size-1 newline item. The cell's own size and bold flag are ignored for blank lines.
     */
    private void appendNewline(JSONArray array) {
        array.put(PrintJsonItems.buildTextItem("\n", 1, 1, false));
    }

    // maps a cell's text size to the printer's size code
    private int mapTextSize(int textSize) {
        // Sizes 2 to 4 map one step up, to 3 to 5. Size 1 and every other value, including 0,
        // negatives and numbers above 4, map to 2, so unexpected sizes print like the smallest
        // size.
        switch (textSize) {
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 1:
            default:
                return 2;
        }
    }

}
