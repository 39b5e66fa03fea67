/*
 * Places an H5 order on a worker thread. On success it opens PayStateTaskV2's pay page on the main
 * thread with the returned orderId and payUrl, using ControlCenter's context; a failure becomes a
 * code -3 result.
 */
package com.selvaren.inner.utils.task;

import com.selvaren.inner.base.PayParam;
import com.selvaren.inner.net.HttpResultData;
import com.selvaren.inner.platform.ControlCenter;
import com.selvaren.inner.service.PayService;

/**
 * H5 pay: makes the order on the server, then shows the same pay page as PayStateTaskV2.
 */
public class H5GetOrderTask {

    public void getOrderId(final PayParam payParam) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResultData result = new PayService().getOrderId(payParam);
                if (!HttpResultData.isOk(result)) {
                    // Returns before the UI step, so no pay page opens after a failed order.
                    PayStateTaskV2.fail(HttpResultData.msgOf(result, "下单失败"));
                    return;
                }
                ControlCenter.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // optString gives "" for a missing field; an empty payUrl still opens a
                        // blank page, and closing it still checks the order.
                        PayStateTaskV2.showPayPage(ControlCenter.getInstance().getmContext(),
                                result.data.optString("orderId"), result.data.optString("payUrl"));
                    }
                });
            }
        }).start();
    }
}
