/*
 * Stand-in for the app's backend (the shop server behind models/http/api/ApiService and the
 * heartbeat socket of service/HeartbeatService), used by the tests and the start run.
 * This file: transaction records and order details, refunds, statistics (all computed from the
 * stored orders), takeouts, referral tasks and tips.
 */
package backend;

import backend.BackendServer.Call;
import backend.Store.Coupon;
import backend.Store.Member;
import backend.Store.Order;
import backend.Store.Staff;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.EMPTY;
import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.page;

/**
 * Registers GET and POST routes on the BackendServer and answers them from the orders, members,
 * coupons and staff held in the Store, with no other source. Record lists walk the orders newest
 * first, keep the given categories that are finished, page them, then group the page by the day of
 * checkTime with counts of state 909 against the rest. A refund needs a one-use permit from the
 * validate route when a refund password is set, and it reverses balance, points and coupons before
 * setting state 1000. Statistics compare digit-only times, and tip handouts need a permit that
 * expires.
 */
final class RecordApi {

    /** How long a tip may be signed or handed out, and how long a reward-password check holds. */
    private static final long SIGN_HOURS = 24, PERMIT_SECONDS = 5 * 60;
    /** The categories the statistics list one by one (paid and refunded). */
    private static final String[] REPORTED = {"901", "902", "903", "904", "907", "909", "924"};

    private RecordApi() {
    }

    static void register(BackendServer s) {
        records(s, "order/consume", false, "901", "909", "908"); // with the referral tasks (908), whose rows carry a taskId
        records(s, "order/recharge", false, "902");
        records(s, "order/mall", false, "903");
        records(s, "order/upgrade", false, "904");
        records(s, "order/groupon", false, "905");
        records(s, "order/gratuity", false, "907");
        records(s, "order/lottery", false, "906");
        records(s, "order/recharge/brand", true, "902");
        records(s, "order/mall/brand", true, "903");
        records(s, "order/upgrade/brand", true, "904");
        records(s, "order/lottery/brand", true, "906");

        s.on("GET", "order/{orderId}", c -> detail(c, c.var("orderId"), "901", "909"));
        s.on("GET", "order/{orderId}/recharge", c -> detail(c, c.var("orderId"), "902", "903"));
        s.on("GET", "order/{orderId}/upgrade", c -> detail(c, c.var("orderId"), "904"));
        s.on("GET", "order/{orderId}/receivables", c -> detail(c, c.var("orderId"), "909", "901"));
        s.on("GET", "order/no", c -> {
            Order o = c.q("no") == null ? null : c.store.order(c.q("no"));
            if (o == null || CheckApi.isOpen(o)) throw fail(404014, "订单不存在");
            return CheckApi.recordDetail(c.store, o);
        });
        s.on("GET", "order/{id}/card", c -> {
            Order o = CheckApi.order(c, c.var("id"));
            if (o.tradeNo == null) throw fail(EMPTY, "该订单不是刷卡支付");
            return obj("tradeNo", o.tradeNo, "referenceNo", o.referenceNo, "traceNo", o.traceNo);
        });
        s.on("POST", "order/consume/{orderId}/cash", c -> {
            Order o = CheckApi.order(c, c.var("orderId"));
            o.cashier = "1000".equals(c.str("type")); // "1000" books it, "1001" takes it back
            return null;
        });

        // ---- refunds ----
        s.on("GET", "refund/order/{orderId}", c -> {
            Order o = refundable(c);
            // RefundActivity reads checkTime as "yyyy/MM/dd HH:mm:ss" (the card repeal's original date)
            return obj("orderId", o.orderId, "no", o.no, "amount", o.finalAmount, "category", o.category,
                    "checkTime", o.checkTime == null ? null : o.checkTime.replace('-', '/'),
                    "paymentMode", o.paymentMode, "paymentModeText", Store.modeText(o.paymentMode), "staffName", o.staffName,
                    "tableNo", o.tableNo, "tradeNo", o.tradeNo, "referenceNo", o.referenceNo, "traceNo", o.traceNo, "terminalId", o.terminalId,
                    "needPassword", c.store.shop.refundPassword != null);
        });
        s.on("POST", "refund/order/{orderId}/validate", c -> {
            Order o = CheckApi.order(c, c.var("orderId"));
            if (!Store.passwordMatches(c.store.shop.refundPassword, c.str("password"))) throw fail(405261, "退款密码错误");
            String permit = Store.uuid();
            c.store.refundPermits.put(permit, o.orderId);
            return obj("validateResult", permit);
        });
        s.on("POST", "refund/order/{orderId}", c -> {
            Order o = refundable(c);
            if (c.store.shop.refundPassword != null && !o.orderId.equals(c.store.refundPermits.remove(c.str("validateResult") == null ? "" : c.str("validateResult")))) {
                throw fail(405261, "请先验证退款密码");
            }
            BigDecimal amount = Store.money(c.str("amount"));
            if (amount == null) amount = o.finalAmount;
            if (amount.compareTo(o.finalAmount) > 0) throw fail(4050108, "退款金额不能大于实收金额");
            if (amount.signum() <= 0) throw fail(405098, "退款金额不正确");
            refund(c, o, amount);
            return null;
        });

        // ---- statistics ----
        s.on("GET", "statist", c -> statisticsV2(c, false));
        s.on("GET", "statist/brand", c -> statisticsV2(c, true));
        s.on("GET", "order/statist", c -> statistics(c, false));
        s.on("GET", "order/statist/brand", c -> statistics(c, true));

        // ---- takeouts (online orders, category 924) ----
        s.on("GET", "order/takeouts", c -> {
            List<Object> list = new ArrayList<>();
            for (int i = c.store.orders.size() - 1; i >= 0; i--) {
                if ("924".equals(c.store.orders.get(i).category)) list.add(takeout(c.store.orders.get(i)));
            }
            return page(list, c);
        });
        s.on("GET", "order/takeouts/{id}", c -> {
            Order o = CheckApi.order(c, c.var("id"));
            if (!"924".equals(o.category)) throw fail(404014, "外卖订单不存在");
            return takeout(o);
        });
        s.on("GET", "order/saler/{id}", c -> { // a referral ("转介绍") task, category 908
            Order o = CheckApi.order(c, c.var("id"));
            if (!"908".equals(o.category)) throw fail(404014, "转介绍任务不存在");
            return obj("amount", o.finalAmount, "brandName", c.store.shop.brandName, "times", "1",
                    "url", c.server.baseUrl() + "qr/saler?order=" + o.orderId);
        });

        // ---- tips (category 907) for the staff ----
        s.on("GET", "profits/order", c -> page(tips(c), c));
        s.on("POST", "profits/order/permission", c -> {
            if (!Store.passwordMatches(c.store.shop.refundPassword, c.str("password"))) throw fail(405261, "密码错误");
            String permit = Store.uuid();
            c.store.rewardPermits.put(permit, System.currentTimeMillis() + PERMIT_SECONDS * 1000);
            return obj("authorityResult", permit, "authorityExpired", Store.later(PERMIT_SECONDS));
        });
        s.on("POST", "profits/order/sign", c -> {
            Order o = tip(c, c.need("id", "打赏"));
            if (o.received) throw fail(405100, "打赏已签收");
            if (!c.staff().id.equals(o.staffId)) throw fail(403030, "只能领取自己的打赏");
            o.received = true;
            return page(tips(c), c);
        });
        s.on("POST", "profits/order/distribute", c -> {
            AccountApi.needMaster(c);
            Order o = tip(c, c.need("id", "打赏"));
            Long until = c.store.rewardPermits.get(c.need("authorityResult", "授权"));
            if (until == null || until < System.currentTimeMillis()) throw fail(405261, "授权已失效");
            Staff st = c.store.staffById(c.need("staffId", "服务员"));
            if (st == null) throw fail(404014, "员工不存在");
            o.staffId = st.id;
            o.staffName = st.nickname;
            o.received = true;
            return tipJson(c, o);
        });
    }

    // ---- records ----

    private static void records(BackendServer s, String path, boolean brand, String... categories) {
        s.on("GET", path, c -> {
            List<Order> list = new ArrayList<>();
            for (int i = c.store.orders.size() - 1; i >= 0; i--) {
                Order o = c.store.orders.get(i);
                if (Arrays.asList(categories).contains(o.category) && o.brand == brand && isDone(o)) list.add(o);
            }
            Map<String, Object> p = page(list, c);
            @SuppressWarnings("unchecked")
            List<Order> items = (List<Order>) p.get("items");
            Map<String, List<Object>> byDay = new LinkedHashMap<>();
            Map<String, int[]> counts = new LinkedHashMap<>();
            for (Order o : items) {
                String day = o.checkTime.substring(0, 10);
                byDay.computeIfAbsent(day, k -> new ArrayList<>()).add(CheckApi.recordDetail(c.store, o));
                counts.computeIfAbsent(day, k -> new int[2])["909".equals(o.state) ? 0 : 1]++;
            }
            List<Object> groups = new ArrayList<>();
            for (String day : byDay.keySet()) {
                int seq = (int) (java.time.LocalDate.now().toEpochDay() - java.time.LocalDate.parse(day).toEpochDay());
                groups.add(obj("date", day, "sequence", seq, "successed", counts.get(day)[0], "failed", counts.get(day)[1],
                        "brand", brand, "records", byDay.get(day)));
            }
            p.put("items", groups);
            return p;
        });
    }

    static boolean isDone(Order o) {
        return "909".equals(o.state) || "9071".equals(o.state) || "1000".equals(o.state);
    }

    private static Object detail(Call c, String id, String... categories) {
        Order o = CheckApi.order(c, id);
        if (!isDone(o) || !Arrays.asList(categories).contains(o.category)) throw fail(404014, "订单不存在");
        return obj("record", CheckApi.recordDetail(c.store, o), "benefit", CheckApi.gotCoupons(c.store, o));
    }

    // ---- refunds ----

    private static Order refundable(Call c) {
        Order o = CheckApi.order(c, c.var("orderId"));
        if ("1000".equals(o.state) || "9071".equals(o.state)) throw fail(405098, "订单已退款");
        if (!"909".equals(o.state)) throw fail(404014, "订单未完成，不能退款");
        return o;
    }

    /**
     * Marks the order refunded and takes back what it gave: stored value paid comes back, a
     * top-up is taken off the balance, points earned are taken back, coupons used are usable again.
     */
    private static void refund(Call c, Order o, BigDecimal amount) {
        Member m = c.store.member(o.relationId);
        if (m != null) {
            if ("902".equals(o.category)) {
                BigDecimal back = o.principal.add(o.given);
                if (m.charge.compareTo(back) < 0) throw fail(405283, "储值余额不足，不能退款");
                m.charge = m.charge.subtract(back);
                MemberApi.log(m.chargeLog, "602", o, Store.text(back), "充值退款");
            }
            if ("1401".equals(o.paymentMode)) {
                m.charge = m.charge.add(amount);
                MemberApi.log(m.chargeLog, "601", o, Store.text(amount), "消费退款");
            }
            if (c.bool("point") && "901".equals(o.category)) {
                int points = Math.min(m.point, o.finalAmount.intValue());
                m.point -= points;
                MemberApi.log(m.pointLog, "602", o, String.valueOf(points), "退款扣回积分");
            }
        }
        if (c.bool("coupon")) {
            for (Coupon cp : c.store.coupons) {
                if (o.orderId.equals(cp.usedOrderId)) {
                    cp.state = "0";
                    cp.usedOrderId = null;
                    cp.usedTime = null;
                }
            }
        }
        o.state = "1000";
        o.refundTime = Store.now();
        o.refundStaff = c.staff().nickname;
    }

    // ---- statistics ----

    private static List<Order> inRange(Call c, boolean brand) {
        String from = digits(c.q("startTime")), to = digits(c.q("endTime"));
        if (from.isEmpty() || to.isEmpty()) throw fail(400001, "请选择统计时间");
        List<Order> list = new ArrayList<>();
        for (Order o : c.store.orders) {
            if (!isDone(o) || o.brand != brand) continue;
            String t = digits(o.checkTime);
            if (t.compareTo(from) >= 0 && t.compareTo(to) <= 0) list.add(o);
        }
        return list;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    /** Sums by payment mode: [{payMode, payModeText, amount, count, index}]. */
    private static List<Object> channels(List<Order> orders) {
        Map<String, BigDecimal[]> sums = new LinkedHashMap<>();
        for (Order o : orders) {
            BigDecimal[] v = sums.computeIfAbsent(o.paymentMode == null ? "" : o.paymentMode, k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
            v[0] = v[0].add(o.finalAmount);
            v[1] = v[1].add(BigDecimal.ONE);
        }
        List<Object> list = new ArrayList<>();
        int i = 0;
        for (Map.Entry<String, BigDecimal[]> e : sums.entrySet()) {
            list.add(obj("payMode", e.getKey(), "payModeText", Store.modeText(e.getKey()), "amount", e.getValue()[0],
                    "count", e.getValue()[1].toBigInteger().toString(), "index", i++));
        }
        return list;
    }

    private static BigDecimal sum(List<Order> orders, boolean original) {
        BigDecimal t = BigDecimal.ZERO;
        for (Order o : orders) t = t.add(original ? o.amount : o.finalAmount);
        return t;
    }

    private static List<Order> of(List<Order> orders, String... categories) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) if (Arrays.asList(categories).contains(o.category)) list.add(o);
        return list;
    }

    private static Map<String, Object> category(String type, List<Order> orders) {
        BigDecimal given = BigDecimal.ZERO;
        for (Order o : orders) if (o.given != null) given = given.add(o.given);
        return obj("type", type, "amount", sum(orders, false), "original", sum(orders, true), "count", String.valueOf(orders.size()),
                "reduce", sum(orders, true).subtract(sum(orders, false)), "given", given, "channels", channels(orders));
    }

    private static List<Object> categories(List<Order> orders, String... types) {
        List<Object> list = new ArrayList<>();
        for (String t : types) {
            List<Order> part = of(orders, t);
            if (!part.isEmpty()) list.add(category(t, part));
        }
        return list;
    }

    private static List<Object> couponsUsed(Call c, List<Order> orders) {
        Map<String, Integer> used = new LinkedHashMap<>();
        for (Coupon cp : c.store.coupons) {
            for (Order o : orders) if (o.orderId.equals(cp.usedOrderId)) used.merge(cp.kindId, 1, Integer::sum);
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : used.entrySet()) {
            Store.CouponKind k = c.store.couponKind(e.getKey());
            list.add(obj("name", k.name, "alias", k.alias, "usedCount", String.valueOf(e.getValue())));
        }
        return list;
    }

    /** Saler cards used in the range: [{name, usedAmount}] by card. */
    private static List<Object> cardsUsed(Call c) {
        String from = digits(c.q("startTime")), to = digits(c.q("endTime"));
        List<Object> list = new ArrayList<>();
        for (Store.SalerCard k : c.store.salerCards) {
            BigDecimal used = BigDecimal.ZERO;
            for (Store.Entry e : k.log) {
                String t = digits(e.time);
                if (t.compareTo(from) >= 0 && t.compareTo(to) <= 0) used = used.add(new BigDecimal(e.amount));
            }
            if (used.signum() > 0) list.add(obj("name", k.name, "usedAmount", used));
        }
        return list;
    }

    /** Referral rewards (908 tasks) as advs: type "8003" (转介绍赏金) with amount and count. */
    private static List<Object> referrals(List<Order> tasks) {
        List<Object> list = new ArrayList<>();
        if (!tasks.isEmpty()) list.add(obj("type", "8003", "amount", sum(tasks, false), "count", String.valueOf(tasks.size())));
        return list;
    }

    private static Object statisticsV2(Call c, boolean brand) {
        List<Order> all = inRange(c, brand);
        List<Order> paid = new ArrayList<>();
        List<Order> refunded = new ArrayList<>();
        for (Order o : all) ("909".equals(o.state) ? paid : refunded).add(o);
        List<Order> business = of(paid, "901", "909");
        List<Object> reduces = new ArrayList<>();
        BigDecimal reduce = sum(business, true).subtract(sum(business, false));
        if (reduce.signum() > 0) reduces.add(obj("type", "6013", "content", "会员及优惠券优惠", "amount", reduce, "index", 0));
        BigDecimal stored = sum(business.stream().filter(o -> "1401".equals(o.paymentMode)).collect(java.util.stream.Collectors.toList()), false);
        if (stored.signum() > 0) reduces.add(obj("type", "6011", "content", "充值卡抵扣", "amount", stored, "index", 1));
        List<Order> cashier = new ArrayList<>(), manual = new ArrayList<>();
        for (Order o : business) (o.cashierOrderId != null ? cashier : manual).add(o);
        List<Object> bizCategories = new ArrayList<>();
        if (!cashier.isEmpty()) bizCategories.add(category("cashier", cashier));
        if (!manual.isEmpty()) bizCategories.add(category("shangbin", manual));
        List<Order> others = of(paid, "902", "903", "904", "905", "906", "907");
        List<Order> sells = of(paid, "924");
        return obj("startTime", c.q("startTime"), "endTime", c.q("endTime"),
                "business", obj("amount", sum(business, false), "original", sum(business, true), "count", String.valueOf(business.size()),
                        "reduce", reduce, "reduces", reduces, "channels", channels(business), "categories", bizCategories),
                "sells", obj("amount", sum(sells, false), "original", sum(sells, true), "count", String.valueOf(sells.size()),
                        "reduce", "0.00", "reduces", new ArrayList<>(), "channels", channels(sells), "categories", categories(sells, "924")),
                "others", obj("amount", sum(others, false), "count", String.valueOf(others.size()), "reduces", new ArrayList<>(),
                        "channels", channels(others), "categories", categories(others, "902", "903", "904", "905", "906", "907")),
                // the channels of 云汇总实收, which the app sums from business and others (tips taken off): no takeouts, no referrals
                "channels", channels(of(paid, "901", "909", "902", "903", "904", "905", "906", "907")),
                "refunds", obj("categories", categories(refunded, REPORTED), "channels", channels(refunded)),
                "coupons", couponsUsed(c, paid), "cards", cardsUsed(c), "advs", referrals(of(paid, "908")));
    }

    private static Object statistics(Call c, boolean brand) {
        List<Order> all = inRange(c, brand);
        List<Order> paid = new ArrayList<>();
        List<Order> refunded = new ArrayList<>();
        for (Order o : all) ("909".equals(o.state) ? paid : refunded).add(o);
        List<Order> business = of(paid, "901", "909");
        BigDecimal noCash = BigDecimal.ZERO;
        for (Order o : paid) if (!"1001".equals(o.paymentMode)) noCash = noCash.add(o.finalAmount);
        List<Object> detail = new ArrayList<>();
        List<Object> paidCategories = categories(paid, REPORTED);
        for (Object cat : paidCategories) {
            @SuppressWarnings("unchecked")
            Map<String, Object> m = (Map<String, Object>) cat;
            detail.add(obj("type", m.get("type"), "amount", m.get("amount"), "count", m.get("count"), "original", m.get("original"),
                    "given", m.get("given"), "detail", new ArrayList<>(), "reduceDetail", new ArrayList<>()));
        }
        return obj("startTime", c.q("startTime"), "endTime", c.q("endTime"), "brand", brand,
                "amount", sum(paid, false), "count", String.valueOf(paid.size()), "reduce", sum(business, true).subtract(sum(business, false)),
                "chargeReduce", "0.00", "noCashAmount", noCash, "channels", channels(paid),
                "categories", plain(paidCategories),
                "refundCategories", plain(categories(refunded, REPORTED)), "refundChannels", channels(refunded),
                "coupons", couponsUsed(c, paid), "cards", cardsUsed(c), "advs", referrals(of(paid, "908")), "detail", detail,
                "cashier", obj("original", sum(business, true), "amount", sum(business, false), "count", String.valueOf(business.size()),
                        "reduceCount", "0", "reduceDetail", new ArrayList<>(), "detail", new ArrayList<>()));
    }

    /** The older report's categories carry only type, amount and count. */
    @SuppressWarnings("unchecked")
    private static List<Object> plain(List<Object> categories) {
        List<Object> list = new ArrayList<>();
        for (Object o : categories) {
            Map<String, Object> m = (Map<String, Object>) o;
            list.add(obj("type", m.get("type"), "amount", m.get("amount"), "count", m.get("count")));
        }
        return list;
    }

    // ---- takeouts and tips ----

    private static Map<String, Object> takeout(Order o) {
        List<Object> menus = new ArrayList<>();
        int total = 0;
        for (Store.Menu m : o.menus) {
            menus.add(obj("name", m.name, "count", String.valueOf(m.count), "amount", m.amount));
            total += m.count;
        }
        return obj("id", o.orderId, "no", o.no, "amount", o.finalAmount, "orderAmount", o.amount, "deliverAmount", o.deliverAmount,
                "packingAmount", o.packingAmount, "staff", o.staffName, "nickname", o.deliverNickName, "createTime", o.createTime,
                "state", o.state, "menus", menus, "total", total, "additional", o.additional, "refundStaff", o.refundStaff,
                "refundTime", o.refundTime, "deliver", obj("address", o.deliverAddress, "nickname", o.deliverNickName, "phone", o.deliverPhone, "time", o.deliverTime, "type", o.deliverType));
    }

    private static List<Object> tips(Call c) {
        List<Object> list = new ArrayList<>();
        for (int i = c.store.orders.size() - 1; i >= 0; i--) {
            Order o = c.store.orders.get(i);
            if ("907".equals(o.category) && "909".equals(o.state) && (c.staff().isMaster() || c.staff().id.equals(o.staffId))) list.add(tipJson(c, o));
        }
        return list;
    }

    /** A tip open for signing or handing out: until SIGN_HOURS after it was paid. */
    private static Order tip(Call c, String id) {
        Order o = CheckApi.order(c, id);
        if (!"907".equals(o.category)) throw fail(404014, "打赏不存在");
        if (System.currentTimeMillis() >= tipDeadline(o)) throw fail(405101, "打赏已超时");
        return o;
    }

    private static long tipDeadline(Order o) {
        return Store.millis(o.createTime) + SIGN_HOURS * 3600_000L;
    }

    /**
     * A tip as RewardReceiveResult: state "901" waiting to be signed and "999" when nobody signed
     * in time, "904" signed (may still be handed to another staff) and "905" after the deadline;
     * expiredTime is the deadline, reasons "8002" (a tip).
     */
    private static Map<String, Object> tipJson(Call c, Order o) {
        Staff st = o.staffId == null ? null : c.store.staffById(o.staffId);
        boolean open = System.currentTimeMillis() < tipDeadline(o);
        List<String> ops = new ArrayList<>();
        if (open && !o.received && st != null && st.id.equals(c.staff().id)) ops.add("SIGN");
        if (open && c.staff().isMaster()) ops.add("DISTRIBUTE");
        String state = o.received ? (open ? "904" : "905") : (open ? "901" : "999");
        return obj("id", o.orderId, "amount", o.finalAmount, "orderAmount", o.amount, "createTime", o.createTime, "tableNo", o.tableNo,
                "nickname", st == null ? null : st.nickname, "avatarUrl", st == null ? null : st.avatarUrl, "state", state,
                "expiredTime", Store.time(tipDeadline(o)),
                "reasons", "8002", "operations", ops, "needAuthorized", c.staff().isMaster());
    }
}
