/*
 * Caches meal periods in memory under group and key "period" and as JSON on disk under "period".
 * savePeriods fills each period's display text from its type code, then writes both layers.
 * getPeriods reads memory first, falls back to disk and refills memory, then re-sorts and re-tags
 * the current period on every call, changing the cached objects in place.
 */
package com.soldania.shop.cache2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldania.shop.cache.AppCache;
import com.soldania.shop.cache.DiskCache;
import com.soldania.shop.sort.PeriodSorter;
import com.soldania.shop.models.entity.Period;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.DateUtils;
import com.soldania.shop.util.StringUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeriodCache {

	/**
	 * Type codes map to display names for the five meal periods; a type not in the map gets null
	 * text in savePeriods.
	 */
	private static Map<String, String> periodNames = new HashMap<String, String>();
	static {
		periodNames.put("1001", "早市");
		periodNames.put("1002", "午市");
		periodNames.put("1003", "下午茶");
		periodNames.put("1004", "晚市");
		periodNames.put("1005", "宵夜");
	}

	/**
	 * Returns null when the disk cache holds no text for "period".
	 */
	private static List<Period> loadPeriods() {
		Gson gson = new Gson();
		String json = DiskCache.getDefault().get("period");
		List<Period> result;
		if (StringUtils.isNotBlank(json)) {
			Type type = new TypeToken<List<Period>>() {
			}.getType();
			result = gson.fromJson(json, type);
		} else {
			result = null;
		}
		return result;
	}

	public static void savePeriods(List<Period> data) {
		for (Period period : data) {
			period.setText(periodNames.get(period.getType()));
		}
		AppCache.getInstance().put("period", "period", data);
		Gson gson = new Gson();
		String json = gson.toJson(data);
		DiskCache.getDefault().put("period", json);
	}
	
	public static void clearPeriods() {
		AppCache.getInstance().remove("period", "period");
		DiskCache.getDefault().remove("period");
	}

	/**
	 * 标记当前时间所在的时段，无匹配时标记最后一个时段
	 */
	private static void tagCurrentPeriod(List<Period> periodList) {
		// Sorts in place, which reorders the cached list itself; the loop below keeps the last
		// period, in this order, whose start time is not after now.
		new PeriodSorter().sort(periodList);
		String currentTime = DateUtils.formatNowTime();
		String periodType = null;
		for (Period item : periodList) {
			// The comparison is on strings, so it orders times correctly only when both use the
			// same fixed-width format. Example: at "14:20" with starts "06:00", "11:00", "14:00",
			// "17:00", the period starting "14:00" is chosen.
			if (currentTime.compareTo(item.getStartTime()) >= 0) {
				periodType = item.getType();
			}
		}
		if (periodType == null) {
			// Before the first start time, e.g. "05:00", nothing matches and the last period in
			// sorted order is tagged.
			periodType = periodList.get(periodList.size() - 1).getType();
		}
		for (Period item : periodList) {
			// Matching is by type, so every period sharing the chosen type is tagged.
			if (item.getType().equals(periodType)) {
				item.setTag(true);
			} else {
				item.setTag(false);
			}
		}
	}

	/**
	 * 获取就餐时段列表，并标记当前时段
	 */
	public static List<Period> getPeriods() {
		Object obj = AppCache.getInstance().get("period", "period");
		List<Period> result = null;
		if (obj == null) {
			result = loadPeriods();
			// An empty or missing disk list is not put into memory, so the next call reads the
			// disk again.
			if (CollectionUtils.isNotEmpty(result)) {
				AppCache.getInstance().put("period", "period", result);
			}
		} else {
			result = (List<Period>) obj;
		}
		if (CollectionUtils.isNotEmpty(result)) {
			tagCurrentPeriod(result);
		}
		return result;
	}

}
