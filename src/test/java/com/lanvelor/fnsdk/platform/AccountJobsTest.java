/*
 * Drives account flows end to end under Robolectric. Each test starts an SdkServer and builds a
 * game activity with an FNAdapterBingXue_HaiNan whose listeners append short tags to calls. It
 * then clicks through SDK dialogs found by their visible text and checks callback order, stored
 * preferences and the requests the server recorded. Helpers share game, calls and user, so start
 * must run before login or phoneLogin. restart rebuilds the SDK singletons on the same Application
 * and keeps the server, so request counts and preferences carry across it.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.selvaren.inner.base.LoginInfo;
import com.selvaren.inner.platform.ControlCenter;
import com.selvaren.inner.platform.ControlUI;
import com.selvaren.inner.utils.CommonFunctionUtils;
import com.selvaren.inner.utils.PreferenceUtil;
import com.selvaren.inner.utils.SPUtil;
import com.valsalio.yegamesdk.ChinaGameSDK;
import com.valsalio.yegamesdk.yegame.chinaSDK;
import com.valsalio.yegamesdk.yegame.impl.UploadInfoManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;
import tracker.TrackerLog;

/**
 * Account jobs (login, saved accounts, register, phone login, real name, logout), from the FN adapter through every
 * layer to the stand-in server and back.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Key under which the server records account logins; the other checks use API paths such as
     * /api/user/reg.
     */
    private static final String LOGIN = "sdk.user.login";
    private SdkServer server;
    private Activity game;
    /**
     * Callback tags in arrival order, for example "failed 密码错误" for a wrong password. Tests
     * compare its toString and clear it before repeating a step whose tag is already present.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The user from the latest onLoginSucceed; tests read its uid and ext.
     */
    private SsjjFNUser user;

    @Before
    public void setUp() {
        // A new server for each test, so accounts and recorded requests start empty.
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // Gets the server so its state is torn down after each test.
        TestEnv.reset(server);
    }

    /** A new game activity with an inited adapter whose user listener records the results. */
    private FNAdapterBingXue_HaiNan start() {
        game = TestEnv.gameActivity();
        FNAdapterBingXue_HaiNan fn = new FNAdapterBingXue_HaiNan();
        fn.init(game, new SsjjFNInitListener() {
            public void onSucceed() {
                calls.add("init");
            }

            public void onFailed(String msg) {
                calls.add("initFailed " + msg);
            }
        });
        fn.setUserListener(new SsjjFNUserListener() {
            public void onLoginSucceed(SsjjFNUser u) {
                user = u;
                calls.add("ok");
            }

            public void onLoginFailed(String msg) {
                calls.add("failed " + msg);
            }

            public void onLoginCancel() {
                calls.add("cancel");
            }

            public void onLogout() {
                calls.add("logout");
            }

            public void onLogoutException(String msg) {
                calls.add("logoutEx " + msg);
            }
        });
        // Waits for the init tag, then clears calls, so assertions only see what follows init.
        await("init");
        calls.clear();
        return fn;
    }

    /** A new process on the same device: the SDK is built again as the Application does, then init. */
    private FNAdapterBingXue_HaiNan restart() throws Exception {
        // Passed null instead of the server, so the server and its recorded requests survive into
        // the new process.
        TestEnv.reset(null);
        Application app = RuntimeEnvironment.getApplication();
        chinaSDK.getInstance().onAppAttachBaseContext(app);
        UploadInfoManager.getInstance().applicationInit(app);
        return start();
    }

    private void await(String call) {
        // Polls until the tag appears in calls. A tag left from an earlier step passes at once,
        // hence the calls.clear() before repeated steps.
        TestEnv.waitFor(call, () -> calls.contains(call));
    }

    /**
     * Fills the account login screen (用户登录) with the account (账号) and password (密码), clicks login
     * (登录) and waits for "ok". Wrong credentials leave it waiting.
     */
    private void login(FNAdapterBingXue_HaiNan fn, String u, String p) {
        fn.login(game);
        Dialog d = TestEnv.dialogWith("用户登录");
        TestEnv.type(d, "账号", u);
        TestEnv.type(d, "密码", p);
        TestEnv.click(d, "登录");
        await("ok");
    }

    /** Logs in by a code sent to the phone, from the phone login screen. */
    private void phoneLogin(String phone) {
        Dialog d = TestEnv.dialogWith("手机验证码登录");
        TestEnv.type(d, "手机号", phone);
        // String.valueOf turns a missing code into "null", so the comparison below works even
        // before any code exists for this phone.
        String old = String.valueOf(server.lastCode(phone));
        TestEnv.click(d, "获取验证码");
        // Waits until a new code is issued, so a second phone login in the same test does not
        // reuse the earlier code.
        TestEnv.waitFor("new code", () -> !old.equals(String.valueOf(server.lastCode(phone))));
        TestEnv.type(d, "验证码", server.lastCode(phone));
        TestEnv.click(d, "登录");
        await("ok");
    }

    /**
     * Searches the dialog's view tree by visible text; a null result means the element is not
     * shown, which the assertNull checks depend on.
     */
    private static View find(Dialog d, String text) {
        return TestEnv.find(d.getWindow().getDecorView(), text);
    }

    /**
     * Returns "" for an absent key, which the cleared-check-code assertion compares against.
     */
    private static String pref(String key) {
        return PreferenceUtil.getString(RuntimeEnvironment.getApplication(), key, "");
    }

    private static boolean flag(String key) {
        return PreferenceUtil.getBoolean(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void accountLoginReachesGame() throws Exception {
        String uid = server.addAccount("alice", "pw1234");
        FNAdapterBingXue_HaiNan fn = start();
        fn.login(game);
        Dialog d = TestEnv.dialogWith("用户登录");
        // With the default server config, both the phone login link (手机号登录) and quick register
        // (快速注册) are shown.
        assertNotNull(find(d, "手机号登录"));
        assertNotNull(find(d, "快速注册"));
        // Closing (关闭) the screen reports a cancel and nothing else.
        TestEnv.click(d, "关闭");
        assertEquals("[cancel]", calls.toString());

        fn.login(game);
        d = TestEnv.dialogWith("用户登录");
        TestEnv.click(d, "登录");
        // Clicking login with empty fields only shows the prompt to enter account and password;
        // the count below proves that no request was sent.
        assertTrue(ShadowToast.showedToast("请输入账号和密码"));
        TestEnv.type(d, "账号", "alice");
        TestEnv.type(d, "密码", "wrong");
        TestEnv.click(d, "登录");
        await("failed 密码错误");
        assertTrue(ShadowToast.showedToast("密码错误"));
        // A wrong password keeps the screen open, and only that attempt reached the server.
        assertTrue(d.isShowing());
        assertEquals(1, server.requests(LOGIN).size());

        TestEnv.type(d, "密码", "pw1234");
        TestEnv.click(d, "登录");
        await("ok");
        assertFalse(d.isShowing());
        assertEquals(uid, user.uid);
        // ext is JSON holding the same uid and a non-empty token equal to the session id
        // ControlCenter keeps.
        JSONObject ext = new JSONObject(user.ext);
        assertEquals(uid, ext.getString("uid"));
        assertEquals(ControlCenter.getInstance().getBaseInfo().gSessionId, ext.getString("token"));
        assertFalse(ext.getString("token").isEmpty());
        assertEquals("[cancel, failed 密码错误, ok]", calls.toString());
    }

    @Test
    public void savedAccountLogsInAfterRestart() throws Exception {
        String uid = server.addAccount("alice", "pw1234");
        login(start(), "alice", "pw1234");
        // A successful login turns auto-login on; the restart below relies on it.
        assertTrue(flag("bx_game_is_auto_login"));

        // The new process logs in with no dialog. That is the second LOGIN request: one from
        // before the restart and one automatic.
        FNAdapterBingXue_HaiNan fn = restart();
        fn.login(game);
        await("ok");
        assertFalse(ControlUI.getInstance().isShowingDialog());
        assertEquals(uid, user.uid);
        assertEquals(2, server.requests(LOGIN).size());

        fn.logout(game);
        await("logout");
        fn.login(game);
        // After logout, login offers the saved account list (选择账号) with an "other account" (其他账号)
        // entry.
        Dialog d = TestEnv.dialogWith("选择账号");
        assertNotNull(find(d, "其他账号"));
        // Clears the earlier "ok" so the wait below needs a fresh success.
        calls.clear();
        TestEnv.click(d, "alice");
        await("ok");
        assertEquals(3, server.requests(LOGIN).size());
    }

    @Test
    public void failedAutoLoginTurnsAutoOffAndShowsLoginScreen() throws Exception {
        server.addAccount("bob", "new");
        Application app = RuntimeEnvironment.getApplication();
        // The saved password "old" no longer matches the server's "new", with auto-login on and a
        // phone check code stored.
        CommonFunctionUtils.update_loginList(app, new ArrayList<LoginInfo>(), "bob", "old");
        CommonFunctionUtils.setSharePreferences(app, "bx_game_is_auto_login", true);
        CommonFunctionUtils.setSharePreferences(app, "phone_check_code", "old");
        start().login(game);
        Dialog d = TestEnv.dialogWith("用户登录");
        assertTrue(d.isShowing());
        // The automatic attempt fails, the login screen takes over, auto-login is turned off and
        // the check code is emptied; the request carried the saved username.
        assertEquals("[failed 密码错误]", calls.toString());
        assertFalse(flag("bx_game_is_auto_login"));
        assertEquals("", pref("phone_check_code"));
        assertEquals("bob", new JSONObject(server.requests(LOGIN).get(0).get("data")).getString("username"));
    }

    @Test
    public void loginScreenFollowsServerSwitchesAndModes() throws Exception {
        // Server switches that turn off phone login and registration hide both links on the login
        // screen.
        server.config.put("mobile_login", 0).put("user_reg", 0);
        FNAdapterBingXue_HaiNan fn = start();
        fn.login(game);
        Dialog d = TestEnv.dialogWith("用户登录");
        assertNotNull(find(d, "账号"));
        assertNull(find(d, "手机号登录"));
        assertNull(find(d, "快速注册"));
        TestEnv.click(d, "关闭");

        // The manifest meta-data zw_register_mode makes login open the register screen (注册新账号)
        // instead.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.putString("zw_register_mode", "true");
        fn.login(game);
        TestEnv.click(TestEnv.dialogWith("注册新账号"), "关闭");

        // The phone-login preference wins even though register mode is still set, so the phone
        // code screen (手机验证码登录) opens.
        CommonFunctionUtils.setSharePreferences(game, "bx_SDK_MOBILELOGIN_FLAG", true);
        fn.login(game);
        TestEnv.click(TestEnv.dialogWith("手机验证码登录"), "关闭");
        assertEquals("[cancel, cancel, cancel]", calls.toString());
        // Three closes, three cancels, and no login request at all.
        assertEquals(0, server.requests(LOGIN).size());
    }

    @Test
    public void quickRegisterLogsInAndReports() throws Exception {
        // sdkchannel.account in the server config selects which register event TrackerLog should
        // receive below.
        server.config.put("sdkchannel", new JSONObject().put("account", "baidu"));
        FNAdapterBingXue_HaiNan fn = start();
        fn.login(game);
        TestEnv.click(TestEnv.dialogWith("用户登录"), "快速注册");
        Dialog d = TestEnv.dialogWith("注册新账号");
        String account = ((TextView) find(d, "账号")).getText().toString();
        // The generated name is "bx", four lowercase letters and four digits, for example
        // bxqwer1234.
        assertTrue(account.matches("bx[a-z]{4}[0-9]{4}"));
        TestEnv.click(d, "进入游戏");
        await("ok");
        List<Map<String, String>> reg = server.requests("/api/user/reg");
        assertEquals(account, reg.get(0).get("username"));
        // The new user's uid is the one ControlCenter holds, and the account is first in the saved
        // login list.
        assertEquals(ControlCenter.getInstance().getBaseInfo().gUid, user.uid);
        assertFalse(user.uid.isEmpty());
        assertEquals(account, CommonFunctionUtils.getLoginList(game).get(0).getU());
        TestEnv.waitFor("register report", () -> TrackerLog.EVENTS.contains("BaiduAction.logAction REGISTER"));
    }

    @Test
    public void phoneLoginThenLaterLoginsGoByPhone() throws Exception {
        String phone = "13800000001";
        FNAdapterBingXue_HaiNan fn = start();
        fn.login(game);
        TestEnv.click(TestEnv.dialogWith("用户登录"), "手机号登录");
        phoneLogin(phone);
        // A phone login stores the phone-login flag, a check code and the number itself.
        assertTrue(flag("bx_SDK_MOBILELOGIN_FLAG"));
        String check = pref("phone_check_code");
        assertFalse(check.isEmpty());
        assertEquals(phone, pref("phone_number"));

        fn = restart();
        // After the restart, login goes through the stored check code without any dialog.
        fn.login(game);
        await("ok");
        assertFalse(ControlUI.getInstance().isShowingDialog());
        List<Map<String, String>> logins = server.requests("/api/user/mobilelogin");
        assertEquals(2, logins.size());
        // The second mobilelogin request sends the stored checkcode and no SMS code.
        assertEquals(check, logins.get(1).get("checkcode"));
        assertNull(logins.get(1).get("code"));
    }

    @Test
    public void realNameIsForcedAndMinorPlayEnds() throws Exception {
        // trueNameSwitch 1 forces the real-name screen (实名认证) right after login.
        server.trueNameSwitch = 1;
        server.addAccount("carol", "pw1234");
        FNAdapterBingXue_HaiNan fn = start();
        login(fn, "carol", "pw1234");
        Dialog first = TestEnv.dialogWith("实名认证");
        assertSame(first, ControlUI.getInstance().mIDVerifyForceDialog);
        // Pressing back does not dismiss the forced screen.
        first.onBackPressed();
        assertTrue(first.isShowing());

        // realName opens a new screen that replaces mIDVerifyForceDialog; the wait below detects
        // the swap.
        chinaSDK.getInstance().realName();
        TestEnv.waitFor("realName screen", () -> ControlUI.getInstance().mIDVerifyForceDialog != first);
        Dialog d = ControlUI.getInstance().mIDVerifyForceDialog;
        assertNotSame(first, d);
        assertTrue(d.isShowing());
        // Submitting (提交) with empty fields shows a prompt and sends nothing to
        // /api/user/bindreadname.
        TestEnv.click(d, "提交");
        assertTrue(ShadowToast.showedToast("请输入真实姓名和身份证号"));
        assertEquals(0, server.requests("/api/user/bindreadname").size());

        TestEnv.type(d, "真实姓名", "张三");
        TestEnv.type(d, "身份证号", "110101199001010018");
        TestEnv.click(d, "提交");
        // After a successful check, the screen closes and "1" is stored under the account name in
        // the trueNameList preferences.
        TestEnv.waitFor("verified", () -> !d.isShowing());
        assertTrue(ShadowToast.showedToast("实名认证成功"));
        assertEquals("1", new SPUtil(game, "trueNameList").getString("carol", ""));

        // carol is not asked again; a phone player who never verified is, after her
        calls.clear();
        // Logs out and picks the saved account again; no real-name screen follows.
        fn.logout(game);
        await("logout");
        fn.login(game);
        TestEnv.click(TestEnv.dialogWith("选择账号"), "carol");
        await("ok");
        assertFalse(ControlUI.getInstance().isShowingDialog());
        calls.clear();
        fn.logout(game);
        await("logout");
        fn.login(game);
        // "Other account" leads to the login screen and then to phone login for a player not yet
        // verified.
        TestEnv.click(TestEnv.dialogWith("选择账号"), "其他账号");
        TestEnv.click(TestEnv.dialogWith("用户登录"), "手机号登录");
        phoneLogin("13800000002");
        Dialog phone = TestEnv.dialogWith("实名认证");
        assertNotSame(d, phone);
        TestEnv.type(phone, "真实姓名", "李四");
        TestEnv.type(phone, "身份证号", "110101201501010018");
        TestEnv.click(phone, "提交");
        TestEnv.waitFor("phone player verified", () -> !phone.isShowing());
        // A phone player's verification is stored under the phone number.
        assertEquals("1", new SPUtil(game, "trueNameList").getString("13800000002", ""));

        // one play-time check a minute, also after logging out and in again
        TestEnv.waitFor("first check", () -> server.requests("/api/user/checkTimeOut").size() == 1);
        // Logging out and in again must bring one more play-time check right away, not a second
        // timer.
        calls.clear();
        fn.logout(game);
        await("logout");
        fn.login(game);
        phoneLogin("13800000002");
        TestEnv.waitFor("check after login", () -> server.requests("/api/user/checkTimeOut").size() == 2);
        // Advances the main looper by 60 seconds, which should trigger exactly one more check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        TestEnv.waitFor("a minute on", () -> server.requests("/api/user/checkTimeOut").size() == 3);
        // After a short real pause the count is still 3, so no extra check was scheduled.
        Thread.sleep(500);
        assertEquals(3, server.requests("/api/user/checkTimeOut").size());
        // With no minutes left on the server, the next check shows the anti-addiction notice
        // (防沉迷提示).
        server.minorMinutes = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Dialog timeOut = TestEnv.dialogWith("防沉迷提示");
        // Its exit button (退出游戏) finishes the game activity.
        TestEnv.click(timeOut, "退出游戏");
        assertTrue(game.isFinishing());
    }

    @Test
    public void logoutReachesGameAndLogoutWhileLoggedOutFails() throws Exception {
        server.addAccount("dave", "pw1234");
        FNAdapterBingXue_HaiNan fn = start();
        login(fn, "dave", "pw1234");
        calls.clear();

        fn.logout(game);
        await("logout");
        // Logout clears the login state and turns auto-login off.
        assertFalse(ControlCenter.getInstance().isLogin());
        assertFalse(flag("bx_game_is_auto_login"));

        // sdkSwitch while logged out reports a logout exception with "尚未登陆" (not logged in yet),
        // after the earlier logout tag.
        ChinaGameSDK.getInstance().sdkSwitch();
        await("logoutEx 尚未登陆");
        assertEquals("[logout, logoutEx 尚未登陆]", calls.toString());
    }
}
