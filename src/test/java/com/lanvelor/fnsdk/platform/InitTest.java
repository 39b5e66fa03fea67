/*
 * Checks adapter initialization against the local SdkServer in two runs. In the first, a normal
 * init reaches the server once, answers again after a permission result and passes a channel
 * failure on. In the second, an offline init waits behind a retry dialog. Each listener callback
 * appends "ok" or "failed <msg>" to results, which the tests compare as a whole string.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.multidex.MultiDex;

import com.selvaren.inner.platform.ControlCenter;

import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    private SdkServer server;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestEnv.reset(server);
    }

    /**
     * Records each callback as "ok" or "failed <msg>" in results.
     */
    private SsjjFNInitListener listener() {
        return new SsjjFNInitListener() {
            @Override
            public void onSucceed() {
                results.add("ok");
            }

            @Override
            public void onFailed(String msg) {
                results.add("failed " + msg);
            }
        };
    }

    @Test
    public void initReachesEveryLayerAndSucceeds() {
        Activity game = TestEnv.gameActivity();
        new FNAdapterBingXue_HaiNan().init(game, listener());
        TestEnv.waitFor("init result", () -> !results.isEmpty());
        assertEquals("[ok]", results.toString());
        assertEquals(1, server.requests("/api/game/init").size());
        // Init installed MultiDex into the running Application object.
        assertSame(RuntimeEnvironment.getApplication(), MultiDex.installed);
        Map<String, String> sent = server.requests("/api/game/init").get(0);
        // The init request carries the base info's UUID as udid together with the game's package
        // name.
        assertEquals(ControlCenter.getInstance().getBaseInfo().UUID + " " + game.getPackageName(),
                sent.get("udid") + " " + sent.get("packageName"));
        // both asked permissions granted: init answers once more
        ControlCenter.getInstance().onRequestPermissionsResult(100, new String[]{"a", "b"},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestEnv.waitFor("init again", () -> results.size() > 1);
        // Runs whatever is still queued on the main looper before checking that exactly two
        // successes arrived.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ok, ok]", results.toString());
        // Cleared so that the failure below is the only entry.
        results.clear();

        // a channel init failure (-1) reaches the game as -10
        ControlCenter.getInstance().onResult(-1, "sdk图片资源初始化失败");
        assertEquals("[failed sdk图片资源初始化失败]", results.toString());
    }

    @Test
    public void offlineInitOffersRetry() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, init gives no result and shows a retry dialog instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity game = TestEnv.gameActivity();
        new FNAdapterBingXue_HaiNan().init(game, listener());
        // Idles the main looper so that the dialog posted there is showing.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(retry.isShowing());
        assertTrue(results.isEmpty());
        // Pressing the positive button runs init again, which then succeeds.
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.waitFor("init result", () -> !results.isEmpty());
        assertEquals("[ok]", results.toString());
    }
}
