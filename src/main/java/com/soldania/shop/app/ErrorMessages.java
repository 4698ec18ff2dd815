/*
 * Static helpers that turn backend code strings into Chinese display labels, format counts and
 * money for display, pick a terminal code from device checks in ReceiptBuilder and
 * OrderCodeChecks, and turn a Throwable into a user-facing message. The methods keep no state and
 * do not depend on each other, except that the lower block only forwards to the helpers above, so
 * changing a helper changes all of its aliases. The label lookups differ in their fallback: some
 * return the input unchanged, others an empty string.
 */
package com.soldania.shop.app;

import com.google.gson.JsonParseException;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.ReceiptBuilder;
import com.soldania.shop.util.StringUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public class ErrorMessages {
    /**
     * Arrays.asList gives a fixed-size list, so add or remove on it throws
     * UnsupportedOperationException; it holds 9 through 23 followed by 0 and 1.
     */
    public static final List<Integer> statusCodes = Arrays.asList(9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 0, 1);

    /**
     * Blank input and any code without a case are returned unchanged, so callers may get the raw
     * code back; e.g. "904" yields 会员升级 but "908" yields "908".
     */
    public static String getOrderTypeName(String status) {
        if (StringUtils.isNotBlank(status)) {
            switch (status) {
                case "901":
                    status = "惠买单消费";
                    break;
                case "902":
                    status = "充值";
                    break;
                case "903":
                    status = "售券";
                    break;
                case "904":
                    status = "会员升级";
                    break;
                case "905":
                    status = "砍价购买";
                    break;
                case "906":
                    status = "抽奖购买";
                    break;
                case "907":
                    status = "打赏";
                    break;
                case "909":
                    status = "快速收款";
                    break;
                case "924":
                    status = "在线接单";
                    break;
            }
        }
        return status;
    }

    public static String getCurrentTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String formatCount(String sCount) {
        // Empty input shows as 0笔; other text is inserted as is, so "3" gives 3笔.
        return String.format("%s笔", StringUtils.isEmpty(sCount) ? "0" : sCount);
    }

    public static String formatMoney(String sMoney) {
        // Empty input becomes 0.00 before parsing, and the result is rounded to two decimals, so a
        // parsed 12.5 prints as ￥12.50.
        double rechargeAmount = NumberUtils.parseDoubleOrZero(StringUtils.isEmpty(sMoney) ? "0.00" : sMoney);
        return String.format("￥%.2f", rechargeAmount);
    }

    public static String formatCountAmount(String sCount, String sAmount) {
        // The first argument lands after the currency sign and the second before 笔, with empty
        // values shown as 0; e.g. ("5", "2") gives ￥5/2笔.
        return String.format("￥%s/%s笔", StringUtils.isEmpty(sCount) ? "0" : sCount, StringUtils.isEmpty(sAmount) ? "0" : sAmount);
    }

    public static String getRefundStatusText(String refundStatus) {
        // Switching on a null String throws NullPointerException; unmatched codes are returned
        // unchanged rather than blank.
        switch (refundStatus) {
            case "909":
                return "已完成";
            case "9071":
                return "退款中";
            case "1000":
                return "已退款";
            default:
                return refundStatus;
        }
    }

    public static String getPaymentMethodName(String pos) {
        // Five codes share the 刷卡 label; any other code gives an empty string, and null throws
        // NullPointerException.
        switch (pos) {
            case "1000":
            case "1201":
            case "1202":
            case "1203":
            case "1209":
                return "刷卡";
            case "1001":
                return "现金";
            case "1005":
                return "微信";
            case "1101":
                return "支付宝";
            case "1401":
                return "充值卡";
        }
        return "";
    }

    public static String getTimeSlotName(String type) {
        // Each code maps to one label regardless of case order; unmatched codes give an empty
        // string.
        switch (type) {
            case "1001":
                return "早市";
            case "1003":
                return "下午茶";
            case "1002":
                return "午市";
            case "1005":
                return "夜宵";
            case "1004":
                return "晚市";
        }
        return "";
    }

    public static String getProjectName(String orderCode) {
        // Unlike getOrderTypeName there is no case for 901, so 901 gives an empty string here, and
        // each matched label carries a 项目： prefix.
        switch (orderCode) {
            case "909":
                return "项目：快速收款";
            case "904":
                return "项目：升级";
            case "906":
                return "项目：抽奖购买";
            case "905":
                return "项目：砍价购买";
            case "902":
                return "项目：充值";
            case "903":
                return "项目：售券";
            case "907":
                return "项目：打赏";
            case "924":
                return "项目：在线接单";
        }
        return "";
    }

    public static String normalizeOrderCode(String orderTypeCode) {
        // Only 908 and 909 are rewritten, to 9011 and 9031; blank and all other codes pass
        // through.
        if (StringUtils.isNotBlank(orderTypeCode)) {
            switch (orderTypeCode) {
                case "908":
                    orderTypeCode = "9011";
                    break;
                case "909":
                    orderTypeCode = "9031";
                    break;
            }
        }
        return orderTypeCode;
    }

    public static String getTerminalCode() {
        // Checks run top to bottom and the first match wins, so a device matching this first pair
        // gets 1005 even if a later check would also match.
        if (ReceiptBuilder.isCenterm() || ReceiptBuilder.isMode1203Printer()) {
            return "1005";
        } else if (ReceiptBuilder.isLandi() || ReceiptBuilder.isSunmiP2()) {
            // Landi is checked before SunmiP2, giving 1002 or 1001; the mode checks then override
            // that, and 1209 is tested before 1201, so a device in both modes gets 1007.
            String terminalCode = ReceiptBuilder.isLandi() ? "1002" : (ReceiptBuilder.isSunmiP2() ? "1001" : "default");
            if (OrderCodeChecks.isMode1209()) {
                terminalCode = "1007";
            } else if (OrderCodeChecks.isMode1201()) {
                terminalCode = "1003";
            }
            return terminalCode;
        } else if (ReceiptBuilder.isNewland()) {
            return "1006";
        } else if (ReceiptBuilder.isSunmi()) {
            return "1001";
        }
        // Devices matching none of the checks get 1000.
        return "1000";
    }

    public static String getErrorMessage(Throwable e) {
        // Starts from the generic network message, which ConnectException, the timeout types and
        // SSLHandshakeException leave in place.
        String error = "网络连接异常，请检查您的网络状态";
        if (e != null) {
            if (e instanceof HttpException) {
                // A retrofit HttpException gets a fixed text naming the type, not its status code.
                error = "网络连接异常(HttpException)";
            } else if (e instanceof JsonParseException || e instanceof JSONException
                    || e instanceof ParseException) {
                error = "服务器数据解析异常";
            } else if (e instanceof ConnectException) {
                // keep the default network message
            } else if (e instanceof UnknownHostException) {
                error = "网络连接异常，请断开网络重连";
            } else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException
                    || e instanceof SSLHandshakeException) {
                // keep the default network message
            } else {
                // Any other type falls back to toString, which gives the class name and, when
                // present, its message.
                error = e.toString();
            }
        } else {
            // A null throwable yields an empty string rather than the network message.
            error = "";
        }
        return error;
    }

    /*
     * The names below are the ones callers use for the helpers above; each returns the same.
     */
    public static String formatAmount(String sMoney) {
        return formatMoney(sMoney);
    }

    public static String formatYuan(String sMoney) {
        return formatMoney(sMoney);
    }

    /**
     * These aliases pass the amount as the first argument of formatCountAmount, so it is the value
     * printed after the currency sign.
     */
    public static String formatAmountWithCount(String sAmount, String sCount) {
        return formatCountAmount(sAmount, sCount);
    }

    public static String formatAmountCount(String sAmount, String sCount) {
        return formatCountAmount(sAmount, sCount);
    }

    public static String describeAmountCount(String sAmount, String sCount) {
        return formatCountAmount(sAmount, sCount);
    }

    public static String getTypeName(String type) {
        return getOrderTypeName(type);
    }

    public static String getCategoryName(String type) {
        return getOrderTypeName(type);
    }

    public static String typeName(String type) {
        return getOrderTypeName(type);
    }

    public static String getTypeText(String type) {
        return getOrderTypeName(type);
    }

    public static String getCategoryTypeText(String type) {
        return getOrderTypeName(type);
    }

    public static String describeCategory(String type) {
        return getOrderTypeName(type);
    }

    public static String getOrderStateText(String state) {
        return getRefundStatusText(state);
    }

    public static String getStateText(String state) {
        return getRefundStatusText(state);
    }

    public static String describeState(String state) {
        return getRefundStatusText(state);
    }

    public static String getCategoryText(String category) {
        return getProjectName(category);
    }

    public static String describe(Throwable e) {
        return getErrorMessage(e);
    }

    public static String messageOf(Throwable e) {
        return getErrorMessage(e);
    }

    public static String getMessage(Throwable e) {
        return getErrorMessage(e);
    }

    public static String toMessage(Throwable e) {
        return getErrorMessage(e);
    }

    public static String fromThrowable(Throwable e) {
        return getErrorMessage(e);
    }

    public static String errorMessage(Throwable e) {
        return getErrorMessage(e);
    }

    public static String messageFor(Throwable e) {
        return getErrorMessage(e);
    }
}
