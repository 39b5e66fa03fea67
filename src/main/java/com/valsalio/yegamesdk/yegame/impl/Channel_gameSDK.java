/*
 * Bridges the game's ISDK calls to the channel SDK and relays its callbacks back to chinaImpl.
 * init must run first: it stores the context, registers the result and registration listeners,
 * installs the activity lifecycle forwarder, resolves the app id and key, and then starts the
 * channel SDK. Login, pay and exit results come back through those listeners, and each step is
 * also reported to UploadInfoManager. The single shared instance holds the pending pay order
 * between pay and its result callback.
 */
package com.valsalio.yegamesdk.yegame.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.valsalio.yegamesdk.yegame.ActivityCallbackAdapter;
import com.valsalio.yegamesdk.yegame.ISDK;
import com.valsalio.yegamesdk.yegame.SDKTools;
import com.valsalio.yegamesdk.yegame.chinaImpl;
import com.valsalio.yegamesdk.yegame.log.LogUtil;
import com.valsalio.yegamesdk.yegame.param.PayParams;
import com.valsalio.yegamesdk.yegame.param.ShareParams;
import com.valsalio.yegamesdk.yegame.param.UserExtraData;
import com.valsalio.yegamesdk.yegame.verify.SDKToken;
import com.selvaren.ChannelListener;
import com.selvaren.ChannelSDK;
import com.selvaren.inner.base.LoginResult;
import com.selvaren.inner.callback.ZwExitCallback;
import com.selvaren.inner.platform.ControlCenter;
import com.selvaren.inner.platform.RegListener;
import com.selvaren.inner.service.LoginService;
import com.selvaren.inner.ui.floatmenu.MenuItem;
import com.selvaren.inner.utils.CommonFunctionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Channel_gameSDK implements ISDK {

    /**
     * Created by getInstance and shared by the Pay, Share and User wrappers.
     */
    private static Channel_gameSDK instance;
    /**
     * Set in init and read later by lifecycle, upload and exit calls. It stays null until init
     * runs, and exit casts it to Activity.
     */
    private Context ctx;
    private String mUid;
    private String mUsername;
    /**
     * Both stay empty until init fills them from manifest metadata or from the merged values.
     */
    private String mAppid = "";
    private String mAppKey = "";
    private ChannelSDK sdk = ChannelSDK.getInstance();
    /**
     * Order awaiting its pay result. pay sets it, and it is cleared when the result is handled or
     * when the channel sends code -3, so it is uploaded at most once.
     */
    private PayParams mPayParams;
    private boolean isInit = false;

    private Channel_gameSDK() {
    }

    /**
     * Creates the instance on the first call and returns the same object on later calls.
     */
    public static Channel_gameSDK getInstance() {
        if (instance == null) {
            instance = new Channel_gameSDK();
        }
        return instance;
    }
    /**
     * Forwards host activity lifecycle events to the channel SDK and UploadInfoManager. init
     * installs it on chinaImpl, so it sees no events before init.
     */
    ActivityCallbackAdapter mActivityCallbackAdapter = new ActivityCallbackAdapter() {
        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public void onCreate(Activity act) {
            super.onCreate();
            LogUtil.d("onCreate");

        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The channel SDK sees the result before the base adapter does.
            sdk.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onPause() {
            super.onPause();
            sdk.onActivityPause();
            // Uses ctx from init, not the activity being paused.
            UploadInfoManager.getInstance().onPause(ctx);
        }

        @Override
        public void onResume() {
            super.onResume();
            sdk.onActivityResume();
            UploadInfoManager.getInstance().onResume(ctx);
        }

        @Override
        public void onStop() {
            super.onStop();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            sdk.onActivityDestroy();
        }

        @Override
        public void onRestart() {
            super.onRestart();
        }

        @Override
        public void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
        }
    };

    private chinaImpl sdkImpl = chinaImpl.getInstance();

    @Override
    public void init(Context activity) {
        LogUtil.i("channel bx init");
        // Stored first because the listeners below and the lifecycle forwarding read ctx.
        ctx = activity;
        // Registered before wdInital so the init and result callbacks that wdInital triggers have
        // a receiver.
        sdk.wdSetListener(new ChannelListener() {
            @Override
            public void onResult(int code, String s) {
                // map channel error codes to the SDK's own codes
                switch (code) {
                    // Each channel code from -1 to -4 becomes its own SDK code, so -2 is reported
                    // as -30. Any other code passes through unchanged.
                    case -4:
                        sdkImpl.onResult(-70, s);
                        break;
                    case -3:
                        // Drops the pending order so a later onPayResult does not upload it.
                        mPayParams = null;
                        sdkImpl.onResult(-50, s);
                        break;
                    case -2:
                        sdkImpl.onResult(-30, s);
                        break;
                    case -1:
                        sdkImpl.onResult(-10, s);
                        break;
                    default:
                        sdkImpl.onResult(code, s);
                        break;
                }
            }

            @Override
            public void onInit() {
                LogUtil.d("bx初始化成功");
                // The upload setup is posted to the main thread, so it may run after the init
                // notification below.
                sdkImpl.getSdk().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        UploadInfoManager.getInstance().init(ctx, ControlCenter.getInstance().getBaseInfo());
                    }
                });
                // Init is reported straight away when the control center's type state is 1 or the
                // channel id is 8. Otherwise initPlg is called with the channel id instead.
                if (ControlCenter.getInstance().mSdkTypeState == 1 || sdkImpl.getSdk().getSdkChannelID() == 8) {
                    sdkImpl.onInit();
                } else {
                    sdkImpl.getSdk().initPlg(sdkImpl.getSdk().getSdkChannelID());
                }
                isInit = true;
                UploadInfoManager.getInstance().onLaunchApp(activity);
            }

            @Override
            public void onLoginResult(LoginResult loginResult) {
                LogUtil.i("Channel_gameSDK:onLoginResult");
                // UploadInfoManager is re-initialized on every login, before the login upload.
                UploadInfoManager.getInstance().init(ctx, ControlCenter.getInstance().getBaseInfo());
                mUid = loginResult.getUuid();
                mUsername = loginResult.getUsername();

                try {
                    // Expects an extension shaped as {"data":{"uid":...,"sid":...}}. The sid
                    // becomes the token and the uid becomes the user id.
                    JSONObject data = new JSONObject(loginResult.getExtension()).getJSONObject("data");
                    String uid = data.getString("uid");
                    String token = data.getString("sid");

                    SDKToken sdkToken = new SDKToken();
                    sdkToken.setSuc(true);
                    sdkToken.setbgToken(token);
                    sdkToken.setUserID(uid);

                    sdkImpl.getSdk().onAuthResult(sdkToken);
                } catch (JSONException e) {
                    // On a parse failure no auth result is sent, but the login is still uploaded
                    // below.
                    e.printStackTrace();
                }
                UploadInfoManager.getInstance().login(activity);

            }

            @Override
            public void onLogout() {
                sdkImpl.onLogout();
            }

            @Override
            public void onPayResult(String s) {
                // Both notices fire for every pay result, including orders that have no pending
                // params.
                sdkImpl.onPayResult();
                sdkImpl.onPayNotify(s);
                // Uploads the pending native pay() order once; an H5 order has none.
                PayParams payParams = mPayParams;
                mPayParams = null;
                if (payParams == null) {
                    return;
                }
                float payprice = new LoginService().checkpayUploadV2(payParams.getPrice(),
                        payParams.getOrderID(),
                        payParams.getRoleID(),
                        payParams.getServerID());

                LogUtil.i("payprice:" + payprice);

                // -10 means the price check failed
                if (payprice != -10.0F) {
                    // A positive checked price replaces the order price, so 6.0 becomes the
                    // uploaded price. Zero, or a negative other than the failed case, keeps the
                    // original price.
                    if (payprice > 0) {
                        payParams.setPrice(payprice);
                    }
                    UploadInfoManager.getInstance().pay(payParams, activity);
                }
            }

            @Override
            public void onEnterGameResult() {
            }

            @Override
            public void onIDVerification() {
                LogUtil.e("onIDVerification......");
            }

        });

        // Registration and float-menu events arrive through the control center, not through the
        // channel listener.
        ControlCenter.getInstance().setRegListener(new RegListener() {

            @Override
            public void onRegResult() {
                Log.i("gameSDK", "onRegResult");
                UploadInfoManager.getInstance().init(ctx, ControlCenter.getInstance().getBaseInfo());
                sdkImpl.getSdk().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The register upload is posted to the main thread after UploadInfoManager
                        // has been re-initialized on the callback's own thread.
                        UploadInfoManager.getInstance().register(activity);
                    }
                });

            }

            @Override
            public void onFloatMenuClick(MenuItem.TYPE type) {
                if (type == MenuItem.TYPE.SERVICE) {
                    return;
                }
            }
        });
        // Installs the lifecycle forwarder so pause, resume, destroy and activity results reach
        // the channel SDK.
        sdkImpl.setActivityCallback(mActivityCallbackAdapter);
        // Non-empty manifest metadata wins; otherwise the core SDK's merged app id is used. The
        // key below follows the same rule.
        if (!TextUtils.isEmpty(SDKTools.getMetaData(ctx, "BX_APPID"))) {
            mAppid = SDKTools.getMetaData(ctx, "BX_APPID");
        } else {
            mAppid = sdkImpl.getSdk().getMergeAppId();
        }

        if (!TextUtils.isEmpty(SDKTools.getMetaData(ctx, "BX_APPKEY"))) {
            mAppKey = SDKTools.getMetaData(ctx, "BX_APPKEY");
        } else {
            mAppKey = sdkImpl.getSdk().getMergeAppKey();
        }
        // Starts the channel SDK last, once listeners and credentials are in place. Completion is
        // reported through onInit.
        sdk.wdInital(activity, mAppid, mAppKey);
    }

    @Override
    public void login() {
        LogUtil.i("channel_gameSDK:login");
        // The result arrives later through onLoginResult.
        UploadInfoManager.getInstance().init(ctx, ControlCenter.getInstance().getBaseInfo());
        sdk.wdLogin();
    }

    @Override
    public void loginCustom(String extra) {

    }

    @Override
    public void logout() {
        LogUtil.i("logout");
        sdk.wdLogout();
    }

    @Override
    public void pay(PayParams payParams) {
        // The channel receives the total amount as text, so buyNum 2 at price 3.0 sends "6.0". The
        // stored params keep their own price field.
        float price = payParams.getBuyNum() * payParams.getPrice();
        String serverName = payParams.getServerName();
        String serverId = payParams.getServerID() + "";
        String roleName = payParams.getRoleName();
        String roleId = payParams.getRoleID();
        String roleLevel = payParams.getRoleLevel() + "";
        String productName = payParams.getProductName();
        String productId = payParams.getProductID();
        String cpOrder = payParams.getOrderID();
        String extendstr = payParams.getExtension();
        String sign = payParams.getSign();
        String callBackUrl = payParams.getPayNotifyUrl();
        // Saved before wdPay so onPayResult can find the order. A second pay before the result
        // replaces it.
        mPayParams = payParams;
        sdk.wdPay(price + "", serverName, serverId, roleName, roleId, roleLevel, productName, productId, cpOrder, extendstr, callBackUrl, sign);
    }

    @Override
    public void submitExtendData(UserExtraData userExtraData) {
        // Numeric fields are turned into strings for the channel call, so dataType 2 becomes "2"
        // for the switch below.
        String dataType = userExtraData.getDataType() + "";
        String serverID = userExtraData.getServerID() + "";
        String serverName = userExtraData.getServerName();
        String roleID = userExtraData.getRoleID();
        String roleName = userExtraData.getRoleName();
        String roleLevel = userExtraData.getRoleLevel();
        String power = userExtraData.getPayLevel();
        String addtionalStr = "";
        // A null or empty extension is sent as an empty string.
        if (!TextUtils.isEmpty(userExtraData.getExtension())) {
            addtionalStr = userExtraData.getExtension();
        }
        sdk.wdSubExtraData(dataType, serverID, serverName, roleID, roleName, roleLevel, power, addtionalStr,
                userExtraData.getRoleCTime() + "",
                userExtraData.getRoleZsLevel() + "");
        // Every record goes to the channel, but only types 2 and 4 are also uploaded, as role
        // creation and level-up.
        switch (dataType) {
            case "2"://创建角色
                UploadInfoManager.getInstance().createRole(dataType, serverID, serverName, roleID, roleName, roleLevel, power, addtionalStr);
                break;
            case "4"://升级角色
                UploadInfoManager.getInstance().levelUp(dataType, serverID, serverName, roleID, roleName, roleLevel, power, addtionalStr);
                break;
            default:
                break;
        }
    }

    @Override
    public void showAccountCenter() {

    }

    @Override
    public void postGiftCode(String s) {

    }

    @Override
    public void switchLogin() {
        // Only logs out; no new login is started here.
        sdk.wdLogout();
    }

    @Override
    public void share(ShareParams shareData) {
        Log.e("share", "分享功能未开放");
    }

    @Override
    public void realNameRegister() {
        LogUtil.i("channel realNameRegister");
        sdk.wdIDVerification();
    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void exit() {
        // Any non-empty bx_skip_exit metadata skips the channel exit dialog and reports exit right
        // away.
        String skipExit = SDKTools.getMetaData(ctx, "bx_skip_exit");
        if (!TextUtils.isEmpty(skipExit)) {
            sdkImpl.onExit();//bx退出
        } else {
            // ctx must be an Activity here, or the cast fails.
            sdk.exit((Activity) ctx, new ZwExitCallback() {

                @Override
                public void onExitGame() {
                    UploadInfoManager.getInstance().exit();
                    ControlCenter.getInstance().onActivityDestroy();
                    sdkImpl.onExit();//bx退出
                    // Ends the process after the cleanup and the exit notice, so nothing runs
                    // after this callback.
                    System.exit(0);
                }

                // Choosing to continue leaves the game running and sends no notice.
                @Override
                public void onContinue() {
                }

            });
        }
    }


    /**
     * Parses a server response. A state code other than 1 is only logged, and processing
     * continues. For a new user (is_newuser 1), user_name and passwd are saved into the login
     * list, and any absent field is saved as an empty string.
     */
    public void saveChannelInfo(String jsonstr) {
        if (jsonstr != null && !TextUtils.isEmpty(jsonstr)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonstr);

                JSONObject jsonState = jsonObj.optJSONObject("state");
                int code = jsonState != null ? jsonState.optInt("code", 0) : 0;
                if (code != 1) {
                    String msg = (jsonState != null) ? jsonState.optString("msg", "验证异常") : "验证异常";
                    LogUtil.e("auth failed. state = " + code + "; msg = " + msg);
                }

                JSONObject jsonData = jsonObj.optJSONObject("data");
                if (jsonData != null) {
                    // 是否是新用户, 0:老用户， 1：新用户
                    int is_newuser = jsonData.optInt("is_newuser", 0);
                    if (is_newuser == 1) {
                        String acount = jsonData.optString("user_name");
                        String passwd = jsonData.optString("passwd");
                        CommonFunctionUtils.update_loginList(ctx,
                                ControlCenter.getInstance().getBaseInfo().loginList, acount, passwd);
                    }
                }

            } catch (JSONException e) {
                // Malformed JSON is only printed, and nothing is saved.
                e.printStackTrace();
            }
        }
    }
}
