package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    }
}
