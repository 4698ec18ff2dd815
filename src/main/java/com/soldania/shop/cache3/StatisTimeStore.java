package com.soldania.shop.cache3;

import com.orhanobut.hawk.Hawk;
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
        // There is no in-memory copy and no presence check, so every call reads through Hawk.get.
        // Because of generic erasure, the element types are not verified here.
        return Hawk.get(keyName());
    }

    public void setStatisTimes(List<StatisDateTimeData> statisDateTimeDataList) {
        Hawk.put(keyName(), statisDateTimeDataList);
    }

}
