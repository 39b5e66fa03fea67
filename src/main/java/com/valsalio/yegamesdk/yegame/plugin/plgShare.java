/*
 * Keeps one shared share plug-in, made on the first init from the share entry of the plug-in
 * config, and forwards share to it. When none could be made, share logs an error and returns.
 */
package com.valsalio.yegamesdk.yegame.plugin;

import com.valsalio.yegamesdk.yegame.IShare;
import com.valsalio.yegamesdk.yegame.PluginFactory;
import com.valsalio.yegamesdk.yegame.log.LogUtil;
import com.valsalio.yegamesdk.yegame.param.ShareParams;

/**
 * Holds the share plug-in.
 */
public class plgShare {
    private static plgShare instance;
    private IShare sharePlugin;

    public static synchronized plgShare getInstance() {
        if (instance == null) {
            instance = new plgShare();
        }
        return instance;
    }

    /**
     * The channel id only reaches the log. A configured class that is not an IShare throws
     * ClassCastException at the cast, and a null from initPlugin lets the next init try again.
     */
    public void init(int channelId) {
        if (sharePlugin == null) {
            LogUtil.i("plgShare init channel " + channelId);
            sharePlugin = (IShare) PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_SHARE);
        }
    }

    public void share(ShareParams params) {
        if (sharePlugin == null) {
            LogUtil.e("share plugin not inited");
            return;
        }
        sharePlugin.share(params);
    }
}
