/*
 * Stand-in for the terminals' card-payment apps (Lakala, Fuiou — also on Sunmi —, ShengPay and
 * ChinaPnR/HuiFu), which the app starts by Intent (cmpp/manager/*RequestFactory, *PrintProvider)
 * and which no registry serves. answer(request) plays the card app: from the Intent the app sent
 * it works out the make and the trade (pay, refund, void, settle, reprint, query), carries it out
 * on a small in-memory ledger of this terminal's trades, and builds the result the app's
 * PayResultParser reads; a test or the start run feeds it back with
 * shadowOf(activity).receiveResult(request, answer.resultCode, answer.data).
 * Rules: a pay needs an amount above zero; a void needs an original pay of this terminal that is
 * not voided and not refunded, for its full amount; a refund may not exceed what is left of a
 * known original (an original from another day is the bank's business and is accepted); a
 * query finds a pay by order number.
 */
package terminal.standin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class CardTerminal {

    public static final String MERCHANT_ID = "898310000000001";
    public static final String MERCHANT_NAME = "STAND-IN SHOP";
    public static final String TERMINAL_ID = "10000001";
    /**
     * Every trade reports this one fixed masked card and bank, whereas a real card app reports the
     * card it read.
     */
    private static final String CARD_NO = "622848******1234";
    private static final String BANK = "STAND-IN BANK";

    /** The result code and Intent that the card app returns. */
    public static final class Answer {
        public final int resultCode;
        public final Intent data;

        Answer(int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    private static final class Trade {
        String kind;
        String orderNo;
        long cents;
        long refundedCents;
        boolean voided;
        String traceNo;
        String referenceNo;
        String batchNo;
        Date time;
    }

    /**
     * The ledger is held only in memory for this process and reset clears it. No trade is sent to
     * any bank, as a real card app would send it.
     */
    private static final List<Trade> LEDGER = new ArrayList<>();
    private static int trace;
    private static int batch = 1;

    private CardTerminal() {
    }

    /** Forgets every trade and starts a new batch at 1. */
    public static synchronized void reset() {
        LEDGER.clear();
        trace = 0;
        batch = 1;
    }

    public static synchronized Answer answer(Intent request) {
        if (request.getComponent() != null) {
            String pkg = request.getComponent().getPackageName();
            if (pkg.equals("com.lkl.cloudpos.payment")) {
                return lakala(request);
            } else if (request.getComponent().getClassName().equals("com.fuyousf.android.fuious.MainActivity")) {
                return fuiou(request);
            } else if (pkg.equals("com.shengpay.smartpos.shengpaysdk")) {
                return shengPay(request);
            }
        } else if (request.getData() != null && "com.pnr.pospp".equals(request.getData().getHost())) {
            return huiFu(request.getData());
        }
        throw new IllegalArgumentException("no card app answers " + request);
    }

    // ---- the ledger ----

    private static Trade pay(String orderNo, long cents) {
        return record("pay", orderNo, cents);
    }

    private static Trade record(String kind, String orderNo, long cents) {
        Trade trade = new Trade();
        trade.kind = kind;
        trade.orderNo = orderNo;
        trade.cents = cents;
        trade.traceNo = String.format(Locale.US, "%06d", ++trace);
        trade.batchNo = String.format(Locale.US, "%06d", batch);
        trade.time = new Date();
        trade.referenceNo = new SimpleDateFormat("HHmmss", Locale.US).format(trade.time) + trade.traceNo;
        LEDGER.add(trade);
        return trade;
    }

    /** The original pay named by trace number, reference number or order number. */
    private static Trade findPay(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        for (Trade trade : LEDGER) {
            if (trade.kind.equals("pay") && (key.equals(trade.traceNo) || key.equals(trade.referenceNo) || key.equals(trade.orderNo))) {
                return trade;
            }
        }
        return null;
    }

    /** Returns the refusal text, or null when the void is done. */
    private static String voidPay(Trade original, long cents) {
        if (original == null) {
            return "原交易不存在";
        }
        if (original.voided || original.refundedCents > 0) {
            return "原交易已撤销或已退货";
        }
        if (cents != original.cents) {
            return "撤销金额与原交易不符";
        }
        original.voided = true;
        return null;
    }

    private static String refund(Trade original, long cents) {
        if (cents <= 0) {
            return "金额错误";
        }
        if (original != null) {
            if (original.voided || cents > original.cents - original.refundedCents) {
                return "退货金额超过可退金额";
            }
            original.refundedCents += cents;
        }
        return null;
    }

    /**
     * Settling here only counts this batch's trades and moves to the next batch number. No totals
     * are checked against a host, as a real settlement would check them.
     */
    private static int settle() {
        int count = 0;
        String current = String.format(Locale.US, "%06d", batch);
        for (Trade trade : LEDGER) {
            if (current.equals(trade.batchNo)) {
                count++;
            }
        }
        batch++;
        return count;
    }

    private static long cents(String text) {
        try {
            return Long.parseLong(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long yuanToCents(String text) {
        try {
            return Math.round(Double.parseDouble(text == null ? "" : text.trim()) * 100);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String format(String pattern, Date time) {
        return new SimpleDateFormat(pattern, Locale.US).format(time);
    }

    // ---- Lakala: a Bundle of msg_tp / proc_cd / amt (yuan); OK, or -2 with a reason ----

    private static Answer lakala(Intent request) {
        String procCd = request.getStringExtra("proc_cd");
        String orderNo = request.getStringExtra("order_no");
        long cents = yuanToCents(request.getStringExtra("amt"));
        Trade trade;
        String refusal = null;
        if ("0300".equals(request.getStringExtra("msg_tp"))) {
            trade = findPay(orderNo);
            refusal = trade == null ? "订单不存在" : null;
        } else if ("000000".equals(procCd)) {
            trade = cents > 0 ? pay(orderNo, cents) : null;
            refusal = trade == null ? "金额错误" : null;
        } else if ("200000".equals(procCd)) {
            Trade original = findPay(request.getStringExtra("refernumber"));
            refusal = voidPay(original, cents);
            trade = refusal == null ? record("void", original.orderNo, cents) : null;
        } else if ("050000".equals(procCd)) {
            refusal = refund(findPay(request.getStringExtra("refernumber")), cents);
            trade = refusal == null ? record("refund", orderNo, cents) : null;
        } else if ("900000".equals(procCd)) {
            return new Answer(Activity.RESULT_OK, new Intent().putExtra("reason", "结算成功，共" + settle() + "笔"));
        } else if ("700006".equals(procCd)) {
            return new Answer(Activity.RESULT_OK, new Intent().putExtra("reason", "打印成功"));
        } else {
            throw new IllegalArgumentException("unknown Lakala trade " + procCd);
        }
        Intent data = new Intent();
        data.putExtra("msg_tp", "0210");
        data.putExtra("proc_cd", procCd);
        if (refusal != null) {
            data.putExtra("reason", refusal);
            return new Answer(-2, data);
        }
        JSONObject detail = new JSONObject();
        try {
            detail.put("batchno", trade.batchNo);
            detail.put("merid", MERCHANT_ID);
            detail.put("systraceno", trade.traceNo);
            detail.put("termid", TERMINAL_ID);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        data.putExtra("pay_tp", "0");
        data.putExtra("amt", String.format(Locale.US, "%.2f", trade.cents / 100.0));
        data.putExtra("order_no", trade.orderNo);
        data.putExtra("refernumber", trade.referenceNo);
        data.putExtra("card_no", CARD_NO);
        data.putExtra("card_org", "CUP");
        data.putExtra("batchbillno", trade.batchNo + trade.traceNo);
        data.putExtra("time_stamp", format("yyyyMMddHHmmss", trade.time));
        data.putExtra("txndetail", detail.toString());
        data.putExtra("reason", "交易成功");
        return new Answer(Activity.RESULT_OK, data);
    }

    // ---- Fuiou (also Sunmi's card app): transName in words, amount in cents; OK, or 1 ----

    private static Answer fuiou(Intent request) {
        String transName = request.getStringExtra("transName");
        String orderNo = request.getStringExtra("orderNumber");
        long cents = cents(request.getStringExtra("amount"));
        Intent data = new Intent();
        data.putExtra("merchantId", MERCHANT_ID);
        data.putExtra("terminalId", TERMINAL_ID);
        data.putExtra("merchantName", MERCHANT_NAME);
        Trade trade;
        String refusal = null;
        if ("消费".equals(transName)) {
            trade = cents > 0 ? pay(orderNo, cents) : null;
            refusal = trade == null ? "金额错误" : null;
        } else if ("退货".equals(transName)) {
            refusal = refund(findPay(orderNo), cents);
            trade = refusal == null ? record("refund", orderNo, cents) : null;
        } else if ("消费撤销".equals(transName)) {
            Trade original = findPay(request.getStringExtra("oldTrace"));
            refusal = voidPay(original, cents);
            trade = refusal == null ? record("void", original.orderNo, cents) : null;
        } else if ("订单号查询".equals(transName)) {
            trade = findPay(orderNo);
            refusal = trade == null ? "订单不存在" : null;
        } else if ("打印任意一笔".equals(transName)) {
            trade = findPay(request.getStringExtra("oldTrace"));
            data.putExtra("anyTransOrderNo", trade == null ? orderNo : trade.orderNo);
            return new Answer(Activity.RESULT_OK, data);
        } else if ("终端参数".equals(transName)) {
            data.putExtra("wireless.apn", "cmnet");
            data.putExtra("wireless.username", "");
            data.putExtra("wireless.password", "");
            data.putExtra("wireless.apnEnabled", "false");
            return new Answer(Activity.RESULT_OK, data);
        } else if ("微信银行卡结算".equals(transName)) {
            data.putExtra("reason", "结算成功，共" + settle() + "笔");
            return new Answer(Activity.RESULT_OK, data);
        } else {
            throw new IllegalArgumentException("unknown Fuiou trade " + transName);
        }
        data.putExtra("transactionType", transName);
        if (refusal != null) {
            data.putExtra("reason", refusal);
            return new Answer(Activity.RESULT_FIRST_USER, data);
        }
        data.putExtra("amount", String.format(Locale.US, "%012d", trade.cents));
        data.putExtra("traceNo", trade.traceNo);
        data.putExtra("batchNo", trade.batchNo);
        data.putExtra("referenceNo", trade.referenceNo);
        data.putExtra("cardNo", CARD_NO);
        data.putExtra("type", "借记卡");
        data.putExtra("issue", BANK);
        data.putExtra("date", format("MMdd", trade.time));
        data.putExtra("time", format("HHmmss", trade.time));
        data.putExtra("orderNumber", trade.orderNo);
        data.putExtra("reason", "交易成功");
        return new Answer(Activity.RESULT_OK, data);
    }

    // ---- ShengPay: transName 0 pay, 1 void, 4 settle, 16 reprint, 17 query; OK, or 1 ----

    private static Answer shengPay(Intent request) {
        String transName = request.getStringExtra("transName");
        String orderNo = request.getStringExtra("orderNoSFT");
        long cents = cents(request.getStringExtra("amount"));
        Intent data = new Intent();
        data.putExtra("appId", request.getStringExtra("appId"));
        data.putExtra("appIdB", request.getStringExtra("appIdB"));
        data.putExtra("transName", transName);
        data.putExtra("merchantId", MERCHANT_ID);
        data.putExtra("merchantName", MERCHANT_NAME);
        data.putExtra("terminalId", TERMINAL_ID);
        Trade trade;
        String refusal = null;
        if ("0".equals(transName)) {
            trade = cents > 0 ? pay(orderNo, cents) : null;
            refusal = trade == null ? "金额错误" : null;
        } else if ("1".equals(transName)) {
            Trade original = findPay(request.getStringExtra("oldTraceNo"));
            refusal = voidPay(original, cents);
            trade = refusal == null ? record("void", original.orderNo, cents) : null;
        } else if ("17".equals(transName)) {
            trade = findPay(orderNo);
            refusal = trade == null ? "订单不存在" : null;
        } else if ("4".equals(transName) || "16".equals(transName)) {
            data.putExtra("reason", "4".equals(transName) ? "结算成功，共" + settle() + "笔" : "打印成功");
            return new Answer(Activity.RESULT_OK, data);
        } else {
            throw new IllegalArgumentException("unknown ShengPay trade " + transName);
        }
        if (refusal != null) {
            data.putExtra("payState", "1");
            data.putExtra("reason", refusal);
            return new Answer(Activity.RESULT_FIRST_USER, data);
        }
        data.putExtra("amount", String.format(Locale.US, "%012d", trade.cents));
        data.putExtra("orderNoSFT", trade.orderNo);
        data.putExtra("traceNo", trade.traceNo);
        data.putExtra("batchNo", trade.batchNo);
        data.putExtra("referenceNo", trade.referenceNo);
        data.putExtra("cardNo", CARD_NO);
        data.putExtra("cardType", "借记卡");
        data.putExtra("issue", BANK);
        data.putExtra("date", format("MMdd", trade.time));
        data.putExtra("time", format("HHmmss", trade.time));
        data.putExtra("transDate", format("yyyyMMdd", trade.time));
        data.putExtra("transTime", format("HHmmss", trade.time));
        data.putExtra("payState", "0");
        data.putExtra("reason", "交易成功");
        return new Answer(Activity.RESULT_OK, data);
    }

    // ---- ChinaPnR/HuiFu: payment://com.pnr.pospp/<action>?...; always OK, responseCode says ----

    private static Answer huiFu(Uri uri) {
        String action = uri.getPath() == null ? "" : uri.getPath().replace("/", "");
        String orderNo = uri.getQueryParameter("merOrdId");
        long cents = cents(uri.getQueryParameter("ordAmt"));
        Intent data = new Intent();
        data.putExtra("merOrdId", orderNo);
        Trade trade;
        String refusal = null;
        String code = "TF";
        if (action.equals("payment")) {
            trade = cents > 0 ? pay(orderNo, cents) : null;
            if (trade == null) {
                refusal = "金额错误";
                code = "PE";
            }
        } else if (action.equals("paymentVoid")) {
            Trade original = findPay(uri.getQueryParameter("oriVoucherNo"));
            refusal = voidPay(original, original == null ? 0 : original.cents);
            trade = refusal == null ? record("void", orderNo, original.cents) : null;
        } else {
            trade = findPay(orderNo);
            if (trade == null) {
                refusal = "未查到";
                code = "UF";
            }
        }
        if (refusal != null) {
            data.putExtra("responseCode", code);
            data.putExtra("message", refusal);
            return new Answer(Activity.RESULT_OK, data);
        }
        data.putExtra("responseCode", "00");
        data.putExtra("message", "交易成功");
        data.putExtra("channelId", "acquire");
        data.putExtra("ordAmt", String.valueOf(trade.cents));
        data.putExtra("ordId", trade.referenceNo);
        data.putExtra("transDate", format("yyyyMMdd", trade.time));
        data.putExtra("transTime", format("HHmmss", trade.time));
        data.putExtra("batchId", trade.batchNo);
        data.putExtra("voucherNo", trade.traceNo);
        data.putExtra("refNo", trade.referenceNo);
        data.putExtra("bankName", BANK);
        data.putExtra("cardType", "借记卡");
        data.putExtra("payCardId", CARD_NO);
        data.putExtra("memberId", MERCHANT_ID);
        data.putExtra("merName", MERCHANT_NAME);
        data.putExtra("devsId", TERMINAL_ID);
        data.putExtra("posMerId", MERCHANT_ID);
        data.putExtra("transStat", "S");
        data.putExtra("isSale", "1");
        return new Answer(Activity.RESULT_OK, data);
    }
}
