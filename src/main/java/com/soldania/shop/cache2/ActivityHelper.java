/*
 * Caches promotion data in two layers: the whole ActivityData as Gson JSON in DiskCache under the
 * "activity" key, and its separate parts in the in-memory AppCache under the same group. Each
 * getter reads memory first. On a miss it reloads the disk copy, refills memory through
 * cacheActivityData and answers from the loaded object. saveActivityData writes both layers and
 * clearActivityData empties both, so the layers agree after either call. The two getAvailable
 * methods narrow the cached lists by meal period and member grade and return trimmed copies.
 */
package com.soldania.shop.cache2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldania.shop.cache.AppCache;
import com.soldania.shop.cache.DiskCache;
import com.soldania.shop.util.CollectionUtils;
import com.soldania.shop.util.StringUtils;
import com.soldania.shop.models.entity.ActivityData;
import com.soldania.shop.models.entity.Special;

import java.util.ArrayList;
import java.util.List;

public class ActivityHelper {
    /**
     * Group name shared by every AppCache entry here, and also the DiskCache key for the JSON
     * copy.
     */
    public static final String _ACTIVITY = "activity";
    public static final String NON_PARTICIPATIONS = "nonParticipations";
    // 设备硬盘TAG和内存镜像的TAG值为一致
    public static final String SPECIAL_DISHES = "specialdish";

    public static final String SETMEAL_DISHES = "setmealdish";
    /**
     * Memory key for the expiry value, stored as a Long so getExpiredSeconds can cast it back.
     */
    public static final String ACTIVITY_EXPIREDSEONDS = "activity_expiredseonds";

    /**
     * 保存活动数据
     */
    public static void saveActivityData(ActivityData activityData) {
        // Memory is refreshed before the disk write, and cacheActivityData drops memory entries
        // whose part is now empty or blank.
        cacheActivityData(activityData);
        DiskCache.getDefault().put(_ACTIVITY, new Gson().toJson(activityData));
    }

    public static long getExpiredSeconds() {
        long expiredSeconds = 0;
        // cacheActivityData always stores this key when given an object, so after one disk load
        // later calls are answered from memory.
        Object expiredSecondsObj = AppCache.getInstance().get(_ACTIVITY, ACTIVITY_EXPIREDSEONDS);
        if (expiredSecondsObj == null) {
            // loadActivityData falls back to a new empty ActivityData when nothing is on disk, so
            // in that case the result is that object's expiry value.
            ActivityData activityData = loadActivityData();
            if (activityData != null) {
                cacheActivityData(activityData);
                expiredSeconds = activityData.getExpiredSeonds();
            }
        } else {
            expiredSeconds = (Long) expiredSecondsObj;
        }
        return expiredSeconds;
    }

    public static String getNonParticipations() {
        String nonParticipations = null;
        // Blank text is never put in memory, so while the stored string is blank every call
        // rereads the disk copy and returns the reloaded value.
        Object nonParticipationsObj = AppCache.getInstance().get(_ACTIVITY, NON_PARTICIPATIONS);
        if (nonParticipationsObj == null) {
            ActivityData activityData = loadActivityData();
            if (activityData != null) {
                cacheActivityData(activityData);
                nonParticipations = activityData.getNonParticipations();
            }
        } else {
            nonParticipations = nonParticipationsObj.toString();
        }
        return nonParticipations;
    }

    public static List<Special> getSetmealDishes() {
        List<Special> specials = null;
        Object specialsObj = AppCache.getInstance().get(_ACTIVITY, SETMEAL_DISHES);
        // Only non-empty lists are cached, so when there are no set meals each call reads the disk
        // copy again.
        if (specialsObj == null) {
            ActivityData activityData = loadActivityData();
            if (activityData != null) {
                cacheActivityData(activityData);
                specials = activityData.getSetmealDishes();
            }
        } else {
            specials = (List) specialsObj;
        }
        // Missing data gives an empty list rather than null, unlike the getAvailable methods.
        if (specials == null) {
            specials = new ArrayList<>();
        }
        return specials;
    }

    /**
     * Same memory-then-disk lookup as getSetmealDishes, on the special-dish key. An empty list is
     * never cached and is reread from disk on each call.
     */
    public static List<Special> getSpecialDishes() {
        List<Special> specials = null;
        Object specialsObj = AppCache.getInstance().get(_ACTIVITY, SPECIAL_DISHES);
        if (specialsObj == null) {
            ActivityData activityData = loadActivityData();
            if (activityData != null) {
                cacheActivityData(activityData);
                specials = activityData.getSpecialDishes();
            }
        } else {
            specials = (List) specialsObj;
        }
        if (specials == null) {
            specials = new ArrayList<>();
        }
        return specials;
    }

    /**
     * 获取当前有效的特价菜
     */
    public static List<Special> getAvailableSpecialDishes(String period, String memberGradeId) {
        // A blank period returns null before any lookup. A blank grade is treated as "ALL", which
        // switches off member-grade matching below.
        if (StringUtils.isBlank(period)) return null;
        if (StringUtils.isBlank(memberGradeId)) {
            memberGradeId = "ALL";
        }
        // With a real grade, say "G1", a dish passes if its grade list holds "G1", "ALL" or
        // "MEMBER". With "ALL" it passes only if the list holds "ALL".
        boolean isMemberGrade = !"ALL".equals(memberGradeId);
        List<Special> specials = null;
        Object specialsObj = AppCache.getInstance().get(_ACTIVITY, SPECIAL_DISHES);
        if (specialsObj == null) {
            ActivityData activityData = loadActivityData();
            if (activityData != null) {
                cacheActivityData(activityData);
                specials = activityData.getSpecialDishes();
            }
        } else {
            specials = (List) specialsObj;
        }
        // Stays null when the source list is null or empty, so callers get null, not an empty
        // list, in that case.
        List<Special> filterSpecials = null;
        // 删除不属于时段的特价菜
        if (CollectionUtils.isNotEmpty(specials)) {
            filterSpecials = new ArrayList<>();
            for (Special special : specials) {
                List<String> periods = special.getPeriods();
                List<String> memberGradeIds = special.getMemberGradeIds();
                // A dish with no periods fits every period; otherwise it must list the requested
                // one. For example, periods ["1001","1002"] pass for "1002" and are skipped for
                // "1004".
                boolean onPeriod = CollectionUtils.isNotEmpty(periods) && periods.contains(period);
                boolean nonPeriod = CollectionUtils.isEmpty(periods);
                if (!onPeriod && !nonPeriod) {
                    continue;
                }
                // A dish with no member grades is never offered, whatever grade was asked for.
                if (!CollectionUtils.isNotEmpty(memberGradeIds)) {
                    continue;
                }
                if (isMemberGrade) {
                    if (memberGradeIds.contains(memberGradeId)
                            || memberGradeIds.contains("ALL")
                            || memberGradeIds.contains("MEMBER")) {
                        // Copies only amount, code, name, current amount, picture and limit into a
                        // new Special, so the cached entry is not handed out and the result
                        // carries no periods or grades.
                        Special tempSpecial = new Special();
                        tempSpecial.setAmount(special.getAmount());
                        tempSpecial.setCode(special.getCode());
                        tempSpecial.setName(special.getName());
                        tempSpecial.setCurrentAmount(special.getCurrentAmount());
                        tempSpecial.setPicUrl(special.getPicUrl());
                        tempSpecial.setLimit(special.getLimit());
                        filterSpecials.add(tempSpecial);
                    }
                } else {
                    if (memberGradeIds.contains(memberGradeId)) {
                        Special tempSpecial = new Special();
                        tempSpecial.setAmount(special.getAmount());
                        tempSpecial.setCode(special.getCode());
                        tempSpecial.setName(special.getName());
                        tempSpecial.setCurrentAmount(special.getCurrentAmount());
                        tempSpecial.setPicUrl(special.getPicUrl());
                        tempSpecial.setLimit(special.getLimit());
                        filterSpecials.add(tempSpecial);
                    }
                }

            }
        }
        return filterSpecials;
    }

    /**
     * 获取当前可用的套餐
     */
    public static List<Special> getAvailableSetmealDishes(String period, String memberGradeId) {
        // Same filtering as getAvailableSpecialDishes, applied to the set-meal list: null for a
        // blank period or an empty source, and grade "ALL" when none is given.
        if (StringUtils.isBlank(period)) return null;
        if (StringUtils.isBlank(memberGradeId)) {
            memberGradeId = "ALL";
        }
        boolean isMemberGrade = !"ALL".equals(memberGradeId);

        List<Special> specials = null;
        Object specialsObj = AppCache.getInstance().get(_ACTIVITY, SETMEAL_DISHES);
        if (specialsObj == null) {
            ActivityData activityData = loadActivityData();
            if (activityData != null) {
                cacheActivityData(activityData);
                specials = activityData.getSetmealDishes();
            }
        } else {
            specials = (List) specialsObj;
        }
        List<Special> filterSpecials = null;
        // 删除不属于时段的套餐
        if (CollectionUtils.isNotEmpty(specials)) {
            filterSpecials = new ArrayList<>();
            for (Special special : specials) {
                List<String> periods = special.getPeriods();
                List<String> memberGradeIds = special.getMemberGradeIds();
                boolean onPeriod = CollectionUtils.isNotEmpty(periods) && periods.contains(period);
                boolean nonPeriod = CollectionUtils.isEmpty(periods);
                if (!onPeriod && !nonPeriod) {
                    continue;
                }
                if (!CollectionUtils.isNotEmpty(memberGradeIds)) {
                    continue;
                }
                // Grade rules match the special-dish method: a named grade also accepts "ALL" and
                // "MEMBER" entries.
                if (isMemberGrade) {
                    if (memberGradeIds.contains(memberGradeId)
                            || memberGradeIds.contains("ALL")
                            || memberGradeIds.contains("MEMBER")) {
                        // Returned items are fresh copies that carry only the display and price
                        // fields, not periods or grades.
                        Special tempSpecial = new Special();
                        tempSpecial.setAmount(special.getAmount());
                        tempSpecial.setCode(special.getCode());
                        tempSpecial.setName(special.getName());
                        tempSpecial.setCurrentAmount(special.getCurrentAmount());
                        tempSpecial.setPicUrl(special.getPicUrl());
                        tempSpecial.setLimit(special.getLimit());
                        filterSpecials.add(tempSpecial);
                    }
                } else {
                    if (memberGradeIds.contains(memberGradeId)) {
                        Special tempSpecial = new Special();
                        tempSpecial.setAmount(special.getAmount());
                        tempSpecial.setCode(special.getCode());
                        tempSpecial.setName(special.getName());
                        tempSpecial.setCurrentAmount(special.getCurrentAmount());
                        tempSpecial.setPicUrl(special.getPicUrl());
                        tempSpecial.setLimit(special.getLimit());
                        filterSpecials.add(tempSpecial);
                    }
                }

            }
        }
        return filterSpecials;
    }


    /**
     * 返回之前存储的活动数据信息
     */
    private static ActivityData loadActivityData() {
        // Starts from an empty ActivityData so a missing or blank disk entry does not produce
        // null; a stored string is parsed with Gson through a TypeToken.
        ActivityData activityData = new ActivityData();
        String activityDataStr = DiskCache.getDefault().get(_ACTIVITY);
        if (StringUtils.isNotBlank(activityDataStr)) {
            activityData = new Gson().fromJson(activityDataStr, new TypeToken<ActivityData>() {
            }.getType());
        }
        return activityData;
    }

    /**
     * 清空所有活动数据
     */
    public static void clearActivityData() {
        // Removes all four memory keys written by cacheActivityData and then the disk copy, so the
        // next getter finds nothing in either layer.
        AppCache.getInstance().remove(_ACTIVITY, NON_PARTICIPATIONS);
        AppCache.getInstance().remove(_ACTIVITY, SPECIAL_DISHES);
        AppCache.getInstance().remove(_ACTIVITY, SETMEAL_DISHES);
        AppCache.getInstance().remove(_ACTIVITY, ACTIVITY_EXPIREDSEONDS);
        DiskCache.getDefault().remove(_ACTIVITY);
    }

    /**
     * 缓存活动数据
     */
    private static void cacheActivityData(ActivityData activityData) {
        // Each part is written when present and removed when empty or blank, so memory mirrors the
        // given object rather than merging with older values.
        if (activityData != null) {
            String nonParticipations = activityData.getNonParticipations();
            if (StringUtils.isNotBlank(nonParticipations)) {
                AppCache.getInstance().put(_ACTIVITY, NON_PARTICIPATIONS, nonParticipations);
            } else {
                AppCache.getInstance().remove(_ACTIVITY, NON_PARTICIPATIONS);
            }
            List<Special> specials = activityData.getSpecialDishes();
            if (CollectionUtils.isNotEmpty(specials)) {
                AppCache.getInstance().put(_ACTIVITY, SPECIAL_DISHES, specials);
            } else {
                AppCache.getInstance().remove(_ACTIVITY, SPECIAL_DISHES);
            }
            List<Special> setmealDishes = activityData.getSetmealDishes();
            if (CollectionUtils.isNotEmpty(setmealDishes)) {
                AppCache.getInstance().put(_ACTIVITY, SETMEAL_DISHES, setmealDishes);
            } else {
                AppCache.getInstance().remove(_ACTIVITY, SETMEAL_DISHES);
            }
            // 活动过期数据存储
            long expiredSeonds = activityData.getExpiredSeonds();
            // Written unconditionally and boxed as Long to match the cast in getExpiredSeconds.
            AppCache.getInstance().put(_ACTIVITY, ACTIVITY_EXPIREDSEONDS, Long.valueOf(expiredSeonds));
        }
    }
}
