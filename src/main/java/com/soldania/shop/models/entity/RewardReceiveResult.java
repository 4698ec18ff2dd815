/*
 * Holds one reward record together with String code constants for permission types, reward states
 * and reward types. The state field is a String of the same kind as the REWARD_STATE_* codes, so
 * comparisons need equals rather than ==. Apart from the constants, the class is plain fields with
 * getters and setters and no logic.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class RewardReceiveResult implements Serializable {
    public static final String PERMISSION_TYPE_SIGN = "SIGN";// 签名
    public static final String PERMISSION_TYPE_DISTRIBUTE = "DISTRIBUTE";// 派发

    /**
     * These are distinct text codes, but nothing in this class restricts state to them, so
     * setState accepts any string, including null.
     */
    public static final String REWARD_STATE_SIGN = "901";// 待签收
    public static final String REWARD_STATE_DISTRIBUTE = "904";// 待派发
    public static final String REWARD_STATE_FINISH = "909";// 完成
    public static final String REWARD_STATE_NOT_MONEY = "905";// 未充钱
    public static final String REWARD_STATE_TIMEOUT = "999";// 超时

    /**
     * Fixed stream version, declared between the constant groups; changing it breaks
     * deserialization of stored instances.
     */
    private static final long serialVersionUID = 4222213903625046119L;

    /**
     * No field in this class holds a type code; these are public constants, reachable as
     * RewardReceiveResult.REWARD_TYPE_*.
     */
    public static final String REWARD_TYPE_CONSUMER = "8002";// 消费者
    public static final String REWARD_TYPE_CHARGE = "8010";
    public static final String REWARD_TYPE_MONTH_CARD = "8012";// 月卡会员卡
    public static final String REWARD_TYPE_UPGRADE = "8011";// 升级
    private String amount;
    private String avatarUrl;
    private String createTime;
    private String expiredTime;
    private String id;
    /**
     * Primitive, so false until set.
     */
    private boolean needAuthorized;
    private String nickname;
    /**
     * Stored and returned by reference, and null until set.
     */
    private List<String> operations;
    /**
     * orderAmount and amount are separate Strings, and nothing here derives one from the other.
     */
    private String orderAmount;
    private String reasons;
    private String state;
    private String tableNo;

    public String getAmount() {
        return amount;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }


    public List<String> getOperations() {
        return operations;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getReasons() {
        return reasons;
    }

    public String getState() {
        return state;
    }

    public String getTableNo() {
        return tableNo;
    }

    public boolean isNeedAuthorized() {
        return needAuthorized;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNeedAuthorized(boolean needAuthorized) {
        this.needAuthorized = needAuthorized;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOperations(List<String> operations) {
        this.operations = operations;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setReasons(String reasons) {
        this.reasons = reasons;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }
}
