/*
 * Stand-in for the SDK server (not available here): an in-process HTTP server on 127.0.0.1 (free port) that
 * answers the paths and "service" calls the SDK makes, in the JSON shapes its callers parse
 * ({"state":{"code":1,"msg":""},"data":{...}}). It keeps accounts (md5 passwords, numeric uids from 10001,
 * session ids), phone codes per mobile, real names (adult from the idcard birth date), the minor's play
 * allowance counted from login, orders that stay unpaid until markPaid, each role's first server (from its
 * first reward upload), and records every request in order.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkServer {

    /** What /api/game/init answers as data; tests may change any value before a request. */
    public final JSONObject config = new JSONObject();
    /** "upload" answer of sdkuploadcheck and the pay uploads. */
    public volatile boolean uploadAllowed = true;
    /** Play allowance of a real-named minor, counted from that account's login. */
    public volatile int minorMinutes = 90;
    /** trueNameSwitch of the login answer (1 = real name required). */
    public volatile int trueNameSwitch = 0;
    /** data of /reward/user/hasReceive. */
    public volatile int hasReceive = 0;
    /** Balances answered by getboxbalance (coin, point) and getRewardBalance (balance). */
    public volatile int coin = 0, point = 0, rewardBalance = 0;

    private static class Account {
        String uid, username, pwd, mobile = "", truename = "", idcard = "", giftCode = "";
        boolean adult, vip;
        long loginAt;
    }

    private static class Order {
        String orderId;
        Map<String, String> fields;
        boolean paid;
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final String base;
    private final Random random = new Random();
    private final List<Map<String, String>> log = new ArrayList<Map<String, String>>();
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>(); // by username
    private final Map<String, Account> sessions = new HashMap<String, Account>();       // by sid
    private final Map<String, String> codes = new HashMap<String, String>();             // mobile -> code
    private final Map<String, String> checkcodes = new HashMap<String, String>();        // mobile -> token
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private final Map<String, String> roleServers = new HashMap<String, String>();      // uid/role -> first server
    private int nextUid = 10001;
    private int orderSeq = 0;

    private SdkServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Daemon worker threads: the SDK calls from worker threads while another one waits.
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "sdkserver");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                serve(exchange);
            }
        });
        config.put("reg_agree_url", base + "/agree.html").put("privacy_url", base + "/privacy.html")
                .put("gameUrl", base + "/game.html").put("user_login", 1).put("mobile_login", 1).put("user_reg", 1)
                .put("projcet_msg_state", 0).put("sdkchannel", new JSONObject().put("account", ""))
                .put("purseState", "close").put("reward_report", 0).put("is_yy", 0)
                .put("upsdk", new JSONObject().put("force_level", 0).put("apk_url", ""));
    }

    public static SdkServer start() {
        try {
            SdkServer s = new SdkServer();
            s.server.start();
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- Java accessors for tests ----

    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** The only way an order becomes paid. */
    public synchronized void markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        o.paid = true;
    }

    /** The id of the newest order, or null. */
    public synchronized String lastOrderId() {
        String last = null;
        for (String id : orders.keySet()) last = id;
        return last;
    }

    /** Creates an account as registration does (password stored as md5); returns its uid. */
    public synchronized String addAccount(String user, String password) {
        return newAccount(user, md5(password)).uid;
    }

    /** Recorded fields of the requests to a path ("/api/game/event") or a service ("sdk.user.login"), in order. */
    public synchronized List<Map<String, String>> requests(String pathOrService) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> r : log) {
            if (pathOrService.equals(r.get("_path")) || pathOrService.equals(r.get("service"))) {
                Map<String, String> copy = new LinkedHashMap<String, String>(r);
                copy.remove("_path");
                out.add(Collections.unmodifiableMap(copy));
            }
        }
        return out;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> f = new LinkedHashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), f);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), f);

            Map<String, String> rec = new LinkedHashMap<String, String>();
            rec.put("_path", path);
            rec.putAll(f);
            synchronized (this) {
                log.add(rec);
            }
            String type = "application/json; charset=utf-8";
            String answer;
            int status = 200;
            if (path.endsWith(".html") || path.equals("/pay/page")) {
                type = "text/html; charset=utf-8";
                answer = page(path, f);
            } else {
                JSONObject json;
                synchronized (this) {
                    json = "/".equals(path) ? service(f.get("service"), f) : handle(path, f);
                }
                if (json == null) {
                    status = 404;
                    json = fail("unknown path " + path);
                }
                answer = json.toString();
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, bytes.length);
            OutputStream os = ex.getResponseBody();
            os.write(bytes);
            os.close();
        } catch (Exception e) {
            e.printStackTrace(); // a stand-in bug; the SDK sees a failed request
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private String page(String path, Map<String, String> f) {
        String text;
        if (path.equals("/pay/page")) {
            Order o;
            synchronized (this) {
                o = orders.get(f.get("orderId"));
            }
            text = o == null ? "未知订单" : "订单 " + o.orderId + " 金额 " + o.fields.get("price")
                    + (o.paid ? " 已支付" : " 待支付");
        } else if (path.equals("/kefu.html")) {
            text = "客服中心";
        } else {
            text = path.substring(1);
        }
        return "<html><head><meta charset=\"utf-8\"></head><body><p>" + text + "</p></body></html>";
    }

    // ---- "service" calls on "/" ----

    private JSONObject service(String service, Map<String, String> f) throws Exception {
        JSONObject d = new JSONObject(f.containsKey("data") && !f.get("data").isEmpty() ? f.get("data") : "{}");
        if ("sdk.user.login".equals(service)) {
            Account a = accounts.get(d.optString("username"));
            if (a == null) a = byMobile(d.optString("username"));
            if (a == null) return fail("账号不存在");
            if (a.pwd == null || !a.pwd.equalsIgnoreCase(d.optString("passwd"))) return fail("密码错误");
            return ok(loginAnswer(a));
        } else if ("sdk.user.mobileReg".equals(service)) {
            String mobile = d.optString("mobile");
            if (!codeMatches(mobile, d.optString("code"))) return fail("验证码错误");
            if (byMobile(mobile) != null || accounts.containsKey(mobile)) return fail("手机号已注册");
            Account a = newAccount(mobile, d.optString("pwd"));
            a.mobile = mobile;
            return ok(loginAnswer(a));
        } else if ("sdk.user.checkUserMobileCode".equals(service)) {
            return codeMatches(d.optString("mobile"), d.optString("code")) ? ok(new JSONObject()) : fail("验证码错误");
        } else if ("sdk.user.updatePwd".equals(service)) {
            Account a = accounts.get(d.optString("username"));
            if (a == null) return fail("账号不存在");
            if (a.pwd == null || !a.pwd.equalsIgnoreCase(d.optString("oldpwd"))) return fail("原密码错误");
            if (d.optString("newpwd").isEmpty()) return fail("新密码不能为空");
            a.pwd = d.optString("newpwd");
            return ok(new JSONObject());
        } else if ("sdk.user.updatePwdByMobile".equals(service)) {
            return setPwdByMobile(d.optString("mobile"), d.optString("code"), d.optString("newpwd"));
        } else if ("sdk.game.initchannel".equals(service)) {
            return ok(new JSONObject().put("account", config.getJSONObject("sdkchannel").optString("account")));
        } else if ("sdk.pay.getPayState".equals(service)) {
            return payments();
        } else if ("sdk.game.payUpload".equals(service)) {
            return ok(new JSONObject().put("upload", String.valueOf(uploadAllowed)));
        } else if ("sdk.game.sdkUploadCheck".equals(service)) {
            return ok(new JSONObject().put("upload", String.valueOf(uploadAllowed)));
        }
        return fail("unknown service " + service);
    }

    // ---- paths ----

    private JSONObject handle(String p, Map<String, String> f) throws Exception {
        String mobile = val(f, "mobile");
        if (p.equals("/api/user/sendcode")) {
            if (mobile.isEmpty()) return fail("手机号不能为空");
            codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
            return ok(new JSONObject());
        } else if (p.equals("/api/user/findpwd")) {
            if (!val(f, "pwd").equals(val(f, "pwdSure"))) return fail("两次密码不一致");
            return setPwdByMobile(mobile, val(f, "code"), val(f, "pwd"));
        } else if (p.equals("/api/user/reg")) {
            String user = val(f, "username");
            if (user.isEmpty() || val(f, "passwd").isEmpty()) return fail("账号和密码不能为空");
            if (accounts.containsKey(user)) return fail("账号已存在");
            return ok(loginAnswer(newAccount(user, val(f, "passwd"))));
        } else if (p.equals("/api/user/mobilelogin")) {
            if (mobile.isEmpty()) return fail("手机号不能为空");
            String check = val(f, "checkcode");
            boolean good = check.isEmpty() ? codeMatches(mobile, val(f, "code")) : check.equals(checkcodes.get(mobile));
            if (!good) return fail("验证码错误");
            Account a = byMobile(mobile);
            if (a == null) {
                a = newAccount(accounts.containsKey(mobile) ? mobile + "_" + nextUid : mobile, null);
                a.mobile = mobile;
            }
            if (!checkcodes.containsKey(mobile)) checkcodes.put(mobile, UUID.randomUUID().toString().replace("-", ""));
            return ok(loginAnswer(a).put("mobile", mobile).put("checkcode", checkcodes.get(mobile)));
        } else if (p.equals("/api/user/bindmobile") || p.equals("/api/user/roleChat")) {
            Account a = accounts.get(val(f, "username"));
            if (a == null) return fail("账号不存在");
            if (!codeMatches(mobile, val(f, "code"))) return fail("验证码错误");
            if (p.equals("/api/user/bindmobile")) a.mobile = mobile;
            return ok(new JSONObject());
        } else if (p.equals("/api/user/bindreadname")) {
            String name = val(f, "truename"), id = val(f, "idcard");
            if (val(f, "username").isEmpty() || name.isEmpty() || id.isEmpty()) return fail("姓名和身份证号不能为空");
            Account a = accounts.get(val(f, "username"));
            if (a == null) return fail("账号不存在");
            LocalDate birth;
            try {
                if (id.length() != 18) throw new IllegalArgumentException();
                birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            } catch (Exception e) {
                return fail("身份证号码格式错误");
            }
            a.truename = name;
            a.idcard = id;
            a.adult = !birth.plusYears(18).isAfter(LocalDate.now());
            return ok(new JSONObject().put("isAdult", a.adult ? 1 : 0));
        } else if (p.equals("/api/user/checkTimeOut")) {
            Account a = byUid(val(f, "uid"));
            if (a == null) a = accounts.get(val(f, "username"));
            if (a == null) return fail("账号不存在");
            if (a.adult || a.idcard.isEmpty()) return ok(new JSONObject().put("is_play", 1).put("msg", ""));
            long left = a.loginAt + minorMinutes * 60000L - System.currentTimeMillis();
            if (left <= 0) return ok(new JSONObject().put("is_play", 0).put("msg", "您今日的游戏时间已用完，请注意休息"));
            return ok(new JSONObject().put("is_play", 1).put("msg", "剩余游戏时间" + (left + 59999) / 60000 + "分钟"));
        } else if (p.equals("/api/game/init")) {
            return ok(new JSONObject(config.toString()));
        } else if (p.equals("/api/game/projectMsg")) {
            return ok(new JSONObject().put("projcet_msg_state", config.opt("projcet_msg_state")));
        } else if (p.equals("/api/game/sdkuploadcheck")) {
            return ok(new JSONObject().put("upload", String.valueOf(uploadAllowed)));
        } else if (p.equals("/api/game/payupload")) {
            return ok(new JSONObject().put("upload", String.valueOf(uploadAllowed)).put("price", val(f, "price")));
        } else if (p.equals("/api/game/event")) {
            return ok(new JSONObject());
        } else if (p.equals("/api/game/getCustomerService")) {
            return ok(new JSONObject().put("serviceurl", base + "/kefu.html"));
        } else if (p.equals("/api/game/getwxinfo")) {
            return ok(new JSONObject());
        } else if (p.equals("/api/game/getBindIdCarGiftCode")) {
            Account a = byUid(val(f, "uid"));
            if (a == null) return fail("账号不存在");
            if (a.idcard.isEmpty()) return fail("请先完成实名认证");
            if (a.giftCode.isEmpty()) a.giftCode = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
            return ok(new JSONObject().put("code", a.giftCode));
        } else if (p.equals("/activity/vip_condition/addVip")) {
            Account a = byUid(val(f, "uid"));
            if (a == null) return fail("账号不存在");
            if (val(f, "qq").isEmpty() && val(f, "phone").isEmpty()) return fail("请填写QQ或手机号");
            a.vip = true;
            return ok(new JSONObject());
        } else if (p.equals("/activity/vip_condition/getVipStatus")) {
            Account a = byUid(val(f, "uid"));
            return ok(new JSONObject().put("status", a != null && a.vip ? 1 : 0));
        } else if (p.equals("/api/game/getRewardBalance")) {
            return ok(new JSONObject().put("balance", rewardBalance));
        } else if (p.equals("/api/game/getboxbalance")) {
            return ok(new JSONObject().put("coin", coin).put("point", point));
        } else if (p.equals("/pay/payments")) {
            return payments();
        } else if (p.equals("/pay/order") || p.equals("/channel/order/createOrder")) {
            // The h5 order (PayService.getOrderId) sends no price; any other order needs a positive one.
            if (!("1".equals(f.get("h5Order")) && val(f, "price").isEmpty())) {
                double price;
                try {
                    price = Double.parseDouble(val(f, "price"));
                } catch (NumberFormatException e) {
                    price = 0;
                }
                if (!(price > 0)) return fail("金额错误");
            }
            Order o = new Order();
            o.orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderSeq);
            o.fields = new LinkedHashMap<String, String>(f);
            orders.put(o.orderId, o);
            String payUrl = base + "/pay/page?orderId=" + o.orderId;
            if (p.equals("/pay/order")) return ok(new JSONObject().put("orderId", o.orderId).put("payUrl", payUrl));
            String chnExt = new JSONObject().put("orderId", o.orderId).put("payUrl", payUrl).toString();
            return ok(new JSONObject().put("order_id", o.orderId).put("chnExt", chnExt));
        } else if (p.equals("/order/status")) {
            Order o = orders.get(val(f, "orderId"));
            if (o == null) return fail("订单不存在");
            return ok(new JSONObject().put("orderId", o.orderId).put("status", o.paid ? 1 : 0));
        } else if (p.equals("/reward/user/userUpload") || p.equals("/reward/user/userLevelUp")
                || p.equals("/level_send.php") || p.equals("/reward/user/submitUserPromotionTask")) {
            if (p.equals("/reward/user/userUpload")) {
                roleServers.putIfAbsent(val(f, "userId") + "/" + val(f, "extension[roleID]"), val(f, "extension[serverID]"));
            }
            return ok(new JSONObject());
        } else if (p.equals("/reward/user/checkUserSid")) {
            String sid = roleServers.get(val(f, "userId") + "/" + val(f, "extension[roleID]"));
            return sid == null ? fail("角色不存在") : ok(new JSONObject().put("server_id", sid));
        } else if (p.equals("/reward/user/hasReceive")) {
            return ok(new JSONObject()).put("data", hasReceive);
        } else if (p.equals("/reward/user/getActivityIndex")) {
            return ok(new JSONObject().put("url", base + "/activity.html?user_name=" + val(f, "user_name")));
        } else if (p.equals("/reward/gift/activeGift")) {
            return ok(new JSONObject().put("url", base + "/gift.html?uid=" + val(f, "uid")));
        } else if (p.equals("/channel/user/login")) {
            JSONObject ext;
            try {
                ext = new JSONObject(val(f, "chnExt"));
            } catch (Exception e) {
                return fail("参数错误");
            }
            Account a = sessions.get(ext.optString("token"));
            if (a == null || !a.uid.equals(ext.optString("uid"))) return fail("登录验证失败");
            return ok(new JSONObject().put("uid", a.uid).put("chnExt", a.uid).put("user_name", a.username)
                    .put("sdkUserName", a.username).put("token", ext.optString("token"))
                    .put("extension", "").put("is_newuser", 0));
        }
        return null;
    }

    // ---- helpers ----

    private Account newAccount(String user, String md5Pwd) {
        if (accounts.containsKey(user)) throw new IllegalArgumentException("account exists: " + user);
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.username = user;
        a.pwd = md5Pwd;
        accounts.put(user, a);
        return a;
    }

    private Account byMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) return null;
        for (Account a : accounts.values()) if (mobile.equals(a.mobile)) return a;
        return null;
    }

    private Account byUid(String uid) {
        for (Account a : accounts.values()) if (a.uid.equals(uid)) return a;
        return null;
    }

    private boolean codeMatches(String mobile, String code) {
        return code != null && !code.isEmpty() && code.equals(codes.get(mobile));
    }

    private JSONObject setPwdByMobile(String mobile, String code, String md5Pwd) throws Exception {
        if (!codeMatches(mobile, code)) return fail("验证码错误");
        Account a = byMobile(mobile);
        if (a == null) return fail("该手机号未绑定账号");
        if (md5Pwd.isEmpty()) return fail("密码不能为空");
        a.pwd = md5Pwd;
        return ok(new JSONObject());
    }

    private JSONObject loginAnswer(Account a) throws Exception {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, a);
        a.loginAt = System.currentTimeMillis();
        return new JSONObject().put("uid", a.uid).put("sid", sid).put("username", a.username)
                .put("nick_name", a.username).put("isBindMobile", a.mobile.isEmpty() ? "0" : "1")
                .put("trueNameSwitch", trueNameSwitch).put("isTrueName", a.idcard.isEmpty() ? 0 : 1)
                .put("heartBeat", 1).put("isAdult", a.adult ? 1 : 0);
    }

    private JSONObject payments() throws Exception {
        JSONArray list = new JSONArray();
        list.put(new JSONObject().put("payChannel", "alipay").put("name", "支付宝"));
        list.put(new JSONObject().put("payChannel", "wechat").put("name", "微信"));
        return ok(new JSONObject().put("payments", list));
    }

    private static String val(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v;
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("state", new JSONObject().put("code", 1).put("msg", "")).put("data", data);
    }

    private static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("state", new JSONObject().put("code", 0).put("msg", msg)).put("data", new JSONObject());
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
