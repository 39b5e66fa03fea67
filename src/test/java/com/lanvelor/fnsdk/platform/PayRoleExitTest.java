/*
 * Drives the channel adapter and the H5 web shell end to end against a local SdkServer under
 * Robolectric, covering pay, role reports, exit and lifecycle. Each test gets a new server in
 * setUp, and TestEnv.reset stops it and drops the SDK singletons afterwards, so every test starts
 * the SDK afresh. The helpers log a player in through the SDK's own dialogs. The tests then act
 * through the adapter or the JSInterface bridge and check what the server recorded, the TrackerLog
 * lines, the toasts and the javascript URLs the shell loads. Listener callbacks are stored as
 * strings in results, so their order can be compared in one assertion.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.selvaren.inner.base.ExtraData;
import com.selvaren.inner.base.PayParam;
import com.selvaren.inner.platform.ControlCenter;
import com.selvaren.inner.service.RedPackService;
import com.valsalio.yegamesdk.yegame.chinaSDK;
import com.valsalio.yegamesdk.yegame.ui.WebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import sdkserver.SdkServer;
import tracker.TrackerLog;

@RunWith(RobolectricTestRunner.class)
public class PayRoleExitTest {
    private SdkServer server;
    /**
     * Every listener in this class appends here, so an assertion on results.toString() checks both
     * which callbacks fired and their order.
     */
    private final List<String> results = new ArrayList<>();
    private Activity game;
    private FNAdapterBingXue_HaiNan adapter;
    private ActivityController<WebViewActivity> web;
    private WebView webView;

    /**
     * One listener shared by every pay call in a test; pay outcomes land in results as "pay ok",
     * "pay failed <msg>" or "pay cancel".
     */
    private final SsjjFNPayListener payListener = new SsjjFNPayListener() {
        public void onSucceed() {
            results.add("pay ok");
        }

        public void onFailed(String msg) {
            results.add("pay failed " + msg);
        }

        public void onCancel() {
            results.add("pay cancel");
        }
    };

    @Before
    public void setUp() {
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestEnv.reset(server);
    }

    /** Waits for init, then logs an account in through the LOGIN screen that start opens. */
    private void login(Runnable start) {
        // The account must exist on the server before the login dialog submits it.
        server.addAccount("u1", "p1");
        // start is run only once init has finished; opening the login screen earlier would have no
        // SDK to answer it.
        TestEnv.waitFor("init", () -> ControlCenter.getInstance().isInited());
        start.run();
        Dialog d = TestEnv.dialogWith("用户登录");
        TestEnv.type(d, "账号", "u1");
        TestEnv.type(d, "密码", "p1");
        TestEnv.click(d, "登录");
        // A non-null user token from chinaSDK marks the login as finished, not just the dialog
        // closing.
        TestEnv.waitFor("login", () -> chinaSDK.getInstance().getUToken() != null);
    }

    /** Logs the adapter's player out first when asked, then picks the saved account u1. */
    private void relogin(boolean logoutFirst) {
        if (logoutFirst) {
            adapter.logout(game);
            // Waits for ControlCenter to report the logout, so the next login starts from a
            // logged-out state.
            TestEnv.waitFor("logout", () -> !ControlCenter.getInstance().isLogin());
        }
        adapter.login(game);
        // After a first login the SDK offers the saved-account picker instead of the password
        // form, so u1 is chosen by its name.
        TestEnv.click(TestEnv.dialogWith("选择账号"), "u1");
        TestEnv.waitFor("login", () -> ControlCenter.getInstance().isLogin());
    }

    private void adapterLogin() {
        // A plain Activity plays the game, because the adapter needs only an Activity to show its
        // dialogs on.
        game = TestEnv.gameActivity();
        adapter = new FNAdapterBingXue_HaiNan();
        adapter.init(game, new SsjjFNInitListener() {
            public void onSucceed() {
                results.add("init");
            }

            public void onFailed(String msg) {
                results.add("init failed " + msg);
            }
        });
        login(() -> adapter.login(game));
        // Clears the init callback and anything else logged during login, so later assertions on
        // results see only what the test itself triggers.
        results.clear();
    }

    /** Starts the H5 shell (permission granted) and returns its JS bridge once init is done. */
    private WebViewActivity.JSInterface webShell() {
        // The phone-state permission is granted before the activity is built, so the shell goes
        // straight to init instead of waiting for a permission answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        web = Robolectric.buildActivity(WebViewActivity.class).setup();
        // The WebView is the first child of the content frame; the shadow of that view later
        // exposes the javascript URLs it was asked to load.
        webView = (WebView) ((ViewGroup) web.get().findViewById(android.R.id.content)).getChildAt(0);
        TestEnv.waitFor("init", () -> ControlCenter.getInstance().isInited());
        // Makes a new bridge object bound to this activity, rather than reading the one registered
        // on the WebView.
        return web.get().new JSInterface();
    }

    /** Waits until the shell hands the page a javascript call starting with js. */
    private void expectJs(String js) {
        final ShadowWebView view = shadowOf(webView);
        // String.valueOf turns a missing URL into "null", so the check fails quietly until a load
        // happens rather than throwing.
        TestEnv.waitFor(js, () -> String.valueOf(view.getLastLoadedUrl()).startsWith("javascript:" + js));
        // Loading "-" overwrites the last URL, so a later expectJs with the same prefix cannot
        // match this call again.
        webView.loadUrl("-");
    }

    /**
     * Builds a product for uid u1, role r1 and server 9; only price, count and level change
     * between tests.
     */
    private static SsjjFNProduct product(String price, String count, String level) {
        SsjjFNProduct p = new SsjjFNProduct();
        p.price = price;
        p.productCount = count;
        p.level = level;
        p.callbackInfo = "cb";
        p.serverId = "9";
        p.uid = "u1";
        p.productId = "g1";
        p.productName = "Gems";
        p.roleId = "r1";
        p.roleName = "Hero";
        return p;
    }

    private static void meta(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        // Writes straight into the mutable package info Robolectric keeps for the app, so the SDK
        // finds the key in its application metaData.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    /**
     * Returns the first recorded /api/game/event request whose type field matches, and fails the
     * test with AssertionError when there is none.
     */
    private Map<String, String> event(String type) {
        for (Map<String, String> e : server.requests("/api/game/event")) {
            if (type.equals(e.get("type"))) {
                return e;
            }
        }
        throw new AssertionError("no event of type " + type);
    }

    private List<String> trackerEvents(String prefix) {
        List<String> out = new ArrayList<>();
        // TrackerLog.EVENTS is locked while it is read, because SDK worker threads can append to
        // it during the loop.
        synchronized (TrackerLog.EVENTS) {
            for (String e : TrackerLog.EVENTS) {
                if (e.startsWith(prefix)) {
                    out.add(e);
                }
            }
        }
        return out;
    }

    @Test
    public void adapterPayRunsToTheServerAndAPaidOrderComesBack() {
        // Selects the kuaishou channel, whose tracker calls appear as TurboAgent lines.
        meta("channel_name", "kuaishou");
        adapterLogin();
        adapter.pay(game, product("6", "2", "12"), payListener);
        TestEnv.click(TestEnv.dialogWith("支付宝"), "支付宝");
        Dialog page = TestEnv.dialogWith("完成");
        // The payments request carries the total: price 6 times count 2 gives 12.0.
        assertEquals("12.0", server.requests("/pay/payments").get(0).get("price"));
        Map<String, String> order = server.requests("/pay/order").get(0);
        assertEquals("alipay 12.0 12 r1 9", order.get("payChannel") + " " + order.get("price") + " "
                + order.get("roleLevel") + " " + order.get("roleID") + " " + order.get("serverId"));
        // cpOrder must be exactly 17 digits.
        assertTrue(order.get("cpOrder").matches("\\d{17}"));
        // The expected extends is the cpOrder followed by c__cb, s__9 and u__u1, which are the
        // product's callbackInfo, serverId and uid.
        assertEquals(order.get("cpOrder") + "c__cbs__9u__u1", order.get("extends"));
        // The order is marked paid before "完成" is clicked, so checking it on the way back finds it
        // paid and shows the success toast.
        server.markPaid(server.lastOrderId());
        TestEnv.click(page, "完成");
        TestEnv.waitFor("paid", () -> ShadowToast.showedToast("充值成功"));
        // The upload after payment reports the unit price 6.0, not the 12.0 total, and is sent
        // once; one TurboAgent.onPay line is expected with it.
        assertEquals("6.0", server.requests("/api/game/payupload").get(0).get("price"));
        assertEquals(1, server.requests("/api/game/payupload").size());
        assertEquals(1, trackerEvents("TurboAgent.onPay").size());
    }

    @Test
    public void payParsesPriceCountAndLevelAndSkipsTheReportWhenUploadIsRefused() {
        meta("channel_name", "kuaishou");
        adapterLogin();
        adapter.pay(game, product("6.00", "1", "1"), payListener);
        // "6.00" is rejected before any dialog opens, and the listener's failure message names the
        // bad price.
        assertEquals("[pay failed 金额格式不正确，price=6.00]", results.toString());
        // Here the count and level are not numbers: the order expects price 6.0, so the count
        // counts as 1, and roleLevel 0.
        adapter.pay(game, product("6", "x", "x"), payListener);
        TestEnv.click(TestEnv.dialogWith("微信"), "微信");
        Dialog page = TestEnv.dialogWith("完成");
        // The refused "6.00" pay sent no payments request, so only this second pay is counted.
        assertEquals(1, server.requests("/pay/payments").size());
        Map<String, String> order = server.requests("/pay/order").get(0);
        assertEquals("wechat 6.0 0", order.get("payChannel") + " " + order.get("price") + " " + order.get("roleLevel"));
        // With uploads refused, the payupload request is still sent once, but the TurboAgent.onPay
        // report must not follow.
        server.uploadAllowed = false;
        server.markPaid(server.lastOrderId());
        TestEnv.click(page, "完成");
        TestEnv.waitFor("paid", () -> ShadowToast.showedToast("充值成功"));
        assertEquals(1, server.requests("/api/game/payupload").size());
        assertEquals(0, trackerEvents("TurboAgent.onPay").size());
    }

    /** H5Pay of a paid order: the paid result reaches the page. Answers the order's request. */
    private Map<String, String> payH5(String cpOrder) {
        // Pays 6 for cp-order cpOrder directly through ControlCenter.H5Pay, with no channel-choice
        // dialog. The tests expect this to reach /pay/order but not /pay/payments.
        ControlCenter.getInstance().H5Pay(new PayParam("10001", "u1", "6", "Gems", "7", "g1", cpOrder, "ext", "9",
                "S9", "r1", "Hero", "s1"));
        Dialog page = TestEnv.dialogWith("完成");
        server.markPaid(server.lastOrderId());
        TestEnv.click(page, "完成");
        expectJs("bxuePayResult(");
        List<Map<String, String>> orders = server.requests("/pay/order");
        // The newest /pay/order request belongs to this H5 pay, because each call adds one.
        return orders.get(orders.size() - 1);
    }

    @Test
    public void webShellAndH5PayReachThePayPageAndFailuresComeBackAsMinus50() {
        WebViewActivity.JSInterface js = webShell();
        // The bridge's apkLogin opens the same login dialog the adapter uses.
        login(js::apkLogin);
        payH5("cp7"); // no native order pending: nothing is uploaded
        assertEquals(0, server.requests("/api/game/payupload").size());
        // The page sends total in cents, so 1999 is expected to reach the order as price 19.99
        // together with its sign, notifyUrl, gameOrder and roleLevel.
        String pay = "{\"total\":1999,\"gameOrder\":\"cp9\",\"roleLevel\":7,\"sign\":\"s1\",\"notifyUrl\":\"http://n/x\"}";
        js.apkPay(pay);
        TestEnv.click(TestEnv.dialogWith("微信"), "微信");
        Dialog page = TestEnv.dialogWith("完成");
        // Index 1 is taken because the cp7 H5 pay above made order 0.
        Map<String, String> order = server.requests("/pay/order").get(1);
        assertEquals("s1 http://n/x cp9 7 19.99", order.get("sign") + " " + order.get("notifyURL") + " "
                + order.get("cpOrder") + " " + order.get("roleLevel") + " " + order.get("price"));
        // This order is never marked paid, so finishing the pay page sends -50 to the page.
        TestEnv.click(page, "完成");
        expectJs("bxueResult('-50')");
        js.apkPay(pay);
        // Closing the channel-choice dialog without picking a channel also ends in -50.
        TestEnv.click(TestEnv.dialogWith("关闭"), "关闭");
        expectJs("bxueResult('-50')");
        Map<String, String> h5 = payH5("cp8");
        // An H5 order is expected to carry h5Order 1 and its cpOrder as remark.
        assertEquals("1 cp8", h5.get("h5Order") + " " + h5.get("remark"));
        assertEquals(0, server.requests("/api/game/payupload").size()); // not as the native order
        js.apkLogout();
        // After the bridge logout, apkPay fails at once with -50 and makes no payments request.
        // The count of 2 is the two apkPay calls made while logged in; the H5 pays add none.
        js.apkPay(pay);
        expectJs("bxueResult('-50')");
        assertEquals(2, server.requests("/pay/payments").size());
    }

    @Test
    public void adapterRoleDataReachesTheServerWithEveryFieldAndThePurseReports() throws Exception {
        // Opens the purse and reward reporting in the server config; hasReceive 1 makes level
        // reports say a reward is waiting.
        server.config.put("purseState", "open").put("reward_report", 1);
        server.hasReceive = 1;
        adapterLogin();
        adapter.logCreateRole("r1", "Hero", "9", "S9");
        adapter.logRoleLevel("15", "9");
        adapter.logEnterGame("r1", "Hero", "16", "9", "S9");
        // Three role calls are expected to give three events, two level-up reports (from the level
        // and enter calls) and one upload (from the create call).
        TestEnv.waitFor("reports", () -> server.requests("/api/game/event").size() == 3
                && server.requests("/reward/user/userLevelUp").size() == 2
                && server.requests("/reward/user/userUpload").size() == 1);
        Map<String, String> create = event("2");
        // The empty extends leaves two spaces between payLevel 0 and roleZsLevel 0; a new role
        // reports level 1, and uid 10001 is the SDK's id for u1.
        assertEquals("10001 u1 r1 Hero 1 9 S9 0  0", create.get("uid") + " " + create.get("username") + " "
                + create.get("roleId") + " " + create.get("roleName") + " " + create.get("roleLevel") + " "
                + create.get("serverId") + " " + create.get("serverName") + " " + create.get("payLevel") + " "
                + create.get("extends") + " " + create.get("roleZsLevel"));
        assertTrue(Long.parseLong(create.get("roleCreatetime")) > 0);
        // Type 4 is the level report with 15 and type 3 the enter-game report with 16.
        assertEquals("15 16", event("4").get("roleLevel") + " " + event("3").get("roleLevel"));
        assertEquals("create", server.requests("/reward/user/userUpload").get(0).get("extension[type]"));
        assertEquals(2, server.requests("/level_send.php").size());

        // a reward to take (the level report's hasReceive) lights the float button's red point
        TestEnv.waitFor("reward check", () -> ControlCenter.getInstance().mRedPackRedPoint);
        // onResume brings up the float menu, whose second child beside the "菜单" button is the red
        // point.
        adapter.onResume();
        View redPoint = ((ViewGroup) TestEnv.find(game.getWindow().getDecorView(), "菜单").getParent()).getChildAt(1);
        TestEnv.waitFor("red point", () -> redPoint.getVisibility() == View.VISIBLE);

        // after a reinstall r1, entered on server 22, is reported with its first server, also when the
        // player logs out while its server is looked up; a new role keeps 22
        RuntimeEnvironment.getApplication().getSharedPreferences("bx_sdk_prefs", 0).edit().clear().commit();
        relogin(true);
        // The SDK uid is read after relogin, because checkUserSid below needs the uid of the
        // current session.
        String uid = ControlCenter.getInstance().getBaseInfo().gUid;
        synchronized (server) { // the stand-in's answers wait while its lock is held
            adapter.logEnterGame("r1", "Hero", "16", "22", "S22");
            // The sleep gives the enter-game report time to reach the server and block on its lock
            // before the logout runs.
            Thread.sleep(300);
            adapter.logout(game);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The report made across the logout must still arrive, as the third level-up request.
        TestEnv.waitFor("report", () -> server.requests("/reward/user/userLevelUp").size() == 3);
        assertEquals("9", server.requests("/reward/user/userLevelUp").get(2).get("extension[serverID]"));
        // A role the server has not seen, r9 on server 22, keeps 22 as its server.
        assertEquals("22", new RedPackService().checkUserSid(new ExtraData(uid,
                "3", "u1", "22", "S22", "r9", "Mage", "1", "0", "", "0", "0")));

        // a role made just before a logout: later level reports and promotions go on
        relogin(false);
        adapter.logCreateRole("r2", "Mage", "22", "S22");
        // The create upload must be done before the logout, so the role exists on the server when
        // its promotion comes due.
        TestEnv.waitFor("upload", () -> server.requests("/reward/user/userUpload").size() == 2);
        relogin(true);
        Thread.sleep(5000); // the logged-out role's promotion comes due
        // Counts submissions before the next report, so the wait below needs at least one new
        // promotion.
        int promotions = server.requests("/reward/user/submitUserPromotionTask").size();
        // An empty level string is still expected to produce a fourth level-up report.
        adapter.logRoleLevel("", "22");
        TestEnv.waitFor("level report", () -> server.requests("/reward/user/userLevelUp").size() == 4);
        TestEnv.waitFor("promotion", () -> server.requests("/reward/user/submitUserPromotionTask").size() > promotions);
    }

    @Test
    public void submitSendsABadServerIdAsZeroAndTellsTheTrackerOnlyOfCreateAndLevelUp() throws Exception {
        // Sets the channel account to iqy, whose tracker calls appear as QiLinTrans lines.
        server.config.put("sdkchannel", new JSONObject().put("account", "iqy"));
        adapterLogin();
        // Drops the tracker lines from init and login, so only the four role calls below are
        // checked.
        TrackerLog.EVENTS.clear();
        adapter.logSelectServer("3", "S9", "abc");
        adapter.logCreateRole("r1", "Hero", "9", "S9");
        adapter.logEnterGame("r1", "Hero", "3", "9", "S9");
        adapter.logRoleLevel("4", "9");
        TestEnv.waitFor("events", () -> server.requests("/api/game/event").size() == 4);
        // The select-server event (type 1) sent the non-numeric server id "abc" as 0, while the
        // level event keeps 9.
        assertEquals("0 9", event("1").get("serverId") + " " + event("4").get("serverId"));
        assertEquals("[QiLinTrans.uploadTrans create_role, QiLinTrans.uploadTrans upgrade]",
                trackerEvents("QiLinTrans.uploadTrans").toString());
    }

    @Test
    public void webShellRoleDataCarriesCreateTimeAndRebirthLevelAndNeedsALogin() {
        WebViewActivity.JSInterface js = webShell();
        // The role report is made before any login, so the shell answers -40 and sends no event.
        js.apkSubmitInfo(3, "{\"roleID\":\"r2\"}");
        expectJs("bxueResult('-40')");
        login(js::apkLogin);
        // createTime and roleTransLevel are expected to come back as roleCreatetime and
        // roleZsLevel of the type 3 event.
        js.apkSubmitInfo(3, "{\"roleID\":\"r2\",\"roleName\":\"Mage\",\"roleLevel\":\"3\",\"createTime\":1700000000,"
                + "\"serverID\":7,\"serverName\":\"S7\",\"roleTransLevel\":2}");
        TestEnv.waitFor("event", () -> server.requests("/api/game/event").size() == 1);
        Map<String, String> e = event("3");
        assertEquals("r2 Mage 3 7 S7 1700000000 2", e.get("roleId") + " " + e.get("roleName") + " "
                + e.get("roleLevel") + " " + e.get("serverId") + " " + e.get("serverName") + " "
                + e.get("roleCreatetime") + " " + e.get("roleZsLevel"));
        js.apkCheckRole();
        // apkCheckRole is expected to show a confirmation dialog for this role, which is closed
        // with "确定".
        TestEnv.click(TestEnv.dialogWith("当前角色是提现角色"), "确定");
    }

    @Test
    public void adapterExitOffersTheDialogOrWithSkipFinishesTheGame() {
        adapterLogin();
        adapter.exit(() -> results.add("completed"));
        Dialog dialog = TestEnv.dialogWith("继续游戏");
        TestEnv.click(dialog, "继续游戏");
        // Choosing to keep playing closes the dialog and leaves the game running, while the exit
        // still records a type 5 event.
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
        TestEnv.waitFor("exit record", () -> server.requests("/api/game/event").size() == 1);
        assertEquals("5", server.requests("/api/game/event").get(0).get("type"));
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        // A second activity runs its whole lifecycle to its end, so later assertions can show that
        // the skip-exit path finishes only the game activity.
        other.pause().stop().start().resume().pause().stop().destroy(); // started twice, then gone
        // With bx_skip_exit set, exit finishes the game without a dialog; both exits call their
        // completion callback.
        meta("bx_skip_exit", "1");
        adapter.exit(() -> results.add("completed"));
        assertTrue(game.isFinishing());
        assertFalse(other.get().isFinishing());
        assertEquals("[completed, completed]", results.toString());
    }

    @Test
    public void webShellBackKeyApkExitAndLifecycleReachTheChannelSdk() {
        meta("channel_name", "kuaishou");
        WebViewActivity.JSInterface js = webShell();
        // Both the back key and the bridge's apkExit open the same continue-or-exit dialog.
        web.get().onBackPressed();
        TestEnv.click(TestEnv.dialogWith("继续游戏"), "继续游戏");
        js.apkExit();
        TestEnv.click(TestEnv.dialogWith("继续游戏"), "继续游戏");
        assertFalse(web.get().isFinishing());
        // Waits for the resume from the shell's own start, so clearing the log afterwards leaves
        // only the pause and resume below.
        TestEnv.waitFor("first resume", () -> TrackerLog.EVENTS.contains("TurboAgent.onPageResume WebViewActivity"));
        TrackerLog.EVENTS.clear();
        web.pause().resume();
        TestEnv.waitFor("resume", () -> TrackerLog.EVENTS.contains("TurboAgent.onPageResume WebViewActivity"));
        assertEquals("[TurboAgent.onPagePause WebViewActivity, TurboAgent.onPageResume WebViewActivity]",
                trackerEvents("TurboAgent").toString());
    }

    @Test
    public void adapterLifecycleReachesTheChannelSdkAndTheUploader() {
        meta("channel_name", "kuaishou");
        adapterLogin();
        TrackerLog.EVENTS.clear();
        adapter.onPause();
        adapter.onResume();
        TestEnv.waitFor("resume", () -> TrackerLog.EVENTS.contains("TurboAgent.onPageResume Activity"));
        assertEquals("[TurboAgent.onPagePause Activity, TurboAgent.onPageResume Activity]",
                trackerEvents("TurboAgent").toString());
        adapter.onActivityResult(2001, 0, null);
        // results was cleared after login and pause and resume add nothing to it, so request code
        // 2001 is expected to bring back exactly one init success.
        assertEquals("[init]", results.toString());
    }
}
