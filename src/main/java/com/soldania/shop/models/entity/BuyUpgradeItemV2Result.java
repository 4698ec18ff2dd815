/*
 * A purchasable grade item: amount, rule tuple id, group name, grade id, name and level, activity
 * id, two grade flags and a benefit list. getGiftsContent joins the benefits into one gift line
 * the same way BuyUpgradeItemResult does, with the same fallback sentence. compareTo orders items
 * by parsed amount, ascending.
 */
package com.soldania.shop.models.entity;

import androidx.annotation.NonNull;

import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class BuyUpgradeItemV2Result implements Serializable, Comparable<BuyUpgradeItemV2Result> {

    private static final long serialVersionUID = -2619999905295471893L;

    private boolean check;      //是否选中本商品信息，由客户端自行实现
    private String amount;      //商品金额
    private String ruleTupleId;     //规则tuple id 创建订单和礼品查询专用
    private String toName ;          //人群名称
    private boolean followLimit;    //是否跟随限时折扣
    private String grade;       //要购买的等级
    private String id;          //等级ID
    private String name;        //等级名称
    private String activityId;//活动ID
    /**
     * Both flags are false until set and are read through isCanBuyGrade and isCanSendGrad.
     */
    private boolean canBuyGrade;
    private boolean canSendGrad;
    private List<BuyUpgradeItemGiftsResult> benefits;    //权益

    public String getActivityId() {
        return activityId;
    }

    public String getAmount() {
        return amount;
    }

    public List<BuyUpgradeItemGiftsResult> getBenefits() {
        return benefits;
    }
    public boolean isCanBuyGrade() {
        return canBuyGrade;
    }

    public boolean isCanSendGrad() {
        return canSendGrad;
    }

    /**
     * A point gift with amount "50" followed by a reward gift named "B" with count 1 gives
     * "50积分，B(1张)". A gift with a blank category, or with a code outside the four constants, adds
     * no text and no comma. If benefits is null or empty, or no gift adds text, the fallback
     * sentence is returned.
     */
    public String getGiftsContent() {
        if (CollectionUtils.isNotEmpty(benefits)) {
            StringBuilder content = new StringBuilder();
            for (BuyUpgradeItemGiftsResult gift : benefits) {
                if (gift != null) {
                    int lengthBefore = content.length();
                    String category = gift.getCategory();
                    if (StringUtils.isNotBlank(category)) {
                        String giftAmount = gift.getAmount();
                        switch (category) {
                            case BuyUpgradeItemGiftsResult.CATEGORY_CHARGE: //储值卡
                                content.append(String.format("%s元储值卡", giftAmount));
                                break;
                            case BuyUpgradeItemGiftsResult.CATEGORY_POINT: //积分
                                content.append(String.format("%s积分", giftAmount));
                                break;
                            case BuyUpgradeItemGiftsResult.CATEGORY_COUPON: //一般优惠券
                                // %d takes the int count, so the piece reads like "A(2张)", and a
                                // count never set shows as 0.
                                content.append(String.format("%s(%d张)", gift.getName(), gift.getCount()));
                                break;
                            // Falls through into default, which only breaks, so reward entries
                            // render exactly like coupon entries.
                            case BuyUpgradeItemGiftsResult.CATEGORY_REWARD: //权益奖励
                                content.append(String.format("%s(%d张)", gift.getName(), gift.getCount()));
                            default:
                                break;
                        }
                    }
                    // Only a gift that added text adds a separator, and the final one is removed
                    // below.
                    if (content.length() > lengthBefore) {
                        content.append("，");
                    }
                }
            }
            // Every added piece ends with a comma, so when content is non-blank the last comma is
            // the trailing separator, and removing it leaves the pieces joined.
            if (StringUtils.isNotBlank(content.toString())) {
                content.deleteCharAt(content.lastIndexOf("，"));
                return content.toString();
            }
        }
        return "更多礼品，以实际到账为准";
    }

    public String getGrade() {
        return grade;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRuleTupleId() {
        return ruleTupleId;
    }

    public String getToName() {
        return toName;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isFollowLimit() {
        return followLimit;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBenefits(List<BuyUpgradeItemGiftsResult> benefits) {
        this.benefits = benefits;
    }
    public void setCanBuyGrade(boolean canBuyGrade) {
        this.canBuyGrade = canBuyGrade;
    }

    public void setCanSendGrad(boolean canSendGrad) {
        this.canSendGrad = canSendGrad;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setFollowLimit(boolean followLimit) {
        this.followLimit = followLimit;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRuleTupleId(String ruleTupleId) {
        this.ruleTupleId = ruleTupleId;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    @Override
    public int compareTo(@NonNull BuyUpgradeItemV2Result data) {
        // new BigDecimal(double) keeps the exact binary value, so 0.1 becomes slightly more than
        // 0.1. Both sides are converted the same way, so the result still follows plain double
        // order; for example, "30" against "25.5" gives 1. Amounts such as "0.1" and "0.10" still
        // compare equal because they parse to the same double.
        BigDecimal me = new BigDecimal(NumberUtils.parseDoubleOrZero(getAmount()));
        BigDecimal other = new BigDecimal(NumberUtils.parseDoubleOrZero(data.getAmount()));

        return me.compareTo(other);
    }
}
