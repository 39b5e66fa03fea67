/*
 * Launches WebViewActivity under Robolectric and calls the JavaScript interface it registers as
 * bxuesdk, in the order a game page would: login through the SDK dialog, a role report, then a
 * payment with the WeChat option. Each step waits until the server has seen a request, or until
 * the WebView's last loaded URL is the javascript: callback the step produces. printNewUrl then
 * prints that URL.
 */
package com.valsalio.yegamesdk.yegame.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.webkit.WebView;

import com.lanvelor.fnsdk.platform.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import sdkserver.SdkServer;

/**
 * Launches the H5 shell as the launcher would and calls its bxuesdk bridge as the game page does
 * (apkLogin, apkSubmitInfo, apkPay), printing the page it loads and the javascript: callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ShellExample {
    /**
     * Last URL printed; it starts empty, so the first loaded URL always differs from it.
     */
    private String last = "";

    private void printNewUrl(ShadowWebView web) {
        String url = web.getLastLoadedUrl();
        // Prints only on change, so calling printNewUrl twice without a new load prints once.
        if (url != null && !url.equals(last)) {
            System.out.println("[example] loaded " + url);
            last = url;
        }
    }

    @Test
    public void run() throws Exception {
        String account = System.getProperty("account", "player01");
        String password = System.getProperty("password", "secret123");
        SdkServer server = TestEnv.startServer();
        server.addAccount(account, password);
        // Granted on the application before the activity is built, so the permission is already
        // held when setup runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        final ShadowWebView web = shadowOf(findWebView(activity));
        TestEnv.waitFor("game page", () -> web.getLastLoadedUrl() != null);
        printNewUrl(web);
        // Fetched by the name the activity registered it under; the cast fails if that object is
        // not a JSInterface.
        WebViewActivity.JSInterface bridge = (WebViewActivity.JSInterface) web.getJavascriptInterface("bxuesdk");

        bridge.apkLogin();
        Dialog login = TestEnv.dialogWith("用户登录");
        TestEnv.type(login, "账号", account);
        TestEnv.type(login, "密码", password);
        TestEnv.click(login, "登录");
        // Login ends when the page has been sent a javascript: URL that calls bxueLoginCallback.
        TestEnv.waitFor("login callback", () -> web.getLastLoadedUrl().startsWith("javascript:bxueLoginCallback"));
        printNewUrl(web);

        bridge.apkSubmitInfo(3, "{\"roleID\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"5\",\"serverID\":2,"
                + "\"serverName\":\"S2\",\"createTime\":1700000000,\"roleTransLevel\":1}");
        TestEnv.waitFor("role report", () -> !server.requests("/api/game/event").isEmpty());
        System.out.println("[example] role reported: " + server.requests("/api/game/event").get(0));

        bridge.apkPay("{\"productID\":\"gem60\",\"productName\":\"60 gems\",\"total\":600,\"roleID\":\"r1\","
                + "\"roleName\":\"Hero\",\"serverID\":\"2\",\"serverName\":\"S2\",\"gameOrder\":\"cp-1\",\"roleLevel\":5}");
        TestEnv.click(TestEnv.dialogWith("微信"), "微信");
        Dialog page = TestEnv.dialogWith("完成");
        // The newest order is marked paid before the finish button is clicked, which is the order
        // the wait for bxuePayResult relies on.
        server.markPaid(server.lastOrderId());
        TestEnv.click(page, "完成");
        TestEnv.waitFor("pay callback", () -> web.getLastLoadedUrl().startsWith("javascript:bxuePayResult"));
        printNewUrl(web);
        TestEnv.reset(server);
    }

    private static WebView findWebView(WebViewActivity activity) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // Assumes the WebView is the first child of the content view; any other layout makes this
        // cast throw ClassCastException.
        return (WebView) content.getChildAt(0);
    }
}
