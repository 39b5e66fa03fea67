/*
 * Tests WebViewActivity, the H5 shell, under Robolectric against an SdkServer: a permission
 * request comes before init, then the game page loads, and calls on the bridge named "bxuesdk" act
 * on the SDK and answer the page by loading javascript URLs. open builds the activity and takes
 * its WebView's shadow and registered bridge, and waitUrl waits on the last URL loaded. Each test
 * gets its own server, and TestEnv.reset drops the SDK singletons afterwards.
 */
package com.valsalio.yegamesdk.yegame.ui;

import static com.lanvelor.fnsdk.platform.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanvelor.fnsdk.platform.TestEnv;
import com.selvaren.inner.platform.ControlCenter;
import com.valsalio.yegamesdk.ChinaGameSDK;
import com.valsalio.yegamesdk.yegame.SDKTools;
import com.valsalio.yegamesdk.yegame.chinaSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private SdkServer server;
    private ActivityController<WebViewActivity> controller;
    private WebViewActivity activity;
    private WebView view;
    private ShadowWebView web;
    private WebViewActivity.JSInterface js;

    @Before
    public void setUp() {
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestEnv.reset(server);
    }

    private void open() {
        controller = Robolectric.buildActivity(WebViewActivity.class).setup();
        activity = controller.get();
        view = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        web = shadowOf(view);
        // The bridge is fetched under the name the page uses, so the test calls the very object
        // the page would.
        js = (WebViewActivity.JSInterface) web.getJavascriptInterface("bxuesdk");
    }

    private void waitUrl(final String prefix) {
        // The null check covers the time before the first load, when the shadow has no URL yet.
        waitFor(prefix, () -> web.getLastLoadedUrl() != null && web.getLastLoadedUrl().startsWith(prefix));
    }

    @Test
    public void permissionAnswerStartsInitThenGameUrlAndBridgeAnswers() throws Exception {
        open();
        // Without a granted permission the shell asks for it with request code 100 and loads
        // nothing until it gets an answer.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(web.getLastLoadedUrl());
        // Answering the request by hand stands for the user allowing the permission; only then
        // does init run and the game page load.
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitUrl(server.baseUrl() + "/game.html");

        assertEquals("2", js.apkVersion());
        String udid = ControlCenter.getInstance().getBaseInfo().UUID;
        assertTrue(udid.length() > 0);
        assertEquals(udid, js.apkgetUdid());
        String appId = SDKTools.getMetaData(activity, "BX_APPID");
        assertEquals(appId, js.getRealAppid());
        // The channel info holds its JSON as an escaped string, so the appid shows up with
        // backslash-escaped quotes.
        assertTrue(chinaSDK.getInstance().getChannelInfo().contains("appid\\\":\\\"" + appId + "\\\""));

        View menu = find(activity.getWindow().getDecorView(), "菜单");
        View redPoint = ((ViewGroup) menu.getParent()).getChildAt(1);
        js.apkCheckRedState(true);
        // The red point is the second child beside the "菜单" button; apkCheckRedState switches it
        // between VISIBLE and GONE and sets showRedPoint.
        waitFor("red point", () -> redPoint.getVisibility() == View.VISIBLE);
        assertTrue(ControlCenter.getInstance().getBaseInfo().showRedPoint);
        js.apkCheckRedState(false);
        waitFor("no red point", () -> redPoint.getVisibility() == View.GONE);
    }

    @Test
    public void bridgeCallsActAndResultsComeBackAsJavascript() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        open();
        String game = server.baseUrl() + "/game.html";
        waitUrl(game);
        String uid = server.addAccount("h5user", "pw123456");

        js.apkLogin();
        Dialog login = dialogWith("用户登录");
        type(login, "账号", "h5user");
        type(login, "密码", "pw123456");
        click(login, "登录");
        waitUrl("javascript:bxueLoginCallback(");
        // The login callback must carry the uid the server gave the new account.
        assertTrue(web.getLastLoadedUrl().contains("\"uid\":\"" + uid + "\""));

        js.apkLogout();
        // Logging out through the bridge reloads the game page.
        waitUrl(game);
        js.apkSwitch();
        // apkSwitch is called after the logout here, and the shell answers with -70.
        waitUrl("javascript:bxueResult('-70')");

        // a link to another site goes to the browser; the game's own pages stay in the shell
        web.getWebViewClient().shouldOverrideUrlLoading(view, "https://other.example/x");
        // An outside URL is handed to another activity and the last URL stays the -70 answer, so
        // the shell itself loaded nothing.
        assertEquals("https://other.example/x", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("javascript:bxueResult('-70')", web.getLastLoadedUrl());
        web.getWebViewClient().shouldOverrideUrlLoading(view, server.baseUrl() + "/gift.html");
        // A page under the server's base URL loads in the shell itself.
        assertEquals(server.baseUrl() + "/gift.html", web.getLastLoadedUrl());

        // a destroyed shell lets its WebView go and hears the SDK no more
        view.loadUrl("-");
        controller.pause().stop().destroy();
        assertTrue(web.wasDestroyCalled());
        ChinaGameSDK.getInstance().sdkSwitch();
        shadowOf(Looper.getMainLooper()).idle();
        // The switch after destroy loads nothing into the destroyed WebView, since the last URL is
        // still "-".
        assertEquals("-", web.getLastLoadedUrl());
    }
}
