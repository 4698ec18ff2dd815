/*
 * Serializable summary with a total amount, a head count, a type code and a list of DetailInfo
 * rows, with every value but the list kept as a String.
 */
package com.soldania.shop.models.entity;

import java.io.Serializable;
import java.util.List;

public class AdvsResult implements Serializable {

    private static final long serialVersionUID = -2582556089221063838L;

    /**
     * Values the type field can be compared with through equals, since both sides are Strings.
     */
    public static final String ADVSRESULT_TYPE_INTRODUCE = "8003"; //职位推广详情
    public static final String ADVSRESULT_TYPE_COMMISSION = "8004"; //推荐佣金详情

    /**
     * Kept as text, so a total needs parsing before any arithmetic.
     */
    private String amount;          //总计
    private String count;           //人数
    private String type;

    private List<DetailInfo> detail;

    public String getAmount() {
        return amount;
    }

    public String getCount() {
        return count;
    }

    public List<DetailInfo> getDetail() {
        return detail;
    }

    public String getType() {
        return type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDetail(List<DetailInfo> detail) {
        this.detail = detail;
    }

    public void setType(String type) {
        this.type = type;
    }
}
