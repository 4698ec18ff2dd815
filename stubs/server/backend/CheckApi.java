/*
 * Stand-in for the app's backend (the shop server behind models/http/api/ApiService and the
 * heartbeat socket of service/HeartbeatService), used by the tests and the start run.
 * This file: tables and their bills, checks (table orders), payment and settlement, coupons bound
 * to tables, the open orders list, reservations and duty rosters.
 */
package backend;

import backend.BackendServer.Call;
import backend.Store.Bill;
import backend.Store.Coupon;
import backend.Store.Member;
import backend.Store.Order;
import backend.Store.Region;
import backend.Store.Staff;
import backend.Store.Table;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.EMPTY;
import static backend.BackendServer.fail;
import static backend.BackendServer.obj;

final class CheckApi {

    private CheckApi() {
    }

    static void register(BackendServer s) {
        s.on("GET", "shops/tables", c -> {
            List<Object> regions = new ArrayList<>();
            for (Region r : c.store.regions) {
                regions.add(obj("id", r.id, "name", r.name, "tables", tableItems(c.store, r.tables), "boxes", tableItems(c.store, r.boxes)));
            }
            return regions;
        });
        s.on("GET", "shops/tables/{tableId}/qrcode", c -> {
            Table t = table(c, c.var("tableId"));
            // "101" the Alipay code, "102" the WeChat one (self-pay)
            return List.of(obj("type", "101", "content", qrCode(c, t) + "&channel=alipay"), obj("type", "102", "content", qrCode(c, t) + "&channel=wechat"));
        });

        // ---- the table's bill (pre-amount) ----
        s.on("GET", "table/{tableId}/check", c -> {
            Table t = table(c, c.var("tableId"));
            Staff st = t.staffId == null ? null : c.store.staffById(t.staffId);
            List<String> gifts = new ArrayList<>();
            for (Store.Gift g : c.store.newGifts) gifts.add(g.name);
            return obj("checkData", t.bill == null ? null : checkData(t.bill), "staff",
                    st == null ? null : obj("id", st.id, "nickname", st.nickname, "avatarUrl", st.avatarUrl),
                    "wxQrCode", qrCode(c, t), "shortQrCode", qrCode(c, t) + "&short=1", "firstGifts", gifts,
                    "reduce", reduceText(c.store), "shareActivity", null);
        });
        // The path names it orderId, the app passes the table id.
        s.on("POST", "check/table/{tableId}", c -> {
            Table t = table(c, c.var("tableId"));
            BigDecimal amount = c.amount("amount");
            if (amount.signum() == 0) throw fail(400001, "金额不能为空");
            BigDecimal nonPart = c.str("nonParticationAmount") == null ? BigDecimal.ZERO : c.amount("nonParticationAmount");
            if (nonPart.compareTo(amount) > 0) throw fail(405030, "不参与优惠金额不能大于消费金额");
            Order open = notPaying(c, t, "订单支付中，不能修改金额");
            if (t.bill == null) {
                t.bill = new Bill();
                t.bill.cashierOrderId = c.store.nextId("co");
            } else if (c.str("cashierOrderId") != null && !c.str("cashierOrderId").equals(t.bill.cashierOrderId)) {
                throw fail(405200, "账单已被其他收银员修改，请刷新");
            }
            Bill b = t.bill;
            if (b.menus.isEmpty()) b.originalTotal = amount;
            b.amount = amount;
            b.nonParticationAmount = nonPart;
            b.useSpecial = c.bool("useSpecial");
            b.useSetmeal = c.bool("useSetmeal");
            if (open != null && isOpen(open)) {
                open.amount = amount;
                open.nonParticationAmount = nonPart;
                price(c.store, open);
            }
            return obj("orderId", t.orderId, "qrCode", c.bool("needWxQrCode") ? qrCode(c, t) : null);
        });
        s.on("GET", "check/table/{orderId}", c -> {
            Order o = c.store.order(c.var("orderId"));
            Table t = o != null && o.tableId != null ? c.store.table(o.tableId) : c.store.table(c.var("orderId"));
            if (t == null || t.bill == null) throw fail(404014, "账单不存在");
            Map<String, Object> m = checkData(t.bill);
            m.put("qrCode", qrCode(c, t));
            return m;
        });
        s.on("POST", "check/table/{tableId}/clean", c -> {
            Table t = table(c, c.var("tableId"));
            if (t.orderId != null) cancel(c.store, c.store.order(t.orderId));
            t.bill = null;
            return null;
        });
        s.on("POST", "check/table/staff", c -> {
            Table t = table(c, c.need("tableId", "桌台"));
            Staff st = c.store.staffById(c.need("staffId", "服务员"));
            if (st == null || !"0".equals(st.state)) throw fail(404014, "服务员不存在或已停用");
            t.staffId = st.id;
            return obj("wxQrCode", qrCode(c, t), "shortQrCode", qrCode(c, t) + "&short=1");
        });

        // ---- checks ----
        s.on("POST", "check/table", c -> {
            Table t = table(c, c.need("tableId", "桌台"));
            if (t.bill == null) throw fail(404014, "该桌台没有账单");
            BigDecimal amount = c.amount("amount");
            if (amount.signum() == 0) throw fail(404016, "当前未结金额为0");
            Order o = newCheck(c, t, amount);
            return orderJson(c.store, o);
        });
        s.on("POST", "check", c -> { // a check that starts from a coupon (UseCouponData)
            BigDecimal amount = c.amount("amount");
            Order o = newOrder(c.store, "901", amount);
            o.state = "905";
            o.staffId = c.staff().id;
            o.staffName = c.staff().nickname;
            o.period = c.str("period");
            o.nonParticationAmount = Store.money(c.str("nonParticationAmount")) == null ? BigDecimal.ZERO : Store.money(c.str("nonParticationAmount"));
            addCoupons(c, o);
            price(c.store, o);
            return orderJson(c.store, o);
        });
        s.on("GET", "check/{orderId}", c -> orderJson(c.store, order(c, c.var("orderId"))));
        s.on("POST", "check/{orderId}", c -> { // the amount of a check the customer asked for
            Order o = openOrder(c, c.var("orderId"));
            o.amount = c.amount("amount");
            if (c.str("nonParticationAmount") != null) o.nonParticationAmount = c.amount("nonParticationAmount");
            o.state = "905";
            price(c.store, o);
            return obj("orderId", o.orderId);
        });
        s.on("POST", "check/receive", c -> {
            Order o = openOrder(c, c.need("orderId", "订单"));
            o.received = true;
            if ("902".equals(o.state)) o.state = "907";
            return null;
        });
        s.on("POST", "check/cancel", c -> {
            Order o = openOrder(c, c.need("orderId", "订单"));
            cancel(c.store, o);
            return obj("orderId", o.orderId);
        });
        s.on("POST", "order/cancel", c -> {
            cancel(c.store, order(c, c.need("orderId", "订单")));
            return null;
        });
        s.on("GET", "order", c -> {
            List<Object> open = new ArrayList<>();
            for (Order o : c.store.orders) if ("901".equals(o.category) && isOpen(o)) open.add(orderJson(c.store, o));
            return obj("order", open);
        });
        s.on("POST", "order/{orderId}/ack", c -> {
            order(c, c.var("orderId"));
            return null;
        });
        s.on("POST", "settle/validate", c -> {
            Order o = order(c, c.need("orderId", "订单"));
            Member m = c.store.member(o.relationId);
            if (m == null) throw fail(404014, "订单没有会员");
            MemberApi.sendSms(c.store, m.phone);
            return null;
        });
        s.on("POST", "settle/validate/code", c -> {
            Order o = order(c, c.need("orderId", "订单"));
            Member m = c.store.member(o.relationId);
            if (m == null || !c.need("validateCode", "验证码").equals(c.store.smsCodes.get(m.phone))) throw fail(405040, "验证码错误");
            c.store.smsCodes.remove(m.phone);
            Map<String, String> r = new LinkedHashMap<>();
            r.put("validateResult", Store.md5(o.orderId + m.phone));
            return r;
        });

        // ---- paying ----
        s.on("POST", "settle", c -> {
            Order o = openOrder(c, c.need("orderId", "订单"));
            if (c.str("strategyId") != null && !c.str("strategyId").equals(o.strategyId)) throw fail(404013, "优惠方案已变化，请重新结算");
            pay(c, o);
            return obj("record", recordDetail(c.store, o), "benefit", gotCoupons(c.store, o));
        });
        s.on("POST", "pay/order", c -> {
            BigDecimal amount = c.amount("amount");
            if (amount.signum() == 0) throw fail(400001, "金额不能为空");
            Order o;
            String tableId = c.str("tableId");
            if (tableId != null) {
                Table t = table(c, tableId);
                if (t.bill != null && c.str("cashierOrderId") != null && !c.str("cashierOrderId").equals(t.bill.cashierOrderId)) {
                    throw fail(405200, "账单已变化，请刷新");
                }
                notPaying(c, t, "订单支付中");
                o = newCheck(c, t, amount);
            } else {
                o = newOrder(c.store, "909", amount);
                o.state = "905";
                o.staffId = c.staff().id;
                o.staffName = c.staff().nickname;
            }
            return obj("orderId", o.orderId);
        });
        s.on("POST", "pay/order/{orderId}/pre", c -> {
            Order o = openOrder(c, c.var("orderId"));
            o.tradeNo = c.store.nextId("T" + System.currentTimeMillis());
            o.paymentMode = c.str("paymentMode");
            if (c.str("strategyId") != null) o.strategyId = c.str("strategyId");
            o.state = "9061";
            return obj("preCode", o.tradeNo);
        });
        s.on("POST", "pay/order/{orderId}", c -> {
            Order o = openOrder(c, c.var("orderId"));
            pay(c, o);
            return recordDetail(c.store, o);
        });
        s.on("GET", "pay/{orderId}", c -> {
            Order o = order(c, c.var("orderId"));
            if (RecordApi.isDone(o)) {
                return obj("record", recordDetail(c.store, o), "benefit", gotCoupons(c.store, o));
            }
            if ("910".equals(o.state) || "999".equals(o.state)) throw fail(403056, "支付失败");
            throw fail(403055, "等待顾客支付");
        });
        s.on("POST", "pay/order/{orderId}/revoke", c -> {
            Order o = openOrder(c, c.var("orderId"));
            cancel(c.store, o);
            return null;
        });

        // ---- coupons on tables ----
        s.on("POST", "check/coupon/table", c -> {
            Coupon cp = usable(c, c.need("id", "券"));
            Table t = null;
            for (Table x : c.store.allTables()) if (x.no.equals(c.str("tableNo")) || x.id.equals(c.str("tableNo"))) t = x;
            if (t == null) throw fail(404014, "桌台不存在");
            if (cp.bindTableId != null && !cp.bindTableId.equals(t.id)) throw fail(405076, "该券已绑定其他桌台");
            cp.bindTableId = t.id;
            cp.bindAmount = Store.money(c.str("amount"));
            Order o = t.orderId == null ? null : c.store.order(t.orderId);
            if (o == null || !isOpen(o)) { // the coupon opens the table's check
                o = newOrder(c.store, "901", t.bill == null ? BigDecimal.ZERO : t.bill.amount);
                o.state = "901";
                o.tableId = t.id;
                o.tableNo = t.no;
                o.period = c.str("period");
                if (t.bill != null) o.nonParticationAmount = t.bill.nonParticationAmount;
                t.orderId = o.orderId;
            }
            couponsChanged(c, t);
            return null;
        });
        s.on("POST", "check/coupon/{userCouponId}/table/{tableId}", c -> {
            Coupon cp = c.store.coupon(c.var("userCouponId"));
            if (cp == null || !c.var("tableId").equals(cp.bindTableId)) throw fail(404014, "该券未绑定此桌台");
            cp.bindTableId = null;
            cp.bindAmount = null;
            couponsChanged(c, table(c, c.var("tableId")));
            return null;
        });
        s.on("POST", "check/coupon/cancel", c -> {
            String tableId = c.need("tableId", "桌台");
            for (Coupon cp : c.store.coupons) {
                if (tableId.equals(cp.bindTableId) && "0".equals(cp.state)) {
                    cp.bindTableId = null;
                    cp.bindAmount = null;
                }
            }
            couponsChanged(c, table(c, tableId));
            return null;
        });
        s.on("POST", "check/user", c -> { // the member's QR scanned at the table
            Member m = MemberApi.member(c, c.need("userId", "会员"));
            Table t = table(c, c.need("tableId", "桌台"));
            Order o = t.orderId == null ? null : c.store.order(t.orderId);
            if (o != null) {
                o.relationId = m.relationId;
                o.phone = m.phone;
                price(c.store, o);
            }
            return MemberApi.customer(c.store, m);
        });
        s.on("POST", "f2f/user", c -> {
            Member m = MemberApi.member(c, c.need("userId", "会员"));
            return MemberApi.customer(c.store, m);
        });

        // ---- reservations ----
        s.on("GET", "reserves/dates/{day}", c -> {
            List<String> days = new ArrayList<>();
            int n = Integer.parseInt(c.var("day"));
            for (int i = 0; i < n; i++) days.add(LocalDate.now().plusDays(i) + " 00:00:00"); // ReserveFragment parses "yyyy-MM-dd HH:mm:ss"
            return days;
        });
        s.on("GET", "reserves/tables/{date}/period/{period}", c -> {
            List<Object> shop = new ArrayList<>();
            for (Table t : c.store.allTables()) {
                Store.Reserve r = null;
                for (Store.Reserve x : c.store.reserves) {
                    if (x.tableId.equals(t.id) && x.date.equals(c.var("date")) && x.period.equals(c.var("period"))) r = x;
                }
                shop.add(obj("tableId", t.id, "tableNo", t.no, "tableName", t.name, "reserved", r != null,
                        "reserveUser", r == null ? null : obj("name", r.name, "phone", r.phone, "additional", r.additional)));
            }
            return obj("shop", shop, "offical", new ArrayList<>());
        });
        s.on("POST", "reserves", c -> {
            Table t = table(c, c.need("tableId", "桌台"));
            String date = c.need("date", "日期"), period = c.need("period", "时段");
            for (Store.Reserve x : c.store.reserves) {
                if (x.tableId.equals(t.id) && x.date.equals(date) && x.period.equals(period)) throw fail(405060, "该桌台已被预订");
            }
            Store.Reserve r = new Store.Reserve();
            r.tableId = t.id;
            r.date = date;
            r.period = period;
            r.name = c.need("name", "姓名");
            r.phone = c.need("phone", "手机号");
            r.additional = c.str("additional");
            c.store.reserves.add(r);
            return null;
        });

        // ---- duty roster: staff per region and period ----
        s.on("GET", "duties", c -> {
            List<Object> list = new ArrayList<>();
            String day = "true".equals(c.q("today")) || "1".equals(c.q("today")) ? "today" : "tomorrow";
            for (Region r : c.store.regions) {
                List<Object> periods = new ArrayList<>();
                for (Store.Period p : c.store.shop.periods) {
                    List<Object> staffs = new ArrayList<>();
                    for (String id : r.duty.getOrDefault(day + ":" + p.type, List.of())) {
                        Staff st = c.store.staffById(id);
                        if (st != null) staffs.add(obj("id", st.id, "nickname", st.nickname, "avatarUrl", st.avatarUrl));
                    }
                    periods.add(obj("period", p.type, "staffs", staffs));
                }
                List<String> tables = new ArrayList<>();
                for (Table t : r.tables) tables.add(t.no);
                list.add(obj("regionId", r.id, "regionName", r.name, "tables", tables, "periods", periods));
            }
            return list;
        });
        s.on("POST", "duties/duty/staffs", c -> {
            AccountApi.needMaster(c);
            Region region = null;
            for (Region r : c.store.regions) if (r.id.equals(c.str("regionId"))) region = r;
            if (region == null) throw fail(404014, "区域不存在");
            List<String> ids = new ArrayList<>();
            if (c.body.has("staffIds") && c.body.get("staffIds").isJsonArray()) {
                c.body.getAsJsonArray("staffIds").forEach(e -> ids.add(e.getAsString()));
            }
            for (String id : ids) if (c.store.staffById(id) == null) throw fail(404014, "员工不存在");
            String day = c.bool("today") ? "today" : "tomorrow";
            region.duty.put(day + ":" + c.need("period", "时段"), ids);
            return null;
        });
    }

    // ---- the order rules ----

    static boolean isOpen(Order o) {
        return o.state != null && !"909".equals(o.state) && !"910".equals(o.state) && !"9071".equals(o.state) && !"1000".equals(o.state)
                && !"999".equals(o.state) && !"998".equals(o.state);
    }

    /** The table's check (null when none), after failing with message while it waits on a payment. */
    private static Order notPaying(Call c, Table t, String message) {
        Order open = t.orderId == null ? null : c.store.order(t.orderId);
        if (open != null && ("906".equals(open.state) || "9061".equals(open.state))) throw fail(405009, message);
        return open;
    }

    static Order newOrder(Store s, String category, BigDecimal amount) {
        Order o = new Order();
        o.orderId = s.nextId("o");
        o.no = "NO" + System.currentTimeMillis() + o.orderId;
        o.category = category;
        o.amount = amount;
        o.finalAmount = amount;
        o.createTime = Store.now();
        s.orders.add(o);
        return o;
    }

    /** The table's check for its bill: the open one (e.g. the customer's request) or a new one. */
    private static Order newCheck(Call c, Table t, BigDecimal amount) {
        Order o = t.orderId == null ? null : c.store.order(t.orderId);
        if (o == null || !isOpen(o)) {
            o = newOrder(c.store, "901", amount);
            o.tableId = t.id;
            o.tableNo = t.no;
            t.orderId = o.orderId;
        }
        o.state = "905";
        o.amount = amount;
        o.cashierOrderId = t.bill == null ? null : t.bill.cashierOrderId;
        o.staffId = c.staff().id;
        o.staffName = c.staff().nickname;
        o.period = c.str("period");
        BigDecimal nonPart = Store.money(c.str("nonParticationAmount"));
        o.nonParticationAmount = nonPart != null ? nonPart : t.bill == null ? BigDecimal.ZERO : t.bill.nonParticationAmount;
        String phone = c.str("param");
        if (phone != null) {
            Member m = MemberApi.member(c, phone);
            o.relationId = m.relationId;
            o.phone = m.phone;
        }
        o.couponIds.clear();
        for (Coupon cp : c.store.coupons) if (t.id.equals(cp.bindTableId) && "0".equals(cp.state)) o.couponIds.add(cp.id);
        addCoupons(c, o);
        price(c.store, o);
        return o;
    }

    /** The table's open check carries the coupons bound to the table; the shop's devices hear 500004 and reload it. */
    private static void couponsChanged(Call c, Table t) {
        Order o = t.orderId == null ? null : c.store.order(t.orderId);
        if (o == null || !isOpen(o)) return;
        o.couponIds.clear();
        for (Coupon cp : c.store.coupons) if (t.id.equals(cp.bindTableId) && "0".equals(cp.state)) o.couponIds.add(cp.id);
        price(c.store, o);
        c.server.push("500004", obj("orderId", o.orderId, "diningTableId", t.id, "category", o.category, "type", "500004"));
    }

    private static void addCoupons(Call c, Order o) {
        String id = c.str("couponId");
        if (id != null) {
            Coupon cp = usable(c, id);
            if (!o.couponIds.contains(cp.id)) o.couponIds.add(cp.id);
        }
        if (c.body.has("coupons") && c.body.get("coupons").isJsonObject()) {
            for (String key : c.body.getAsJsonObject("coupons").keySet()) {
                Coupon cp = usable(c, key);
                if (!o.couponIds.contains(cp.id)) o.couponIds.add(cp.id);
            }
        }
    }

    /**
     * Works out what the check costs: the member's grade discount on the part that takes part in
     * offers, then the coupons, each at most what is left.
     */
    static void price(Store s, Order o) {
        BigDecimal part = o.amount.subtract(o.nonParticationAmount).max(BigDecimal.ZERO);
        BigDecimal reduce = BigDecimal.ZERO;
        Member m = s.member(o.relationId);
        Store.Grade g = m == null ? null : s.grade(m.gradeId);
        if (g != null) reduce = part.multiply(BigDecimal.ONE.subtract(g.discount)).setScale(2, RoundingMode.HALF_UP);
        for (String id : o.couponIds) {
            Coupon cp = s.coupon(id);
            BigDecimal value = value(s, cp);
            reduce = reduce.add(value.min(part.subtract(reduce)).max(BigDecimal.ZERO));
        }
        o.reduceAmount = reduce;
        o.finalAmount = o.amount.subtract(reduce);
        o.strategyId = o.orderId + "-" + o.couponIds.size() + "-" + (m == null ? "0" : m.relationId);
    }

    /** What a coupon takes off: the amount it was bound to a table with, else its kind's amount. */
    private static BigDecimal value(Store s, Coupon cp) {
        return cp.bindAmount != null ? cp.bindAmount : s.couponKind(cp.kindId).amount;
    }

    /**
     * Collects the check: stored value when paid with the member's balance, coupons used, points
     * earned, the table's bill lowered by what was paid. Other devices of the shop hear 500056.
     */
    static void pay(Call c, Order o) {
        String mode = c.str("paymentMode") != null ? c.str("paymentMode") : o.paymentMode;
        String auth = c.str("authCode");
        if ((mode == null || mode.isEmpty()) && auth != null && !auth.isEmpty()) {
            mode = auth.startsWith("1") ? "1005" : "1101"; // WeChat payment codes start with 10-15, Alipay ones with 25-30
        }
        if (mode == null || mode.isEmpty()) throw fail(403055, "请选择支付方式");
        if (!c.store.shop.paymentModes.contains(mode) && !mode.startsWith("12") && !"1401".equals(mode)) {
            throw fail(403073, "该商家暂未开通该支付");
        }
        if (("1005".equals(mode) || "1101".equals(mode)) && auth == null && o.tradeNo == null) {
            throw fail(403055, "请扫描顾客付款码");
        }
        Member m = c.store.member(o.relationId);
        if ("1401".equals(mode)) {
            if (m == null) throw fail(405040, "储值支付需要会员");
            if (m.charge.compareTo(o.finalAmount) < 0) throw fail(405283, "储值卡不足");
            m.charge = m.charge.subtract(o.finalAmount);
            MemberApi.log(m.chargeLog, "602", o, Store.text(o.finalAmount), "消费");
        }
        o.paymentMode = mode;
        o.tradeNo = c.str("tradeNo") != null ? c.str("tradeNo") : o.tradeNo;
        o.referenceNo = c.str("referenceNo");
        o.traceNo = c.str("traceNo");
        o.terminalId = c.str("terminalId");
        if (o.staffId == null && c.staff() != null) {
            o.staffId = c.staff().id;
            o.staffName = c.staff().nickname;
        }
        BigDecimal limit = c.store.shop.payPasswordLimit;
        if (auth != null && ("1005".equals(mode) || "1101".equals(mode)) && limit != null && o.finalAmount.compareTo(limit) > 0) {
            o.state = "906"; // paying: the customer confirms on the phone (BackendServer.customerEntersPassword)
            throw fail(403055, "等待顾客输入支付密码");
        }
        collect(c.server, c.store, o);
    }

    /** The money is in: the order is paid, its coupons used, points earned, the table's bill lowered. */
    static void collect(BackendServer server, Store s, Order o) {
        Member m = s.member(o.relationId);
        o.state = "909";
        o.checkTime = Store.now();
        for (String id : o.couponIds) {
            Coupon cp = s.coupon(id);
            cp.state = "1";
            cp.usedOrderId = o.orderId;
            cp.usedTime = o.checkTime;
            cp.usedStaff = o.staffName;
            cp.bindTableId = null;
        }
        if (m != null && "901".equals(o.category)) {
            int points = o.finalAmount.intValue();
            m.point += points;
            MemberApi.log(m.pointLog, "601", o, String.valueOf(points), "消费得积分");
        }
        Table t = o.tableId == null ? null : s.table(o.tableId);
        if (t != null && o.orderId.equals(t.orderId)) {
            t.orderId = null;
            if (t.bill != null) {
                t.bill.amount = t.bill.amount.subtract(o.amount).max(BigDecimal.ZERO);
                if (t.bill.amount.signum() == 0) t.bill = null;
            }
        }
        if (t != null) server.push("500056", obj("orderId", o.orderId, "diningTableId", t.id, "category", o.category, "type", "500056"));
    }

    static void cancel(Store s, Order o) {
        o.state = "910";
        Table t = o.tableId == null ? null : s.table(o.tableId);
        if (t != null && o.orderId.equals(t.orderId)) t.orderId = null;
    }

    // ---- JSON views ----

    private static List<Object> tableItems(Store s, List<Table> tables) {
        List<Object> list = new ArrayList<>();
        for (Table t : tables) {
            Order o = t.orderId == null ? null : s.order(t.orderId);
            String state = "NORMAL";
            String text = null;
            if (o != null && isOpen(o)) {
                state = "902".equals(o.state) ? "CHECK_REQUESTED" : "WAITING";
                text = "902".equals(o.state) ? "请求买单" : "结算中";
            } else if (t.bill != null) {
                state = "TABLE_NO_SETTLE";
                text = "未结￥" + Store.text(t.bill.amount);
            }
            list.add(obj("id", t.id, "no", t.no, "name", t.name, "type", t.type, "orderId", o != null && isOpen(o) ? o.orderId : null,
                    "state", state, "stateText", text, "check", t.bill != null));
        }
        return list;
    }

    private static Map<String, Object> checkData(Bill b) {
        List<Object> menus = new ArrayList<>();
        for (Store.Menu m : b.menus) {
            menus.add(obj("name", m.name, "kind", m.kind, "count", String.valueOf(m.count), "unit", m.unit, "amount", m.amount,
                    "memberAmount", m.memberAmount, "detail", m.detail));
        }
        return obj("cashierOrderId", b.cashierOrderId, "originalTotal", b.originalTotal, "amount", b.amount,
                "nonParticationAmount", b.nonParticationAmount, "memberReduceAmount", b.memberReduceAmount,
                "useSpecial", b.useSpecial, "useSetmeal", b.useSetmeal, "menus", menus);
    }

    private static String qrCode(Call c, Table t) {
        return c.server.baseUrl() + "qr/table?shop=" + c.store.shop.id + "&table=" + t.id;
    }

    private static String reduceText(Store s) {
        for (Store.Grade g : s.grades) {
            if (g.discount.compareTo(BigDecimal.ONE) < 0) return g.name + "享" + MemberApi.discountText(g) + "折";
        }
        return null;
    }

    static Map<String, Object> strategy(Store s, Order o) {
        List<Object> used = new ArrayList<>();
        Member m = s.member(o.relationId);
        Store.Grade g = m == null ? null : s.grade(m.gradeId);
        BigDecimal couponTotal = BigDecimal.ZERO;
        for (String id : o.couponIds) {
            Coupon cp = s.coupon(id);
            Store.CouponKind k = s.couponKind(cp.kindId);
            BigDecimal value = value(s, cp).min(o.reduceAmount.subtract(couponTotal));
            couponTotal = couponTotal.add(value);
            used.add(obj("type", "6016", "content", k.name, "count", 1, "amount", value.doubleValue()));
        }
        BigDecimal memberReduce = o.reduceAmount.subtract(couponTotal);
        if (g != null && memberReduce.signum() > 0) {
            used.add(0, obj("type", "6013", "content", g.name + "折扣", "count", 1, "amount", memberReduce.doubleValue()));
        }
        if ("1401".equals(o.paymentMode)) {
            used.add(obj("type", "6011", "content", "储值支付", "count", 1, "amount", o.finalAmount.doubleValue(), "given", 0.0, "realIncome", false));
        }
        List<Object> got = new ArrayList<>();
        if (m != null && o.finalAmount.intValue() > 0) {
            got.add(obj("category", "1015", "name", "积分", "count", o.finalAmount.intValue(), "amount", o.finalAmount.intValue()));
        }
        String remind = m != null && m.charge.compareTo(o.finalAmount) < 0 && m.charge.signum() > 0 ? "储值余额" + Store.text(m.charge) + "元" : null;
        return obj("id", o.strategyId, "amount", o.amount, "finalAmount", o.finalAmount, "used", used, "got", got,
                "nonPart", obj("name", "不参与优惠", "amount", o.nonParticationAmount), "charges", new ArrayList<>(),
                "upgrades", new ArrayList<>(), "remindCharge", remind, "isCheck", true, "needValidate", false, "onlyOnlinePay", false);
    }

    static Map<String, Object> orderJson(Store s, Order o) {
        Member m = s.member(o.relationId);
        Store.Grade g = m == null ? null : s.grade(m.gradeId);
        List<Object> coupons = new ArrayList<>();
        for (String id : o.couponIds) coupons.add(MemberApi.coupon(s, s.coupon(id)));
        Map<String, Object> st = strategy(s, o);
        return obj("orderId", o.orderId, "category", o.category, "state", o.state, "tableId", o.tableId, "tableNo", o.tableNo,
                "amount", o.amount, "finalAmount", o.finalAmount, "nonpartAmount", o.nonParticationAmount,
                "userId", m == null ? null : m.id, "userPhone", m == null ? null : m.phone, "nickName", m == null ? null : m.nickname,
                "memberNo", m == null ? null : m.memberCardNo, "gradeId", g == null ? null : g.id, "gradeName", g == null ? null : g.name,
                "paymentMode", o.paymentMode, "paymentModeText", Store.modeText(o.paymentMode), "preCode", o.tradeNo,
                "coupons", coupons, "strategies", List.of(st), "strategy", st, "online", false, "hasSendSMS", false);
    }

    static Map<String, Object> recordDetail(Store s, Order o) {
        Member m = s.member(o.relationId);
        List<Object> allocates = new ArrayList<>();
        allocates.add(obj("business", o.category, "businessText", Store.categoryText(o.category), "amount", o.finalAmount.doubleValue()));
        // amount is the order's amount before its reductions: the app shows amount − reduceAmount as paid
        return obj("orderId", o.orderId, "no", o.no, "category", o.category, "state", o.state, "amount", o.finalAmount.add(o.reduceAmount),
                "reduceAmount", o.reduceAmount, "checkTime", o.checkTime != null ? o.checkTime : o.createTime,
                "paymentMode", o.paymentMode, "paymentModeText", Store.modeText(o.paymentMode), "staffName", o.staffName,
                "tableNo", o.tableNo, "customerRelationId", m == null ? null : m.relationId, "memberNo", m == null ? null : m.memberCardNo,
                "nickName", m == null ? null : m.nickname, "userName", m == null ? null : m.phone,
                "strategy", "901".equals(o.category) ? strategy(s, o) : null, "allocates", allocates, "date", day(o),
                "taskId", "908".equals(o.category) ? o.orderId : null, "cashier", o.cashier, "open", false, "brand", o.brand, "fromBrand", o.brand);
    }

    static String day(Order o) {
        String t = o.checkTime != null ? o.checkTime : o.createTime;
        return t == null ? null : t.substring(0, 10);
    }

    /** Coupons the order handed out (top-up and grade gifts). */
    static List<Object> gotCoupons(Store s, Order o) {
        List<Object> list = new ArrayList<>();
        for (Coupon cp : s.coupons) if (o.orderId.equals(cp.issuedOrderId)) list.add(MemberApi.coupon(s, cp));
        return list;
    }

    private static Table table(Call c, String id) {
        Table t = c.store.table(id);
        if (t == null) throw fail(404014, "桌台不存在");
        return t;
    }

    static Order order(Call c, String id) {
        Order o = id == null ? null : c.store.order(id);
        if (o == null) throw fail(404014, "订单不存在");
        return o;
    }

    static Order openOrder(Call c, String id) {
        Order o = order(c, id);
        if (!isOpen(o)) throw fail(404015, "订单已结束");
        return o;
    }

    static Coupon usable(Call c, String idOrCode) {
        Coupon cp = c.store.coupon(idOrCode);
        if (cp == null) throw fail(EMPTY, "券不存在");
        if ("1".equals(cp.state)) throw fail(405076, "优惠券已经使用");
        if ("2".equals(cp.state)) throw fail(405075, "优惠券已作废");
        if (cp.endTime != null && cp.endTime.compareTo(Store.now()) < 0) throw fail(405075, "优惠券已过期");
        return cp;
    }
}
