/*
 * Drives a full session through the adapter as a Robolectric test: it starts SdkServer with one
 * account and builds the adapter in a game Activity. It then runs init, login through the SDK's
 * login dialog, the enter-game report, a payment and exit. Every listener callback goes through
 * print, which writes a line and appends it to events. The waits read events, the server's
 * recorded requests or the latest toast to decide when a step is done, so each step starts only
 * after the one before it has answered.
 */
package com.lanvelor.fnsdk.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/**
 * Does the FN core's part: creates the adapter in a plain game Activity, then init, login (typed
 * into the SDK's login screen), enter game, pay and exit, printing what comes back. Account,
 * password and price come from -Daccount, -Dpassword and -Dprice.
 */
@RunWith(RobolectricTestRunner.class)
public class FnAdapterExample {
    /**
     * Callback lines in arrival order; the waits below test its size or its last entry to see
     * which callback came last.
     */
    private final List<String> events = new ArrayList<>();

    private void print(String line) {
        System.out.println("[example] " + line);
        events.add(line);
    }

    @Test
    public void run() throws Exception {
        // System properties override the defaults, e.g. -Daccount=player02 logs in as player02;
        // the same pair is added to the server and typed into the dialog, so the two match.
        String account = System.getProperty("account", "player01");
        String password = System.getProperty("password", "secret123");
        SdkServer server = TestEnv.startServer();
        server.addAccount(account, password);
        print("stand-in server at " + server.baseUrl());

        Activity game = TestEnv.gameActivity();
        // the FN core makes its adapter by reflection
        java.lang.reflect.Constructor<?> ctor = Class.forName("com.lanvelor.fnsdk.platform.FNAdapterBingXue_HaiNan")
                .getDeclaredConstructor();
        // Lets newInstance call the no-argument constructor even when it is not public.
        ctor.setAccessible(true);
        SsjjFNAdapter adapter = (SsjjFNAdapter) ctor.newInstance();

        adapter.init(game, new SsjjFNInitListener() {
            public void onSucceed() {
                print("init: succeeded");
            }

            public void onFailed(String msg) {
                print("init: failed " + msg);
            }
        });
        // The server address line is already events[0], so a size above 1 means one init callback,
        // success or failure, has come.
        TestEnv.waitFor("init", () -> events.size() > 1);

        adapter.setUserListener(new SsjjFNUserListener() {
            public void onLoginSucceed(SsjjFNUser user) {
                print("login: uid=" + user.uid + " ext=" + user.ext);
            }

            public void onLoginFailed(String msg) {
                print("login: failed " + msg);
            }

            public void onLoginCancel() {
                print("login: cancelled");
            }

            public void onLogout() {
                print("logout");
            }

            public void onLogoutException(String msg) {
                print("logout: failed " + msg);
            }
        });
        adapter.login(game);
        Dialog login = TestEnv.dialogWith("用户登录");
        TestEnv.type(login, "账号", account);
        TestEnv.type(login, "密码", password);
        TestEnv.click(login, "登录");
        // Login success, failure and cancel all print lines starting with "login"; "logout" does
        // not, so a logout cannot end this wait.
        TestEnv.waitFor("login", () -> events.get(events.size() - 1).startsWith("login"));

        adapter.logEnterGame("role7", "Hero", "12", "3", "S3");
        // The report counts as done once the server has recorded at least one request on this
        // path; the first one is printed.
        TestEnv.waitFor("enter game report", () -> !server.requests("/api/game/event").isEmpty());
        print("enter game reported: " + server.requests("/api/game/event").get(0));

        SsjjFNProduct product = new SsjjFNProduct();
        product.price = System.getProperty("price", "6");
        product.productCount = "1";
        product.productId = "gem60";
        product.productName = "60 gems";
        product.productDesc = "60 gems";
        product.callbackInfo = "cb";
        product.serverId = "3";
        product.uid = "u";
        product.roleId = "role7";
        product.roleName = "Hero";
        product.level = "12";
        product.rate = 10;
        adapter.pay(game, product, new SsjjFNPayListener() {
            public void onSucceed() {
                print("pay: succeeded");
            }

            public void onFailed(String msg) {
                print("pay: failed " + msg);
            }

            public void onCancel() {
                print("pay: cancelled");
            }
        });
        // If a pay failure line is already the last event when pay returns, there is no payment
        // dialog to click, so the whole payment flow is skipped.
        if (!events.get(events.size() - 1).startsWith("pay: failed")) {
            TestEnv.click(TestEnv.dialogWith("支付宝"), "支付宝");
            Dialog page = TestEnv.dialogWith("完成");
            String orderId = server.lastOrderId();
            print("pay page open for order " + orderId + "; the player pays it");
            // The order is marked paid before the finish button is clicked, since the wait below
            // expects the success toast that follows that click.
            server.markPaid(orderId);
            TestEnv.click(page, "完成");
            TestEnv.waitFor("pay result", () -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
            print("pay: " + ShadowToast.getTextOfLatestToast() + " (order " + orderId + ")");
        }

        // skip the exit dialog: its exit button ends the JVM
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData;
        metaData.putString("bx_skip_exit", "1");
        adapter.exit(new SsjjFNExitListener() {
            public void onCompleted() {
                print("exit: completed");
            }
        });
        // isFinishing turns true once exit has closed the game Activity.
        TestEnv.waitFor("game closed", game::isFinishing);
        print("exit: game activity finished");
        TestEnv.reset(server);
    }
}
