/*
 * Stand-in for the app's backend (the shop server behind models/http/api/ApiService and the
 * heartbeat socket of service/HeartbeatService), used by the tests and the start run.
 * This file: the in-memory store, seeded from data.json beside it.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * What the stand-in holds. Fields are public so tests can read what a call changed. Money is kept
 * as BigDecimal and sent as strings with two decimals, as the app's entities hold it.
 */
public class Store {

    public Shop shop;
    /** Other shops of the brand: found by code and listed to WeChat users, but their data isn't served. */
    public List<Shop> otherShops = new ArrayList<>();
    /** WeChat users that can sign in with an auth code (WeChat itself is not rebuilt). */
    public List<WechatUser> wechatUsers = new ArrayList<>();
    public List<Region> regions = new ArrayList<>();
    public List<Staff> staff = new ArrayList<>();
    public List<Grade> grades = new ArrayList<>();
    public List<Member> members = new ArrayList<>();
    public List<CouponKind> couponKinds = new ArrayList<>();
    public List<Coupon> coupons = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<SupplyTime> supplyTimes = new ArrayList<>();
    public List<RechargeRule> rechargeRules = new ArrayList<>();
    public List<UpgradeRule> upgradeRules = new ArrayList<>();
    public List<Gift> newGifts = new ArrayList<>();
    public List<Dish> specialDishes = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<ActivationCode> activationCodes = new ArrayList<>();
    public List<Device> devices = new ArrayList<>();
    public List<Reserve> reserves = new ArrayList<>();
    public List<SalerCard> salerCards = new ArrayList<>();
    /** Share-card activities shown on the promoter pages (the customer-facing shop is not rebuilt). */
    public List<ShareCard> shareCards = new ArrayList<>();
    public Version version;
    /** staff/permission answers by role: "master" and "staff" (PermissionResult as JSON). */
    public Map<String, Object> permissions = new LinkedHashMap<>();

    /** Session tokens handed out by login, token to session. */
    public transient Map<String, Session> sessions = new LinkedHashMap<>();
    /** Verification codes "sent" by SMS, phone to code (the SMS gateway is not rebuilt). */
    public transient Map<String, String> smsCodes = new LinkedHashMap<>();
    /** Refund permissions issued by refund/order/{id}/validate, validateResult to order id. */
    public transient Map<String, String> refundPermits = new LinkedHashMap<>();
    /** Reward-sign permissions issued by profits/order/permission: permit to the moment (ms) it expires. */
    public transient Map<String, Long> rewardPermits = new LinkedHashMap<>();
    private transient int seq = 1000;

    public static class Shop {
        public String id, code, name, brandId, brandName, avatar, cashierName, cardMode, type;
        /** Plain; the app sends them md5'd: refundPassword for refunds and reward hand-outs, benefitPassword for benefit changes. */
        public String checkTableType, checkStageType, refundPassword, benefitPassword;
        public List<String> paymentModes = new ArrayList<>();
        /** A scanned payment code above this amount waits for the customer's payment password. */
        public BigDecimal payPasswordLimit;
        public List<Period> periods = new ArrayList<>();
        public Wallet wallet;
        public BigDecimal profitTotal = BigDecimal.ZERO, profitUsable = BigDecimal.ZERO;
        public List<Extract> extracts = new ArrayList<>();
    }

    public static class Period {
        public String type, text, startTime, endTime;
    }

    public static class Region {
        public String id, name;
        public List<Table> tables = new ArrayList<>();
        public List<Table> boxes = new ArrayList<>();
        public Map<String, List<String>> duty = new LinkedHashMap<>();
    }

    public static class Table {
        public String id, no, name, type, staffId;
        /** The table's open bill; null when the table is free. */
        public Bill bill;
        /** Order id of the table's check while one is open. */
        public String orderId;
    }

    public static class Bill {
        public String cashierOrderId;
        public BigDecimal originalTotal = BigDecimal.ZERO, amount = BigDecimal.ZERO;
        public BigDecimal nonParticationAmount = BigDecimal.ZERO, memberReduceAmount = BigDecimal.ZERO;
        public boolean useSpecial, useSetmeal;
        public List<Menu> menus = new ArrayList<>();
    }

    public static class Menu {
        public String name, kind, unit, detail;
        public int count;
        public BigDecimal amount = BigDecimal.ZERO, memberAmount;
    }

    public static class Staff {
        /** password: plain in data.json; passwordMd5: what logins are compared with. */
        public String id, name, password, nickname, gender, avatarUrl, pushKey, partnerName, partnerTime;
        public transient String passwordMd5;
        /** "K" is the shop manager (master); anything else a waiter. */
        public String roleType;
        /** "0" enabled, "3" disabled. */
        public String state = "0";
        public boolean partnerBound;

        public boolean isMaster() {
            return "K".equals(roleType);
        }
    }

    public static class Grade {
        public String id, name;
        public int level;
        /** Price of buying this grade; null when it can't be bought. */
        public BigDecimal price;
        /** Share of the bill the member pays, e.g. 0.90. */
        public BigDecimal discount = BigDecimal.ONE;
    }

    public static class Member {
        public String id, relationId, phone, nickname, gender, birthday, memberCardNo, gradeId;
        public String avatarUrl, firstJoinTime, importUserId;
        /** "306" validated, "308" no validation yet, "301" imported and not yet a member. */
        public String state = "306";
        public BigDecimal charge = BigDecimal.ZERO, reward = BigDecimal.ZERO;
        public int point;
        public List<Entry> chargeLog = new ArrayList<>();
        public List<Entry> pointLog = new ArrayList<>();
        public List<Entry> upgradeLog = new ArrayList<>();
    }

    /** One line of a member's balance, point or grade history. */
    public static class Entry {
        /** type: "601" in, "602" out (balance and points), "9001" grade bought; amount without sign; reason: the staff's note. */
        public String type, orderId, no, amount, principal, given, cause, reason, time, paymentMode, original, current;
    }

    public static class CouponKind {
        public String id, name, category, useStrategy, content, alias;
        public BigDecimal amount = BigDecimal.ZERO;
        public int validDays = 30;
        /** How a coupon of this kind may be checked: "1000" verify, "1001" deduct a card, "1002" bind to a table, "1003" pay a check. */
        public List<String> checkWays = new ArrayList<>();
    }

    public static class Coupon {
        public String id, code, kindId, relationId, bindTableId, usedOrderId, usedTime, endTime, usedStaff, issuedOrderId;
        /** "0" usable, "1" used, "2" void. */
        public String state = "0";
        public BigDecimal bindAmount;
    }

    public static class Category {
        public String kindId, kindName;
        public List<Goods> dishes = new ArrayList<>();
    }

    public static class Goods {
        public String id, name, picUrl, descriptor, state;
        public BigDecimal price = BigDecimal.ZERO, specPrice;
        /** True once the goods are put on the supply list (menus/supply). */
        public boolean supplied;
        public List<String> times = new ArrayList<>();
        /** True for goods that take no part in offers (activity nonParticipations). */
        public boolean nonPart;
    }

    public static class SupplyTime {
        public String id, name, startTime, endTime, latestOrderTime;
    }

    public static class RechargeRule {
        /** kindId: a coupon kind given with the top-up, or null. */
        public String activityId, ruleTupleId, name, kindId;
        public BigDecimal amount = BigDecimal.ZERO, given = BigDecimal.ZERO;
    }

    public static class UpgradeRule {
        public String activityId, ruleTupleId, gradeId;
        public BigDecimal amount = BigDecimal.ZERO;
    }

    public static class Gift {
        public String activityId, name, kindId;
    }

    /** A saler card: a voucher with a balance, used by amount at the shop. */
    public static class SalerCard {
        public String id, code, name, nickname, phone, picUrl;
        public BigDecimal amount = BigDecimal.ZERO;
        public List<Entry> log = new ArrayList<>();
    }

    /**
     * A share card: bought by a customer at price (orgPrice before the offer), it carries the grade
     * gradeId and the gifts in benefits; friends it is shared with get participants.
     */
    public static class ShareCard {
        public String activityId, name, gradeId;
        public BigDecimal price, orgPrice;
        public List<ShareGift> benefits = new ArrayList<>(), participants = new ArrayList<>();
    }

    /** A gift of a share card: count coupons of kindId, or points when kindId is null. */
    public static class ShareGift {
        public String kindId;
        public int count = 1, points;
    }

    public static class Dish {
        public String id, name;
        public BigDecimal price = BigDecimal.ZERO;
    }

    public static class Order {
        /** category: "901" check, "902" top-up, "904" grade, "909" fast pay. state: the OrderState codes
         *  while open, then "909" paid, "9071" refunding, "1000" refunded, "910" given up. */
        public String orderId, no, category, state, paymentMode, tableId, tableNo, staffId, staffName;
        public String relationId, phone, cashierOrderId, createTime, checkTime, tradeNo, strategyId;
        public String activityId, ruleTupleId, gradeId, refundTime, refundStaff, period;
        public BigDecimal amount = BigDecimal.ZERO, finalAmount = BigDecimal.ZERO, reduceAmount = BigDecimal.ZERO;
        public BigDecimal nonParticationAmount = BigDecimal.ZERO, principal, given;
        public List<String> couponIds = new ArrayList<>();
        /** Card payment references (from CardPayData) and, for takeouts (924), what was delivered. */
        public String referenceNo, traceNo, terminalId, additional, deliverAddress, deliverNickName, deliverPhone, deliverTime, deliverType;
        public BigDecimal deliverAmount, packingAmount;
        public List<Menu> menus = new ArrayList<>();
        /** cashier: booked into the cashier system (order/consume/{id}/cash). */
        public boolean received, brand, cashier;
    }

    public static class Message {
        public String id, title, content, createTime;
        public boolean read;
    }

    public static class ActivationCode {
        public String code, type, deviceId, deviceName, activateTime;
        public boolean disabled;
    }

    public static class Device {
        public String deviceId, name, type, code, activateTime;
        public boolean printable;
    }

    public static class Reserve {
        public String date, period, tableId, name, phone, additional;
    }

    public static class Version {
        public String channel, name, content, url;
        public int code;
        public boolean lowest;
        public List<Map<String, Object>> reports = new ArrayList<>();
    }

    public static class Wallet {
        public String bankName, cardNo, cardPicUrl, identityNo, identityPicUrl, name, phone;
    }

    public static class Extract {
        public String id, amount, createTime, description, state;
    }

    /** authCode: what WeChat hands the app for this user; staffId: the user's staff account here, if any. */
    public static class WechatUser {
        public String authCode, unionId, nickname, staffId;
        /** Ids of the other shops the user works at. */
        public List<String> shops = new ArrayList<>();
    }

    public static class Session {
        /** wechatId: the unionId of a WeChat sign-in; null for a password login. */
        public String token, staffId, deviceId, wechatId;
    }

    // ---- loading ----

    static final Gson GSON = new GsonBuilder().create();

    /** Reads data.json from the class path (backend/data.json), else from stubs/server/backend/. */
    public static Store load() {
        InputStream in = Store.class.getResourceAsStream("/backend/data.json");
        try {
            if (in == null) {
                in = Files.newInputStream(Paths.get("stubs/server/backend/data.json"));
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return GSON.fromJson(r, Store.class).init();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("backend data.json not found", e);
        }
    }

    private Store init() {
        seq = 1000 + orders.size();
        for (Staff s : staff) if (s.password != null) s.passwordMd5 = md5(s.password);
        return this;
    }

    // ---- look-ups ----

    public Staff staffById(String id) {
        for (Staff s : staff) if (s.id.equals(id)) return s;
        return null;
    }

    public Table table(String id) {
        for (Region r : regions) {
            for (Table t : r.tables) if (t.id.equals(id)) return t;
            for (Table t : r.boxes) if (t.id.equals(id)) return t;
        }
        return null;
    }

    public List<Table> allTables() {
        List<Table> list = new ArrayList<>();
        for (Region r : regions) {
            list.addAll(r.tables);
            list.addAll(r.boxes);
        }
        return list;
    }

    public Member memberByPhone(String phone) {
        for (Member m : members) if (phone != null && phone.equals(m.phone)) return m;
        return null;
    }

    /** By relation id, user id, phone or card number: the app passes any of them. */
    public Member member(String key) {
        if (key == null) return null;
        for (Member m : members) {
            if (key.equals(m.relationId) || key.equals(m.id) || key.equals(m.phone) || key.equals(m.memberCardNo)) return m;
        }
        return null;
    }

    public Grade grade(String id) {
        for (Grade g : grades) if (g.id.equals(id)) return g;
        return null;
    }

    public CouponKind couponKind(String id) {
        for (CouponKind k : couponKinds) if (k.id.equals(id)) return k;
        return null;
    }

    public Coupon coupon(String idOrCode) {
        for (Coupon c : coupons) if (c.id.equals(idOrCode) || c.code.equals(idOrCode)) return c;
        return null;
    }

    public Order order(String idOrNo) {
        for (Order o : orders) if (o.orderId.equals(idOrNo) || idOrNo.equals(o.no)) return o;
        return null;
    }

    public Goods goods(String id) {
        for (Category c : categories) for (Goods g : c.dishes) if (g.id.equals(id)) return g;
        return null;
    }

    public Device device(String deviceId) {
        for (Device d : devices) if (d.deviceId.equals(deviceId)) return d;
        return null;
    }

    public ActivationCode activationCode(String code) {
        for (ActivationCode c : activationCodes) if (c.code.equals(code)) return c;
        return null;
    }

    // ---- helpers ----

    /** Order category names, as the app's ErrorMessages.getOrderTypeName gives them. */
    public static String categoryText(String category) {
        switch (category == null ? "" : category) {
            case "901": return "惠买单消费";
            case "902": return "充值";
            case "903": return "售券";
            case "904": return "会员升级";
            case "907": return "打赏";
            case "908": return "转介绍";
            case "909": return "快速收款";
            case "924": return "在线接单";
            default: return category;
        }
    }

    /** Payment mode names, as the app's ErrorMessages.getPaymentMethodName gives them. */
    public static String modeText(String mode) {
        switch (mode == null ? "" : mode) {
            case "1000": case "1201": case "1202": case "1203": case "1209": return "刷卡";
            case "1001": return "现金";
            case "1005": return "微信";
            case "1101": return "支付宝";
            case "1401": return "储值";
            default: return null;
        }
    }

    public synchronized String nextId(String prefix) {
        return prefix + (++seq);
    }

    public static BigDecimal money(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        try {
            return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String text(BigDecimal v) {
        return v == null ? null : v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String now() {
        return time(System.currentTimeMillis());
    }

    /** The moment seconds from now, as the app parses expiry times ("yyyy-MM-dd HH:mm:ss"). */
    public static String later(long seconds) {
        return time(System.currentTimeMillis() + seconds * 1000);
    }

    /** A moment (ms) as the store writes times: "yyyy-MM-dd HH:mm:ss". */
    public static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** A random key without dashes (session tokens, permits, nonces). */
    public static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" time of the store; 0 when it can't be read. */
    public static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (java.text.ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app sends passwords as Md5Util.md5(plain); the seed holds them plain. */
    public static boolean passwordMatches(String plain, String sent) {
        return plain != null && sent != null && md5(plain).equalsIgnoreCase(sent);
    }
}
