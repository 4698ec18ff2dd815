/*
 * Response codes as int constants, with getMessage giving display text for a few of them. Callers
 * compare a received code against these constants by value. Only the three store-card codes have
 * their own message; every other code, SUCCESS included, maps to the same default text.
 */
package com.soldania.shop.models.constent;

public class ResponceCode {

    public static final int SUCCESS = 200;
    public static final int TOKEN_ILLEGAL = 403000;
    public static final int MISSING_PARAMETER = 400001;
    public static final int RESPONSE_CODE_OPEN_MESSAGE = 403030;
    public static final int PAYMENT_MODE = 403055;
    public static final int PAYMENT_FAILED = 403056;
    public static final int PHONE_ILLEGAL = 400100;
    public static final int MANDATORY_UPDATE = 400020;
    public static final int ACTIVATE_CODE_ILLEGAL = 403011;
    public static final int PAYMENT_NOT_OPENED = 403073;
    public static final int BENEFIT_PWD = 405261;
    public static final int CUSTOMER_DATA_MISSING = 405040;
    public static final int NO_EXIST_CHARGE_ACTIVATE = 405016;
    public static final int NO_ORDER = 404014;
    public static final int EMPTY = 404000;
    public static final int NO_ORDER_FINISH = 404016;       //没有已完成的订单
    public static final int NO_ORDER_GIVEUP = 404015;      //没有已失败的订单
    public static final int IP_LIMITED = 429;            //接口调用限频（针对IP）
    public static final int CODE_MEMBER_MAX_LEVEL = 4050450;       //已是最高等级
    public static final int ORDER_DISPOSE_OTHER = 405200; //订单正被其他收银员操作
    public static final int ORDER_DATA_NOT_MATCH = 500001; //快餐扫码枪获取订单已取消
    public static final int ORDER_CHECKING = 405008;  //订单正被核对中
    public static final int ORDER_PAYING = 405009;  //订单不是非成功状态
    public static final int NO_CHECKING_RECORD = 404013; //没有找到核对记录
    public static final int WECHAT_BIND_FINISH = 405100; //公众号已绑定完成
    public static final int NO_REFUND_ALLOWED = 4050108; //退款金额不能大于实收金额
    public static final int CODE_COUPON_USED = 405076; //优惠券已经使用
    public static final int CODE_AMOUNT_MISMATCH = 405098; //退款金额不匹配
    public static final int CODE_COUPON_NO_CANCEL = 405067; //该优惠券不允许作废
    public static final int CODE_COUPON_NO_USE = 405075;
	public static final int CODE_ADD_MEMBER = 404052; //添加会员失败
    /**
     * Has the same value, 404052, as CODE_ADD_MEMBER, so a received 404052 equals both constants
     * and the two cannot appear together as case labels in one switch.
     */
    public static final int NOT_CONTACT_CUSTOMER = 404052; //没有联系人了
    public static final int STORE_CARD_NOT_BELONG_BRAND = 405281; //不是本品牌发行的储值卡
    public static final int STORE_CARD_NOT_CHECK_SHOP = 405282; //本店非此储值卡的使用门店，详情请查看使用规则。
    public static final int STORE_CARD_NOT_REMIND = 405283; //储值卡不足


    /**
     * Checks the code against each store-card constant in turn and returns the text of the first
     * match. For example, getMessage(405282) returns the text for STORE_CARD_NOT_CHECK_SHOP, while
     * getMessage(200) or any unlisted code returns "无".
     */
    public static String getMessage(int responseCode){
        if(STORE_CARD_NOT_BELONG_BRAND == responseCode){
            return "不是本品牌发行的储值卡";
        }else if(STORE_CARD_NOT_CHECK_SHOP == responseCode){
            return "本店非此储值卡的使用门店，详情请查看使用规则";
        }else if(STORE_CARD_NOT_REMIND == responseCode){
            return "储值卡不足";
        }else{
            // Also reached for every code with no branch, so this text cannot tell an unknown code
            // from a known one that has no message.
            return "无";
        }
    }

}
