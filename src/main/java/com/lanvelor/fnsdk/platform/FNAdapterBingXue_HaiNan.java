/*
 * Connects the FN SDK adapter calls to the ChinaGameSDK singleton. Login, logout and pay switch to
 * the UI thread before they call the SDK. Results come back through the one ChinaGameListener
 * installed in init, which passes them to the init listener or to the user listener stored last by
 * setUserListener. The log* methods keep role and server details in fields, and sdkSubmit resends
 * those fields, so values not yet logged go out as the field defaults. A payment first gets an FN
 * order id from SsjjFNLogManager and then builds PayParams around that id.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.valsalio.yegamesdk.ChinaGameListener;
import com.valsalio.yegamesdk.ChinaGameSDK;
import com.valsalio.yegamesdk.yegame.param.PayParams;
import com.valsalio.yegamesdk.yegame.param.UserExtraData;
import com.valsalio.yegamesdk.yegame.verify.SDKToken;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSplashManager;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListenerImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class FNAdapterBingXue_HaiNan extends SsjjFNAdapter {
    private Activity mActivity;
    /**
     * Empty until a login succeeds or logLoginFinish supplies a non-blank uid; logSelectServer,
     * logCreateRole and logRoleLevel pass it to the FN log.
     */
    private String mUid = "";
    /**
     * Starts as a listener built with null, so callbacks that arrive before setUserListener still
     * have a target; every callback checks for null because setUserListener may store null.
     */
    private SsjjFNUserListener mUserListener = new SsjjFNUserListenerImpl(null);
    /**
     * Holds the FN order id and the paying uid joined by an underscore; it is overwritten on each
     * successful order.
     */
    private String mFNSDKOrderId = "";
    private String mRoleId = "";
    private String mRoleName = "";
    /**
     * Defaults to "1", so a submit sent before any level is logged still carries a level.
     */
    private String mRoleLevel = "1";
    /**
     * Kept as text; sdkSubmit parses it to an int and falls back to 0.
     */
    private String mServerId = "";
    /**
     * Only logCreateRole and logEnterGame set this, but both pay and sdkSubmit read it.
     */
    private String mServerName = "";

    /**
     * Copies this channel's identifiers into the shared FNConfig statics, which toUser later reads
     * for fnpid and fngid.
     */
    FNAdapterBingXue_HaiNan() {
        FNConfig.fn_gameId = FNConfigBingXue_HaiNan.fn_gameId;
        FNConfig.fn_platformId = FNConfigBingXue_HaiNan.fn_platformId;
        FNConfig.fn_platformTag = FNConfigBingXue_HaiNan.fn_platformTag;
    }

    @Override
    public boolean isSurportFunc(String tag) {
        // Returns true for logout and for the two tags that invoke accepts; any other tag returns
        // false.
        return isIn(tag
                , SsjjFNTag.FUNC_logout
                , "onRequestPermissionsResult"
                , "onConfigurationChanged"
        );
    }

    @Override
    public void init(final Activity activity, final SsjjFNInitListener initListener) {
        // The listener is registered before sdkInit in the same UI-thread run, so callbacks raised
        // during initialisation already have a receiver.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set first because sdkInit below reads the field mActivity, not the parameter.
                mActivity = activity;
                SsjjFNLogManager.getInstance().logAppOpen(activity);
                SsjjFNSplashManager.showSplash(activity);
                ChinaGameSDK.getInstance().setSdkListener(new ChinaGameListener() {
                    @Override
                    public void onInit() {
                        if (initListener != null) {
                            initListener.onSucceed();
                        }
                    }

                    @Override
                    public void onResult(int code, String msg) {
                        // Only these four codes are handled; any other code is silently ignored.
                        switch (code) {
                            case 40://登录取消
                                if (mUserListener != null) {
                                    mUserListener.onLoginCancel();
                                }
                                break;
                            case -10://初始化失败
                                if (initListener != null) {
                                    initListener.onFailed(msg);
                                }
                                break;
                            case -30://登录失败
                                if (mUserListener != null) {
                                    mUserListener.onLoginFailed(msg);
                                }
                                break;
                            case -70://登出失败
                                if (mUserListener != null) {
                                    mUserListener.onLogoutException(msg);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onLoginResult(SDKToken token) {
                        // mUid is updated even when no user listener is set, so later log calls
                        // still carry the uid.
                        SsjjFNUser user = toUser(token);
                        mUid = user.uid;
                        if (mUserListener != null) {
                            LogUtil.i("冰雪登录校验成功");
                            mUserListener.onLoginSucceed(user);
                        }
                    }

                    @Override
                    public void onLogout() {
                        if (mUserListener != null) {
                            mUserListener.onLogout();
                        }
                    }

                    @Override
                    public void onExit() {
                        // Finishes every activity tracked by FNBingXueApplication and then kills
                        // the whole process, so no code after this point runs.
                        FNBingXueApplication.finishAllActivity();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                    @Override
                    public void onPayResult(String s) {

                    }
                });


                // The appId and clientKey come from FNConfigBingXue_HaiNan. Success arrives
                // through onInit and failure through onResult with code -10.
                ChinaGameSDK.getInstance().sdkInit(mActivity, false, FNConfigBingXue_HaiNan.appId, FNConfigBingXue_HaiNan.clientKey);        //启动SDK

            }
        });
    }

    @Override
    public void setUserListener(SsjjFNUserListener userListener) {
        // The SDK listener reads this field each time a callback fires, so a replacement takes
        // effect from the next callback.
        this.mUserListener = userListener;
    }

    @Override
    public void login(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNLogManager.getInstance().logBeforeLogin();
                mActivity = activity;
                // The outcome arrives later through onLoginResult, or through onResult with code
                // 40 or -30.
                ChinaGameSDK.getInstance().sdkLogin();
            }
        });
    }

    /**
     * The uid is copied as is, and ext is serialised to a JSON string holding uid, name, a fixed
     * sdkVersion, the platform and game ids from FNConfig, and the token. A JSONException is only
     * printed, which leaves ext with the keys put before the failure.
     */
    private SsjjFNUser toUser(SDKToken param) {
        JSONObject ext = new JSONObject();
        String name = param.getUsername();
        String uid = param.getUserID();

        // TextUtils.isEmpty covers both null and "", so the name stored in the user and in ext is
        // never null.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }

        try {
            ext.put("uid", uid);
            ext.put("name", name);
            ext.put("sdkVersion", "1.0.0");
            ext.put("fnpid", FNConfig.fn_platformId);
            ext.put("fngid", FNConfig.fn_gameId);
            ext.put("token",param.getToken_bg());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SsjjFNUser user = new SsjjFNUser();
        user.uid = uid;
        user.name = name;
        user.ext = ext.toString();
        return user;
    }

    @Override
    public void logout(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The result comes back through onLogout, or through onResult with code -70 on
                // failure.
                ChinaGameSDK.getInstance().sdkLogout();
            }
        });
    }

    @Override
    public void switchUser(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    @Override
    public void pay(final Activity activity, final SsjjFNProduct productInfo, final SsjjFNPayListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity = activity;
                // For example, callbackInfo "abc", serverId "7" and uid "u9" give
                // "c__abcs__7u__u9", which is sent with the order request as the JSON field
                // "callback".
                String callbackInfo = "c__" + productInfo.callbackInfo + "s__" + productInfo.serverId + "u__" + productInfo.uid;

                JSONObject extJsonObject = new JSONObject();
                try {
                    extJsonObject.put("callback", callbackInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both outcomes switch back to the UI thread before they touch the pay listener or
                // the SDK.
                SsjjFNLogManager.getInstance().getOrderId(productInfo, extJsonObject.toString(), new SsjjFNOrderListener() {
                    @Override
                    public void onException(final SsjjFNException e) {
                        Log.d("fnsdk", "order fail: " + e.getMessage());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onFailed("下单失败！\n" + e.getMessage());
                                }
                            }
                        });
                    }

                    @Override
                    public void onCompleted(final Bundle orderData) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // For example, orderId "1001" and uid "u9" give "1001_u9". The
                                // split below keeps the text before the first underscore, "1001",
                                // as the id sent to the SDK.
                                mFNSDKOrderId = orderData.getString("orderId") + "_" + productInfo.uid;
                                String orderId = mFNSDKOrderId.split("_")[0];
                                // Same layout as the string sent with the order request, but with
                                // the order id in front, e.g. "1001c__abcs__7u__u9".
                                String callbackInfo = orderId + "c__" + productInfo.callbackInfo + "s__" + productInfo.serverId + "u__" + productInfo.uid;
                                int price = 0;
                                try {
                                    // The price must be a whole-number string. "6.00" or null
                                    // throws NumberFormatException, and the payment then stops
                                    // with onFailed before any SDK call.
                                    price = Integer.valueOf(productInfo.price);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    if (listener != null) {
                                        listener.onFailed("金额格式不正确，price="+productInfo.price);
                                    }
                                    return;
                                }
                                PayParams payParams = new PayParams();
                                payParams.setRatio(productInfo.rate);
                                payParams.setProductID(productInfo.productId);
                                payParams.setProductName(productInfo.productName);
                                payParams.setProductDesc(productInfo.productDesc);
                                payParams.setPrice(price);
                                try {
                                    // A count that is missing or cannot be parsed falls back to 1.
                                    payParams.setBuyNum(Integer.parseInt(productInfo.productCount));
                                } catch (Throwable e) {
                                    payParams.setBuyNum(1);
                                    e.printStackTrace();
                                }
                                payParams.setRoleID(productInfo.roleId);
                                payParams.setRoleName(productInfo.roleName);
                                try {
                                    // A level that cannot be parsed falls back to 0.
                                    payParams.setRoleLevel(Integer.parseInt(productInfo.level));
                                } catch (Throwable e) {
                                    payParams.setRoleLevel(0);
                                }
                                payParams.setServerID(productInfo.serverId);
                                // The server name comes from the last logCreateRole or
                                // logEnterGame call, not from productInfo; it is empty if neither
                                // has run.
                                payParams.setServerName(mServerName);
                                payParams.setExtension(callbackInfo);
                                payParams.setOrderID(orderId);

                                ChinaGameSDK.getInstance().sdkPay(payParams, true);
                            }
                        });

                    }
                });
            }
        });
    }


    @Override
    public void logLoginFinish(String uid) {
        // A null or blank uid leaves the stored uid unchanged, but the raw value is still passed
        // to the log manager.
        if (uid != null && uid.trim().length() > 0) {
            mUid = uid;
        }
        SsjjFNLogManager.getInstance().logLoginFinish(uid);
    }

    @Override
    public void logSelectServer(String roleLevel, String serverName, String serverId) {
        // Only the level and the server id are stored here; the serverName argument goes to the FN
        // log but not into mServerName.
        mRoleLevel = roleLevel;
        mServerId = serverId;
        SsjjFNLogManager.getInstance().logSelectServer(roleLevel, mUid, serverName, serverId);

        // Runs after the fields are updated, so the SDK receives the level and server id that were
        // just set.
        sdkSubmit(1);
    }

    @Override
    public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
        mRoleId = roleId;
        mRoleName = roleName;
        mServerId = serverId;
        mServerName = serverName;
        SsjjFNLogManager.getInstance().logCreateRole(roleName, mUid, serverId);
        sdkSubmit(2);
    }

    @Override
    public void logRoleLevel(String roleLevel, String serverId) {
        mRoleLevel = roleLevel;
        mServerId = serverId;
        SsjjFNLogManager.getInstance().logRoleLevel(roleLevel, mUid, serverId);
        sdkSubmit(4);
    }

    @Override
    public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        mRoleId = roleId;
        mRoleName = roleName;
        mRoleLevel = roleLevel;
        mServerId = serverId;
        mServerName = serverName;
        // Only the SDK submit happens here; unlike the other log* methods, nothing goes to
        // SsjjFNLogManager.
        sdkSubmit(3);
    }

    @Override
    public void exit(final SsjjFNExitListener listener) {
        // The exit report is sent before sdkExit. listener.onCompleted runs as soon as sdkExit
        // returns, whether or not onExit has fired; onExit finishes the activities and kills the
        // process.
        sdkSubmit(5);
        ChinaGameSDK.getInstance().sdkExit();
        listener.onCompleted();
    }

    @Override
    public void showPlatformExitDialog(final SsjjFNExitDialogListener listener) {
        // Shows no dialog and reports the exit to the caller straight away.
        listener.onExit();
    }

    // type: 1 选服, 2 创角, 3 进入游戏, 4 升级, 5 退出
    private void sdkSubmit(int type) {
        // Builds the report from the fields set by the log* methods. Fields not yet logged are
        // sent as their defaults: "" for ids and names and "1" for the level.
        UserExtraData userExtraData = new UserExtraData();
        userExtraData.setDataType(type);
        userExtraData.setRoleID(mRoleId);
        userExtraData.setRoleName(mRoleName);
        userExtraData.setRoleLevel(mRoleLevel);
        // Uses the time of each submit, not the time the role was created.
        userExtraData.setRoleCTime(System.currentTimeMillis());
        userExtraData.setPayLevel("0");
        int serverId = 0;
        try {
            // For example, "12" gives 12, while "" or "s12" throws and 0 is sent.
            serverId = Integer.parseInt(mServerId);
        } catch (Throwable e) {
            serverId = 0;
        }

        userExtraData.setServerID(serverId);
        userExtraData.setServerName(mServerName);

        userExtraData.setExtension("");
        ChinaGameSDK.getInstance().sdkSubmit(userExtraData);
    }

    @Override
    public void onStart() {
        // Each lifecycle hook calls super first and then forwards to the matching ChinaGameSDK
        // method.
        super.onStart();
        ChinaGameSDK.getInstance().sdkonStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        ChinaGameSDK.getInstance().sdkonRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        ChinaGameSDK.getInstance().sdkonResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        ChinaGameSDK.getInstance().sdkonPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        ChinaGameSDK.getInstance().sdkonStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChinaGameSDK.getInstance().sdkonDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChinaGameSDK.getInstance().sdkonActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ChinaGameSDK.getInstance().sdkonNewIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Handled only by the base class; nothing is forwarded to the SDK here.
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean invoke(Activity activity, String tag, SsjjFNParams params, SsjjFNListener listener) {
        boolean result = false;
        // The first tag is matched case-insensitively and the second exactly. Both return true
        // without calling the SDK, and any other tag returns false.
        if (tag.equalsIgnoreCase("onRequestPermissionsResult")) {
            result = true;
        } else if (tag.equals("onConfigurationChanged")) {
            result = true;
            params.getObj("configuration");
        }
        return result;
    }
}
