/*
 * Represents one takeout order and fills in blank values for display. The money getters return "0"
 * when blank, and the note, refund staff and refund time getters return "无". The staff and
 * delivery getters return an empty string, so none of these getters hands back a blank value. The
 * menus list, the deliver object, the id, number, nickname, avatar, creation time and state are
 * returned unchanged. Delivery details come from the nested deliver object, and each helper first
 * checks whether it is null.
 */
package com.soldania.shop.models.entity;

import com.soldania.shop.util.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 外卖接口实体类
 **/
public class TakeOutResult implements Serializable {
    private static final long serialVersionUID = -552486084117004856L;
    private String id;
    private String no;
    private String deliverAmount;//配送费
    private String packingAmount;//打包费
    private String amount;//实际支付
    private String orderAmount;//菜品总金额
    private String staff;//操作人员姓名
    private String refundStaff;//退款员工 没有是无
    private String refundTime;//退款时间 没有是无
    private String nickname;//客户昵称
    private String avatarUrl;//客户头像
    private String additional;//用户备注
    private String createTime;//下单时间
    private String state;
    private List<TakeOutMenusResult> menus;
    private TakeOutDeliverResult deliver;
    private int total;

    public String getAdditional() {
        // Whatever StringUtils.isBlank treats as blank is replaced by "无"; any other note is
        // returned exactly as stored.
        return StringUtils.isBlank(additional) ? "无" : additional;
    }

    public String getAmount() {
        // The default is the text "0", not a number, so callers that parse it read a missing
        // amount as zero. The other amount getters follow the same rule.
        return StringUtils.isBlank(amount) ? "0" : amount;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public TakeOutDeliverResult getDeliver() {
        return deliver;
    }

    public String getDeliverAddress() {
        // Without a deliver object, every delivery helper returns an empty string instead of
        // dereferencing null.
        if (deliver == null) {
            return "";
        }
        String deliverAddress = deliver.getAddress();
        return StringUtils.isBlank(deliverAddress) ? "" : deliverAddress;
    }

    public String getDeliverAmount() {
        return StringUtils.isBlank(deliverAmount) ? "0" : deliverAmount;
    }

    public String getDeliverNickName() {
        if (deliver == null) {
            return "";
        }
        String deliverNickName = deliver.getNickname();
        return StringUtils.isBlank(deliverNickName) ? "" : deliverNickName;
    }

    public String getDeliverPhone() {
        if (deliver == null) {
            return "";
        }
        String deliverPhone = deliver.getPhone();
        return StringUtils.isBlank(deliverPhone) ? "" : deliverPhone;
    }

    public String getDeliverTime() {
        if (deliver == null) {
            return "";
        }
        String deliverTime = deliver.getTime();
        return StringUtils.isBlank(deliverTime) ? "" : deliverTime;
    }

    /**
     * Returns the raw type code; getDeliverTypeStr turns the same code into a display label.
     */
    public String getDeliverType() {
        if (deliver == null) {
            return "";
        }
        String type = deliver.getType();
        return StringUtils.isBlank(type) ? "" : type;
    }

    /**
     * Maps "1000" to the self-pickup label and "1001" to the delivery label. Any other non-blank
     * code, for example "1002", matches no case and is returned as the raw code.
     */
    public String getDeliverTypeStr() {
        if (deliver == null) {
            return "";
        }
        String type = deliver.getType();
        if (StringUtils.isBlank(type)) {
            return "";
        }
        switch (type) {
            case "1000":
                type = "自提";
                break;
            case "1001":
                type = "外卖";
                break;
        }
        return type;
    }

    public String getId() {
        return id;
    }

    public List<TakeOutMenusResult> getMenus() {
        return menus;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNo() {
        return no;
    }

    public String getOrderAmount() {
        return StringUtils.isBlank(orderAmount) ? "0" : orderAmount;
    }

    public String getPackingAmount() {
        return StringUtils.isBlank(packingAmount) ? "0" : packingAmount;
    }

    public String getRefundStaff() {
        return StringUtils.isBlank(refundStaff) ? "无" : refundStaff;
    }

    public String getRefundTime() {
        return StringUtils.isBlank(refundTime) ? "无" : refundTime;
    }

    /**
     * Unlike getRefundStaff, a blank staff name becomes an empty string rather than "无".
     */
    public String getStaff() {
        return StringUtils.isBlank(staff) ? "" : staff;
    }

    /**
     * Returned without a default, so it is null until setState is called.
     */
    public String getState() {
        return state;
    }

    public int getTotal() {
        return total;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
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

    public void setDeliver(TakeOutDeliverResult deliver) {
        this.deliver = deliver;
    }

    public void setDeliverAmount(String deliverAmount) {
        this.deliverAmount = deliverAmount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMenus(List<TakeOutMenusResult> menus) {
        this.menus = menus;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setPackingAmount(String packingAmount) {
        this.packingAmount = packingAmount;
    }

    public void setRefundStaff(String refundStaff) {
        this.refundStaff = refundStaff;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public void setStaff(String staff) {
        this.staff = staff;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
