/*
 * Gives IActivityCallback an empty body for all eleven of its methods, so a subclass compiles
 * while overriding only the events it uses.
 */
package com.valsalio.yegamesdk.yegame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Does nothing on each event; a plug-in overrides the ones it needs.
 */
public class ActivityCallbackAdapter implements IActivityCallback {
    /**
     * There are two onCreate overloads. A subclass must override the one its caller invokes,
     * because overriding the other leaves this empty body in effect.
     */
    @Override
    public void onCreate() {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
