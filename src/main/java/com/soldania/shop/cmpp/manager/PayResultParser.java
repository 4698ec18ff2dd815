/*
 * Turns the extras of Intents returned by several card-payment apps into entity objects, with one
 * method per platform and result kind. Each parser calls getExtras(), copies named string extras
 * into a new entity and returns that entity even when there are no extras; in that case all of its
 * fields stay unset. The Lakala parser also decodes a JSON detail field with Gson. The Lakala and
 * Fuiou card-pay parsers normalise times through formatTradeTime. Apart from the singleton
 * reference the class holds no state.
 */
package com.soldania.shop.cmpp.manager;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.soldania.shop.models.entity.FuiouCardPayData;
import com.soldania.shop.models.entity.FuiouCardPayReprintData;
import com.soldania.shop.models.entity.FuiouDeviceInfoData;
import com.soldania.shop.models.entity.HuiFuCardPayData;
import com.soldania.shop.models.entity.LakalaCardPayData;
import com.soldania.shop.models.entity.LakalaTransactionEntity;
import com.soldania.shop.models.entity.ShengCardPayData;
import com.soldania.shop.util.AppLogger;
import com.soldania.shop.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;

/**
 * 支付结果解析器（单例）
 * 统一处理各支付平台返回的Intent数据解析逻辑
 */
public class PayResultParser {

    /**
     * volatile makes a fully built instance visible to other threads once getInstance publishes
     * it.
     */
    private static volatile PayResultParser instance;

    private PayResultParser() {
    }

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from each creating one.
     */
    public static PayResultParser getInstance() {
        if (instance == null) {
            synchronized (PayResultParser.class) {
                if (instance == null) {
                    instance = new PayResultParser();
                }
            }
        }
        return instance;
    }

    /**
     * 解析富友补打小票返回结果
     *
     * @param data 返回的Intent
     * @return 解析后的实体对象
     */
    public FuiouCardPayReprintData parseFuiouReprint(Intent data) {
        // data must be non-null, since getExtras is called on it. Bundle.getString returns null
        // for a missing key or a non-string value, so absent fields end up null on the entity.
        Bundle bundle = data.getExtras();
        FuiouCardPayReprintData fuiouCardPayData = new FuiouCardPayReprintData();
        if (null != bundle) {
            Set<String> set = bundle.keySet();
            for (String key : set) {
                // Every extra is logged as key:value before any field is read. bundle.get is used,
                // so values that are not strings are logged too.
                AppLogger.logMessage("富友返回结果: " + key + ":" + bundle.get(key));
            }
            String anyTransOrderNo = bundle.getString("anyTransOrderNo");
            String merchantId = bundle.getString("merchantId");
            String terminalId = bundle.getString("terminalId");
            String merchantName = bundle.getString("merchantName");
            fuiouCardPayData.setAnyTransOrderNo(anyTransOrderNo);
            fuiouCardPayData.setMerchantId(merchantId);
            fuiouCardPayData.setTerminalId(terminalId);
            fuiouCardPayData.setMerchantName(merchantName);
        }
        return fuiouCardPayData;
    }

    /**
     * 解析富友设备信息返回结果
     *
     * @param data 返回的Intent
     * @return 解析后的实体对象
     */
    public FuiouDeviceInfoData parseFuiouDeviceInfo(Intent data) {
        Bundle bundle = data.getExtras();
        FuiouDeviceInfoData deviceInfoData = new FuiouDeviceInfoData();
        if (null != bundle) {
            Set<String> set = bundle.keySet();
            for (String key : set) {
                // 密码不写入日志
                Object value = "wireless.password".equals(key) ? "***" : bundle.get(key);
                AppLogger.logMessage("富友返回结果: " + key + ":" + value);
            }
            String wireless_apn = bundle.getString("wireless.apn");
            String wireless_username = bundle.getString("wireless.username");
            // The mask applies only to the log loop above; the real password is read here and
            // stored on the entity.
            String wireless_password = bundle.getString("wireless.password");
            String wireless_apnenabled = bundle.getString("wireless.apnEnabled");
            String terminalId = bundle.getString("terminalId");
            String merchantId = bundle.getString("merchantId");
            String merchantName = bundle.getString("merchantName");
            deviceInfoData.setWirelessApn(wireless_apn);
            deviceInfoData.setWirelessUsername(wireless_username);
            deviceInfoData.setWirelessPassword(wireless_password);
            deviceInfoData.setWirelessApnEnabled(wireless_apnenabled);
            deviceInfoData.setTerminalId(terminalId);
            deviceInfoData.setMerchantId(merchantId);
            deviceInfoData.setMerchantName(merchantName);
        }
        return deviceInfoData;
    }

    /**
     * 解析汇付框架支付返回结果
     *
     * @param data 返回的Intent
     * @return 解析后的实体对象
     */
    public HuiFuCardPayData parseHuiFuCardPay(Intent data) {
        Bundle bundle = data.getExtras();
        HuiFuCardPayData huiFuCardPayData = new HuiFuCardPayData();
        if (null != bundle) {
            // All 24 extras are copied one-to-one, with no logging, conversion or checks.
            // transDate and transTime stay separate raw strings instead of going through
            // formatTradeTime.
            String responseCode = bundle.getString("responseCode");
            String message = bundle.getString("message");
            String merOrdId = bundle.getString("merOrdId");
            String transDate = bundle.getString("transDate");
            String transTime = bundle.getString("transTime");
            String channelId = bundle.getString("channelId");
            String devsId = bundle.getString("devsId");
            String mobilePayType = bundle.getString("mobilePayType");
            String ordAmt = bundle.getString("ordAmt");
            String oriMerOrdId = bundle.getString("oriMerOrdId");
            String ordId = bundle.getString("ordId");
            String batchId = bundle.getString("batchId");
            String voucherNo = bundle.getString("voucherNo");
            String refNo = bundle.getString("refNo");
            String bankName = bundle.getString("bankName");
            String cardType = bundle.getString("cardType");
            String payCardId = bundle.getString("payCardId");
            String authNo = bundle.getString("authNo");
            String memberId = bundle.getString("memberId");
            String pnrDevId = bundle.getString("pnrDevId");
            String merName = bundle.getString("merName");
            String posMerId = bundle.getString("posMerId");
            String transStat = bundle.getString("transStat");
            String isSale = bundle.getString("isSale");

            huiFuCardPayData.setResponseCode(responseCode);
            huiFuCardPayData.setMessage(message);
            huiFuCardPayData.setMerOrdId(merOrdId);
            huiFuCardPayData.setTransDate(transDate);
            huiFuCardPayData.setTransTime(transTime);
            huiFuCardPayData.setChannelId(channelId);
            huiFuCardPayData.setDevsId(devsId);
            huiFuCardPayData.setMobilePayType(mobilePayType);
            huiFuCardPayData.setOrdAmt(ordAmt);
            huiFuCardPayData.setOriMerOrdId(oriMerOrdId);
            huiFuCardPayData.setOrdId(ordId);
            huiFuCardPayData.setBatchId(batchId);
            huiFuCardPayData.setVoucherNo(voucherNo);
            huiFuCardPayData.setRefNo(refNo);
            huiFuCardPayData.setBankName(bankName);
            huiFuCardPayData.setCardType(cardType);
            huiFuCardPayData.setPayCardId(payCardId);
            huiFuCardPayData.setAuthNo(authNo);
            huiFuCardPayData.setMemberId(memberId);
            huiFuCardPayData.setPnrDevId(pnrDevId);
            huiFuCardPayData.setMerName(merName);
            huiFuCardPayData.setPosMerId(posMerId);
            huiFuCardPayData.setTransStat(transStat);
            huiFuCardPayData.setIsSale(isSale);
        }
        return huiFuCardPayData;
    }

    /**
     * 解析拉卡拉支付返回结果
     *
     * @param data 返回的Intent
     * @return 解析后的实体对象
     */
    public LakalaCardPayData parseLakalaCardPay(Intent data) {
        Bundle bundle = data.getExtras();
        LakalaCardPayData lakalaCardPayData = new LakalaCardPayData();
        if (null != bundle) {
            String msg_tp = bundle.getString("msg_tp");
            String pay_tp = bundle.getString("pay_tp");
            String refernumber = bundle.getString("refernumber");
            String order_no = bundle.getString("order_no");
            String card_no = bundle.getString("card_no");
            String batchbillno = bundle.getString("batchbillno");
            String time_stamp = bundle.getString("time_stamp");
            String reason = bundle.getString("reason");
            String txndetail = bundle.getString("txndetail");
            String adddataword = bundle.getString("adddataword");// 附加域
            String card_org = bundle.getString("card_org");
            String remarkinfo = bundle.getString("remarkinfo");// 备注信息
            String amt = bundle.getString("amt");// 交易金额

            // 解析txndetail数据
            Gson gson = new Gson();
            // Gson.fromJson returns null when txndetail is null, which leaves the detail unset.
            // Malformed JSON throws JsonSyntaxException out of this method, so a bad detail field
            // fails the whole parse, not just that field.
            LakalaTransactionEntity entity = gson.fromJson(txndetail, LakalaTransactionEntity.class);
            lakalaCardPayData.setMsg_tp(msg_tp);
            lakalaCardPayData.setPay_tp(pay_tp);
            lakalaCardPayData.setRefernumber(refernumber);
            lakalaCardPayData.setOrder_no(order_no);
            lakalaCardPayData.setCard_no(card_no);
            lakalaCardPayData.setBatchbillno(batchbillno);
            // time_stamp is expected as yyyyMMddHHmmss. A missing or unparseable value is replaced
            // by the current time, so the stored timestamp is never null.
            lakalaCardPayData.setTime_stamp(formatTradeTime(time_stamp));
            lakalaCardPayData.setReason(reason);
            lakalaCardPayData.setTxndetail(entity);
            lakalaCardPayData.setAdddataword(adddataword);
            lakalaCardPayData.setCard_org(card_org);
            lakalaCardPayData.setRemarkinfo(remarkinfo);
            lakalaCardPayData.setAmt(amt);
        }
        return lakalaCardPayData;
    }

    /**
     * 解析盛付通支付返回结果
     *
     * @param data 返回的Intent
     * @return 解析后的实体对象
     */
    public ShengCardPayData parseShengCardPay(Intent data) {
        Bundle bundle = data.getExtras();
        ShengCardPayData shengCardPayData = new ShengCardPayData();
        if (null != bundle) {
            // All 25 extras are copied verbatim. payState, reason and payReason are kept as text
            // and not interpreted here.
            String amount = bundle.getString("amount");// 交易金额
            String appIdB = bundle.getString("appIdB");
            String cardNo = bundle.getString("cardNo");// 支付卡号
            String terminalId = bundle.getString("terminalId");
            String traceNo = bundle.getString("traceNo");// 流水号
            String merchantNameEn = bundle.getString("merchantNameEn");
            String batchNo = bundle.getString("batchNo");// 批次号
            String merchantId = bundle.getString("merchantId");
            String referenceNo = bundle.getString("referenceNo");// 参考号
            String cardType = bundle.getString("cardType");// 卡类型
            String date = bundle.getString("date");// 日期
            String time = bundle.getString("time");// 时间
            String appId = bundle.getString("appId");
            String issue = bundle.getString("issue");// 发卡行
            String priOn = bundle.getString("priOn");
            String merchantName = bundle.getString("merchantName");
            String cardSecret = bundle.getString("cardSecret");// 卡号密文
            String orderNoSFT = bundle.getString("orderNoSFT");
            String transDate = bundle.getString("transDate");
            String transName = bundle.getString("transName");// 交易名称
            String transTime = bundle.getString("transTime");// 交易时间
            String payState = bundle.getString("payState");// 支付状态
            String barcodeType = bundle.getString("barcodeType");
            String reason = bundle.getString("reason");// 支付结果描述
            String payReason = bundle.getString("payReason");// 支付结果原因描述

            shengCardPayData.setAmount(amount);
            shengCardPayData.setAppIdB(appIdB);
            shengCardPayData.setCardNo(cardNo);
            shengCardPayData.setTerminalId(terminalId);
            shengCardPayData.setTraceNo(traceNo);
            shengCardPayData.setMerchantNameEn(merchantNameEn);
            shengCardPayData.setBatchNo(batchNo);
            shengCardPayData.setMerchantId(merchantId);
            shengCardPayData.setReferenceNo(referenceNo);
            shengCardPayData.setCardType(cardType);
            shengCardPayData.setDate(date);
            shengCardPayData.setTime(time);
            shengCardPayData.setAppId(appId);
            shengCardPayData.setIssue(issue);
            shengCardPayData.setPriOn(priOn);
            shengCardPayData.setMerchantName(merchantName);
            shengCardPayData.setCardSecret(cardSecret);
            shengCardPayData.setOrderNoSFT(orderNoSFT);
            shengCardPayData.setTransDate(transDate);
            shengCardPayData.setTransName(transName);
            shengCardPayData.setTransTime(transTime);
            shengCardPayData.setPayState(payState);
            shengCardPayData.setBarcodeType(barcodeType);
            shengCardPayData.setReason(reason);
            shengCardPayData.setPayReason(payReason);
        }
        return shengCardPayData;
    }

    /**
     * 解析富友支付返回结果
     *
     * @param data 返回的Intent
     * @return 解析后的实体对象
     */
    public FuiouCardPayData parseFuiouCardPay(Intent data) {
        Bundle bundle = data.getExtras();
        FuiouCardPayData fuiouCardPayData = new FuiouCardPayData();
        if (bundle != null) {
            // As in parseFuiouReprint, every extra is logged before fields are read.
            Set<String> set = bundle.keySet();
            for (String key : set) {
                AppLogger.logMessage("富友返回结果: " + key + ":" + bundle.get(key));
            }
            String amount = bundle.getString("amount");// 交易金额
            String traceNo = bundle.getString("traceNo");// 流水号
            String batchNo = bundle.getString("batchNo");// 批次
            String referenceNo = bundle.getString("referenceNo");// 参考号
            String referenceNoSuccess = bundle.getString("referenceNoSuccess");// 参考号
            String cardNo = bundle.getString("cardNo");// 卡号
            String type = bundle.getString("type");
            String issue = bundle.getString("issue");// 卡名
            String date = bundle.getString("date");
            String time = bundle.getString("time");
            String orderNumber = bundle.getString("orderNumber");// 订单号
            String merchantId = bundle.getString("merchantId");
            String terminalId = bundle.getString("terminalId");
            String merchantName = bundle.getString("merchantName");// 商户名
            String reason = bundle.getString("reason");// 支付结果描述
            String transactionType = bundle.getString("transactionType");// 交易类型
            fuiouCardPayData.setAmount(amount);// 金额
            fuiouCardPayData.setTraceNo(traceNo);// 交易流水号
            fuiouCardPayData.setBatchNo(batchNo);// 交易批号
            // referenceNo wins; referenceNoSuccess is used only when referenceNo is blank. If both
            // are blank, setReferenceNo is never called and the entity keeps its default.
            if (StringUtils.isNotBlank(referenceNo)) {
                fuiouCardPayData.setReferenceNo(referenceNo);// 交易参考号
            } else if (StringUtils.isNotBlank(referenceNoSuccess)) {
                fuiouCardPayData.setReferenceNo(referenceNoSuccess);// 交易参考号
            }
            fuiouCardPayData.setCardNo(cardNo);// 卡号
            fuiouCardPayData.setType(type);// 卡类型
            fuiouCardPayData.setIssue(issue);// 卡名
            fuiouCardPayData.setDate(date);// 交易日期
            fuiouCardPayData.setTime(time);// 交易时间
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // The year from the device clock is put in front of date and time, which must together
            // supply MMddHHmmss to make the yyyyMMddHHmmss form that formatTradeTime expects. If
            // date or time is null, the concatenation contains the text "null", parsing fails and
            // the current time is stored instead.
            String tradeTime = calendar.get(Calendar.YEAR) + date + time;
            tradeTime = formatTradeTime(tradeTime);
            fuiouCardPayData.setTradeTime(tradeTime);// 交易时间
            fuiouCardPayData.setOrderNumber(orderNumber);// 订单号
            fuiouCardPayData.setMerchantId(merchantId);// 商户号
            fuiouCardPayData.setTerminalId(terminalId);// 终端号
            fuiouCardPayData.setMerchantName(merchantName);// 商户名
            fuiouCardPayData.setTransactionType(transactionType);// 交易类型
            fuiouCardPayData.setReason(reason);// 支付结果描述
        }
        return fuiouCardPayData;
    }

    /**
     * 格式化交易时间
     * @param timeStr 输入时间字符串（格式：yyyyMMddHHmmss）
     * @return 格式化后的时间字符串 yyyy-MM-dd HH:mm:ss
     */
    public String formatTradeTime(String timeStr) {
        // New formatters are created on each call, so callers of the shared singleton never share
        // one SimpleDateFormat. Both use the default locale and time zone, so a parsed value keeps
        // its wall-clock fields when formatted again. A blank input or a ParseException gives the
        // current time. Because the parser is lenient by default, out-of-range fields such as
        // month 13 roll over instead of failing, and text after the first 14 digits is ignored.
        SimpleDateFormat from = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat to = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            if (StringUtils.isNotBlank(timeStr)) {
                Date date = from.parse(timeStr);
                timeStr = to.format(date);
            } else {
                timeStr = to.format(new Date());
            }
        } catch (ParseException p) {
            return to.format(new Date());
        }
        return timeStr;
    }
}
