/*
 * Turns a meal-period type code into its Chinese display label. A null period, a blank type or any
 * code other than the five listed gives an empty string.
 */
package com.soldania.shop.cache2;

import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.Period;

public class PeriodFormatter {
    public static String formatPeriod(Period period) {
        String strPeroid = "";
        if (period != null && StringUtils.isNotBlank(period.getType())) {
            strPeroid = getPeriodLabel(period.getType());
        }
        return strPeroid;
    }

    public static String getPeriodLabel(String type) {
        String period = "";
        // Exact string comparison, so " 1001" with a space gets the empty label.
        if ("1001".equals(type)) {
            period = "早市";
        } else if ("1002".equals(type)) {
            period = "午市";
        } else if ("1003".equals(type)) {
            period = "下午茶";
        } else if ("1004".equals(type)) {
            period = "晚市";
        }else if("1005".equals(type)){
            period = "宵夜";
        }
        return period;
    }
}
