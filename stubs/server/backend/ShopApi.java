/*
 * Stand-in for the app's backend (the shop server behind models/http/api/ApiService and the
 * heartbeat socket of service/HeartbeatService), used by the tests and the start run.
 * This file: the goods on the supply list and the supply time slots (master only).
 */
package backend;

import backend.BackendServer.Call;
import backend.Store.Category;
import backend.Store.Goods;
import backend.Store.SupplyTime;

import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.fail;
import static backend.BackendServer.obj;

final class ShopApi {

    private ShopApi() {
    }

    static void register(BackendServer s) {
        s.on("GET", "menus", c -> menus(c, false));
        s.on("GET", "menus/supply", c -> menus(c, true));
        s.on("GET", "menus/supply/{id}", c -> {
            Goods g = goods(c);
            List<Object> times = new ArrayList<>();
            for (String t : g.times) times.add(obj("id", t, "specPrice", g.specPrice));
            return obj("id", g.id, "name", g.name, "kindName", kindName(c, g), "price", g.price, "specPrice", g.specPrice,
                    "picUrl", g.picUrl, "orgPicUrl", g.picUrl, "descriptor", g.descriptor, "state", g.state, "times", times);
        });
        s.on("POST", "menus/supply", c -> {
            AccountApi.needMaster(c);
            Goods g = c.store.goods(c.need("dishId", "商品"));
            if (g == null) throw fail(404014, "商品不存在");
            if (g.supplied) throw fail(405050, "该商品已在供应中");
            update(c, g);
            g.supplied = true;
            return null;
        });
        s.on("POST", "menus/supply/{id}", c -> {
            AccountApi.needMaster(c);
            update(c, goods(c));
            return null;
        });
        s.on("DELETE", "menus/supply/{id}", c -> {
            AccountApi.needMaster(c);
            goods(c).supplied = false;
            return null;
        });
        s.on("DELETE", "menus/supply", c -> {
            AccountApi.needMaster(c);
            for (Category k : c.store.categories) for (Goods g : k.dishes) g.supplied = false;
            return null;
        });

        s.on("GET", "times/supply", c -> {
            List<Object> list = new ArrayList<>();
            for (SupplyTime t : c.store.supplyTimes) {
                list.add(obj("id", t.id, "name", t.name, "startTime", t.startTime, "endTime", t.endTime, "latestOrderTime", t.latestOrderTime));
            }
            return list;
        });
        s.on("POST", "times/supply", c -> {
            AccountApi.needMaster(c);
            SupplyTime t = new SupplyTime();
            t.id = c.store.nextId("tm");
            times(c, t);
            c.store.supplyTimes.add(t);
            return null;
        });
        s.on("POST", "times/supply/{id}", c -> {
            AccountApi.needMaster(c);
            times(c, time(c));
            return null;
        });
        s.on("DELETE", "times/supply/{id}", c -> {
            AccountApi.needMaster(c);
            SupplyTime t = time(c);
            c.store.supplyTimes.remove(t);
            for (Category k : c.store.categories) for (Goods g : k.dishes) g.times.remove(t.id);
            return null;
        });
        s.on("DELETE", "times/supply", c -> {
            AccountApi.needMaster(c);
            c.store.supplyTimes.clear();
            for (Category k : c.store.categories) for (Goods g : k.dishes) g.times.clear();
            return null;
        });
    }

    private static Object menus(Call c, boolean supplied) {
        List<Object> list = new ArrayList<>();
        for (Category k : c.store.categories) {
            List<Object> dishes = new ArrayList<>();
            for (Goods g : k.dishes) {
                if (supplied && !g.supplied) continue;
                dishes.add(obj("id", g.id, "name", g.name, "kindName", k.kindName, "price", g.price, "specPrice", g.specPrice,
                        "picUrl", g.picUrl, "orgPicUrl", g.picUrl, "descriptor", g.descriptor));
            }
            if (!dishes.isEmpty() || !supplied) list.add(obj("kindId", k.kindId, "kindName", k.kindName, "dishes", dishes));
        }
        return list;
    }

    /** Description, state ("1000" on sale, "2000 " off, kept as the app sends it) and time slots with special prices. */
    private static void update(Call c, Goods g) {
        if (c.str("description") != null) g.descriptor = c.str("description");
        String state = c.str("state") == null ? "1000" : c.str("state");
        if (!"1000".equals(state) && !"2000 ".equals(state)) throw fail(400001, "状态不正确");
        g.state = state;
        if (c.body.has("times") && c.body.get("times").isJsonArray()) {
            List<String> ids = new ArrayList<>();
            BigDecimal spec = null;
            for (JsonElement e : c.body.getAsJsonArray("times")) {
                String id = e.getAsJsonObject().get("id").getAsString();
                if (find(c, id) == null) throw fail(404014, "供应时段不存在");
                ids.add(id);
                JsonElement p = e.getAsJsonObject().get("specPrice");
                if (p != null && !p.isJsonNull() && !p.getAsString().isEmpty()) spec = Store.money(p.getAsString());
            }
            g.times = ids;
            g.specPrice = spec;
        }
    }

    private static void times(Call c, SupplyTime t) {
        t.name = c.need("name", "时段名称");
        t.startTime = c.need("startTime", "开始时间");
        t.endTime = c.need("endTime", "结束时间");
        if (t.startTime.compareTo(t.endTime) >= 0) throw fail(400001, "结束时间须晚于开始时间");
        t.latestOrderTime = c.str("latestOrderTime");
    }

    private static Goods goods(Call c) {
        Goods g = c.store.goods(c.var("id"));
        if (g == null) throw fail(404014, "商品不存在");
        return g;
    }

    private static SupplyTime find(Call c, String id) {
        for (SupplyTime t : c.store.supplyTimes) if (t.id.equals(id)) return t;
        return null;
    }

    private static SupplyTime time(Call c) {
        SupplyTime t = find(c, c.var("id"));
        if (t == null) throw fail(404014, "供应时段不存在");
        return t;
    }

    private static String kindName(Call c, Goods g) {
        for (Category k : c.store.categories) if (k.dishes.contains(g)) return k.kindName;
        return null;
    }
}
