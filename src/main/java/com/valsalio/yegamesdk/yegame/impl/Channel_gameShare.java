/*
 * Forwards share requests to the shared Channel_gameSDK, whose share only logs a message. It
 * reports no method as supported, so callers that check isSupportMethod first never reach share.
 */
package com.valsalio.yegamesdk.yegame.impl;

import android.app.Activity;

import com.valsalio.yegamesdk.yegame.IShare;
import com.valsalio.yegamesdk.yegame.param.ShareParams;

public class Channel_gameShare implements IShare {
    private Activity context;

    public Channel_gameShare(Activity context) {
        this.context = context;
    }

    @Override
    public void share(ShareParams data) {
        Channel_gameSDK.getInstance().share(data);
    }

    @Override
    public boolean isSupportMethod(String method) {
        return false;
    }
}
