/*
 * One purchasable upgrade item with its amount, rule tuple id, group name and benefit list.
 * getGiftsContent turns the benefits into a single line of gift text and falls back to a fixed
 * sentence when nothing renders. compareTo orders items by their parsed amount, so a list of them
 * sorts by amount, ascending.
 */
package com.soldania.shop.models.entity;

import androidx.annotation.NonNull;

import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class BuyUpgradeItemResult implements Serializable, Comparable<BuyUpgradeItemResult> {

    private static final long serialVersionUID = 781395869923924711L;
    private String activityId;     //活动id
    private boolean check;      //是否选中本商品信息，由客户端自行实现
    private String amount;      //商品金额
    private String ruleTupleId;     //规则tuple id 创建订单和礼品查询专用
    private String toName ;          //人群名称
    private boolean followLimit;    //是否跟随限时折扣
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

    /**
     * Walks benefits in list order and appends one text piece for each non-null gift with a
     * non-blank category, with a full-width comma after each piece, then drops the trailing comma.
     * For example, a charge gift with amount "100" followed by a coupon gift named "A" with count
     * 2 gives "100元储值卡，A(2张)". A null or empty list, or gifts that add nothing, return the
     * fallback sentence.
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
                                content.append(String.format("%s(%d张)", gift.getName(), gift.getCount()));
                                break;
                            // Has no break, so it runs on into default, which only breaks; the
                            // text is the same as for coupons.
                            case BuyUpgradeItemGiftsResult.CATEGORY_REWARD: //权益奖励
                                content.append(String.format("%s(%d张)", gift.getName(), gift.getCount()));
                            default:
                                break;
                        }
                    }
                    // Only a gift that added text adds a separator, so the last separator is
                    // removed below.
                    if (content.length() > lengthBefore) {
                        content.append("，");
                    }
                }
            }
            // Non-blank means at least one piece was added, and each piece is followed by a comma,
            // so the last comma found is the trailing one even if a name contains a comma.
            if (StringUtils.isNotBlank(content.toString())) {
                content.deleteCharAt(content.lastIndexOf("，"));
                return content.toString();
            }
        }
        return "更多礼品，以实际到账为准";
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

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setFollowLimit(boolean followLimit) {
        this.followLimit = followLimit;
    }

    public void setRuleTupleId(String ruleTupleId) {
        this.ruleTupleId = ruleTupleId;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    @Override
    public int compareTo(@NonNull BuyUpgradeItemResult data) {
        // Both amounts go through NumberUtils.parseDoubleOrZero and BigDecimal.valueOf, which uses
        // the double's shortest decimal string. BigDecimal.compareTo ignores scale, so "12.50" and
        // "12.5" compare as 0, and "8" against "12.5" gives -1.
        BigDecimal me = BigDecimal.valueOf(NumberUtils.parseDoubleOrZero(getAmount()));
        BigDecimal other = BigDecimal.valueOf(NumberUtils.parseDoubleOrZero(data.getAmount()));

        return me.compareTo(other);
    }
}
