/*
 * Describes one table as a mutable bean and derives display values from its state. getState turns
 * a missing state into TableState.NORMAL. getStateText, isChecking and isVisibility all switch on
 * getState rather than the raw field, so a table with no state set behaves as NORMAL throughout.
 */
package com.soldania.shop.models.entity;

import com.soldania.shop.models.enumeration.TableState;

/**
 * 桌台接口实体类
 **/
public class TableResultItem {
    private String id;
    private String name;
    private String no;
    private int seatNum;
    private TableState state;
    private String orderId;
    private String type;
    private boolean canPlayer;
    private String regionId;//所在区域id
    private boolean check;
    private int sequence;//桌台排序规则

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNo() {
        return no;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRegionId() {
        return regionId;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public int getSequence() {
        return sequence;
    }

    public TableState getState() {
        // Null falls back to NORMAL. This also keeps the switch statements below from throwing a
        // NullPointerException, which a switch on a null enum would raise.
        return state == null ? TableState.NORMAL : state;
    }

    public String getStateText() {
        // States without a case below, including NORMAL, leave this empty string as the result.
        String str = "";
        switch (getState()) {
            case CHECK_REQUESTED:
                str = "请求买单";
                break;
            case SETTLE_REQUESTED:
                str = "请求收银";
                break;
            case WAITING:
                str = "等待中";
                break;
            case BINDING:
                str = "验券中";
                break;
            case TABLE_NO_SETTLE:
                str = "未结算";
                break;
        }
        return str;
    }

    public String getType() {
        return type;
    }

    public boolean isCanPlayer() {
        return canPlayer;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * True only for CHECK_REQUESTED and SETTLE_REQUESTED, the first two states labelled in
     * getStateText; every other state gives false.
     */
    public boolean isChecking() {
        boolean checking = false;
        switch (getState()) {
            case CHECK_REQUESTED:
            case SETTLE_REQUESTED:
                checking = true;
                break;
        }
        return checking;
    }

    /**
     * True only for NORMAL. Since getState maps null to NORMAL, an item whose state was never set
     * counts as visible.
     */
    public boolean isVisibility() {
        boolean visibility = false;
        switch (getState()) {
            case NORMAL:
                visibility = true;
                break;
        }
        return visibility;
    }

    public void setCanPlayer(boolean canPlayer) {
        this.canPlayer = canPlayer;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setState(TableState state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }
}
