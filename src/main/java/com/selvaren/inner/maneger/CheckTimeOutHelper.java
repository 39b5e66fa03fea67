/*
 * checkTimeOut posts the session's uid, username and sid from ControlCenter's BaseInfo on a new
 * thread. It moves to the main thread only when the answer is a success with is_play set to 0.
 * showTimeOut then shows a single non-cancelable dialog whose one button stops ControlCenter's
 * check handler and finishes the Activity.
 */
package com.selvaren.inner.maneger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.selvaren.inner.base.BaseInfo;
import com.selvaren.inner.log.LogUtil;
import com.selvaren.inner.net.HttpResultData;
import com.selvaren.inner.platform.ControlCenter;
import com.selvaren.inner.utils.BHttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server whether the logged-in minor may go on playing; when not, a dialog that cannot be
 * dismissed ends play.
 */
public class CheckTimeOutHelper {
    private static CheckTimeOutHelper instance;

    /**
     * The last dialog shown; it is kept so a second time-out answer does not stack a new dialog on
     * one still showing.
     */
    private AlertDialog mDialog;

    public static synchronized CheckTimeOutHelper getInstance() {
        if (instance == null) {
            instance = new CheckTimeOutHelper();
        }
        return instance;
    }

    private CheckTimeOutHelper() {
    }

    public void checkTimeOut(final Context ctx) {
        // Each call runs its request on a new thread, so checkTimeOut returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
                Map<String, String> map = new HashMap<String, String>();
                map.put("uid", baseInfo.gUid);
                map.put("username", baseInfo.userName);
                map.put("sid", baseInfo.gSessionId);
                String result = BHttpUtil.getInstance().post("https://api.gamehost.example/api/user/checkTimeOut", map);
                LogUtil.i("checkTimeOut:" + result);
                HttpResultData answer = HttpResultData.parse(result);
                // A failed or unreadable answer parses to code 0 and returns here. A missing
                // is_play counts as 1, so only an explicit 0 goes on: state code 1 with data
                // {is_play:0} shows the dialog, while data {} does not.
                if (!HttpResultData.isOk(answer) || answer.data.optInt("is_play", 1) != 0) {
                    return;
                }
                String msg = answer.data.optString("msg");
                // Message order: data.msg, then state.msg, then the built-in text.
                final String text = !TextUtils.isEmpty(msg) ? msg
                        : HttpResultData.msgOf(answer, "您今日的游戏时间已用完，请注意休息");
                // The dialog is built on the main thread, not on this worker thread.
                ControlCenter.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showTimeOut(ctx, text);
                    }
                });
            }
        }).start();
    }

    private void showTimeOut(final Context ctx, String msg) {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = new AlertDialog.Builder(ctx)
                .setTitle("防沉迷提示")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // no more checks once play has ended
                        ControlCenter.getInstance().mCheckTimeHandler.removeCallbacksAndMessages(null);
                        // With a non-Activity context the dialog closes and the checks stop, but
                        // nothing is finished.
                        if (ctx instanceof Activity) {
                            ((Activity) ctx).finish();
                        }
                    }
                })
                .create();
        mDialog.show();
    }
}
