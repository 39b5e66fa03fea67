/*
 * Runs the pay flow by alternating worker threads for server calls with main-thread steps for
 * dialogs. getPayStateV2 fetches the payment channels, showPayScreen lists them, order places the
 * order for the chosen channel, and showPayPage opens the pay url; closing that page starts
 * checkPayResult. Failures and unconfirmed payments end in ControlCenter.onResult with code -3
 * through fail, a cancel ends there directly, and only a confirmed status reaches onPayResult.
 */
package com.selvaren.inner.utils.task;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.selvaren.inner.base.PayParam;
import com.selvaren.inner.log.LogUtil;
import com.selvaren.inner.net.HttpResultData;
import com.selvaren.inner.platform.ControlCenter;
import com.selvaren.inner.service.PayService;
import com.selvaren.inner.ui.uiUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pay flow: payment channels -> pay screen -> order -> pay page -> payment check.
 */
public class PayStateTaskV2 {
    /**
     * Used for the pay screen dialog and the order calls, so it must be a context that can show a
     * dialog.
     */
    private final Context mContext;

    public PayStateTaskV2(Context context) {
        mContext = context;
    }

    public void getPayStateV2(final PayParam payParam) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResultData result = new PayService().getPayStateV2(payParam);
                if (!HttpResultData.isOk(result)) {
                    fail(HttpResultData.msgOf(result, "获取支付方式失败"));
                    return;
                }
                ControlCenter.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // optJSONArray gives null when "payments" is missing; showPayScreen
                        // handles that.
                        showPayScreen(payParam, result.data.optJSONArray("payments"));
                    }
                });
            }
        }).start();
    }

    private void showPayScreen(PayParam payParam, JSONArray payments) {
        final Dialog dialog = uiUtils.newDialog(mContext, true);
        // Fires on the back key and on the close button below, and both report a cancel; the
        // payment buttons use dismiss, which does not fire it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                ControlCenter.getInstance().onResult(-3, "取消支付");
            }
        });
        LinearLayout root = uiUtils.newRoot(mContext);
        uiUtils.addText(root, "商品：" + payParam.getGoodsName());
        uiUtils.addText(root, "金额：" + payParam.getPrice() + "元");
        // A null array leaves only the close button; entries that aren't objects are skipped.
        for (int i = 0; payments != null && i < payments.length(); i++) {
            JSONObject payment = payments.optJSONObject(i);
            if (payment == null) {
                continue;
            }
            final String payChannel = payment.optString("payChannel");
            // The label falls back to the channel code when "name" is missing.
            uiUtils.addButton(root, payment.optString("name", payChannel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss rather than cancel, so choosing a channel is not reported as a
                    // cancel.
                    dialog.dismiss();
                    order(payChannel);
                }
            });
        }
        uiUtils.addButton(root, "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    private void order(final String payChannel) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayService payService = new PayService();
                // Only "wechat" goes to getWeChatOrder; every other channel uses getOrderInfo.
                final HttpResultData result = "wechat".equals(payChannel)
                        ? payService.getWeChatOrder(payChannel, mContext)
                        : payService.getOrderInfo(payChannel, mContext);
                if (!HttpResultData.isOk(result)) {
                    fail(HttpResultData.msgOf(result, "下单失败"));
                    return;
                }
                ControlCenter.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showPayPage(mContext, result.data.optString("orderId"), result.data.optString("payUrl"));
                    }
                });
            }
        }).start();
    }

    /**
     * The pay page (a WebView on payUrl). Closing it checks the order: paid -> onPayResult, else code -3.
     * Runs on the main thread; H5GetOrderTask uses it too.
     */
    static void showPayPage(Context ctx, final String orderId, String payUrl) {
        LogUtil.i("showPayPage orderId=" + orderId + " url=" + payUrl);
        // The dismiss listener runs however the page closes, by its button or the back key, so
        // each close starts exactly one check.
        uiUtils.showPage(ctx, "完成", payUrl).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                checkPayResult(orderId);
            }
        });
    }

    private static void checkPayResult(final String orderId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResultData result = new PayService().checkPayResult(orderId);
                // Only status 1 counts as paid; a missing status reads as 0.
                if (HttpResultData.isOk(result) && result.data.optInt("status", 0) == 1) {
                    ControlCenter.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ControlCenter.getInstance().onPayResult(orderId);
                        }
                    });
                } else {
                    // A failed check and an unpaid order both end as the same -3 result.
                    fail("支付未完成");
                }
            }
        }).start();
    }

    //支付失败（code -3），在主线程回调
    static void fail(final String msg) {
        // Posting to the main thread lets the worker threads above call this directly.
        ControlCenter.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ControlCenter.getInstance().onResult(-3, msg);
            }
        });
    }
}
