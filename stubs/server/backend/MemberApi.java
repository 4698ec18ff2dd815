/*
 * Stand-in for the app's backend (the shop server behind models/http/api/ApiService and the
 * heartbeat socket of service/HeartbeatService), used by the tests and the start run.
 * This file: members (search, add, validate), stored value (top-up, deduction, gifts), points,
 * grades, member and shop coupons, marketing activities, promoter QR pages and saler cards.
 */
package backend;

import backend.BackendServer.Call;
import backend.Store.Coupon;
import backend.Store.CouponKind;
import backend.Store.Entry;
import backend.Store.Grade;
import backend.Store.Member;
import backend.Store.Order;

import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.EMPTY;
import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.page;

final class MemberApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private MemberApi() {
    }

    static void register(BackendServer s) {
        // ---- looking members up ----
        s.on("GET", "customer", c -> memberJson(c.store, member(c, c.q("param"))));
        s.on("GET", "customer/code", c -> customer(c.store, member(c, c.q("code"))));
        s.on("GET", "customer/search", c -> {
            String param = c.q("param");
            if (param == null || !param.matches("1\\d{10}")) throw fail(400100, "请输入正确的手机号");
            Member m = c.store.member(param);
            if (m == null) throw fail(404052, "该手机号还不是会员");
            return searchResult(m);
        });
        s.on("GET", "customer/check", c -> {
            Member m = c.store.member(c.q("phone"));
            return obj("benefit", m == null || "301".equals(m.state));
        });
        s.on("GET", "customer/{rid}", c -> memberJson(c.store, member(c, c.var("rid"))));

        // ---- adding and validating members (the SMS gateway is not rebuilt: codes stay in the store) ----
        s.on("POST", "customer/validate", c -> {
            sendSms(c.store, phone(c));
            return null;
        });
        s.on("POST", "customer/{rid}/validate", c -> {
            member(c, c.var("rid"));
            sendSms(c.store, phone(c));
            return null;
        });
        s.on("POST", "customer", c -> { // "跳过" sends no code: the member joins with the phone unverified (308)
            String phone = phone(c);
            boolean skipped = c.str("validateCode") == null || c.str("validateCode").isEmpty();
            if (!skipped) checkSms(c, phone);
            Member m = c.store.member(phone);
            if (m != null && !"301".equals(m.state)) throw fail(404052, "该手机号已是会员");
            if (m == null && c.str("importUserId") != null) { // an imported customer joins under the new phone
                for (Member x : c.store.members) if (c.str("importUserId").equals(x.importUserId) && "301".equals(x.state)) m = x;
                if (m != null) m.phone = phone;
            }
            if (m == null) {
                m = new Member();
                m.id = c.store.nextId("u");
                m.relationId = c.store.nextId("r");
                m.memberCardNo = "8" + System.currentTimeMillis() % 100000000L;
                m.phone = phone;
                m.nickname = "会员" + phone.substring(7);
                m.gradeId = c.store.grades.isEmpty() ? null : c.store.grades.get(0).id;
                c.store.members.add(m);
            }
            m.state = skipped ? "308" : "306";
            m.firstJoinTime = Store.now();
            return searchResult(m);
        });
        s.on("POST", "customer/{rid}/bind", c -> {
            Member m = member(c, c.var("rid"));
            String phone = phone(c);
            checkSms(c, phone);
            Member other = c.store.memberByPhone(phone);
            if (other != null && other != m) throw fail(404052, "该手机号已被其他会员使用");
            m.phone = phone;
            m.state = "306";
            return null;
        });

        // ---- stored value ----
        s.on("POST", "customer/recharge/order", c -> chargeOrder(c, bodyMember(c)));
        s.on("POST", "customer/{rid}/recharge/order", c -> chargeOrder(c, member(c, c.var("rid"))));
        s.on("POST", "customer/order/{orderId}/pay", c -> {
            Order o = CheckApi.openOrder(c, c.var("orderId"));
            Member m = c.store.member(o.relationId);
            CheckApi.pay(c, o);
            if ("902".equals(o.category)) {
                m.charge = m.charge.add(o.principal).add(o.given);
                Entry e = log(m.chargeLog, "601", o, Store.text(o.principal.add(o.given)), "充值");
                e.principal = Store.text(o.principal);
                e.given = Store.text(o.given);
                rechargeGifts(c.store, o, m);
            } else if ("904".equals(o.category)) {
                Grade from = c.store.grade(m.gradeId);
                m.gradeId = o.gradeId;
                Entry e = log(m.upgradeLog, "9001", o, Store.text(o.finalAmount), "购买升级");
                e.original = from == null ? null : from.name;
                e.current = c.store.grade(o.gradeId).name;
            }
            return obj("record", CheckApi.recordDetail(c.store, o), "benefit", CheckApi.gotCoupons(c.store, o));
        });
        s.on("POST", "customer/{rid}/charge/use", c -> {
            Member m = member(c, c.var("rid"));
            benefitPassword(c);
            BigDecimal amount = positive(c);
            if (m.charge.compareTo(amount) < 0) throw fail(405283, "储值卡不足");
            m.charge = m.charge.subtract(amount);
            log(m.chargeLog, "602", null, Store.text(amount), "储值扣款").reason = c.str("reason");
            return null;
        });
        s.on("POST", "customer/{rid}/charge", c -> {
            Member m = member(c, c.var("rid"));
            permit(c, "1014", "ADD");
            BigDecimal amount = positive(c);
            m.charge = m.charge.add(amount);
            Entry e = log(m.chargeLog, "601", null, Store.text(amount), "赠送储值");
            e.reason = c.str("reason");
            e.given = e.amount;
            e.principal = "0.00";
            return null;
        });

        // ---- points ----
        s.on("POST", "customer/{rid}/point", c -> {
            Member m = member(c, c.var("rid"));
            permit(c, "1015", "ADD");
            benefitPassword(c);
            int n = points(c);
            m.point += n;
            log(m.pointLog, "601", null, String.valueOf(n), "赠送积分");
            return null;
        });
        s.on("POST", "customer/{rid}/point/use", c -> {
            Member m = member(c, c.var("rid"));
            benefitPassword(c);
            int n = points(c);
            if (m.point < n) throw fail(405041, "积分不足");
            m.point -= n;
            log(m.pointLog, "602", null, String.valueOf(n), "积分扣减");
            return null;
        });

        // ---- grades ----
        s.on("POST", "customer/upgrade/order", c -> upgradeOrder(c, bodyMember(c)));
        s.on("POST", "customer/{rid}/upgrade/order", c -> upgradeOrder(c, member(c, c.var("rid"))));
        s.on("POST", "customer/upgrade", c -> { // a free card (activity/grade)
            Member m = bodyMember(c);
            Grade g = c.store.grade(c.need("memberGradeId", "会员卡"));
            if (g == null || g.price == null || g.price.signum() != 0) throw fail(404014, "该会员卡不能免费领取");
            Grade from = c.store.grade(m.gradeId);
            if (from != null && from.level >= g.level) throw fail(4050450, "已是最高等级");
            m.gradeId = g.id;
            Entry e = log(m.upgradeLog, "9001", null, "0.00", "领取会员卡");
            e.original = from == null ? null : from.name;
            e.current = g.name;
            return null;
        });

        // ---- a member's history ----
        s.on("GET", "customer/{rid}/charge", c -> page(entries(c, member(c, c.var("rid")).chargeLog, "charge"), c));
        s.on("GET", "customer/{rid}/point", c -> page(entries(c, member(c, c.var("rid")).pointLog, "point"), c));
        s.on("GET", "customer/{rid}/upgrade", c -> page(entries(c, member(c, c.var("rid")).upgradeLog, "upgrade"), c));
        s.on("GET", "customer/{rid}/consume", c -> {
            Member m = member(c, c.var("rid"));
            List<Object> list = new ArrayList<>();
            for (int i = c.store.orders.size() - 1; i >= 0; i--) {
                Order o = c.store.orders.get(i);
                if (m.relationId.equals(o.relationId) && ("901".equals(o.category) || "909".equals(o.category)) && RecordApi.isDone(o)) {
                    Map<String, Object> d = CheckApi.recordDetail(c.store, o);
                    list.add(obj("orderId", o.orderId, "no", o.no, "checkTime", d.get("checkTime"), "amount", d.get("amount"),
                            "shopName", c.store.shop.name, "state", o.state, "paymentMode", o.paymentMode, "paymentModeText", d.get("paymentModeText"),
                            "category", o.category, "staffName", o.staffName, "nickName", m.nickname, "tableNo", o.tableNo,
                            "allocates", d.get("allocates"), "reduceAmount", d.get("reduceAmount"), "strategy", d.get("strategy")));
                }
            }
            return page(list, c);
        });

        // ---- a member's coupons ----
        s.on("GET", "customer/{rid}/coupon", c -> page(memberCoupons(c.store, member(c, c.var("rid"))), c));
        s.on("POST", "customer/{rid}/coupon/use", c -> {
            Member m = member(c, c.var("rid"));
            benefitPassword(c);
            Coupon cp = CheckApi.usable(c, c.need("couponId", "券"));
            if (!m.relationId.equals(cp.relationId)) throw fail(404014, "该券不属于此会员");
            use(c, cp);
            return page(memberCoupons(c.store, m), c);
        });
        s.on("POST", "customer/{rid}/coupon", c -> {
            Member m = member(c, c.var("rid"));
            permit(c, "1016", "UPDATE");
            benefitPassword(c);
            if (!c.body.has("coupons") || !c.body.get("coupons").isJsonArray() || c.body.getAsJsonArray("coupons").size() == 0) {
                throw fail(400001, "请选择优惠券");
            }
            for (JsonElement e : c.body.getAsJsonArray("coupons")) {
                CouponKind k = c.store.couponKind(e.getAsJsonObject().get("id").getAsString());
                if (k == null) throw fail(404014, "优惠券不存在");
                int n = e.getAsJsonObject().has("count") ? e.getAsJsonObject().get("count").getAsInt() : 1;
                for (int i = 0; i < n; i++) issue(c.store, k, m, null);
            }
            return page(memberCoupons(c.store, m), c);
        });

        // ---- shop coupons ----
        s.on("GET", "coupon", c -> {
            List<Object> list = new ArrayList<>();
            for (CouponKind k : c.store.couponKinds) list.add(kindJson(k));
            return list;
        });
        s.on("POST", "coupon", c -> { // printed coupons: issued to nobody yet
            CouponKind k = c.store.couponKind(c.need("couponId", "券"));
            if (k == null) throw fail(404014, "优惠券不存在");
            int n;
            try {
                n = Integer.parseInt(c.need("count", "数量"));
            } catch (NumberFormatException e) {
                throw fail(400001, "数量不正确");
            }
            if (n < 1 || n > 50) throw fail(400001, "数量为1-50张");
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < n; i++) list.add(coupon(c.store, issue(c.store, k, null, null)));
            return list;
        });
        s.on("GET", "coupon/used", c -> {
            List<Object> list = new ArrayList<>();
            for (Coupon cp : c.store.coupons) {
                if (!"1".equals(cp.state)) continue;
                CouponKind k = c.store.couponKind(cp.kindId);
                Member m = c.store.member(cp.relationId);
                list.add(obj("code", cp.code, "name", k.name, "alias", k.alias, "count", "1", "memberNo", m == null ? null : m.memberCardNo,
                        "staffName", cp.usedStaff, "time", cp.usedTime));
            }
            return page(list, c);
        });
        s.on("GET", "coupon/{code}", c -> coupon(c.store, find(c, c.var("code"))));
        s.on("GET", "benefits/{code}", c -> coupon(c.store, CheckApi.usable(c, c.var("code"))));
        s.on("GET", "benefit/{code}", c -> obj("coupon", coupon(c.store, find(c, c.var("code")))));
        BackendServer.Handler redeem = c -> { // a gift coupon redeemed on the spot
            use(c, CheckApi.usable(c, c.need("id", "券")));
            return null;
        };
        s.on("POST", "benefits", redeem);
        s.on("POST", "check/coupon", redeem);

        // ---- marketing activities ----
        s.on("GET", "activity", c -> {
            List<Object> specials = new ArrayList<>();
            for (Store.Dish d : c.store.specialDishes) specials.add(obj("code", d.id, "name", d.name, "amount", d.price.doubleValue(), "count", 1));
            long endOfDay = LocalDate.now().plusDays(1).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond() - System.currentTimeMillis() / 1000;
            return obj("specialDishes", specials, "setmealDishes", new ArrayList<>(), "expiredSeonds", endOfDay, "nonParticipations", nonParticipations(c.store));
        });
        s.on("GET", "activity/nonParticipations", c -> obj("nonParticipations", nonParticipations(c.store)));
        s.on("GET", "activity/recharge", c -> {
            Member m = member(c, c.q("phone"));
            List<Object> items = new ArrayList<>();
            for (Store.RechargeRule r : c.store.rechargeRules) {
                List<Object> benefits = new ArrayList<>();
                if (r.given.signum() > 0) benefits.add(obj("category", "1014", "amount", r.given, "name", "储值", "count", 1));
                if (r.kindId != null) benefits.add(obj("category", "1016", "id", r.kindId, "name", c.store.couponKind(r.kindId).name, "count", 1));
                items.add(obj("activityId", r.activityId, "ruleTupleId", r.ruleTupleId, "amount", r.amount, "benefits", benefits, "type", 16));
            }
            Map<String, Object> res = summary(c.store, m);
            res.put("charge", Store.text(m.charge));
            res.put("activity", items);
            return res;
        });
        s.on("GET", "activity/upgrade", c -> {
            Member m = member(c, c.q("phone"));
            Grade now = c.store.grade(m.gradeId);
            List<Object> items = new ArrayList<>();
            for (Store.UpgradeRule r : c.store.upgradeRules) {
                Grade g = c.store.grade(r.gradeId);
                if (now != null && g.level <= now.level) continue;
                items.add(obj("activityId", r.activityId, "ruleTupleId", r.ruleTupleId, "amount", r.amount, "toName", g.name,
                        "benefits", new ArrayList<>(), "followLimit", false));
            }
            Map<String, Object> res = summary(c.store, m);
            res.put("activity", items);
            return res;
        });
        s.on("GET", "activity/grade", c -> {
            Member m = member(c, c.q("phone"));
            List<Object> grades = new ArrayList<>();
            for (Grade g : c.store.grades) {
                if (g.price != null && g.price.signum() == 0) grades.add(obj("id", g.id, "name", g.name, "grade", String.valueOf(g.level), "check", g.id.equals(m.gradeId)));
            }
            Map<String, Object> res = summary(c.store, m);
            res.put("grades", grades);
            return res;
        });
        s.on("GET", "activity/gift", c -> {
            if (c.store.newGifts.isEmpty()) throw fail(EMPTY, "暂无新客礼");
            List<Object> benefits = new ArrayList<>();
            for (Store.Gift g : c.store.newGifts) {
                CouponKind k = c.store.couponKind(g.kindId);
                benefits.add(obj("id", k.id, "name", k.name, "category", "1016", "count", "1", "amount", k.amount, "useStrategy", k.useStrategy));
            }
            Store.Gift first = c.store.newGifts.get(0);
            return obj("activityId", first.activityId, "content", first.name, "qrCode", c.server.baseUrl() + "qr/gift?shop=" + c.store.shop.id,
                    "followLimit", false, "benefits", benefits);
        });

        // ---- promoter QR pages: links the staff shows to customers (the customer-facing shop is not rebuilt) ----
        s.on("GET", "promotes/goods", c -> {
            List<Object> list = new ArrayList<>();
            for (CouponKind k : c.store.couponKinds) list.add(obj("id", k.id, "title", k.name, "usable", true));
            return list;
        });
        s.on("GET", "promotes/staff/{staffId}/goods", c -> {
            CouponKind k = c.store.couponKind(c.q("goodsId") == null ? "" : c.q("goodsId"));
            if (k == null) throw fail(404014, "商品不存在");
            return qr(c, "goods", k.id, obj("purchase", k.amount, "stock", "不限", "goods", new ArrayList<>()));
        });
        s.on("GET", "promotes/staff/{staffId}/recharge", c -> {
            List<Object> activities = new ArrayList<>();
            for (Store.RechargeRule r : c.store.rechargeRules) {
                activities.add(obj("activityId", r.activityId, "ruleTupleId", r.ruleTupleId, "amount", r.amount, "followLimit", false));
            }
            if (activities.isEmpty()) throw fail(EMPTY, "暂无充值活动");
            return qr(c, "recharge", null, obj("activities", activities));
        });
        s.on("GET", "promotes/grade", c -> {
            List<Object> list = new ArrayList<>();
            for (Store.UpgradeRule r : c.store.upgradeRules) list.add(obj("id", r.gradeId, "name", c.store.grade(r.gradeId).name));
            return list;
        });
        s.on("GET", "promotes/staff/{staffId}/upgrade", c -> {
            Grade g = c.store.grade(c.q("gradeId") == null ? "" : c.q("gradeId"));
            if (g == null) throw fail(404014, "等级不存在");
            return qr(c, "upgrade", g.id, obj("gradeId", g.id, "gradeName", g.name));
        });
        s.on("GET", "promotes/staff/{staffId}/free", c -> {
            for (Grade g : c.store.grades) if (g.price != null && g.price.signum() == 0) return qr(c, "free", g.id, obj("gradeId", g.id));
            throw fail(EMPTY, "暂无免费会员卡");
        });
        s.on("GET", "promotes/shares", c -> {
            List<Object> list = new ArrayList<>();
            for (Store.ShareCard k : c.store.shareCards) list.add(obj("activityId", k.activityId, "name", k.name));
            return list;
        });
        s.on("GET", "promotes/staff/{staffId}/shares", c -> {
            Store.ShareCard k = null;
            for (Store.ShareCard x : c.store.shareCards) if (x.activityId.equals(c.q("activityId"))) k = x;
            if (k == null) throw fail(404014, "分享卡活动不存在");
            Grade g = c.store.grade(k.gradeId);
            return qr(c, "share", k.activityId, obj("card", obj("name", g.name, "amount", discountText(g), "todayUsable", true),
                    "price", k.price, "orgPrice", k.orgPrice, "benefits", shareGifts(c.store, k.benefits),
                    "participants", shareGifts(c.store, k.participants)));
        });

        // ---- saler cards (the shop's own vouchers with a balance) ----
        s.on("GET", "cards/{id}", c -> salerCard(c.store, card(c, c.var("id"))));
        s.on("POST", "cards/{id}/check", c -> {
            Store.SalerCard k = card(c, c.var("id"));
            BigDecimal amount = positive(c);
            if (k.amount.compareTo(amount) < 0) throw fail(405283, "储值卡不足");
            k.amount = k.amount.subtract(amount);
            log(k.log, null, null, Store.text(amount), c.staff().nickname);
            return null;
        });
        s.on("GET", "cards/{id}/record", c -> {
            Store.SalerCard k = card(c, c.var("id"));
            List<Object> list = new ArrayList<>();
            for (Entry e : k.log) list.add(obj("amount", e.amount, "time", e.time, "shopName", c.store.shop.name, "content", k.name));
            return page(list, c);
        });
        s.on("GET", "cards/record", c -> {
            List<Object> list = new ArrayList<>();
            for (Store.SalerCard k : c.store.salerCards) {
                for (Entry e : k.log) {
                    list.add(obj("code", k.code, "name", k.name, "amount", e.amount, "time", e.time, "staffName", e.cause, "memberNo", k.phone));
                }
            }
            return page(list, c);
        });
    }

    // ---- rules ----

    /** "Sends" a verification code: kept in the store for the check and printed for whoever runs the stand-in. */
    static void sendSms(Store s, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.smsCodes.put(phone, code);
        System.out.println("[backend] SMS to " + phone + ": " + code);
    }

    private static String phone(Call c) {
        String phone = c.str("phone");
        if (phone == null || !phone.matches("1\\d{10}")) throw fail(400100, "请输入正确的手机号");
        return phone;
    }

    private static void checkSms(Call c, String phone) {
        String code = c.str("validateCode");
        if (code == null || !code.equals(c.store.smsCodes.get(phone))) throw fail(405040, "验证码错误");
        c.store.smsCodes.remove(phone);
    }

    static Member member(Call c, String key) {
        Member m = key == null ? null : c.store.member(key);
        if (m == null) throw fail(404052, "会员不存在");
        return m;
    }

    /** The member a body names, by customerRelationId, else by phone. */
    private static Member bodyMember(Call c) {
        return member(c, c.str("customerRelationId") != null ? c.str("customerRelationId") : c.str("phone"));
    }

    /** The shop's benefit password, required from staff who aren't the manager. */
    private static void benefitPassword(Call c) {
        String sent = c.str("password");
        if (sent == null && c.staff().isMaster()) return;
        if (!Store.passwordMatches(c.store.shop.benefitPassword, sent)) throw fail(405261, "密码错误");
    }

    @SuppressWarnings("unchecked")
    private static void permit(Call c, String object, String operation) {
        Object p = c.store.permissions.get(c.staff().isMaster() ? "master" : "staff");
        Object benefit = p instanceof Map ? ((Map<String, Object>) p).get("benefit") : null;
        if (benefit instanceof Map) {
            Object objects = ((Map<String, Object>) benefit).get("objects");
            Object operations = ((Map<String, Object>) benefit).get("operations");
            if (objects instanceof List && ((List<?>) objects).contains(object) && operations instanceof List && ((List<?>) operations).contains(operation)) return;
        }
        throw fail(403030, "没有操作权限");
    }

    private static BigDecimal positive(Call c) {
        BigDecimal amount = c.amount("amount");
        if (amount.signum() == 0) throw fail(400001, "金额不能为空");
        return amount;
    }

    private static int points(Call c) {
        try {
            int n = Integer.parseInt(c.need("amount", "积分"));
            if (n <= 0) throw new NumberFormatException();
            return n;
        } catch (NumberFormatException e) {
            throw fail(400001, "积分不正确");
        }
    }

    static Entry log(List<Entry> log, String type, Order o, String amount, String cause) {
        Entry e = new Entry();
        e.type = type;
        e.amount = amount;
        e.cause = cause;
        e.time = Store.now();
        if (o != null) {
            e.orderId = o.orderId;
            e.no = o.no;
            e.paymentMode = o.paymentMode;
        }
        log.add(0, e);
        return e;
    }

    private static Object chargeOrder(Call c, Member m) {
        BigDecimal principal, given = BigDecimal.ZERO;
        String rule = c.str("ruleTupleId");
        Store.RechargeRule r = null;
        if (rule != null && !rule.isEmpty()) {
            for (Store.RechargeRule x : c.store.rechargeRules) if (x.ruleTupleId.equals(rule)) r = x;
            if (r == null) throw fail(405016, "充值活动不存在");
            principal = r.amount;
            given = r.given;
        } else {
            principal = Store.money(c.str("principal") != null ? c.str("principal") : c.str("amount"));
            if (principal == null || principal.signum() <= 0) throw fail(400001, "充值金额不能为空");
            if (c.str("given") != null) given = c.amount("given");
        }
        Order o = CheckApi.newOrder(c.store, "902", principal);
        o.state = "905";
        o.relationId = m.relationId;
        o.phone = m.phone;
        o.principal = principal;
        o.given = given;
        o.ruleTupleId = rule;
        o.activityId = c.str("activityId");
        o.staffId = c.staff().id;
        o.staffName = c.staff().nickname;
        return obj("orderId", o.orderId);
    }

    private static Object upgradeOrder(Call c, Member m) {
        Store.UpgradeRule r = null;
        for (Store.UpgradeRule x : c.store.upgradeRules) {
            if (x.ruleTupleId.equals(c.str("ruleTupleId")) || (c.str("ruleTupleId") == null && x.gradeId.equals(c.str("memberGradeId")))) r = x;
        }
        if (r == null) throw fail(405016, "升级活动不存在");
        Grade now = c.store.grade(m.gradeId);
        if (now != null && c.store.grade(r.gradeId).level <= now.level) throw fail(4050450, "已是最高等级");
        Order o = CheckApi.newOrder(c.store, "904", r.amount);
        o.state = "905";
        o.relationId = m.relationId;
        o.phone = m.phone;
        o.gradeId = r.gradeId;
        o.ruleTupleId = r.ruleTupleId;
        o.activityId = r.activityId;
        o.staffId = c.staff().id;
        o.staffName = c.staff().nickname;
        return obj("orderId", o.orderId);
    }

    private static void use(Call c, Coupon cp) {
        cp.state = "1";
        cp.usedTime = Store.now();
        cp.usedStaff = c.staff().nickname;
        cp.usedOrderId = null;
        cp.bindTableId = null;
    }

    static Coupon issue(Store s, CouponKind k, Member m, Order o) {
        Coupon cp = new Coupon();
        cp.id = s.nextId("c");
        cp.code = String.valueOf(1000000000000000L + Math.abs(RANDOM.nextLong() % 8999999999999999L));
        cp.kindId = k.id;
        cp.relationId = m == null ? null : m.relationId;
        cp.issuedOrderId = o == null ? null : o.orderId;
        cp.endTime = LocalDate.now().plusDays(k.validDays) + " 23:59:59";
        s.coupons.add(cp);
        return cp;
    }

    private static Coupon find(Call c, String code) {
        Coupon cp = c.store.coupon(code);
        if (cp == null) throw fail(EMPTY, "券不存在");
        return cp;
    }

    private static Store.SalerCard card(Call c, String idOrCode) {
        for (Store.SalerCard k : c.store.salerCards) if (k.id.equals(idOrCode) || k.code.equals(idOrCode)) return k;
        throw fail(EMPTY, "卡不存在");
    }

    private static String nonParticipations(Store s) {
        StringBuilder sb = new StringBuilder();
        for (Store.Category k : s.categories) {
            for (Store.Goods g : k.dishes) if (g.nonPart) sb.append(sb.length() == 0 ? "" : "、").append(g.name);
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    private static Map<String, Object> qr(Call c, String kind, String id, Map<String, Object> more) {
        if (c.store.staffById(c.var("staffId")) == null) throw fail(404014, "员工不存在");
        String url = c.server.baseUrl() + "qr/" + kind + "?staff=" + c.var("staffId") + (id == null ? "" : "&id=" + id);
        more.put("wxQrCode", url);
        more.put("shortQrCode", url + "&short=1");
        return more;
    }

    // ---- JSON views ----

    /** A grade's discount as the app shows it before "折": 0.95 gives "9.5". */
    static String discountText(Grade g) {
        return g.discount.movePointRight(1).stripTrailingZeros().toPlainString();
    }

    /** Share-card gifts as PromoterCoupons: "1016" coupons by kind, "1015" points. */
    private static List<Object> shareGifts(Store s, List<Store.ShareGift> gifts) {
        List<Object> list = new ArrayList<>();
        for (Store.ShareGift x : gifts) {
            CouponKind k = x.kindId == null ? null : s.couponKind(x.kindId);
            list.add(k == null ? obj("category", "1015", "name", "积分", "currentAmount", String.valueOf(x.points), "todayUsable", true)
                    : obj("category", "1016", "id", k.id, "name", k.name, "count", String.valueOf(x.count), "currentAmount", k.amount,
                    "useStrategy", k.useStrategy, "times", k.validDays + "天内有效", "todayUsable", true));
        }
        return list;
    }

    private static Map<String, Object> summary(Store s, Member m) {
        Grade g = s.grade(m.gradeId);
        return obj("customerRelationId", m.relationId, "relationId", m.relationId, "nickname", m.nickname, "phone", m.phone,
                "memberCardNo", m.memberCardNo, "memberGradeName", g == null ? null : g.name, "couponCount", String.valueOf(couponCount(s, m)));
    }

    static int couponCount(Store s, Member m) {
        int n = 0;
        for (Coupon cp : s.coupons) if (m.relationId.equals(cp.relationId) && "0".equals(cp.state)) n++;
        return n;
    }

    private static Map<String, Object> searchResult(Member m) {
        return obj("id", m.id, "customerRelationId", m.relationId, "relationId", m.relationId, "nickname", m.nickname,
                "phone", m.phone, "charge", m.charge, "state", m.state, "importUserId", m.importUserId);
    }

    /** MemberResult and Customer share the route GET customer, so this holds the fields of both. */
    static Map<String, Object> memberJson(Store s, Member m) {
        Map<String, Object> r = customer(s, m);
        r.put("relationId", m.relationId);
        r.put("customerRelationId", m.relationId);
        r.put("firstJoinTime", m.firstJoinTime);
        r.put("state", m.state);
        if (m.gender != null) r.put("gender", m.gender);
        r.put("chargeSub", List.of(obj("name", "储值卡", "amount", m.charge, "principal", m.charge, "given", "0.00", "usable", true)));
        return r;
    }

    static Map<String, Object> customer(Store s, Member m) {
        Grade g = s.grade(m.gradeId);
        return obj("id", m.id, "username", m.phone, "nickname", m.nickname, "phone", m.phone, "avatarUrl", m.avatarUrl,
                "birthday", m.birthday, "memberCardNo", m.memberCardNo, "memberGradeId", m.gradeId,
                "memberGradeName", g == null ? null : g.name, "charge", m.charge, "point", String.valueOf(m.point),
                "reward", m.reward, "couponCount", couponCount(s, m));
    }

    private static List<Object> memberCoupons(Store s, Member m) {
        List<Object> list = new ArrayList<>();
        for (Coupon cp : s.coupons) if (m.relationId.equals(cp.relationId) && "0".equals(cp.state)) list.add(coupon(s, cp));
        return list;
    }

    static Map<String, Object> coupon(Store s, Coupon cp) {
        CouponKind k = s.couponKind(cp.kindId);
        Member m = s.member(cp.relationId);
        Store.Table t = cp.bindTableId == null ? null : s.table(cp.bindTableId);
        List<String> content = new ArrayList<>();
        if (k.content != null) content.add(k.content);
        return obj("id", cp.id, "code", cp.code, "type", "1016", "name", k.name, "alias", k.alias, "category", k.category,
                "amount", k.amount, "value", k.amount, "currentAmount", k.amount, "useStrategy", k.useStrategy, "content", content,
                "endTime", cp.endTime, "todayUsable", "0".equals(cp.state), "times", "1", "countLimit", "1",
                "bindTableId", cp.bindTableId, "bindTableNo", t == null ? null : t.no, "bindAmount", cp.bindAmount,
                "nickname", m == null ? null : m.nickname, "phone", m == null ? null : m.phone, "checkWays", k.checkWays);
    }

    private static Map<String, Object> kindJson(CouponKind k) {
        return obj("id", k.id, "type", "1016", "name", k.name, "alias", k.alias, "category", k.category, "amount", k.amount,
                "useStrategy", k.useStrategy, "content", k.content == null ? List.of() : List.of(k.content));
    }

    private static List<Object> entries(Call c, List<Entry> log, String kind) {
        List<Object> list = new ArrayList<>();
        for (Entry e : log) {
            Map<String, Object> r = obj("type", e.type, "no", e.no, "amount", e.amount, "time", e.time, "cause", e.cause, "shopName", c.store.shop.name);
            if (!"point".equals(kind)) {
                r.put("orderId", e.orderId);
                if (e.paymentMode != null) r.put("paymentMode", e.paymentMode);
                if (e.paymentMode != null) r.put("paymentModeText", Store.modeText(e.paymentMode));
            }
            if ("charge".equals(kind)) {
                r.put("principal", e.principal);
                r.put("given", e.given);
                r.put("reason", e.reason);
                Order o = e.orderId == null ? null : c.store.order(e.orderId);
                r.put("refundable", o != null && "909".equals(o.state));
            } else if ("upgrade".equals(kind)) {
                if (e.original != null) r.put("original", e.original);
                if (e.current != null) r.put("current", e.current);
            }
            list.add(r);
        }
        return list;
    }

    private static Map<String, Object> salerCard(Store s, Store.SalerCard k) {
        return obj("id", k.id, "name", k.name, "amount", k.amount, "nickname", k.nickname, "phone", k.phone, "picUrl", k.picUrl);
    }

    /** Gifts of a top-up rule: a coupon of its kind goes to the member with the order. */
    private static void rechargeGifts(Store s, Order o, Member m) {
        if (o.ruleTupleId == null) return;
        for (Store.RechargeRule r : s.rechargeRules) {
            if (r.ruleTupleId.equals(o.ruleTupleId) && r.kindId != null) issue(s, s.couponKind(r.kindId), m, o);
        }
    }
}
