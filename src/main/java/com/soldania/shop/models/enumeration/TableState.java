/*
 * Derives a table's state from an order state, and each table state records whether it counts as
 * checking out.
 */
package com.soldania.shop.models.enumeration;

public enum TableState {
    NORMAL(false), //正常
    CHECK_REQUESTED(true), //请求买单
    WAITING(false), //已接单，待处理
    SETTLE_REQUESTED(true), //待结算
    TABLE_NO_SETTLE(false),    //桌未结算
    BINDING(false);    //绑定中

    private boolean isChecking;

    TableState(boolean isChecking) {
        this.isChecking = isChecking;
    }

    /**
     * CHECK_REQUEST maps to CHECK_REQUESTED and the listed in-progress states map to WAITING.
     * Every other state, such as CHECK_CREATE or CHECK_FINISH, stays NORMAL, so SETTLE_REQUESTED,
     * TABLE_NO_SETTLE and BINDING are never returned here.
     */
    public static TableState convert(OrderState orderState) {
        TableState tableState = NORMAL;

        switch (orderState) {
            case CHECK_REQUEST:
                tableState = CHECK_REQUESTED;
                break;
            case CHECK_WAITING_PROCESS:
            case CHECK_WAIT_SETTLE:
            case CHECK_SETTLE:
            case CHECK_BY_OTHER:
            case CALC_OVER:
            case CONFIRMED:
            case CONFIRMED_ONE:
            case CHECK_SCAN_USER_QRCODE:
                tableState = WAITING;
                break;
        }

        return tableState;
    }

    /**
     * An unknown code first resolves to CHECK_PAY_FAILED and so comes out as NORMAL.
     */
    public static TableState convert(String orderState) {
        return convert(OrderState.get(orderState));
    }

    public boolean isChecking() {
        return isChecking;
    }
}
