/*
 * Shared test scaffolding for the Robolectric tests: it starts an SdkServer and publishes its URL,
 * drops SDK singletons after each test, and runs the main looper until a condition holds. It also
 * searches the SDK's code-built dialogs for views by text or hint. Tests call startServer in setUp
 * and reset in tearDown. Between those calls, waitFor moves Robolectric's main looper clock while
 * worker threads run in real time, and dialogWith, type and click go through it to wait for and
 * use SDK screens.
 */
package com.lanvelor.fnsdk.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;
import tracker.TrackerLog;

/**
 * Test helpers: the stand-in server per test, fresh SDK singletons after each test, waiting for
 * worker threads, and finding views in the SDK's code-built screens.
 */
public final class TestEnv {
    /**
     * Each listed class has one static field of its own type that is nulled in reset;
     * Class.forName fails the reset if a name is not on the classpath.
     */
    private static final String[] SINGLETONS = {
            "com.valsalio.yegamesdk.ChinaGameSDK", "com.valsalio.yegamesdk.yegame.chinaSDK",
            "com.valsalio.yegamesdk.yegame.chinaImpl", "com.valsalio.yegamesdk.yegame.PluginFactory",
            "com.valsalio.yegamesdk.yegame.plugin.plgUser", "com.valsalio.yegamesdk.yegame.plugin.plgPay",
            "com.valsalio.yegamesdk.yegame.plugin.plgShare", "com.valsalio.yegamesdk.yegame.plugin.plgAnalytics",
            "com.valsalio.yegamesdk.yegame.impl.Channel_gameSDK",
            "com.valsalio.yegamesdk.yegame.impl.UploadInfoManager", "com.selvaren.ChannelSDK",
            "com.selvaren.inner.platform.ControlCenter", "com.selvaren.inner.platform.ControlUI",
            "com.selvaren.inner.ui.floatmenu.FloatWindowManager", "com.selvaren.inner.maneger.FloatMessageManager",
            "com.selvaren.inner.maneger.CheckTimeOutHelper", "com.selvaren.inner.maneger.UpdateHelper",
            "com.selvaren.inner.base.InitInfo"};

    private TestEnv() {
    }

    public static SdkServer startServer() {
        SdkServer server = SdkServer.start();
        // The server's base URL goes into the bx.server system property, which must be set before
        // the SDK starts.
        System.setProperty("bx.server", server.baseUrl());
        return server;
    }

    /**
     * Drops every SDK singleton so the next test's Application starts the SDK afresh.
     */
    public static void reset(SdkServer server) throws Exception {
        if (server != null) {
            server.stop();
        }
        for (String name : SINGLETONS) {
            Class<?> cls = Class.forName(name);
            for (Field field : cls.getDeclaredFields()) {
                // Only static fields whose type is exactly the class itself are cleared; other
                // static state in these classes stays as it is.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == cls) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // FNBingXueApplication's list and the tracker log are static too, so they are emptied here
        // as well.
        FNBingXueApplication.mArrayList.clear();
        TrackerLog.EVENTS.clear();
    }

    /**
     * Runs the main looper (moving its clock on) until the condition holds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Gives up after 20 seconds of real time, throwing AssertionError with the name of what
        // was awaited.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Each round moves the looper clock on by 50 ms, so delayed posts become due, and then
            // sleeps 10 ms of real time so worker threads can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs anything posted while the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Activity gameActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The SDK dialog now showing, waiting for one whose views hold the text.
     */
    public static Dialog dialogWith(final String text) {
        // A one-element array holds the result, because the lambda can only capture effectively
        // final locals.
        final Dialog[] found = new Dialog[1];
        waitFor("a dialog with " + text, () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Searches from the newest shown dialog back, so a dialog opened on top of an older
            // one with the same text wins.
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                Dialog d = shown.get(i);
                // Dismissed dialogs and dialogs without a window are skipped, because ShadowDialog
                // keeps every dialog ever shown.
                if (d.isShowing() && d.getWindow() != null && find(d.getWindow().getDecorView(), text) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The view whose text or hint is the given text, or null.
     */
    public static View find(View view, String text) {
        // Depth-first search: a view is checked before its children, and children in index order,
        // so the first match in layout order is returned.
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // contentEquals compares with any CharSequence, including spanned text; a null hint is
            // checked first because contentEquals would throw on it.
            if (text.contentEquals(tv.getText()) || (tv.getHint() != null && text.contentEquals(tv.getHint()))) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = find(group.getChildAt(i), text);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Fails with ClassCastException if the view with this hint is not an EditText, or
     * NullPointerException if there is none.
     */
    public static void type(Dialog dialog, String hint, String value) {
        ((EditText) find(dialog.getWindow().getDecorView(), hint)).setText(value);
    }

    public static void click(Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view " + text);
        }
        // Runs the click listener, then idles the looper so anything the listener posted has run
        // before the test goes on.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean has(Collection<String> events, String prefix) {
        // Locked on the collection itself, as TrackerLog.EVENTS is read in PayRoleExitTest,
        // because other threads may add to it.
        synchronized (events) {
            for (String event : events) {
                if (event.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }
}
