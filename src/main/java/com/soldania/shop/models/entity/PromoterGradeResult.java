/*
 * Carries one promoter grade's data and derives two display views from it. getShopActivities
 * merges the first birth entry into the shop activity list as an extra leading activity.
 * getStrategyContent flattens the nested strategies, PromoterGradeStrategies holding
 * PromoterGradeStrategyItem lists, into newline-separated Chinese text. Both only read the stored
 * lists, so after the setters they can be called any number of times in any order.
 */
package com.soldania.shop.models.entity;

import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PromoterGradeResult implements Serializable {
    private static final long serialVersionUID = -1866497261642877992L;

    private List<PromoterGradeBenefits> benefits;
    private List<PromoterGradeBirth> birth;
    private String gradeId;
    private String gradeName;
    private List<PromoterGradeShopActivities> shopActivities;
    private String shortQrCode;
    private List<PromoterGradeStrategies> strategies;
    private String wxQrCode;

    public List<PromoterGradeBenefits> getBenefits() {
        return benefits;
    }

    public List<PromoterGradeBirth> getBirth() {
        return birth;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    /**
     * When birth has at least one entry, this returns a new list with a birthday activity first,
     * followed by any stored activities. The stored list itself is not changed, so repeated calls
     * give the same result.
     */
    public List<PromoterGradeShopActivities> getShopActivities() {
        // Only the first birth entry is used; any further entries are ignored.
        PromoterGradeBirth promoterGradeBirth = null;
        if (CollectionUtils.isNotEmpty(birth)) {
            promoterGradeBirth = birth.get(0);
            if (CollectionUtils.isNotEmpty(shopActivities)) {
                PromoterGradeShopActivities activity = new PromoterGradeShopActivities();
                activity.setCategory("6032");//商家活动生日特权
                activity.setName("生日特权");
                // birth.get(0) can itself be null, and in that case the activity keeps null
                // contents.
                if (promoterGradeBirth != null) {
                    activity.setContents(promoterGradeBirth.getContent());
                }
                // Example: stored [A, B] with birth content [c] gives [birthday activity with [c],
                // A, B].
                List<PromoterGradeShopActivities> result = new ArrayList<>(shopActivities);
                result.add(0, activity);
                return result;
            } else {
                // When birth is present but shopActivities is null or empty, the result is a
                // one-element list holding just the birthday activity.
                List<PromoterGradeShopActivities> result = new ArrayList<>();
                PromoterGradeShopActivities activity = new PromoterGradeShopActivities();
                activity.setCategory("6032");//商家活动生日特权
                activity.setName("生日特权");
                if (promoterGradeBirth != null) {
                    activity.setContents(promoterGradeBirth.getContent());
                }
                result.add(0, activity);
                return result;
            }
        }
        // Without birth entries the stored list is returned as is, by reference and possibly null.
        return shopActivities;
    }

    public String getShortQrCode() {
        return shortQrCode;
    }

    public List<PromoterGradeStrategies> getStrategies() {
        return strategies;
    }

    /**
     * Each item of type 9002 yields a top-up line and each item of type 9001 a spending line,
     * prefixed with the source grade name when fromName is not blank. Items of other types, null
     * groups and null items add nothing. Example: fromName Silver, type 9002, amount 100 gives
     * 从【Silver】升级为本级别需充值100元. A null amount prints as the text null through String.format.
     */
    public String getStrategyContent() {
        StringBuilder builder = new StringBuilder();
        if (CollectionUtils.isNotEmpty(strategies)) {
            for (PromoterGradeStrategies strategie : strategies) {
                if (strategie == null) {
                    continue;
                }
                String fromName = strategie.getFromName();
                // This local list shadows the strategies field for the rest of the loop body.
                List<PromoterGradeStrategyItem> strategies = strategie.getStrategies();
                if (CollectionUtils.isNotEmpty(strategies)) {
                    for (PromoterGradeStrategyItem strategyItem : strategies) {
                        if (strategyItem == null) {
                            continue;
                        }
                        String amount = strategyItem.getAmount();
                        if ("9002".equals(strategyItem.getType())) {
                            if (StringUtils.isNotBlank(fromName)) {
                                builder.append(String.format("从【%s】升级为本级别需充值%s元\n", fromName, amount));
                            } else {
                                builder.append(String.format("升级为本级别需充值%s元\n", amount));
                            }
                        } else if ("9001".equals(strategyItem.getType())) {
                            if (StringUtils.isNotBlank(fromName)) {
                                builder.append(String.format("从【%s】升级为本级别需花费%s元\n", fromName, amount));
                            } else {
                                builder.append(String.format("升级为本级别需花费%s元\n", amount));
                            }
                        }
                    }
                }
            }
            // Every appended line ends in a newline, so any non-empty builder contains one.
            // Removing the last one leaves no trailing newline, and with no matching items the
            // result is an empty string.
            if (StringUtils.isNotBlank(builder.toString())) {
                builder.deleteCharAt(builder.lastIndexOf("\n"));
            }
        }
        return builder.toString();
    }

    public String getWxQrCode() {
        return wxQrCode;
    }

    public void setBenefits(List<PromoterGradeBenefits> benefits) {
        this.benefits = benefits;
    }

    public void setBirth(List<PromoterGradeBirth> birth) {
        this.birth = birth;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setShopActivities(List<PromoterGradeShopActivities> shopActivities) {
        this.shopActivities = shopActivities;
    }

    public void setShortQrCode(String shortQrCode) {
        this.shortQrCode = shortQrCode;
    }

    public void setStrategies(List<PromoterGradeStrategies> strategies) {
        this.strategies = strategies;
    }

    public void setWxQrCode(String wxQrCode) {
        this.wxQrCode = wxQrCode;
    }
}
