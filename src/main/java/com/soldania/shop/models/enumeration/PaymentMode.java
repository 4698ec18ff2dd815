/*
 * Maps each payment mode to a lowercase type key, a four-digit code and a display label. get(code)
 * looks a mode up by code and falls back to CASH. Several card variants share the same label, so
 * only the code or the type picks out one mode.
 */
package com.soldania.shop.models.enumeration;

/**
 * 支付模式枚举
 */
public enum PaymentMode
{
    CARD("card", "1000", "刷卡"),
    CASH("cash", "1001", "现金"),
    WECHAT("wechat", "1005", "微信"),
    ALI("alipay", "1101", "支付宝"),
    CARD_OFFLINE("card_offline", "1200", "确认以刷卡收款"),
    CARD_SHENGPAY("card_shengpay", "1201", "刷卡"),
    CARD_HUIFUPAY("card_huifupay", "1202", "刷卡"),
    CARD_LAKALAPAY("card_lakalapay", "1203", "刷卡"),
    CARD_FUIOUPAY("card_fuioupay", "1209", "刷卡");

    /**
     * These repeat the codes of the matching card enum constants as plain strings.
     */
    public static final String CARD_TYPE_SHENGPAY = "1201";
    public static final String CARD_TYPE_HUIFUPAY = "1202";
    public static final String CARD_TYPE_LAKALAPAY = "1203";
    // 富友
    public static final String CARD_TYPE_FUIOUPAY = "1209";

    private String type;
    private String code;
    private String text;

    PaymentMode(String type, String code, String text)
    {
        this.code = code;
        this.type = type;
        this.text = text;
    }

    public String getCode()
    {
        return code;
    }

    public String getType()
    {
        return type;
    }

    public String getText()
    {
        return text;
    }

    /**
     * Compares codes ignoring case, in declaration order. An unknown code returns CASH, and so
     * does null, because equalsIgnoreCase(null) is false. For example, "1005" gives WECHAT and
     * "9999" gives CASH.
     */
    public static PaymentMode get(String code)
    {
        for (PaymentMode mode : PaymentMode.values())
        {
            if (mode.getCode().equalsIgnoreCase(code))
            {
                return mode;
            }
        }
        return CASH;
    }
}
