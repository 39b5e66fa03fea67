/*
 * Keeps one shared pay plug-in, made on the first init from the pay entry of the plug-in config,
 * and forwards pay to it. Before init, or when no pay plug-in is configured, pay only logs an
 * error.
 */
package com.valsalio.yegamesdk.yegame.plugin;

import com.valsalio.yegamesdk.yegame.IPay;
import com.valsalio.yegamesdk.yegame.PluginFactory;
import com.valsalio.yegamesdk.yegame.log.LogUtil;
import com.valsalio.yegamesdk.yegame.param.PayParams;

/**
 * Holds the pay plug-in.
 */
public class plgPay {
    private static plgPay instance;
    private IPay payPlugin;

    public static synchronized plgPay getInstance() {
        if (instance == null) {
            instance = new plgPay();
        }
        return instance;
    }

    /**
     * channelId is only logged. Once a plug-in exists, later calls do nothing, while a null result
     * leaves the field empty so a later call tries again.
     */
    public void init(int channelId) {
        if (payPlugin == null) {
            LogUtil.i("plgPay init channel " + channelId);
            payPlugin = (IPay) PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_PAY);
        }
    }

    public void pay(PayParams payParams) {
        if (payPlugin == null) {
            LogUtil.e("pay plugin not inited");
            return;
        }
        payPlugin.pay(payParams);
    }
}
