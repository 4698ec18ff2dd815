package com.soldania.shop.cache3;

import a.c.a.g_2;
import com.soldania.shop.models.entity.StatisDateTimeData;

import java.util.List;

public class StatisTimeStore {

    private static StatisTimeStore instance;

    public static StatisTimeStore getInstance() {

        if (instance == null) {
            instance = new StatisTimeStore();
        }

        return instance;
    }

    private String keyName() {
        return "statisTime";
    }

    @SuppressWarnings("all")
    public List<StatisDateTimeData> getStatisTimes() {
        // There is no in-memory copy and no presence check, so every call reads through g_2.c.
        // Because of generic erasure, the cast does not verify element types here.
        List<StatisDateTimeData> statisDateTimeDataList = (List<StatisDateTimeData>) g_2.c(keyName());
        return statisDateTimeDataList;
    }

    public void setStatisTimes(List<StatisDateTimeData> statisDateTimeDataList) {
        g_2.b(keyName(), statisDateTimeDataList);
    }

}
