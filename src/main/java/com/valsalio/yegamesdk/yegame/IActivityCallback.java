/*
 * Declares the Activity-style lifecycle, result, intent and configuration events a plug-in can be
 * told of; ActivityCallbackAdapter supplies an empty body for every one.
 */
package com.valsalio.yegamesdk.yegame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * The game activity's lifecycle, handed on to a plug-in.
 */
public interface IActivityCallback {
    /**
     * Takes no Activity, unlike the overload below, so an implementation needing the activity must
     * use the other overload.
     */
    void onCreate();

    void onCreate(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);
}
