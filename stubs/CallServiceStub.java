/*
 * Stand-in for the call-service server (sign-in, billing and call-back) at DfineAction.uri_prefix,
 * for its fallback nodes (KcTestAccessPoint) and for its wap sites. The real server can't be had:
 * this is no rebuild of it, only a plain server that lets the app's code run. It answers
 * POST /mobile/common_interface (form: ver, bid, fid, pid, biz = JSON, sign) in the shapes the app
 * reads, computed from the request: it checks the signs with the code's placeholder keys, keeps the
 * accounts (password, bound phone, balance in fen), backed-up contacts, invitations, check-ins and
 * caller-ID subscriptions in memory, and refuses a wrong password. It answers unpaid to anything
 * that would pay: a recharge card order is taken and then reported as failed, other payments fail,
 * and no payment plugin is offered. Its default config names the push stand-in (PushServerStub), and it
 * records the push feedback (the push_ids of the opened messages).
 * fids: appserver default_config/template_config/service_config/checkin_config/checkin,
 * term_conf goods_cfg, sas cpcactive, giftapp sms_award, pay recharge, and for bid "logic" the
 * core service's actions (autoregister, register, login, findpwd, rebind, searchbalance, updatepwd,
 * call, sysmsg, loadnotice, countaction, feedback, sign_in_front, openservice, bakcontact, renewcontact).
 */
import com.dalmero.DfineAction;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CallServiceStub implements HttpHandler {
    private static final String SALT = "SIGN_SALT_PLACEHOLDER";
    private static final String SALT2 = "YOUR_SIGN_SALT";
    private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
    private static final String KEY = "KEY_PLACEHOLDER";
    private static final String RC4_KEY = "RC4_KEY_PLACEHOLDER";
    private static final String BRAND = "efl";
    private static final int REG_GIFT = 1000;
    private static final int CALL_DISPLAY_PRICE = 500;
    private static final long DAY = 86400000L;

    private static final class Account {
        String kcid, pwd, mobile = "";
        int balance = REG_GIFT;
        long created = System.currentTimeMillis(), renewal;
        int display, autoRenew;
        JSONArray contacts;
        Set<String> checkins = new HashSet<>();
        List<String> calls = new ArrayList<>();
    }

    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    private static final Map<String, String> INVITED = new HashMap<>();
    private static final Map<String, String> ORDERS = new HashMap<>();
    private static final Map<String, Integer> CHECKINS_TODAY = new HashMap<>();
    private static final List<String[]> NOTICES = new ArrayList<>();
    private static final List<String> FEEDBACK = new ArrayList<>();
    private static String upgradeVersion;
    private static byte[] upgradeApk;
    private static int counted;
    private static final Random RANDOM = new Random();

    /** Routes the service's hosts here, starting from a fresh server (no accounts yet). */
    public static synchronized void install() throws IOException {
        PushServerStub.close();
        ACCOUNTS.clear();
        FEEDBACK.clear();
        INVITED.clear();
        ORDERS.clear();
        CHECKINS_TODAY.clear();
        NOTICES.clear();
        NOTICES.add(new String[] {"1", "系统公告", "欢迎使用" + DfineAction.product + "，回拨通话不花本机通话费。"});
        upgradeApk = null;
        counted = 0;
        CallServiceStub stub = new CallServiceStub();
        StubServer.route(URI.create(DfineAction.uri_prefix).getHost(), stub);
        for (int i = 1; i <= 5; i++) {
            StubServer.route("node" + i + ".service.example", stub);
        }
        for (String wap : new String[] {"wap.dialer.example", "wap.brand.example", "wap.vendor.example"}) {
            StubServer.route(wap, stub);
        }
    }

    /** A new version on offer (a test's own call); its APK is served under /download/. */
    public static synchronized void publishUpgrade(String version, byte[] apk) {
        upgradeVersion = version;
        upgradeApk = apk;
    }

    /** A notice on the server's board (a test's own call). */
    public static synchronized void addNotice(String title, String content) {
        NOTICES.add(new String[] {String.valueOf(NOTICES.size() + 1), title, content});
    }

    /** The push_ids of the pushed messages the app reported as opened (com.kc.logic.feedback). */
    public static synchronized List<String> feedback() {
        return new ArrayList<>(FEEDBACK);
    }

    /** A push login: the account's uid, md5 of its password and their sign, as the core service signs them. */
    static synchronized boolean signedIn(String uid, String md5pwd, String sign) {
        return auth(uid, md5pwd) != null && md5(uid + md5pwd + SALT).equalsIgnoreCase(sign);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        synchronized (CallServiceStub.class) {
            if (path.startsWith("/download/") && upgradeApk != null) {
                out = upgradeApk;
                type = "application/vnd.android.package-archive";
            } else if (path.equals("/mobile/common_interface") && ex.getRequestMethod().equals("POST")) {
                out = answer(StubServer.form(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8))).toString().getBytes(StandardCharsets.UTF_8);
            } else if (String.valueOf(ex.getRequestURI().getHost()).startsWith("wap.")) {
                out = ("<html><body><h3>" + DfineAction.product + "</h3><p>" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                ex.sendResponseHeaders(404, -1);
                return;
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
    }

    private static JSONObject answer(Map<String, String> p) {
        try {
            String biz = p.get("biz"), fid = String.valueOf(p.get("fid"));
            if (biz == null || !md5(p.get("ver") + p.get("bid") + fid + p.get("pid") + biz + SALT).equalsIgnoreCase(p.get("sign"))) {
                return fail(-2, "签名错误");
            }
            JSONObject b = new JSONObject(biz);
            String uid = b.optString("uid"), pwd = b.optString("pwd"), phone = b.optString("phone").replaceAll("^\\+?86", "");
            switch (fid) {
                case "default_config":
                case "template_config":
                case "service_config":
                case "checkin_config":
                case "goods_cfg":
                case "cpcactive":
                    return signed(b, BRAND + b.optString("sn") + KEY) ? config(fid, b, phone) : fail(-2, "签名错误");
                case "sms_award": {
                    if (!md5(b.optString("phonelist") + RC4_KEY).equalsIgnoreCase(b.optString("crc"))) {
                        return fail(-2, "校验错误");
                    }
                    JSONArray phones = new JSONArray(rc4(b.optString("phonelist"), RC4_KEY));
                    for (int i = 0; i < phones.length(); i++) {
                        INVITED.put(phones.getString(i).replaceAll("^\\+?86", ""), uid);
                    }
                    return ok("邀请已记录").put("num", phones.length());
                }
                case "feedback":
                    if (!signed(b, BRAND + uid + b.optString("push_id") + b.optString("sn") + KEY)) {
                        return fail(-2, "签名错误");
                    }
                    FEEDBACK.add(b.optString("push_id"));
                    return ok("");
                case "sysmsg":
                    return sysmsg(b);
                case "loadnotice": {
                    JSONArray list = new JSONArray();
                    for (String[] n : NOTICES) {
                        list.put(new JSONObject().put("id", n[0]).put("type", "0").put("title", n[1]).put("content", n[2])
                                .put("time", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
                    }
                    return ok("").put("notices", list);
                }
                case "countaction":
                    counted += new JSONArray(b.optString("actions", "[]")).length();
                    return ok("").put("num", counted);
                case "autoregister":
                case "register":
                case "findpwd":
                    return signed(b, phone + SALT) ? byPhone(fid, phone) : fail(-2, "签名错误");
                case "login": {
                    String account = b.optString("account");
                    if (!signed(b, account + SALT)) {
                        return fail(-2, "签名错误");
                    }
                    Account a = ACCOUNTS.containsKey(account) ? ACCOUNTS.get(account) : mobile(account);
                    return a == null || !md5(a.pwd).equalsIgnoreCase(pwd) ? fail(-1, "账号或密码错误")
                            : ok("登录成功").put("kcid", a.kcid).put("mobile", a.mobile);
                }
                case "updatepwd": {
                    Account a = ACCOUNTS.get(uid);
                    if (!signed(b, uid + SALT2)) {
                        return fail(-2, "签名错误");
                    } else if (a == null || !a.pwd.equals(rc4(b.optString("oldpwd"), KEY))) {
                        return fail(-1, "原密码错误");
                    }
                    a.pwd = rc4(b.optString("newpwd"), KEY);
                    return ok("密码修改成功");
                }
                case "sign_in_front":
                    return !signed(b, uid + SALT) ? fail(-2, "签名错误") : !ACCOUNTS.containsKey(uid) ? fail(-1, "请先登录")
                            : ok("").put("sign_header", "每日签到").put("sign_explain", "每天签到赠送通话分钟，每第5天多送2分钟")
                            .put("sign_mode", "normal");
                case "call":
                    uid = b.optString("kcid");
                    return signed(b, uid + SALT) ? call(auth(uid, pwd), b.optString("called_number")) : fail(-2, "签名错误");
                case "checkin":
                    return signed(b, uid + pwd + SALT) ? checkin(auth(uid, pwd)) : fail(-2, "签名错误");
                case "openservice":
                    return signed(b, uid + pwd + b.optString("sn") + b.optString("operate") + SIGN_KEY)
                            ? openservice(auth(uid, pwd), b.optString("operate")) : fail(-2, "签名错误");
                default:
                    return signed(b, uid + pwd + SALT) ? account(fid, auth(uid, pwd), b, phone) : fail(-2, "签名错误");
            }
        } catch (Exception e) {
            return fail(-1, "请求有误: " + e.getMessage());
        }
    }

    /** The requests of a signed-in account (uid, md5 of the password). */
    private static JSONObject account(String fid, Account a, JSONObject b, String phone) throws Exception {
        if (a == null) {
            return fail(-1, "账号或密码错误");
        }
        switch (fid) {
            case "rebind":
                if (!phone.matches("1[3-9]\\d{9}")) {
                    return fail(-1, "手机号码格式不正确");
                } else if (mobile(phone) != null && mobile(phone) != a) {
                    return fail(-1, "该号码已绑定其他账号");
                }
                a.mobile = phone;
                return ok("绑定成功");
            case "searchbalance":
                return ok("").put("balance", yuan(a.balance))
                        .put("valid_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(a.created + 365 * DAY)))
                        .put("vip_validtime", a.display == 1 ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(a.renewal)) : "");
            case "bakcontact":
                a.contacts = new JSONArray(b.optString("contacts", "[]"));
                return ok("成功备份" + a.contacts.length() + "个联系人").put("num", a.contacts.length());
            case "renewcontact":
                return a.contacts == null ? fail(-1, "您还没有备份过联系人") : ok("").put("contacts", a.contacts);
            case "recharge":
                if (b.optString("cardno").length() > 0 && b.optString("cardpwd").length() > 0) {
                    String orderid = "KC" + System.currentTimeMillis() + RANDOM.nextInt(100);
                    ORDERS.put(b.optString("cardno"), orderid);
                    return ok("充值卡已提交，请稍后查看充值结果").put("orderid", orderid);
                }
                return fail(-1, "支付未完成，请稍后再试");
            default:
                return fail(-1, "支付未完成，请稍后再试");
        }
    }

    private static JSONObject byPhone(String fid, String phone) throws Exception {
        Account a = mobile(phone);
        if (fid.equals("findpwd")) {
            return a == null ? fail(-1, "该号码未注册") : ok("密码已通过短信发送到" + phone + "，请注意查收");
        } else if (!phone.matches("1[3-9]\\d{9}")) {
            return fail(-1, fid.equals("register") ? "手机号码格式不正确" : "无法获取本机号码，请手动填写号码注册");
        } else if (a != null && fid.equals("register")) {
            return fail(-1, "该号码已注册，请直接登录或找回密码");
        }
        String reason = "";
        if (a == null) {
            a = new Account();
            do {
                a.kcid = String.valueOf(10000000 + RANDOM.nextInt(90000000));
            } while (ACCOUNTS.containsKey(a.kcid));
            a.pwd = String.valueOf(100000 + RANDOM.nextInt(900000));
            a.mobile = phone;
            ACCOUNTS.put(a.kcid, a);
            reason = "注册成功！您的账号是" + a.kcid + "，密码是" + a.pwd + "，已赠送" + yuan(REG_GIFT) + "元话费";
        }
        return ok(reason).put("kcid", a.kcid).put("pwd", a.pwd).put("mobile", a.mobile);
    }

    private static JSONObject call(Account a, String number) throws Exception {
        if (a == null) {
            return fail(-1, "账号或密码错误");
        } else if (!number.matches("\\+?\\d{3,20}")) {
            return fail(-1, "被叫号码格式不正确");
        } else if (a.mobile.length() == 0) {
            return fail(-5, "请先绑定您的手机号码");
        } else if (a.balance <= 0) {
            return fail(-1, "您的余额不足，请充值后再拨打");
        }
        a.calls.add(number);
        return ok("呼叫成功，系统将回拨您的手机" + a.mobile);
    }

    private static JSONObject checkin(Account a) throws Exception {
        if (a == null) {
            return fail(-1, "账号或密码错误");
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        boolean first = a.checkins.add(today);
        int days = a.checkins.size(), minutes = first ? (days % 5 == 0 ? 3 : 1) : 0;
        if (first) {
            a.balance += minutes * 10;
            CHECKINS_TODAY.merge(today, 1, Integer::sum);
        }
        JSONObject r = new JSONObject().put("sign_result", first ? "签到成功，获赠" + minutes + "分钟通话" : "您今天已经签到过了")
                .put("order", "今天第" + CHECKINS_TODAY.getOrDefault(today, 0) + "位签到").put("stat", "累计签到" + days + "天")
                .put("total_day", String.valueOf(days)).put("present_minute", String.valueOf(minutes))
                .put("sign_sun_awards", "我在" + DfineAction.product + "签到" + days + "天，获赠通话分钟，快来一起签到吧！");
        return new JSONObject().put("result", first ? 0 : 1).put("sign_result", r);
    }

    private static JSONObject openservice(Account a, String operate) throws Exception {
        if (a == null) {
            return fail(-1, "账号或密码错误");
        }
        if (operate.equals("open")) {
            if (a.balance < CALL_DISPLAY_PRICE) {
                return fail(-1, "余额不足，请先充值");
            }
            a.balance -= CALL_DISPLAY_PRICE;
            a.display = 1;
            a.autoRenew = 2;
            a.renewal = Math.max(a.renewal, System.currentTimeMillis()) + 30 * DAY;
        } else if (!operate.equals("search") && a.display == 0) {
            return fail(-2, "您还没有开通来电显示");
        } else if (operate.equals("cancel") || operate.equals("recover")) {
            a.autoRenew = operate.equals("recover") ? 2 : 1;
        } else if (operate.equals("stop")) {
            a.display = 2;
            a.autoRenew = 1;
        }
        return ok("").put("status", String.valueOf(a.display)).put("flag", String.valueOf(a.autoRenew))
                .put("renewal_time", a.renewal == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(a.renewal)));
    }

    private static JSONObject sysmsg(JSONObject b) throws Exception {
        JSONArray syslist = new JSONArray();
        for (String[] n : NOTICES) {
            syslist.put(new JSONObject().put("id", n[0]).put("content", n[2]));
        }
        JSONArray orders = new JSONArray();
        for (String card : URLDecoder.decode(b.optString("order_list"), "UTF-8").split("\\|")) {
            if (ORDERS.containsKey(card)) {
                orders.put(new JSONObject().put("orderid", ORDERS.get(card)).put("res", 2));
            }
        }
        return ok("").put("favourable_info", "充值优惠：充50元送50分钟，充100元送120分钟").put("pay_info", "充值卡、银联卡均可充值，充值后即时到账")
                .put("vip_validtime", "").put("syslist", syslist).put("order_list", orders);
    }

    private static JSONObject config(String fid, JSONObject b, String phone) throws Exception {
        String wap = DfineAction.WAPURI;
        JSONObject r = ok("");
        switch (fid) {
            case "default_config": {
                JSONArray paytypes = new JSONArray();
                String[][] types = {{"8", "移动充值卡"}, {"10", "联通充值卡"}, {"12", "电信充值卡"}, {"upomp", "银联卡支付"}};
                for (String[] t : types) {
                    paytypes.put(new JSONObject().put("paytype", t[0]).put("name", t[1]));
                }
                JSONObject boot = new JSONObject().put("paytypes", paytypes)
                        .put("reg_guide", new JSONObject().put("title", "新手指引").put("onshow", "1")
                                .put("content", "注册成功！拨号盘输入号码即可拨打，系统先回拨您的手机，接听后等待对方接通。"))
                        .put("jalmetix_conf", new JSONObject().put("reg_nouse", "0").put("use_nopay", "0").put("use_money", "0"))
                        .put("url_online", wap + "/upomp")
                        .put("plugins", new JSONObject().put("location", DfineAction.phoneNumberUrl).put("alipay", ""))
                        .put("recommend_award", new JSONObject().put("title", "邀请好友").put("prompt", "邀请好友送话费").put("onshow", "yes")
                                .put("content", new JSONObject().put("headline", "每邀请一位好友注册").put("detail", "即送您" + yuan(REG_GIFT / 10) + "元话费")))
                        .put("push_connect_url", new JSONObject().put("ip", new JSONArray().put(PushServerStub.HOST))
                                .put("port", new JSONArray().put(PushServerStub.start())))
                        .put("service_phone", "4000000000").put("push_rechargeTips", "")
                        .put("url_help", "").put("url_tariff", "").put("url_charge", "").put("url_game", "")
                        .put("firstBindPrompt", new JSONObject().put("qqkj", "").put("tenx", "").put("sina", ""));
                JSONObject upgrade = new JSONObject().put("update_addr", upgradeApk == null ? "" : DfineAction.uri_prefix + "/download/dalmero-" + upgradeVersion + ".apk")
                        .put("update_info", upgradeApk == null ? "" : "新版本" + upgradeVersion + "已发布，是否升级？")
                        .put("new_version", upgradeApk == null ? "" : upgradeVersion).put("mandatory", "no");
                r.put("defaultconfig", new JSONObject().put("bootini", boot).put("upgradeinfo", upgrade));
                break;
            }
            case "template_config": {
                JSONObject urls = new JSONObject();
                for (String page : new String[] {"account_details", "pay_log", "call_log"}) {
                    urls.put("wap_" + page, new JSONObject().put("url", wap + "/" + page).put("onshow", "1"));
                }
                urls.put("wap_vip_center", new JSONObject().put("onshow", "0").put("info", "").put("desc", "").put("url", wap + "/vip"));
                String invite = "我在用" + DfineAction.product + "打电话，注册即送" + yuan(REG_GIFT) + "元话费：" + wap;
                JSONObject rec = new JSONObject();
                for (String k : new String[] {"sms", "weibo", "weixinquan", "renren", "weixin", "tqq", "txl"}) {
                    rec.put(k, invite);
                }
                r.put("templateconfig", new JSONObject().put("wap_target_url", urls).put("recommend_url", rec).put("sign_in", "y"));
                break;
            }
            case "service_config":
                r.put("serviceconfig", new JSONObject()
                        .put("reg_award_tip", new JSONObject().put("reg_award_switch", true).put("info", "注册即送" + yuan(REG_GIFT) + "元话费")
                                .put("surplus", String.valueOf(Math.max(0, 10000 - ACCOUNTS.size()))))
                        .put("ad_info", new JSONObject().put("ad_callback_url", "").put("display", "0").put("bsubject", "").put("ssubject", "").put("type", ""))
                        .put("jalmetix_award_tip", new JSONObject().put("info", "").put("content", "").put("switch", "true")));
                break;
            case "checkin_config":
                r.put("sign_mode", "normal").put("title", "每日签到").put("content", "每天签到赠送通话分钟");
                break;
            case "goods_cfg": {
                JSONArray goods = new JSONArray();
                int[] prices = {3000, 5000, 10000, 30000, 50000};
                for (int i = 0; i < prices.length; i++) {
                    goods.put(new JSONObject().put("sort_id", prices.length - i).put("bid", BRAND).put("goods_id", String.valueOf(501 + i))
                            .put("recommend_flag", i == 1 ? "y" : "n").put("name", yuan(prices[i]) + "元套餐")
                            .put("des", "充" + yuan(prices[i]) + "元送" + prices[i] / 500 + "分钟").put("price", String.valueOf(prices[i]))
                            .put("buy_limit", "0").put("goods_type", "1").put("total_flag", "y"));
                }
                return r.put("goods_list", goods);
            }
            default: {
                String by = INVITED.get(phone);
                return r.put("invitedflag", by == null ? "1" : "0").put("channelid", by == null ? b.optString("partner") : "")
                        .put("invitedby", by == null ? "" : by).put("invitedway", by == null ? "" : "sms");
            }
        }
        return r.put("flag", md5(r.toString()));
    }

    private static Account auth(String uid, String md5pwd) {
        Account a = ACCOUNTS.get(uid);
        return a != null && md5(a.pwd).equalsIgnoreCase(md5pwd) ? a : null;
    }

    private static Account mobile(String phone) {
        for (Account a : ACCOUNTS.values()) {
            if (phone.length() > 0 && phone.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    private static boolean signed(JSONObject b, String text) {
        return md5(text).equalsIgnoreCase(b.optString("sign"));
    }

    private static JSONObject ok(String reason) throws Exception {
        return new JSONObject().put("result", 0).put("reason", reason);
    }

    private static JSONObject fail(int result, String reason) {
        try {
            return new JSONObject().put("result", result).put("reason", reason);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String yuan(int fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0;) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decodes an RC4 field: lowercase hex of RC4(UTF-8 text, UTF-8 key). */
    private static String rc4(String hex, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8), data = new byte[hex.length() / 2];
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            data[n] = (byte) (Integer.parseInt(hex.substring(2 * n, 2 * n + 2), 16) ^ s[(s[i] + s[j]) & 0xff]);
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
