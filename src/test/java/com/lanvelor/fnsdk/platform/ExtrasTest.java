/*
 * Drives the FN adapter and the SDK layers beneath it end to end against a local SdkServer under
 * Robolectric. It covers the agreement dialog, the float menu, forced updates, tracker reporting,
 * assorted service calls and two private parsers. setUp starts a server for each test and tearDown
 * hands it to TestEnv.reset. The init helper must run before the login helper, because login uses
 * the game activity that init stores. Callbacks append tags to results and tracker calls land in
 * the shared TrackerLog.EVENTS list, and tests poll both with waitFor until the expected entry
 * shows up.
 */
package com.lanvelor.fnsdk.platform;

import static com.lanvelor.fnsdk.platform.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListenerImpl;
import com.selvaren.inner.base.ExtraData;
import com.selvaren.inner.maneger.UpdateHelper;
import com.selvaren.inner.platform.ControlCenter;
import com.selvaren.inner.platform.RegListener;
import com.selvaren.inner.service.LoginService;
import com.selvaren.inner.service.PayService;
import com.selvaren.inner.service.RedPackService;
import com.selvaren.inner.ui.dialog.ZWAgreementAgreeDialog;
import com.selvaren.inner.ui.floatmenu.MenuItem;
import com.selvaren.inner.ui.uiState;
import com.selvaren.inner.utils.PreferenceUtil;
import com.valsalio.yegamesdk.yegame.chinaSDK;
import com.valsalio.yegamesdk.yegame.impl.UploadInfoManager;
import com.valsalio.yegamesdk.yegame.param.OrderParams;
import com.valsalio.yegamesdk.yegame.param.PayParams;
import com.valsalio.yegamesdk.yegame.param.ShareParams;
import com.valsalio.yegamesdk.yegame.verify.SDKToken;
import com.valsalio.yegamesdk.yegame.verify.SDKVerify;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;
import tracker.TrackerLog;

@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {
    /**
     * Local SDK server; tests put config values and flags on it before init and read back the
     * requests it received.
     */
    private SdkServer server;
    private final FNAdapterBingXue_HaiNan adapter = new FNAdapterBingXue_HaiNan();
    /**
     * Holds tags such as "init", "login <uid>" and "logout" that the listener callbacks add and
     * the tests poll for.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Same list object as TrackerLog.EVENTS, so clearing it here clears what the tracker calls
     * recorded; each entry is a call name, then a space and its arguments.
     */
    private final List<String> events = TrackerLog.EVENTS;
    private Activity game;

    @Before
    public void setUp() {
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestEnv.reset(server);
    }

    /**
     * Starts a game activity and begins init without waiting, so a test can inspect dialogs shown
     * before init succeeds; callers wait for "init" themselves when they need it.
     */
    private void init() {
        game = gameActivity();
        adapter.init(game, new SsjjFNInitListener() {
            public void onSucceed() {
                results.add("init");
            }

            public void onFailed(String msg) {
                results.add("failed " + msg);
            }
        });
    }

    /**
     * Registers an account on the server, fills the login dialog by its field labels and returns
     * the uid from addAccount once the matching "login <uid>" tag arrives.
     */
    private String login(String user) {
        String uid = server.addAccount(user, "pw123456");
        adapter.setUserListener(new SsjjFNUserListenerImpl(null) {
            public void onLoginSucceed(SsjjFNUser u) {
                results.add("login " + u.uid);
            }

            public void onLogout() {
                results.add("logout");
            }
        });
        adapter.login(game);
        Dialog d = dialogWith("用户登录");
        type(d, "账号", user);
        type(d, "密码", "pw123456");
        click(d, "登录");
        waitFor("login", () -> results.contains("login " + uid));
        return uid;
    }

    /**
     * Writes a string into the meta-data of the app's Robolectric package info, where code reading
     * application meta-data finds it; a later call with the same key overwrites the value, which
     * the channel loop below relies on.
     */
    private void meta(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    @Test
    public void agreementAgreeSavesChoiceAndInitGoesOnRefuseClosesGame() throws Exception {
        // With this config value set, init shows the agreement dialog first and holds back the
        // init request until the user agrees.
        server.config.put("projcet_msg_state", 1);
        init();
        Dialog agreement = dialogWith("用户协议和隐私政策");
        assertTrue(agreement instanceof ZWAgreementAgreeDialog);
        // Until the user agrees no init request reaches the server, while projectMsg has already
        // carried the device model.
        assertTrue(server.requests("/api/game/init").isEmpty());
        assertEquals(Build.MODEL, server.requests("/api/game/projectMsg").get(0).get("phoneModel"));
        click(agreement, "同意");
        waitFor("init", () -> results.contains("init"));
        // Agreeing stores bx_privacy_selected in preferences before init succeeds.
        assertTrue(PreferenceUtil.getBoolean(game, "bx_privacy_selected"));

        // A second activity shows the dialog directly to check refusal: refusing finishes that
        // activity.
        Activity other = gameActivity();
        new ZWAgreementAgreeDialog(other).show();
        click(dialogWith("拒绝"), "拒绝");
        assertTrue(other.isFinishing());
    }

    @Test
    public void floatMenuFollowsLoginAndOpensServicePage() {
        init();
        waitFor("init", () -> results.contains("init"));
        // The menu button is found by its label; its parent is the floating view whose visibility
        // follows login state.
        View button = find(game.getWindow().getDecorView(), "菜单");
        View floatView = (View) button.getParent();
        assertEquals(View.GONE, floatView.getVisibility());
        login("floatuser");
        assertEquals(View.VISIBLE, floatView.getVisibility());
        // Waits for the service URL so that the page opened below has a URL to assert on.
        waitFor("kefu url", () -> ControlCenter.getInstance().getmKefuUrl() != null);

        final List<MenuItem.TYPE> clicks = new ArrayList<>();
        final RegListener sdkListener = ControlCenter.getInstance().getRegListener();
        // Wraps the SDK's own listener so that each menu click is recorded and still passed on,
        // keeping the real menu behaviour.
        ControlCenter.getInstance().setRegListener(new RegListener() {
            public void onRegResult() {
                sdkListener.onRegResult();
            }

            public void onFloatMenuClick(MenuItem.TYPE type) {
                clicks.add(type);
                sdkListener.onFloatMenuClick(type);
            }
        });
        button.performClick();
        click(dialogWith("客服"), "客服");
        assertEquals(Collections.singletonList(MenuItem.TYPE.SERVICE), clicks);
        View close = find(dialogWith("关闭").getWindow().getDecorView(), "关闭");
        // The WebView is the second child of the close button's parent, so this depends on the
        // order of views in the dialog layout.
        WebView page = (WebView) ((ViewGroup) close.getParent()).getChildAt(1);
        assertEquals(server.baseUrl() + "/kefu.html", shadowOf(page).getLastLoadedUrl());

        // Logout hides the view and a repeat login through the account chooser shows it again.
        // Pause hides it and resume shows it, and destroy hides it at once without waiting.
        adapter.logout(game);
        waitFor("hidden on logout", () -> floatView.getVisibility() == View.GONE);
        adapter.login(game);
        click(dialogWith("选择账号"), "floatuser");
        waitFor("shown again", () -> floatView.getVisibility() == View.VISIBLE);
        adapter.onPause();
        waitFor("hidden on pause", () -> floatView.getVisibility() == View.GONE);
        adapter.onResume();
        waitFor("shown on resume", () -> floatView.getVisibility() == View.VISIBLE);
        adapter.onDestroy();
        assertEquals(View.GONE, floatView.getVisibility());
    }

    @Test
    public void forcedUpdateDownloadsAndInstallsTheApk() throws Exception {
        String url = server.baseUrl() + "/files/game-2.apk";
        // Level 2 with an apk_url brings up the update dialog during init; the assertions show
        // that it can't be cancelled and offers no later button.
        server.config.put("upsdk", new JSONObject().put("force_level", 2).put("apk_url", url));
        init();
        Dialog update = dialogWith("发现新版本");
        assertNull(find(update.getWindow().getDecorView(), "以后再说"));
        assertFalse(shadowOf(update).isCancelable());
        click(update, "立即更新");

        DownloadManager dm = (DownloadManager) game.getSystemService(Application.DOWNLOAD_SERVICE);
        // Exactly one download is queued, and uiState.downloadList maps its id to "game-2.apk",
        // the last part of the URL.
        assertEquals(1, shadowOf(dm).getRequestCount());
        long id = uiState.downloadList.keySet().iterator().next();
        assertEquals("game-2.apk", uiState.downloadList.get(id));
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertEquals(Uri.parse(url), shadowOf(request).getUri());
        // The download goes into the public Downloads directory under that same name.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "game-2.apk");
        assertEquals(Uri.fromFile(apk), shadowOf(request).getDestination());

        // Simulates the DownloadManager finishing; an empty downloadList afterwards marks the
        // point where the installer intent has been started.
        game.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        waitFor("installer", () -> uiState.downloadList.isEmpty());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer gets a content URI with read permission granted, not a file URI.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        StrictMode.VmPolicy policy = StrictMode.getVmPolicy();
        // Death on file URI exposure is switched on only around prepareToLeaveProcess, and the
        // previous policy is restored so later code keeps its own.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
        install.prepareToLeaveProcess(game); // a file:// URI throws FileUriExposedException here
        StrictMode.setVmPolicy(policy);

        UpdateHelper.getInstance().mForceLevel = 1; // not forced: "later" is offered
        // Calling checkUpdate on the singleton again shows the dialog without running init a
        // second time.
        UpdateHelper.getInstance().checkUpdate(game);
        click(dialogWith("以后再说"), "以后再说");
    }

    @Test
    public void trackersReportSdkEventsForTheServersChannel() throws Exception {
        server.config.getJSONObject("sdkchannel").put("account", "iqy");
        meta("aiqiyi_appid", "qiyi://a1");
        init();
        waitFor("init", () -> results.contains("init"));
        assertTrue(has(events, "QiLinTrans.init a1"));
        String uid = login("trackuser");
        adapter.logCreateRole("r1", "hero", "5", "s5");
        adapter.logRoleLevel("6", "5");
        adapter.onResume();
        waitFor("resume", () -> has(events, "QiLinTrans.onResume"));
        SsjjFNProduct p = new SsjjFNProduct();
        p.price = "6";
        p.productId = "p1";
        p.productName = "gem";
        p.uid = uid;
        adapter.pay(game, p, null);
        click(dialogWith("支付宝"), "支付宝");
        Dialog page = dialogWith("完成");
        // The order is marked paid while the payment page is still open, so the purchase report
        // follows the finish click.
        server.markPaid(server.lastOrderId());
        click(page, "完成");
        waitFor("pay report", () -> has(events, "QiLinTrans.uploadTrans purchase"));
        List<String> reports = new ArrayList<>();
        // Keeps only upload and resume reports in their order and strips the 11-character
        // "QiLinTrans." prefix, e.g. "QiLinTrans.uploadTrans login" becomes "uploadTrans login".
        for (String e : events) {
            if (e.startsWith("QiLinTrans.uploadTrans") || e.startsWith("QiLinTrans.onResume")) {
                reports.add(e.substring(11));
            }
        }
        // The order follows the calls above: login, role creation, level up, resume, then the
        // purchase, with money 6 taken from the product price.
        assertEquals("[uploadTrans login, uploadTrans create_role, uploadTrans upgrade, onResume, "
                + "uploadTrans purchase {\"money\":6}]", reports.toString());
    }

    @Test
    public void trackerChannelBranchesAndUploadGate() {
        // The uc and baidu meta values are set before the application's onCreate, and its init
        // then calls the Baidu and Gism SDKs, as the first assertion shows.
        meta("uc_appid", "u1");
        meta("uc_appname", "game");
        meta("baidu_actionId", "77");
        RuntimeEnvironment.getApplication().onCreate(); // ChinaGameApplication → applicationInit
        assertEquals("[BaiduAction.setPrintLog, BaiduAction.init, BaiduAction.setPrivacyStatus, GismSDK.init]",
                names());
        game = gameActivity();
        // Each row pairs a channel_name with the tracker calls that one reportAll run should log;
        // every run also ends with GismSDK.onLaunchApp, which the assertion appends.
        String[][] expected = {
                {"kuaishou", "GDTAction.init, TurboAgent.init, TurboAgent.onAppActive, TurboAgent.registerOAIDListener, "
                        + "TurboAgent.onRegister, TurboAgent.onPay, TurboAgent.onPageResume, TurboAgent.onPagePause"},
                {"gdt", "GDTAction.init, ActionUtils.onRegister, ActionUtils.onLogin, "
                        + "ActionUtils.onPurchase, GDTAction.logAction"},
                {"juliang", "GDTAction.init, AppLog.init, AppLog.setOaidObserver, GameReportHelper.onEventRegister, "
                        + "GameReportHelper.onEventLogin, GameReportHelper.onEventCreateGameRole, "
                        + "GameReportHelper.onEventPurchase, AppLog.onResume, AppLog.onPause"},
                {"baidu", "GDTAction.init, BaiduAction.logAction, BaiduAction.logAction, BaiduAction.logAction"},
                {"uc", "GDTAction.init, GismSDK.onEvent, GismSDK.onEvent, GismSDK.onEvent, GismSDK.onEvent, "
                        + "GismSDK.onExitApp"}};
        for (String[] channel : expected) {
            meta("channel_name", channel[0]);
            assertEquals(channel[0], "[" + channel[1] + ", GismSDK.onLaunchApp]", reportAll());
        }
        server.uploadAllowed = false; // the gate: only pay (and resume, where a channel has one) still reports
        // The loop leaves channel_name at uc, so of its four GismSDK.onEvent calls, onExitApp and
        // onLaunchApp, only a single onEvent remains.
        assertEquals("[GismSDK.onEvent]", reportAll());
    }

    /**
     * Clears events, calls every UploadInfoManager entry point once in a fixed order and returns
     * the names of the tracker calls they produced.
     */
    private String reportAll() {
        events.clear();
        UploadInfoManager m = UploadInfoManager.getInstance();
        m.init(game, ControlCenter.getInstance().getBaseInfo());
        m.register(game);
        m.login(game);
        m.createRole("2", "5", "s5", "r1", "hero", "1", "0", "");
        m.levelUp("4", "5", "s5", "r1", "hero", "2", "0", "");
        PayParams pay = new PayParams();
        pay.setPrice(6);
        m.pay(pay, game);
        m.exit();
        m.onResume(game);
        m.onPause(game);
        m.onLaunchApp(game);
        return names();
    }

    /**
     * Reduces each event to the text before its first space, e.g. "QiLinTrans.init a1" to
     * "QiLinTrans.init", then clears the list so the next check starts empty.
     */
    private String names() {
        List<String> names = new ArrayList<>();
        for (String e : events) {
            names.add(e.split(" ")[0]);
        }
        events.clear();
        return names.toString();
    }

    @Test
    public void otherPublicCallsReachTheServerAndParseItsAnswer() throws Exception {
        init();
        waitFor("init", () -> results.contains("init"));
        String uid = login("otheruser");
        chinaSDK sdk = chinaSDK.getInstance();

        // Sharing is not open: the call only logs a message under the share tag.
        sdk.share(new ShareParams());
        waitFor("share log", () -> !ShadowLog.getLogsForTag("share").isEmpty());
        assertEquals("分享功能未开放", ShadowLog.getLogsForTag("share").get(0).msg);

        OrderParams order = new OrderParams();
        order.setGameOrder("g7");
        // The total is in cents, so 1999 is sent as price "19.99"; the order_id in the answer
        // matches the server's latest order.
        order.setTotal(1999);
        String answer = sdk.order(order);
        assertEquals(server.lastOrderId(), new JSONObject(answer).getJSONObject("data").getString("order_id"));
        assertEquals("19.99", server.requests("/channel/order/createOrder").get(0).get("price"));
        assertEquals("g7", server.requests("/channel/order/createOrder").get(0).get("cpOrder"));

        // Changing the server's channel account and running initChannel again updates
        // platformChannel in the shared base info.
        server.config.getJSONObject("sdkchannel").put("account", "baidu");
        new LoginService().initChannel();
        assertEquals("baidu", ControlCenter.getInstance().getBaseInfo().platformChannel);
        server.coin = 7;
        assertEquals(7, new PayService().getYouBiBalance().getCoin());
        assertEquals(1, new LoginService().resetPassword("otheruser", "pw123456", "newpw999").state.getInt("code"));
        ExtraData role = new ExtraData(uid, "3", "otheruser", "5", "s5", "r1", "hero", "3", "0", "", "1", "0");
        // The role goes into the shared base info before the VIP and gift calls that follow; the
        // gift URL then carries its uid.
        ControlCenter.getInstance().getBaseInfo().extraData = role;
        assertEquals(1, new LoginService().addVipMember("12345", "", "").getInt("code"));
        assertEquals(1, new LoginService().getShowVipIcon().getInt("status"));
        assertTrue(new RedPackService().getGiftUrl().contains("/gift.html?uid=" + uid));

        // switchLogin ends in the logout callback.
        sdk.switchLogin();
        waitFor("logout", () -> results.contains("logout"));
    }

    @Test
    public void adapterSmallCalls() {
        assertTrue(adapter.isSurportFunc("logout") && adapter.isSurportFunc("onConfigurationChanged")
                && adapter.isSurportFunc("onRequestPermissionsResult"));
        assertFalse(adapter.isSurportFunc("pay"));
        Activity a = gameActivity();
        SsjjFNParams params = new SsjjFNParams();
        // invoke accepts onRequestPermissionsResult in any letter case but onConfigurationChanged
        // only in its exact case, and it refuses share.
        assertTrue(adapter.invoke(a, "ONREQUESTPERMISSIONSRESULT", params, null));
        assertTrue(adapter.invoke(a, "onConfigurationChanged", params, null));
        assertFalse(adapter.invoke(a, "onconfigurationchanged", params, null));
        assertFalse(adapter.invoke(a, "share", params, null));
        // The exit callback runs synchronously: results holds "exit" right after the call.
        adapter.showPlatformExitDialog(() -> results.add("exit"));
        assertEquals("[exit]", results.toString());
        // A blank uid is logged as given but does not replace u9, which logRoleLevel still
        // reports.
        adapter.logLoginFinish("u9");
        adapter.logLoginFinish(" ");
        adapter.logRoleLevel("2", "1");
        assertTrue(has(logs(), "logLoginFinish uid= "));
        assertTrue(has(logs(), "logRoleLevel level=2 uid=u9 serverId=1"));
    }

    private List<String> logs() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("fnsdk")) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void authAnswerAndChannelInfoParsingRules() throws Exception {
        // parseAuthResult is private and static, so it is reached by reflection and invoked with a
        // null receiver.
        Method auth = SDKVerify.class.getDeclaredMethod("parseAuthResult", String.class);
        auth.setAccessible(true);
        // Null and non-JSON answers fail. Code 0 yields the state's msg, and a state with neither
        // code nor msg gives the default error text. Code 1 reads uid "7" and token "t" from data.
        assertFalse(((SDKToken) auth.invoke(null, (String) null)).isSuc());
        assertFalse(((SDKToken) auth.invoke(null, "not json")).isSuc());
        assertEquals("密码错误", ((SDKToken) auth.invoke(null, "{\"state\":{\"code\":0,\"msg\":\"密码错误\"}}")).getErrorMsg());
        assertEquals("验证异常", ((SDKToken) auth.invoke(null, "{\"state\":{}}")).getErrorMsg());
        SDKToken ok = (SDKToken) auth.invoke(null, "{\"state\":{\"code\":1},\"data\":{\"uid\":\"7\",\"token\":\"t\"}}");
        assertTrue(ok.isSuc());
        assertEquals("7t", ok.getUserID() + ok.getToken_bg());

        chinaSDK sdk = chinaSDK.getInstance();
        sdk.setMergeParams("a1", "k1");
        Method channel = chinaSDK.class.getDeclaredMethod("getSdkChannelID", String.class);
        channel.setAccessible(true);
        // getSdkChannelID yields 8 for the stock channelInfo, and also 8 for an answer with state
        // code 0 even though its data holds 3; a string "3" in the stock answer is read as the
        // number 3.
        assertEquals(8, channel.invoke(sdk, SDKVerify.channelInfo()));
        assertEquals(8, channel.invoke(sdk, "{\"state\":{\"code\":0},\"data\":{\"sdkChannelID\":3}}"));
        assertEquals(3, channel.invoke(sdk, SDKVerify.channelInfo().replace("\"sdkChannelID\":8", "\"sdkChannelID\":\"3\"")));
    }
}
