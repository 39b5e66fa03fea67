/*
 * Tracks the app's activities in a static list so the adapter's onExit can finish them all before
 * it kills the process. Lifecycle callbacks registered in onCreate add an activity when it starts
 * and remove it when it is destroyed. attachBaseContext tries to install MultiDex through
 * reflection.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.valsalio.yegamesdk.ChinaGameApplication;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.RefUtil;

import java.util.ArrayList;

public class FNBingXueApplication extends ChinaGameApplication {
    /**
     * Static so that finishAllActivity can reach it without an instance. An activity stays listed
     * from its first start until it is destroyed, so stopped activities are included.
     */
    static ArrayList<Activity> mArrayList = new ArrayList<>();
    private Application.ActivityLifecycleCallbacks mCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            // An activity that starts again after being stopped is listed once.
            if (!mArrayList.contains(activity)) {
                mArrayList.add(activity);
            }
            LogUtil.i("添加一个activity"+activity.getLocalClassName() +mArrayList.size());
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogUtil.i("s暗处一个activity"+activity.getLocalClassName());
            mArrayList.remove(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(mCallbacks);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so that classes in secondary dex files can
        // load from then on.
        installMultiDex();
    }

    private void installMultiDex() {
        try {
            // 通过反射安装 MultiDex，未引入时忽略
            Class<?> cls = Class.forName("android.support.multidex.MultiDex");
            RefUtil.invokeStatic(cls, "install",
                    new Class[] { Context.class }, new Object[] { this });
            LogUtil.log("==MultiDex install==");
        } catch (Throwable e) {
            LogUtil.i("MultiDex install fail");
        }
    }

    static void finishAllActivity() {
        if (mArrayList!=null&&mArrayList.size()>0) {
            // finish only schedules destruction, and removal from the list happens later in
            // onActivityDestroyed, so this loop does not change the list while iterating it.
            for (Activity activity : mArrayList) {
                activity.finish();
            }
        }
    }
}
