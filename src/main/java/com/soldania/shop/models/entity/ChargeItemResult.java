/*
 * One charge amount offered by an activity and rule, with its list of gift benefits and two UI
 * flags. compareTo orders items by amount as a number, so a list sorts from the smallest charge
 * upward, and getGiftsContent turns the benefits into one comma-joined line of text, or a fixed
 * fallback sentence when no gift gives text.
 */
package com.soldania.shop.models.entity;

import androidx.annotation.NonNull;

import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.NumberUtils;
import com.soldania.shop.util.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ChargeItemResult implements Serializable, Comparable<ChargeItemResult> {

    /**
     * Same values as the constants in ChargeData, 16 and 17, kept in the type field.
     */
    public static final int TYPE_CHARGE_SELECT = 0x10;

    public static final int TYPE_CHARGE_INPUT = TYPE_CHARGE_SELECT + 1;

    private static final long serialVersionUID = -6024659975945313537L;

    private String amount;
    private String activityId;
    private String ruleTupleId;
    private List<ChargeItemGiftsResult> benefits;

    /**
     * check and select are two independent booleans; nothing here ties one to the other.
     */
    private boolean check;

    private boolean select;

    private int type;

    public String getAmount() {
        return amount;
    }

    public String getActivityId() {
        return activityId;
    }

    public List<ChargeItemGiftsResult> getBenefits() {
        return benefits;
    }

    public String getRuleTupleId() {
        return ruleTupleId;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isSelect() {
        return select;
    }

    public int getType() {
        return type;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBenefits(List<ChargeItemGiftsResult> benefits) {
        this.benefits = benefits;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setRuleTupleId(String ruleTupleId) {
        this.ruleTupleId = ruleTupleId;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int compareTo(@NonNull ChargeItemResult o) {
        // Both sides go through NumberUtils.parseDoubleOrZero and a double. Neither amount
        // goes straight to BigDecimal, so non-numeric text or null compares as zero.
        BigDecimal bg0 = new BigDecimal(NumberUtils.parseDoubleOrZero(this.getAmount()));
        // A BigDecimal built from a double keeps the double's exact binary value, so 0.1 becomes a
        // long decimal, but both sides are built the same way and equal inputs still compare as 0.
        BigDecimal bg1 = new BigDecimal(NumberUtils.parseDoubleOrZero(o.getAmount()));
        return bg0.compareTo(bg1);
    }

    /**
     * 1014/充值金额，1015/积分，1016/优惠券，1017/兑换商品
     */
    public String getGiftsContent() {
        if (CollectionUtils.isNotEmpty(benefits)) {
            StringBuilder sb = new StringBuilder();
            for (ChargeItemGiftsResult gift : benefits) {
                if (gift == null) {
                    continue;
                }
                // The length before this gift lets the check below see whether the gift wrote
                // anything.
                int length = sb.length();
                String category = gift.getCategory();
                if (StringUtils.isNotBlank(category)) {
                    String amount = gift.getAmount();
                    switch (category) {
                        case ChargeItemGiftsResult.CATEGORY_CHARGE:
                            // Example: amount "100" gives "100元储值卡"; coupon and reward gifts print
                            // name and count instead, as "X(2张)".
                            sb.append(String.format("%s元储值卡", amount));
                            break;
                        case ChargeItemGiftsResult.CATEGORY_POINT:
                            sb.append(String.format("%s积分", amount));
                            break;
                        case ChargeItemGiftsResult.CATEGORY_COUPON:
                            sb.append(String.format("%s(%d张)", gift.getName(), gift.getCount()));
                            break;
                        case ChargeItemGiftsResult.CATEGORY_REWARD:
                            sb.append(String.format("%s(%d张)", gift.getName(), gift.getCount()));
                            break;
                        default:
                            break;
                    }
                }
                // Only a gift that adds text adds a separator; a blank or unknown category adds
                // nothing.
                if (sb.length() > length) {
                    sb.append("，");
                }
            }
            // Example: a 1014 gift with amount 100 and a 1016 gift named X with count 2 build
            // "100元储值卡，X(2张)，"; the trailing separator is always the last one, so lastIndexOf
            // finds and removes it.
            if (StringUtils.isNotBlank(sb.toString())) {
                sb.deleteCharAt(sb.lastIndexOf("，"));
                return sb.toString();
            }
        }
        // Reached when benefits is null or empty, or when no gift had a category that wrote text.
        return "更多礼品，以实际到账为准";
    }
}
