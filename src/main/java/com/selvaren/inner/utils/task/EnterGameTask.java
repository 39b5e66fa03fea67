/*
 * Sends role data through EnterGameService on a new thread for each call. On success it calls
 * ControlCenter.onEnterGameResult on the main thread; a failure is only logged.
 */
package com.selvaren.inner.utils.task;

import android.content.Context;

import com.selvaren.inner.base.ExtraData;
import com.selvaren.inner.log.LogUtil;
import com.selvaren.inner.net.HttpResultData;
import com.selvaren.inner.platform.ControlCenter;
import com.selvaren.inner.service.EnterGameService;

/**
 * Reports role data on a worker thread; a success is told to the listeners on the main thread.
 */
public class EnterGameTask {
    public EnterGameTask(Context context) {
    }

    public void postUserInfo(final ExtraData extraData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking network call, so it runs on this worker thread and never on the
                // caller's.
                HttpResultData result = new EnterGameService().enterGame(extraData);
                if (HttpResultData.isOk(result)) {
                    ControlCenter.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ControlCenter.getInstance().onEnterGameResult();
                        }
                    });
                } else {
                    // No callback on failure, so listeners hear nothing about a failed report.
                    LogUtil.e("enterGame failed: " + result);
                }
            }
        }).start();
    }
}
