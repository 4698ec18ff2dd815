/*
 * Maps each order and checkout state to a string code and three flags, and turns a code back into
 * its constant. Each constant uses one of three constructors, chosen by argument count. The
 * two-argument form sets only isChecking. The three-argument form sets isCancel and isSuccess. The
 * code-only form leaves all three false. So no constant has isChecking true together with isCancel
 * or isSuccess.
 */
package com.soldania.shop.models.enumeration;

public enum OrderState {

    CHECK_CREATE("901", true),    //账单创建
    CHECK_REQUEST("902", true),    //顾客请求买单
    CHECK_SCAN_USER_QRCODE("903"),    //扫用户付款码
    CONFIRMED("904"),    //已接单
    CONFIRMED_ONE("9041"),    //已接单(无支付金额和无联动支付时，直接成功)
    CALC_OVER("905"),    //已备餐
    CHECK_WAIT_SETTLE("9061", true),    //有支付金额系统下单中
    CHECK_SETTLE("906", true),    //有支付金额系统支付中
    CHECK_WAITING_PROCESS("907", true),    //买单-待处理
    CHECK_STAFF_CANCEL("908", true, false),    //买单-员工拒绝

    CHECK_FINISH("909", false, true),    //买单-完成
    CHECK_USER_CANCEL("910", true, false),    //买单-用户取消
    CHECK_PAY_FAILED("998", false, false),    //买单-失败
    CHECK_TIMER_OUT("999", false, false),     //买单-超时
    CHECK_BY_OTHER("001", false, false);     //买单-其他员工操作的桌

    private String code;
    private boolean isChecking;
    private boolean isCancel;
    private boolean isSuccess;

    OrderState(String code) {
        this.code = code;
        this.isChecking = false;
        this.isCancel = false;
        this.isSuccess = false;
    }

    /**
     * For example, CHECK_STAFF_CANCEL("908", true, false) gives isCancel true, isSuccess false and
     * isChecking false.
     */
    OrderState(String code, boolean isCancel, boolean isSuccess) {
        this.code = code;
        this.isChecking = false;
        this.isCancel = isCancel;
        this.isSuccess = isSuccess;
    }

    OrderState(String code, boolean isChecking) {
        this.code = code;
        this.isChecking = isChecking;
        this.isCancel = false;
        this.isSuccess = false;
    }

    public String getCode() {
        return code;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public boolean isChecking() {
        return isChecking;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * Scans values() in order and stops at the first code that matches. An unknown or null code
     * falls back to CHECK_PAY_FAILED, so get("998") and get("abc") give the same result.
     */
    public static OrderState get(String code) {
        OrderState result = CHECK_PAY_FAILED;
        for (OrderState orderState : OrderState.values()) {
            if (orderState.getCode().equals(code)) {
                result = orderState;
                break;
            }
        }
        return result;
    }
}
