/*
 * Routes pay requests to the shared Channel_gameSDK singleton and reports every method as
 * supported; the stored activity is never read here.
 */
package com.valsalio.yegamesdk.yegame.impl;

import android.app.Activity;

import com.valsalio.yegamesdk.yegame.IPay;
import com.valsalio.yegamesdk.yegame.param.PayParams;

public class Channel_gamePay implements IPay {
    private Activity context;

    public Channel_gamePay(Activity context) {
        this.context = context;
    }

    @Override
    public void pay(PayParams data) {
        Channel_gameSDK.getInstance().pay(data);
    }

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }
}
