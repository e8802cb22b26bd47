/*
 * Each handler put into the map takes the request's parameters and answers with JSON (a bare
 * string for the help page), reading and changing the shared lists that StubServer.list and
 * StubServer.find hand out in place, so every change lasts for later requests.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Random;

/**
 * The stand-in server's actions of the account area (hyzx.Login, Register, Password_Back, Update_yhimg_name(1),
 * MemberBD, Recharge*, RechargeForjf_Pay, MainActivity1's account deletion).
 * State keys owned here (stubs/server/data/account.json):
 *   users          [{yh_id, account, password (MD5 hex of the password, as the app sends it), username, yh_img
 *                   (avatar index 0-6), phone_num, email, jf_num (points, integer text), platform, platform_id,
 *                   login_id, yhimg_png (Base64 of an uploaded avatar picture, when one was sent)}]
 *                  Other areas key their data by yh_id.
 *   memberauths    [{memberAuthID, yh_id, ZY_ID, ZY_MC, openTime, overTime (yyyy-MM-dd)}]  profession memberships;
 *                  empty: no account has one (a test may add one; only test code may).
 *   memberauthjts  [{yh_id, jtID}]  bought courses; empty likewise. Their rows are answered with the course's fields
 *                  from the lectures area's "lectures" (and "storageJT" for the collection id).
 *   rechargeList   [{rechargeListID, professionID, monthCount, price, giveIntegral}]  month plans paid with money
 *                  (the last one is the permanent plan).
 *   rechargepayList [{price, Integral}]  points packages paid with money.
 *   rechargeJFBDList [{rechargeListID, monthCount, integral}]  month plans paid with points.
 *   orders         [{num, yh_id, count, amount, zy_id, month, paid, credited, createTime}]  payment orders;
 *                  "paid" is only ever true if a payment was confirmed, which the stand-in never does
 *                  (Alipay answers unpaid), so no order is credited.
 *   backcodes      [{account, phone_num, code}]  password-recovery codes (the "SMS" is printed to stdout).
 */
class AccountActions {

    static void register(Map<String, StubServer.Action> m) {
        // 登录：帐号 + MD5 密码
        m.put("user_login.action", p -> {
            JSONObject u = StubServer.find("users", "account", p.getOrDefault("user.ACCOUNT", ""));
            if (u == null) return msg(false, "帐号不存在");
            if (!u.optString("password").equals(p.getOrDefault("user.PASSWORD", ""))) return msg(false, "密码错误，请重新输入");
            // Each successful login replaces login_id with a new random 64-bit value in hex, so
            // only the id from the latest login matches.
            u.put("login_id", Long.toHexString(new Random().nextLong()));
            return userReply(u, "登录成功").put("phone_num", u.optString("phone_num")).put("login_id", u.getString("login_id"));
        });
        // 第三方登录：按平台标识找用户，没有时建一个
        m.put("user_loginForThirdParty.action", p -> {
            String pid = p.getOrDefault("user.PLATFORM_ID", "");
            if (pid.isEmpty()) return msg(false, "登录失败");
            JSONObject u = StubServer.find("users", "platform_id", pid);
            if (u == null) {
                u = newUser(p).put("platform_id", pid).put("platform", p.getOrDefault("user.PLATFORM", ""));
                StubServer.list("users").put(u);
            }
            return userReply(u, "登录成功");
        });
        // 注册（hyzx.Register, SetAccount, kjjt.Register）
        m.put("user_addUser.action", p -> {
            String account = p.getOrDefault("user.ACCOUNT", "").trim();
            if (account.isEmpty() || p.getOrDefault("user.PASSWORD", "").isEmpty()) return msg(false, "帐号和密码不能为空").put("giveright", false);
            if (StubServer.find("users", "account", account) != null) return msg(false, "帐号已存在").put("giveright", false);
            // The repeated password is checked only when the request sends user.PASSWORD2.
            if (p.containsKey("user.PASSWORD2") && !p.get("user.PASSWORD2").equals(p.get("user.PASSWORD"))) {
                return msg(false, "两次密码不同").put("giveright", false);
            }
            StubServer.list("users").put(newUser(p));
            return msg(true, "注册成功").put("giveright", false);
        });
        // 找回密码：发验证码（帐号与手机号须一致）
        m.put("user_backYzm.action", p -> {
            String account = p.getOrDefault("user.ACCOUNT", ""), phone = p.getOrDefault("user.PHONE_NUM", "");
            JSONObject u = StubServer.find("users", "account", account);
            if (u == null || !u.optString("phone_num").equals(phone)) return msg(false, "帐号与手机号不符，");
            String code = String.format("%06d", new Random().nextInt(1000000));
            JSONObject c = StubServer.find("backcodes", "account", account);
            // Each account has one code row, so a new request overwrites the earlier code.
            if (c == null) StubServer.list("backcodes").put(c = new JSONObject().put("account", account));
            c.put("phone_num", phone).put("code", code);
            System.out.println("[stand-in SMS] " + phone + ": 验证码 " + code);
            return msg(true, "");
        });
        // 找回密码：验证码在 user.EMAIL 里
        m.put("user_backPassword.action", p -> {
            String account = p.getOrDefault("user.ACCOUNT", "");
            JSONObject c = StubServer.find("backcodes", "account", account);
            JSONObject u = StubServer.find("users", "account", account);
            if (u == null || c == null || !c.optString("phone_num").equals(p.getOrDefault("user.PHONE_NUM", ""))
                    || !c.optString("code").equals(p.getOrDefault("user.EMAIL", ""))) {
                return msg(false, "验证码错误");
            }
            if (p.getOrDefault("user.PASSWORD", "").isEmpty()) return msg(false, "密码不能为空");
            u.put("password", p.get("user.PASSWORD"));
            c.put("code", "");
            return msg(true, "密码已更新");
        });
        // 修改昵称和头像下标
        m.put("user_updateYhimgAndYhname.action", p -> {
            JSONObject u = StubServer.find("users", "yh_id", p.getOrDefault("user.YHID", ""));
            if (u == null) return msg(false, "用户不存在");
            String name = p.getOrDefault("user.USERNAME", "").trim();
            if (name.isEmpty()) return msg(false, "昵称不能为空");
            int img;
            try {
                img = Integer.parseInt(p.getOrDefault("user.YHIMG", ""));
            } catch (NumberFormatException e) {
                return msg(false, "头像不正确");
            }
            if (img < 0 || img > 6) return msg(false, "头像不正确");
            u.put("username", name).put("yh_img", String.valueOf(img));
            return msg(true, "更新成功");
        });
        // 上传头像图片（Base64 PNG）和昵称
        m.put("user_updateYhimg.action", p -> {
            JSONObject u = StubServer.find("users", "yh_id", p.getOrDefault("user.YHID", ""));
            if (u == null) return msg(false, "用户不存在").put("giveright", false);
            // Whitespace is stripped because the basic Base64 decoder rejects line breaks; a
            // decode failure and an empty picture give the same reply.
            String png = p.getOrDefault("user.YHIMG", "").replaceAll("\\s", "");
            byte[] b;
            try {
                b = java.util.Base64.getDecoder().decode(png);
            } catch (IllegalArgumentException e) {
                b = new byte[0];
            }
            if (b.length == 0) return msg(false, "图片不正确").put("giveright", false);
            u.put("yhimg_png", png);
            String name = p.getOrDefault("user.USERNAME", "").trim();
            if (!name.isEmpty()) u.put("username", name);
            return msg(true, "更新成功").put("giveright", false);
        });
        // 注销帐号：删除用户及其会员、课程
        m.put("user_deleteUser.action", p -> {
            String yh = p.getOrDefault("user.YHID", "");
            // remove deletes only the first match per call, so the loops below repeat it until it
            // finds no more rows of this user.
            if (!remove("users", "yh_id", yh)) return msg(false, "用户不存在");
            while (remove("memberauths", "yh_id", yh)) ;
            while (remove("memberauthjts", "yh_id", yh)) ;
            return msg(true, "帐号已注销");
        });
        // 职业会员列表（Login 用 yh_id/authlist，Update_yhimg_name 用 yhid/auth）
        m.put("member_getMemberauthListByYhid.action", p -> {
            String yh = p.containsKey("yh_id") ? p.get("yh_id") : p.getOrDefault("yhid", "");
            JSONObject u = StubServer.find("users", "yh_id", yh);
            JSONArray auth = new JSONArray();
            JSONArray all = StubServer.list("memberauths");
            for (int i = 0; i < all.length(); i++) {
                JSONObject a = all.getJSONObject(i);
                if (a.optString("yh_id").equals(yh)) {
                    auth.put(new JSONObject().put("memberAuthID", a.optString("memberAuthID")).put("ZY_ID", a.optString("ZY_ID"))
                            .put("ZY_MC", a.optString("ZY_MC")).put("openTime", a.optString("openTime")).put("overTime", a.optString("overTime")));
                }
            }
            return new JSONObject().put("yh_id", yh).put("yhid", yh).put("integral", u == null ? "0" : u.optString("jf_num", "0"))
                    .put("authlist", auth).put("auth", auth);
        });
        // 已购课程：authjtlist[]，Login.getJtMemberList 读 jtID，KJJT_MemberListFragment 读课程信息（lectures，讲堂区）
        m.put("member_getMemberauthjtListByYhid.action", p -> {
            String yh = p.getOrDefault("yh_id", "");
            JSONArray out = new JSONArray();
            JSONArray all = StubServer.list("memberauthjts");
            for (int i = 0; i < all.length(); i++) {
                JSONObject a = all.getJSONObject(i);
                if (!a.optString("yh_id").equals(yh)) continue;
                String jt = a.optString("jtID");
                JSONObject l = StubServer.find("lectures", "JT_ID", jt);
                if (l == null) l = new JSONObject();
                JSONObject st = null;
                JSONArray sts = StubServer.list("storageJT");
                for (int k = 0; k < sts.length(); k++) {
                    JSONObject x = sts.getJSONObject(k);
                    if (x.optString("JT_ID").equals(jt) && x.optString("YH_ID").equals(yh)) st = x;
                }
                out.put(new JSONObject().put("jtID", jt).put("JT_ID", jt).put("ZY_ID", l.optString("ZY_ID"))
                        .put("JT_PRICE", l.optString("JT_PRICE", "0")).put("JT_TYPE", l.optString("JT_TYPE", "0")).put("JT_DESC", l.optString("JT_DESC"))
                        .put("PS_createTime", l.optString("JT_createTime")).put("JT_clickCount", l.optString("JT_clickCount", "0"))
                        .put("storStrategyId", st == null ? "-1" : st.optString("ID")).put("JT_COVER", l.optString("JT_COVER")));
            }
            return new JSONObject().put("authjtlist", out);
        });
        // 价格表：Recharge 读 rechargeList，RechargeForjf_Pay 读 rechargepayListByAPPID
        m.put("recharge_getRechargepayListByAPPID.action", p ->
                new JSONObject().put("rechargeList", StubServer.list("rechargeList"))
                        .put("rechargepayListByAPPID", StubServer.list("rechargepayList")));
        // 积分开通的套餐（每个职业相同）
        m.put("recharge_getRechargeJFBDListByZYID.action", p -> {
            JSONArray out = new JSONArray();
            if (StubServer.find("professions", "zy_id", p.getOrDefault("zy_id", "")) != null) out = StubServer.list("rechargeJFBDList");
            return new JSONObject().put("rechargeJFBDList", out);
        });
        // 下单
        m.put("order_genOrder.action", p -> {
            String yh = p.getOrDefault("order.yh_id", "");
            if (StubServer.find("users", "yh_id", yh) == null) return msg(false, "用户不存在");
            String num = p.getOrDefault("order.num", "");
            // A missing or already used order number is replaced by a millisecond timestamp
            // followed by yh_id.
            if (num.isEmpty() || StubServer.find("orders", "num", num) != null) num = now("yyyyMMddHHmmssSSS") + yh;
            StubServer.list("orders").put(new JSONObject().put("num", num).put("yh_id", yh)
                    .put("count", p.getOrDefault("order.count", "0")).put("amount", p.getOrDefault("order.amount", ""))
                    .put("zy_id", p.getOrDefault("order.zy_id", "")).put("month", p.getOrDefault("order.month", "0"))
                    .put("paid", false).put("credited", false).put("createTime", now("yyyy-MM-dd HH:mm:ss")));
            String orderStr = "out_trade_no=" + num + "&total_amount=" + p.getOrDefault("order.amount", "") + "&subject=" + "充值";
            return new JSONObject().put("success", true).put("num", num).put("callbackOrderStr", orderStr)
                    .put("callbackUrl", "order_notify.action");
        });
        // 支付验证：只有已支付且未入账的订单才入账（积分，及 month>0 时的职业会员）
        m.put("member_rechargejfaddcheck.action", p -> {
            JSONObject o = StubServer.find("orders", "num", p.getOrDefault("num", ""));
            if (o == null) return msg(false, "订单不存在");
            if (!o.optBoolean("paid")) return msg(false, "订单未支付");
            JSONObject u = StubServer.find("users", "yh_id", o.optString("yh_id"));
            if (u == null) return msg(false, "用户不存在");
            // The credited flag stops points and months from being added again when a paid order
            // is checked twice; the second check still answers success.
            if (!o.optBoolean("credited")) {
                o.put("credited", true);
                addPoints(u, toInt(o.optString("count")));
                int month = toInt(o.optString("month"));
                if (month > 0) addMembership(u.getString("yh_id"), o.optString("zy_id"), month);
            }
            return msg(true, "充值成功").put("jf_num", u.optString("jf_num"));
        });
        // 不带支付凭据的加积分：一律拒绝
        m.put("member_rechargejfadd.action", p -> msg(false, "没有已支付的订单"));
        // 用积分开通职业会员
        m.put("member_rechargebd.action", p -> {
            JSONObject u = StubServer.find("users", "yh_id", p.getOrDefault("yh_id", ""));
            JSONObject plan = StubServer.find("rechargeJFBDList", "rechargeListID", p.getOrDefault("rechargeListID", ""));
            String zy = p.getOrDefault("zy_id", "");
            if (u == null || plan == null || StubServer.find("professions", "zy_id", zy) == null) return msg(false, "参数错误");
            int cost = toInt(plan.optString("integral"));
            // The balance is checked before the deduction, so this path never takes jf_num below
            // zero.
            if (toInt(u.optString("jf_num")) < cost) return msg(false, "积分不足，请先充值积分").put("jf_num", u.optString("jf_num"));
            addPoints(u, -cost);
            addMembership(u.getString("yh_id"), zy, toInt(plan.optString("monthCount")));
            return msg(true, "开通成功").put("jf_num", u.optString("jf_num"));
        });
        // 用积分购买课程
        m.put("member_rechargejt.action", p -> {
            JSONObject u = StubServer.find("users", "yh_id", p.getOrDefault("yh_id", ""));
            String jt = p.getOrDefault("jt_id", "");
            int cost = toInt(p.getOrDefault("integral", ""));
            if (u == null || jt.isEmpty() || cost <= 0) return msg(false, "参数错误");
            JSONArray all = StubServer.list("memberauthjts");
            for (int i = 0; i < all.length(); i++) {
                JSONObject a = all.getJSONObject(i);
                if (a.optString("yh_id").equals(u.getString("yh_id")) && a.optString("jtID").equals(jt)) return msg(false, "已购买该课程");
            }
            if (toInt(u.optString("jf_num")) < cost) return msg(false, "积分不足，请先充值积分").put("jf_num", u.optString("jf_num"));
            addPoints(u, -cost);
            all.put(new JSONObject().put("yh_id", u.getString("yh_id")).put("jtID", jt));
            return msg(true, "购买成功").put("jf_num", u.optString("jf_num"));
        });
        // 帮助页（Help 的 WebView 用 GET 打开；服务器以纯文本发送）
        m.put("phoneAbout.jsp", p -> "帮助中心\n\n登录后可在右侧菜单开通会员、充值积分、查看我的会员。\n"
                + "忘记密码时，可在登录页用注册时的手机号找回。");
    }

    static JSONObject msg(boolean success, String message) throws Exception {
        return new JSONObject().put("success", success).put("message", message);
    }

    static JSONObject userReply(JSONObject u, String message) throws Exception {
        return msg(true, message).put("yh_id", u.getString("yh_id")).put("yh_img", u.optString("yh_img", "1"))
                .put("account", u.optString("account")).put("jf_num", u.optString("jf_num", "0"))
                .put("username", u.optString("username")).put("platform", u.optString("platform"));
    }

    static JSONObject newUser(Map<String, String> p) throws Exception {
        String img = p.getOrDefault("user.YHIMG", "1");
        if (!img.matches("[0-6]")) img = "1";
        return new JSONObject().put("yh_id", String.valueOf(StubServer.nextId("users", "yh_id")))
                .put("account", p.getOrDefault("user.ACCOUNT", "").trim()).put("password", p.getOrDefault("user.PASSWORD", ""))
                .put("username", p.getOrDefault("user.USERNAME", "")).put("yh_img", img)
                .put("phone_num", p.getOrDefault("user.PHONE_NUM", "")).put("email", p.getOrDefault("user.EMAIL", ""))
                .put("jf_num", "0").put("platform", "").put("platform_id", "").put("login_id", "");
    }

    static void addPoints(JSONObject u, int n) throws Exception {
        u.put("jf_num", String.valueOf(toInt(u.optString("jf_num")) + n));
    }

    /** Adds months to the profession membership (from its end if still running, else from today). */
    static void addMembership(String yh, String zy, int months) throws Exception {
        JSONObject a = null;
        JSONArray all = StubServer.list("memberauths");
        for (int i = 0; i < all.length(); i++) {
            JSONObject x = all.getJSONObject(i);
            if (x.optString("yh_id").equals(yh) && x.optString("ZY_ID").equals(zy)) a = x;
        }
        String today = now("yyyy-MM-dd");
        if (a == null) {
            JSONObject z = StubServer.find("professions", "zy_id", zy);
            a = new JSONObject().put("memberAuthID", String.valueOf(StubServer.nextId("memberauths", "memberAuthID")))
                    .put("yh_id", yh).put("ZY_ID", zy).put("ZY_MC", z == null ? "" : z.optString("zy_mc"))
                    .put("openTime", today).put("overTime", today);
            all.put(a);
        }
        // Text comparison works as date order because yyyy-MM-dd sorts lexically; Calendar.add
        // moves a day that the new month lacks back to that month's last day.
        String from = a.optString("overTime").compareTo(today) > 0 ? a.optString("overTime") : today;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(f.parse(from));
        c.add(Calendar.MONTH, months);
        a.put("overTime", f.format(c.getTime()));
    }

    static boolean remove(String key, String field, String value) throws Exception {
        JSONArray a = StubServer.list(key);
        for (int i = 0; i < a.length(); i++) {
            if (a.getJSONObject(i).optString(field).equals(value)) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Null, blank or non-numeric text gives 0, so a bad jf_num or count adds nothing.
     */
    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String now(String fmt) {
        return new SimpleDateFormat(fmt).format(new Date());
    }
}
