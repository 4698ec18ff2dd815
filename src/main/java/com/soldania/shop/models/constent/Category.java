/*
 * Order category codes as shared String constants; compare a value with equals, since each is text
 * such as "901", not a number.
 */
package com.soldania.shop.models.constent;

public class Category {

    public static final String ONLINE = "901"; //美团、点评在线支付
    public static final String OFFLINE = "920";  //线下商超下单
    public static final String TABLE = "921"; //扫码点餐下单
    public static final String AUTONOMY = "930";  //独立收银模式
    public static final String QUICK_PAY = "931";  //收钱吧收银订单
    public static final String RECEIVABLES = "932";  //收钱吧唤起商户订单

}
