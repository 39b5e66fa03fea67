// Stand-in for the FN SDK core's log/order manager (not available here): logs the game's events and makes order ids locally.
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;

public class SsjjFNLogManager {
    private static SsjjFNLogManager instance;
    private int orderCount = 0;

    public static synchronized SsjjFNLogManager getInstance() {
        if (instance == null) {
            instance = new SsjjFNLogManager();
        }
        return instance;
    }

    public void logAppOpen(Activity activity) {
        LogUtil.i("logAppOpen " + activity.getClass().getName());
    }

    public void logBeforeLogin() {
        LogUtil.i("logBeforeLogin");
    }

    public void logLoginFinish(String uid) {
        LogUtil.i("logLoginFinish uid=" + uid);
    }

    public void logSelectServer(String level, String uid, String serverName, String serverId) {
        LogUtil.i("logSelectServer level=" + level + " uid=" + uid + " serverName=" + serverName + " serverId=" + serverId);
    }

    public void logCreateRole(String roleName, String uid, String serverId) {
        LogUtil.i("logCreateRole roleName=" + roleName + " uid=" + uid + " serverId=" + serverId);
    }

    public void logRoleLevel(String level, String uid, String serverId) {
        LogUtil.i("logRoleLevel level=" + level + " uid=" + uid + " serverId=" + serverId);
    }

    /** Answers with an order id of digits only: the current time in ms followed by a 4-digit counter. */
    public void getOrderId(SsjjFNProduct product, String ext, SsjjFNOrderListener listener) {
        if (product == null) {
            listener.onException(new SsjjFNException("product is null"));
            return;
        }
        int count;
        synchronized (this) {
            orderCount = (orderCount + 1) % 10000;
            count = orderCount;
        }
        String orderId = System.currentTimeMillis() + String.valueOf(10000 + count).substring(1);
        LogUtil.i("getOrderId orderId=" + orderId + " productId=" + product.productId + " price=" + product.price + " ext=" + ext);
        Bundle data = new Bundle();
        data.putString("orderId", orderId);
        listener.onCompleted(data);
    }
}
