/*
 * Turns period type codes into display labels, orders periods by numeric type code, and turns
 * clock strings into integers. getTimeText(Period) hands its type to getTimeText(String).
 * sortPeriods parses and sorts the codes, then matches the periods back to them.
 */
package com.soldania.shop.ui.helper;

import com.soldania.shop.models.entity.Period;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CheckOutHelper {

	// 获取前台时段类型文字
	public static String getTimeText(Period period) {
		String timeText = "";
		if (period != null && StringUtils.isNotEmpty(period.getType())) {
			timeText = getTimeText(period.getType());
		}

		return timeText;
	}

	/**
	 * 获取前台时段类型文字
	 * 
	 * @param code
	 * @return
	 */
	public static String getTimeText(String code) {

		String text = "";

		// Only these five codes have labels; any other code, including null, returns the empty
		// string.
		if ("1001".equals(code)) {
			text = "早市";
		} else if ("1002".equals(code)) {
			text = "午市";
		} else if ("1003".equals(code)) {
			text = "下午茶";
		} else if ("1004".equals(code)) {
			text = "晚市";
		} else if ("1005".equals(code)) {
			text = "宵夜";
		}

		return text;

	}

	// 按时段类型编码从小到大排序
	public static List<Period> sortPeriods(List<Period> periods) {
		List<Period> array = new ArrayList<>();
		int[] arr = new int[periods.size()];
		if (!CollectionUtils.isEmpty(periods)) {
			for (int i = 0; i < periods.size(); i++) {
				Period period = periods.get(i);
				try {
					// A type that fails to parse leaves 0 in its slot, and the loop goes on.
					arr[i] = Integer.parseInt(period.getType());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			}

			Arrays.sort(arr);

			for (int i = 0; i < arr.length; i++) {
				// Equal codes sit next to each other after sorting, so this skip visits each
				// distinct code once. Types 1003, 1001, 1003 give the 1001 period, then both 1003
				// periods in input order.
				if (i > 0 && arr[i] == arr[i - 1]) continue;
				String code = String.valueOf(arr[i]);
				for (Period period : periods) {
					if (code.equals(period.getType())) {
						array.add(period);
					}
				}
			}
		}

		return array;

	}

	// 时间字符串转换成数字
	public static int timeToNum(String text) {
		int num = 0;
		if (StringUtils.isNotEmpty(text) && text.indexOf(":") != -1) {
			// Colons are removed, not split on: "12:30" gives 1230, and text without a colon gives
			// 0.
			num = Integer.parseInt(text.replace(":", ""));
		}

		return num;
	}
}
