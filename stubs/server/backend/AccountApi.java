/*
 * Stand-in for the app's backend (the shop server behind models/http/api/ApiService and the
 * heartbeat socket of service/HeartbeatService), used by the tests and the start run.
 * This file: login and session, staff accounts, device activation and printing rights, the
 * shop, app version, system messages, WeChat binding, wallet and profits.
 */
package backend;

import backend.BackendServer.Call;
import backend.Store.ActivationCode;
import backend.Store.Device;
import backend.Store.Extract;
import backend.Store.Message;
import backend.Store.Session;
import backend.Store.Staff;
import backend.Store.WechatUser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static backend.BackendServer.EMPTY;
import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.page;

final class AccountApi {

    private AccountApi() {
    }

    /** A device may call in only while it holds an activation code of the shop that isn't disabled. */
    static boolean activated(Store s, String deviceId) {
        Device d = deviceId == null ? null : s.device(deviceId);
        if (d == null) return false;
        ActivationCode c = s.activationCode(d.code);
        return c != null && !c.disabled && deviceId.equals(c.deviceId);
    }

    static void needMaster(Call c) {
        if (!c.staff().isMaster()) throw fail(403030, "仅店长可操作");
    }

    static void register(BackendServer s) {
        // ---- login / session ----
        s.on("POST", "staff/login", true, c -> {
            if (!c.store.shop.code.equals(c.str("shopCode"))) throw fail(404014, "门店编号不存在");
            Staff staff = null;
            for (Staff st : c.store.staff) if (st.name.equals(c.str("name"))) staff = st;
            if (staff == null || c.str("password") == null || staff.passwordMd5 == null || !staff.passwordMd5.equalsIgnoreCase(c.str("password"))) {
                throw fail(405001, "用户名或密码错误");
            }
            if (!"0".equals(staff.state)) throw fail(405003, "账号已停用");
            return login(c, staff, c.str("deviceId"));
        });
        // WeChat sign-in is a sign-in service that is not rebuilt: the QR data is plain, and an auth code
        // signs in the WeChat user that data.json gives it to. works: the number of shops the user works at.
        s.on("GET", "auth/qrcode", true, c -> obj("appId", "standin-wechat", "scope", "snsapi_login",
                "noncestr", Store.uuid(), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "signature", Store.md5(c.store.shop.id + System.nanoTime())));
        s.on("POST", "auth", true, c -> {
            WechatUser u = null;
            for (WechatUser w : c.store.wechatUsers) if (w.authCode.equals(c.str("authCode"))) u = w;
            if (u == null) throw fail(405002, "微信授权失败，请重新授权");
            Staff st = c.store.staffById(u.staffId);
            if (st != null && !"0".equals(st.state)) throw fail(405003, "账号已停用");
            Session se = open(c, u.staffId, c.str("deviceId"));
            se.wechatId = u.unionId;
            return obj("token", se.token, "works", clerkShops(c.store, u).size());
        });
        s.on("POST", "staff/signup", true, c -> {
            if (!c.store.shop.code.equals(c.str("shopCode"))) throw fail(404014, "门店编号不存在");
            c.store.staff.add(newStaff(c, c.need("name", "账号")));
            return null;
        });
        s.on("POST", "staff/logout", c -> {
            c.store.sessions.values().removeIf(x -> x.staffId.equals(c.session.staffId) && x.deviceId.equals(c.header("deviceId")));
            c.store.sessions.remove(c.header("token"));
            return null;
        });
        s.on("GET", "staff/socket", c -> null);

        // ---- staff ----
        s.on("GET", "staff/staff", c -> {
            Staff st = c.staff();
            return obj("id", st.id, "shopId", c.store.shop.id, "pushKey", st.pushKey, "master", st.isMaster(),
                    "partnerBound", st.partnerBound, "partnerName", st.partnerName, "nickname", st.nickname,
                    "shopName", c.store.shop.name, "brand", c.store.shop.brandName, "avatarUrl", st.avatarUrl);
        });
        s.on("GET", "staff", c -> {
            List<Object> list = new ArrayList<>();
            for (Staff st : c.store.staff) {
                if ("0".equals(c.q("state")) && !"0".equals(st.state)) continue;
                list.add(staffData(st));
            }
            return page(list, c);
        });
        s.on("POST", "staff/{id}/on", c -> toggle(c, "0"));
        s.on("POST", "staff/{id}/off", c -> toggle(c, "3"));
        s.on("POST", "staff", c -> {
            needMaster(c);
            String name = c.need("name", "账号");
            if (name.length() < 6 || name.length() > 20) throw fail(400001, "账号长度为6-20个字符");
            c.store.staff.add(newStaff(c, name));
            return null;
        });
        s.on("GET", "staff/permission", c -> {
            Object p = c.store.permissions.get(c.staff().isMaster() ? "master" : "staff");
            if (p == null) throw fail(EMPTY, "暂无权限信息");
            return p;
        });
        s.on("POST", "staff/avatar", c -> avatar(c, c.staff()));
        s.on("POST", "staff/{id}/avatar", c -> {
            Staff st = c.store.staffById(c.var("id"));
            if (st == null) throw fail(404014, "员工不存在");
            return avatar(c, st);
        });

        // ---- device activation and printing ----
        s.on("POST", "activate", true, c -> {
            String deviceId = c.need("deviceId", "设备ID");
            String name = c.need("name", "设备名");
            ActivationCode code = c.store.activationCode(c.need("code", "激活码"));
            if (code == null) throw fail(405010, "激活码不存在");
            if (code.disabled) throw fail(BackendServer.ACTIVATE_ILLEGAL, "激活码已停用");
            if (code.deviceId != null && !code.deviceId.equals(deviceId)) throw fail(405011, "激活码已被其他设备使用");
            Device d = c.store.device(deviceId);
            if (d == null) {
                d = new Device();
                d.deviceId = deviceId;
                c.store.devices.add(d);
            } else if (d.code != null && !d.code.equals(code.code)) {
                ActivationCode old = c.store.activationCode(d.code);
                if (old != null && deviceId.equals(old.deviceId)) old.deviceId = null;
            }
            String type = c.str("type") == null ? code.type : c.str("type");
            d.name = name;
            d.type = type;
            d.code = code.code;
            d.printable = "1".equals(type) || c.bool("printable");
            d.activateTime = Store.now();
            code.deviceId = deviceId;
            code.deviceName = name;
            code.activateTime = d.activateTime;
            return obj("key", Store.md5(code.code + deviceId), "type", type, "shopId", c.store.shop.id,
                    "guestId", c.store.shop.brandId, "name", c.store.shop.name, "brandName", c.store.shop.brandName);
        });
        s.on("GET", "activate", c -> {
            List<Object> list = new ArrayList<>();
            for (ActivationCode a : c.store.activationCodes) {
                // the app reads a type as "used" (by a main "1" or sub device), so a free code has none
                Device d = a.deviceId == null ? null : c.store.device(a.deviceId);
                String type = a.deviceId == null ? null : d != null && d.type != null ? d.type : a.type;
                if (!a.disabled) list.add(obj("code", a.code, "type", type, "deviceName", a.deviceName, "activateTime", a.activateTime));
            }
            return page(list, c);
        });
        s.on("POST", "activate/printable", c -> {
            c.device().printable = c.bool("printable");
            return null;
        });
        s.on("GET", "devices", c -> devices(c, false));
        s.on("GET", "activate/device", c -> devices(c, true));

        // ---- shop and the clerk's shops ----
        s.on("GET", "shops", c -> {
            Store.Shop sh = c.store.shop;
            Staff st = c.staff();
            return obj("id", sh.id, "avator", sh.avatar, "nickname", st.nickname, "shopname", sh.name,
                    "cashier", sh.cashierName == null ? null : obj("cashierShopId", sh.id, "name", sh.cashierName),
                    "brandName", sh.brandName, "cardMode", sh.cardMode, "type", sh.type, "checkTableType", sh.checkTableType,
                    "checkStageType", sh.checkStageType, "shopCode", sh.code, "periods", sh.periods, "paymentMode", sh.paymentModes);
        });
        // The clerk routes also take a WeChat sign-in that has no staff account here yet.
        s.on("GET", "shops/shop", true, c -> {
            signedIn(c);
            Store.Shop sh = shopByCode(c.store, c.q("code"));
            if (sh == null) throw fail(EMPTY, "门店不存在");
            return shopResult(sh);
        });
        s.on("POST", "clerks", true, c -> {
            signedIn(c);
            Store.Shop sh = shopByCode(c.store, c.str("code"));
            WechatUser u = wechatUser(c);
            boolean served = sh == c.store.shop;
            if (sh == null || (u == null && !served)) throw fail(404014, "门店编号不存在");
            if (u == null) return null; // a password account is the shop's already
            if (c.bool("switchover") && !served) throw fail(404014, "门店不存在");
            if (served && u.staffId == null) {
                Staff st = new Staff();
                st.id = c.store.nextId("st");
                st.name = "wx_" + u.unionId;
                st.nickname = u.nickname;
                st.roleType = "W";
                st.pushKey = "staff_" + st.id;
                c.store.staff.add(st);
                u.staffId = st.id;
            } else if (!served && !u.shops.contains(sh.id)) {
                u.shops.add(sh.id);
            }
            if (c.bool("switchover")) c.session.staffId = u.staffId;
            return null;
        });
        s.on("POST", "clerks/shop/{shopId}/bind", true, c -> {
            signedIn(c);
            WechatUser u = wechatUser(c);
            if (u != null && clerkShops(c.store, u).stream().noneMatch(sh -> sh.id.equals(c.var("shopId")))) {
                throw fail(404014, "门店不存在");
            }
            sameShop(c); // only the served shop's data is here
            if (u != null) c.session.staffId = u.staffId;
            return null;
        });
        s.on("POST", "clerks/shop/{shopId}", c -> sameShop(c));
        s.on("GET", "clerks", true, c -> {
            signedIn(c);
            WechatUser u = wechatUser(c);
            List<Object> list = new ArrayList<>();
            for (Store.Shop sh : u == null ? List.of(c.store.shop) : clerkShops(c.store, u)) list.add(shopResult(sh));
            if (list.isEmpty()) throw fail(EMPTY, "暂无门店");
            return page(list, c);
        });
        s.on("GET", "shops/cashier/{type}", c -> {
            needMaster(c);
            return obj("url", c.server.baseUrl() + "cashier/authorize?shop=" + c.store.shop.id + "&type=" + c.var("type"));
        });
        // The cashier system itself is outside: there is nothing to pull, the menus stay as stored.
        s.on("GET", "shops/cashier/menues", c -> null);

        // ---- app version ----
        s.on("GET", "version", c -> {
            Store.Version v = c.store.version;
            if (v == null || (v.channel != null && !v.channel.equals(c.q("channel")))) throw fail(EMPTY, "版本信息不存在");
            return obj("channel", v.channel, "name", v.name, "content", v.content, "url", c.server.baseUrl() + v.url, "lowest", v.lowest);
        });
        // The update file the version answer points to (answered in BackendServer.serve with apk()).
        s.on("GET", "apk/{name}", true, c -> null);
        s.on("POST", "version", c -> {
            Map<String, Object> report = new java.util.LinkedHashMap<>();
            for (String k : c.body.keySet()) report.put(k, c.str(k));
            report.put("deviceId", c.session.deviceId);
            c.store.version.reports.add(report);
            return null;
        });

        // ---- system messages ----
        s.on("GET", "message", c -> {
            List<Object> list = new ArrayList<>();
            for (int i = c.store.messages.size() - 1; i >= 0; i--) list.add(message(c.store.messages.get(i)));
            return page(list, c);
        });
        s.on("GET", "message/latest", c -> {
            if (c.store.messages.isEmpty()) throw fail(EMPTY, "暂无通知");
            return message(c.store.messages.get(c.store.messages.size() - 1));
        });
        s.on("GET", "message/{id}", c -> {
            for (Message m : c.store.messages) {
                if (m.id.equals(c.var("id"))) {
                    m.read = true;
                    return message(m);
                }
            }
            throw fail(EMPTY, "通知不存在");
        });

        // ---- WeChat binding of the staff account (WeChat itself is not rebuilt) ----
        s.on("GET", "sns", c -> {
            Staff st = c.staff();
            if (!st.partnerBound) throw fail(EMPTY, "未绑定微信");
            return obj("nickname", st.partnerName, "time", st.partnerTime);
        });
        s.on("POST", "sns/bind", c -> {
            Staff st = c.staff();
            if (c.str("code") != null) { // doBindWechat(BindWechatData)
                st.partnerBound = true;
                st.partnerName = c.str("nickname");
                st.partnerTime = Store.now();
                return null;
            }
            if (st.partnerBound) throw fail(405100, "已绑定微信");
            return obj("qrCode", c.server.baseUrl() + "sns/scan/" + st.id, "expiredTime", Store.later(300));
        });
        // What WeChat would call once the staff scans the binding QR code.
        s.on("GET", "sns/scan/{staffId}", true, c -> {
            Staff st = c.store.staffById(c.var("staffId"));
            if (st == null) throw fail(404014, "员工不存在");
            st.partnerBound = true;
            st.partnerName = c.q("nickname") == null ? st.nickname : c.q("nickname");
            st.partnerTime = Store.now();
            return null;
        });
        s.on("POST", "sns/disbind", c -> {
            Staff st = c.staff();
            if (!st.partnerBound) throw fail(EMPTY, "未绑定微信");
            st.partnerBound = false;
            st.partnerName = null;
            return null;
        });

        // ---- wallet (bank card for withdrawals) and profits ----
        s.on("GET", "wallet", c -> {
            Store.Wallet w = c.store.shop.wallet;
            return w == null ? new Store.Wallet() : w; // no card yet: every field empty
        });
        s.on("POST", "wallet", c -> {
            for (String k : new String[]{"name", "phone", "bankName", "cardNo", "identityNo"}) c.need(k, k);
            c.store.shop.wallet = Store.GSON.fromJson(c.body, Store.Wallet.class);
            return null;
        });
        s.on("POST", "wallet/pics/card", c -> obj("url", c.server.savePicture(c.raw)));
        s.on("POST", "wallet/pics/identity", c -> obj("url", c.server.savePicture(c.raw)));
        s.on("GET", "profits", c -> {
            Store.Shop sh = c.store.shop;
            // the app shows it as the card's last four digits
            String card = sh.wallet == null ? null : sh.wallet.cardNo;
            return obj("cardNo", card == null ? null : card.substring(Math.max(0, card.length() - 4)), "total", sh.profitTotal,
                    "usable", sh.profitUsable, "current", pending(c.store));
        });
        s.on("POST", "profits", c -> {
            BigDecimal amount = c.amount("amount");
            Store.Shop sh = c.store.shop;
            if (sh.wallet == null) throw fail(405020, "请先添加银行卡");
            if (amount.signum() == 0 || amount.compareTo(sh.profitUsable) > 0) throw fail(405021, "可提现金额不足");
            sh.profitUsable = sh.profitUsable.subtract(amount);
            Extract e = new Extract();
            e.id = c.store.nextId("ex");
            e.amount = Store.text(amount);
            e.createTime = Store.now();
            e.description = "提现到" + sh.wallet.bankName;
            e.state = "1000"; // applied; "1003" once revoked
            sh.extracts.add(0, e);
            return null;
        });
        s.on("POST", "profits/extract/{id}/revoke", c -> {
            for (Extract e : c.store.shop.extracts) {
                if (e.id.equals(c.var("id"))) {
                    if (!"1000".equals(e.state)) throw fail(405022, "该提现不能撤销");
                    e.state = "1003";
                    c.store.shop.profitUsable = c.store.shop.profitUsable.add(new BigDecimal(e.amount));
                    return null;
                }
            }
            throw fail(404014, "提现记录不存在");
        });
        s.on("GET", "profits/extracts", c -> page(c.store.shop.extracts, c));
        s.on("GET", "profits/detail", c -> {
            List<Object> list = new ArrayList<>();
            for (Store.Order o : c.store.orders) {
                if ("907".equals(o.category) && "909".equals(o.state)) {
                    list.add(obj("amount", o.finalAmount, "createTime", o.checkTime, "reason", "打赏：" + o.staffName));
                }
            }
            return page(list, c);
        });
    }

    private static Object login(Call c, Staff staff, String deviceId) {
        return obj("token", open(c, staff.id, deviceId).token, "works", 1);
    }

    private static Session open(Call c, String staffId, String deviceId) {
        if (!activated(c.store, deviceId)) throw fail(BackendServer.ACTIVATE_ILLEGAL, "设备未激活，请先激活");
        Session se = new Session();
        se.token = Store.uuid();
        se.staffId = staffId;
        se.deviceId = deviceId;
        c.store.sessions.put(se.token, se);
        return se;
    }

    /** The token check of BackendServer for routes that a WeChat sign-in without a staff account may call. */
    private static void signedIn(Call c) {
        Session se = c.header("token") == null ? null : c.store.sessions.get(c.header("token"));
        Staff st = se == null ? null : c.store.staffById(se.staffId);
        if (se == null || (st == null && se.wechatId == null) || (st != null && !"0".equals(st.state))) {
            throw fail(BackendServer.TOKEN_ILLEGAL, "登录已失效，请重新登录");
        }
        if (!activated(c.store, se.deviceId)) throw fail(BackendServer.ACTIVATE_ILLEGAL, "设备未激活或激活码已停用");
        c.session = se;
    }

    private static WechatUser wechatUser(Call c) {
        for (WechatUser w : c.store.wechatUsers) if (w.unionId.equals(c.session.wechatId)) return w;
        return null;
    }

    /** The shops a WeChat user works at: this one when the user has a staff account here, then the others. */
    private static List<Store.Shop> clerkShops(Store s, WechatUser u) {
        List<Store.Shop> list = new ArrayList<>();
        if (u.staffId != null) list.add(s.shop);
        for (Store.Shop sh : s.otherShops) if (u.shops.contains(sh.id)) list.add(sh);
        return list;
    }

    private static Store.Shop shopByCode(Store s, String code) {
        if (s.shop.code.equals(code)) return s.shop;
        for (Store.Shop sh : s.otherShops) if (sh.code.equals(code)) return sh;
        return null;
    }

    private static Staff newStaff(Call c, String name) {
        for (Staff st : c.store.staff) if (st.name.equals(name)) throw fail(405004, "账号已存在");
        String pwd = c.need("password", "密码");
        Staff st = new Staff();
        st.id = c.store.nextId("st");
        st.name = name;
        st.passwordMd5 = pwd; // the app sends Md5Util.md5(password)
        st.nickname = c.str("nickname");
        st.gender = c.str("gender");
        st.roleType = "W";
        st.state = "0";
        st.pushKey = "staff_" + st.id;
        return st;
    }

    private static Object toggle(Call c, String state) {
        needMaster(c);
        Staff st = c.store.staffById(c.var("id"));
        if (st == null) throw fail(404014, "员工不存在");
        if (st.id.equals(c.staff().id)) throw fail(405005, "不能停用自己的账号");
        st.state = state;
        if ("3".equals(state)) c.store.sessions.values().removeIf(x -> x.staffId.equals(st.id));
        return null;
    }

    static Map<String, Object> staffData(Staff st) {
        return obj("id", st.id, "name", st.name, "nickname", st.nickname, "avatarUrl", st.avatarUrl, "roleType", st.roleType,
                "state", st.state, "partnerBound", st.partnerBound, "partnerName", st.partnerName);
    }

    private static Object avatar(Call c, Staff st) {
        st.avatarUrl = c.server.savePicture(c.raw);
        return obj("url", st.avatarUrl);
    }

    private static Object devices(Call c, boolean all) {
        List<Object> list = new ArrayList<>();
        for (Device d : c.store.devices) {
            if (!activated(c.store, d.deviceId) || (!all && d.deviceId.equals(c.session.deviceId))) continue;
            list.add(obj("deviceId", d.deviceId, "deviceName", d.name, "type", d.type, "check", d.printable));
        }
        if (list.isEmpty()) throw fail(EMPTY, "暂无其他设备");
        return list;
    }

    private static Map<String, Object> shopResult(Store.Shop sh) {
        return obj("id", sh.id, "name", sh.name, "brandName", sh.brandName);
    }

    private static Object sameShop(Call c) {
        if (!c.store.shop.id.equals(c.var("shopId"))) throw fail(404014, "门店不存在");
        return null;
    }

    private static Map<String, Object> message(Message m) {
        return obj("id", m.id, "title", m.title, "content", m.content, "createTime", m.createTime, "read", m.read);
    }

    /** Tips not yet signed for. */
    private static BigDecimal pending(Store s) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Store.Order o : s.orders) if ("907".equals(o.category) && "909".equals(o.state) && !o.received) sum = sum.add(o.finalAmount);
        return sum;
    }

    /**
     * The package of the offered version, built as a zip (what an APK is) holding its name and
     * code; null when the name is not the one the version answer points to.
     */
    static byte[] apk(Store.Version v, String name) {
        if (v == null || v.url == null || !v.url.equals("apk/" + name)) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The zip holds only a plain-text manifest entry, with no AndroidManifest.xml and no code,
        // so Android's package installer would not accept it as an app package. It can stand in
        // for the update file's download, but not for an install.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nVersion-Name: " + v.name + "\nVersion-Code: " + v.code + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
