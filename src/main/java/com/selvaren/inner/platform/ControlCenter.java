/*
 * Acts as the SDK's single control object, reached through getInstance, holding the shared
 * BaseInfo, the host Activity and the result listener. inital stores the app id and key, loads the
 * asset images and then either shows the agreement dialog or calls reInit, which fills device
 * fields in BaseInfo and hands off to ControlUI or fires onInit. login, pay, enterGame and
 * IDVerification each check isInited and then isLogin before acting, and report failures through
 * onResult with a negative code. The on* callbacks pass results to the listener and then drive the
 * float window, the real-name polling and the red pack service. Methods that use mContext rely on
 * inital having run first.
 */
package com.selvaren.inner.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.selvaren.inner.base.BaseInfo;
import com.selvaren.inner.base.ExtraData;
import com.selvaren.inner.base.LoginInfo;
import com.selvaren.inner.base.LoginResult;
import com.selvaren.inner.base.PayParam;
import com.selvaren.inner.log.LogUtil;
import com.selvaren.inner.maneger.CheckTimeOutHelper;
import com.selvaren.inner.maneger.FloatMessageManager;
import com.selvaren.inner.service.LoginService;
import com.selvaren.inner.service.RedPackService;
import com.selvaren.inner.ui.dialog.ZWAgreementAgreeDialog;
import com.selvaren.inner.ui.floatmenu.FloatWindowManager;
import com.selvaren.inner.ui.uiState;
import com.selvaren.inner.ui.uiUtils;
import com.selvaren.inner.utils.CommonFunctionUtils;
import com.selvaren.inner.utils.PreferenceUtil;
import com.selvaren.inner.utils.SPUtil;
import com.selvaren.inner.utils.SimulatorUtils;
import com.selvaren.inner.utils.XmlTools;
import com.selvaren.inner.utils.task.EnterGameTask;
import com.selvaren.inner.utils.task.H5GetOrderTask;
import com.selvaren.inner.utils.task.PayStateTaskV2;
import com.valsalio.yegamesdk.yegame.SDKTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlCenter {
    /**
     * Set only by inital, which casts the given Context; showToast returns early while it is still
     * null.
     */
    private Activity mContext;

    private LoginInfoChangeListener mLoginInfoChangeListener;

    /**
     * Becomes true only through setInitOK; no method here sets it back to false.
     */
    private boolean isInitOk = false;
    private BaseInfo baseInfo;

    /**
     * Guards the lazy creation of the singleton in getInstance.
     */
    private static Object mLock = new Object();              //<SDK单例锁对象
    private static ControlCenter instance;                     //<SDK单例
    /**
     * Static and created in the constructor; getmLoginService recreates it if it is ever null.
     */
    private static LoginService mLoginService;                //<登录服务
    public Handler mainThreadHandler;
    /**
     * Kept apart from mainThreadHandler so that onLogout can clear every pending real-name check
     * without removing other main-thread posts.
     */
    public Handler mCheckTimeHandler;
    /**
     * setListener lets this list hold at most one listener; every on* callback and onResult loops
     * over it.
     */
    private List<IListener> listeners;
    private String mPackageName;

    private RedPackService mRedPackService;

    private String mKefuUrl;
    private String mUserXieyiUrl;
    private String mPrivacyXieyiUrl;
    public String mGameUrl;

    private ZWAgreementAgreeDialog mAgreementAgreeDialog;

    //加载的图片的数量
    public final int imgNumInAssets = 59;
    //检测实名制时间轮询时间间隔
    public int mCheckTimeSpace = 1000 * 60 * 1;

    //强制实名认证
    public int mPayTrueNameSwitch = 0;
    /**
     * These three status values are only stored through their setters and are not read anywhere in
     * this class.
     */
    public int accountLoginStatus;        //普通账号登录是否开启
    public int phoneLoginStatus;        //手机号登录是否开启

    public int quickLoginStatus;        //快速登录是否开启

    /**
     * Preference key; when it is true, inital skips the agreement query and goes straight to
     * reInit.
     */
    public final String PRIVACY_SELECTED = "bx_privacy_selected";

    private RegListener mReglistener;

    /**
     * mPurseState and mRewardReport together decide whether enterGame starts the red pack work
     * (true and 1).
     */
    public boolean mPurseState = false;
    public int mRewardReport = 0;
    public boolean mRedPackRedPoint = false;

    /**
     * One Timer, and so one background thread, runs every 5-second delayed promotion task that
     * enterGame schedules.
     */
    private Timer mTimer = new Timer();

    public int mSdkTypeState = 0;
    /*隐私协议提示状态，为1时弹出协议对话框*/
    public int mAgreementState = 0;

    public String mAccount;
    public String mZwAppid;
    public String mZwKey;
    /**
     * Read from meta-data at the end of inital on both agreement branches, but not after an
     * image-loading failure.
     */
    public boolean mIsZiyouliang;

    //getInstance 获取单例
    public static ControlCenter getInstance() {
        // Locks on every call, so the first caller creates the instance and every later caller
        // gets that same object.
        synchronized (mLock) {
            if (instance == null) {
                instance = new ControlCenter();
            }
        }
        return instance;
    }

    //私有构造方法
    private ControlCenter() {
        // Both handlers are bound to the main Looper, so anything posted to them runs on the UI
        // thread whatever thread posts it.
        baseInfo = new BaseInfo();
        mainThreadHandler = new Handler(Looper.getMainLooper());
        mCheckTimeHandler = new Handler(Looper.getMainLooper());
        listeners = new ArrayList<IListener>(1);
        mLoginService = new LoginService();
    }

    //退出SDK，清理内存
    public void resetData() {
        // Only the listener is dropped; after this, setListener will accept a new one.
        if (listeners != null) {
            listeners.clear();
        }
    }

    public String getPackageName() {
        return mPackageName;
    }

    //返回初始化状态
    public boolean isInited() {
        // baseInfo is set in the constructor, so in practice this returns isInitOk.
        if (baseInfo == null) {
            return false;
        } else {
            return isInitOk;
        }
    }

    //设置初始化状态
    public void setInitOK() {
        this.isInitOk = true;
    }

    //初始化
    public void inital(Context context, String strAppid, String strAppKey) {
        // An empty key argument falls back to the BX_APPKEY meta-data. The app id is stored as
        // given, and reInit applies its own fallback.
        if(TextUtils.isEmpty(strAppKey)){
            mZwKey = SDKTools.getMetaData(context, "BX_APPKEY");
        }else{
            mZwKey = strAppKey;
        }
        mZwAppid = strAppid;
        Log.i("gameSDK", "inital====================");
        // A Context that is not an Activity throws ClassCastException here.
        mContext = (Activity) context;
        SimulatorUtils.checkSimulator(mContext);
        mPackageName = mContext.getPackageName();
        HashMap<String, Bitmap> map = uiUtils.loadAssetsImg(mContext);
        // Without the images, init stops with code -1 before the agreement check and reInit, so
        // the SDK never becomes initialised.
        if (map == null) {
            onResult(-1, "sdk图片资源初始化失败");
            return;
        }
        uiState.setResMap(map);

        // The agreement state is queried only until the privacy preference is set. A state of 1
        // shows the dialog, created once, and reInit is not called on that path. Any other state
        // goes straight to reInit.
        if (!PreferenceUtil.getBoolean(mContext, PRIVACY_SELECTED)) {
            mAgreementState = mLoginService.agreementTipsState();
            if (mAgreementState == 1) {
                if (mAgreementAgreeDialog == null) {
                    mAgreementAgreeDialog = new ZWAgreementAgreeDialog(mContext);
                    mAgreementAgreeDialog.show();
                }
            }else {
                reInit();
            }
        }else {
            reInit();
        }


        mIsZiyouliang = XmlTools.getBooleanMetaData(mContext, "zw_register_mode");
    }

    //返回登陆状态
    public boolean isLogin() {
        // Login state depends only on gSessionId, which getBaseInfo(JSONObject) sets and logout
        // clears.
        if (TextUtils.isEmpty(baseInfo.gSessionId)) {
            return false;
        } else {
            return true;
        }
    }

    //是否有账号的id
    private boolean hasAccountInfo() {
        // Only an empty string is rejected, so a null from getU still counts as having account
        // info.
        if (baseInfo.login == null) {
            return false;
        } else {
            return !"".equals(baseInfo.login.getU());
        }
    }

    public void reInit() {
        // Each id or key is taken from the stored argument when present, otherwise from BX_APPID
        // or BX_APPKEY meta-data.
        if (TextUtils.isEmpty(mZwAppid)) {
            baseInfo.gAppId = SDKTools.getMetaData(mContext, "BX_APPID");
        } else {
            baseInfo.gAppId = mZwAppid;
        }
        if (TextUtils.isEmpty(mZwKey)) {
            baseInfo.gAppKey = SDKTools.getMetaData(mContext, "BX_APPKEY");
        } else {
            baseInfo.gAppKey = mZwKey;
        }
        baseInfo.androidId = CommonFunctionUtils.getAndroidID(mContext);
        // When isPermission is false, the IMSI fields keep whatever values they already had.
        if (CommonFunctionUtils.isPermission(mContext)) {
            baseInfo.gIMSI1 = CommonFunctionUtils.getImei1(mContext);
            baseInfo.gIMSI2 = CommonFunctionUtils.getImei2(mContext);
        }
        LogUtil.i(baseInfo.androidId + "-" + baseInfo.gIMSI1 + "-" + baseInfo.gIMSI2);
        // The first run goes through ControlUI.doLoadingInit. Once initialised, each later reInit
        // (from code 2001 or the permission result) calls onInit again, so the listener and the
        // float window setup run again.
        if (!isInited()) {
            ControlUI.getInstance().doLoadingInit(baseInfo, mContext, mZwAppid, mZwKey);
        } else {
            onInit();
        }
    }

    //登陆
    public void login() {
        // Before init, code -2 is sent; onResult may then clear auto-login and open the LOGIN
        // screen. While the forced ID dialog is showing, the call does nothing.
        if (!isInited()) {

            onResult(-2, "sdk尚未初始化！");
            return;
        } else if (ControlUI.getInstance().mIDVerifyForceDialog != null
                && ControlUI.getInstance().mIDVerifyForceDialog.isShowing()) {
            return;
        }
        // Screen choice: mobile flag with auto-login goes to autoLogin, and mobile without it goes
        // to PHONE_LOGIN. Otherwise saved accounts lead to auto-login or ACCOUNT_LOGIN, and the
        // rest go to REG_RANDOM or LOGIN by zw_register_mode. Example: flag false, account
        // present, auto false, empty loginList and zw_register_mode true gives REG_RANDOM.
        boolean isMobileLogin = CommonFunctionUtils.getStringKeyForBoolValue(mContext, "bx_SDK_MOBILELOGIN_FLAG", false);
        // The auto-login flag is stored on baseInfo, and logout and the -2 handling clear the
        // stored preference.
        baseInfo.gIsAutoLogin = CommonFunctionUtils.getStringKeyForBoolValue(mContext, "bx_game_is_auto_login");
        if (isMobileLogin) {
            if (baseInfo.gIsAutoLogin) {
                autoLogin();
                return;
            }
            ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.PHONE_LOGIN);

        } else {
            //登录流程
            if (hasAccountInfo()) {
                if (baseInfo.gIsAutoLogin) {
                    autoLogin();
                    return;
                }
                LogUtil.d("isMobileLogin = " + isMobileLogin);
                // A null or empty saved account list falls back to the same choice as having no
                // account at all.
                if (baseInfo.loginList != null && baseInfo.loginList.size() > 0) {
                    ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.ACCOUNT_LOGIN);
                } else {//自由亮注册模式
                    if (XmlTools.getBooleanMetaData(mContext, "zw_register_mode")) {
                        ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.REG_RANDOM);
                    } else {
                        ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
                    }
                }
            } else {
                if (XmlTools.getBooleanMetaData(mContext, "zw_register_mode")) {
                    ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.REG_RANDOM);
                } else {
                    ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
                }
            }
        }
    }

    //自动登录
    public void autoLogin() {
        // The mobile flag is read again here because autoLogin is public and can be called outside
        // login.
        boolean isMobileLogin = CommonFunctionUtils.getStringKeyForBoolValue(mContext, "bx_SDK_MOBILELOGIN_FLAG", false);
        if (isMobileLogin) {
            String account = CommonFunctionUtils.getStringKeyForValue(mContext, "phone_number");
            String password = CommonFunctionUtils.getStringKeyForValue(mContext, "phone_check_code");
            ControlUI.getInstance().doLoadingLoginMobile(account, password);
        } else {
            // The account path needs baseInfo.login to be non-null; login only gets here after
            // hasAccountInfo has checked it.
            ControlUI.getInstance().doLoadingLogin(baseInfo.login.getU(), baseInfo.login.getP());
        }
    }

    //登出
    public void logout() {
        if (!isLogin()) {
            onResult(-4, "尚未登陆");
        } else {
            // baseInfo.login is kept, so hasAccountInfo still passes after logout. Clearing the
            // auto-login flag and the stored phone code stops the next login from signing in again
            // on its own.
            baseInfo.gSessionId = "";
            baseInfo.gUid = "";
            baseInfo.userName = "";
            baseInfo.loginResult = null;
            CommonFunctionUtils.setSharePreferences(mContext, "bx_game_is_auto_login", false);
            CommonFunctionUtils.setSharePreferences(mContext, "phone_check_code", "");
            // onLogout also stops real-name polling and drops the red pack service.
            onLogout();
        }
    }

    //支付
    public void pay(String money, String productName, String productDesc, String productId,
                    String couponCode, String extraInfo, String serverId, String serverName,
                    String roleId, String roleName, String payUrl, String waresType) {
        // Both failures use code -3 and differ only in message. The not-logged-in branch needs no
        // return because the else holds the rest.
        if (!isInited()) {
            onResult(-3, "sdk未初始化");
            return;
        } else if (!isLogin()) {
            onResult(-3, "账号未登录");
        } else {
            String uid = baseInfo.gUid;
            // loginResult is read without a null check, so it must be set whenever gSessionId is
            // set.
            String username = baseInfo.loginResult.getUsername();
            // Leaves a non-null string unchanged and turns null into the text "null".
            money += "";
            // The new PayParam replaces the previous one on baseInfo, and that same object goes to
            // PayStateTaskV2.
            baseInfo.payParam = new PayParam(uid, username, money, productName, productDesc, productId,
                    couponCode, extraInfo, serverId, serverName, roleId, roleName, waresType);
            baseInfo.payParam.setPayUrl(payUrl);

            LogUtil.d("支付金额：" + money);
            new PayStateTaskV2(mContext).getPayStateV2(baseInfo.payParam);
        }
    }

    public void H5Pay(PayParam payParam) {
        // Unlike pay, this skips the init and login checks and passes the given parameters
        // straight to the order task.
        new H5GetOrderTask().getOrderId(payParam);
    }

    //上报数据
    public void enterGame(String type, String serverID, String serverName, String roleID, String roleName,
                          String roleLV, String roleBalance, String roleVip, String party, String partyRoleId) {
        // Failures use code -5 and, as in pay, are told apart by message.
        if (!isInited()) {
            onResult(-5, "sdk未初始化");
            return;
        } else if (!isLogin()) {
            onResult(-5, "账号未登录");
        } else {
            String username = baseInfo.loginResult.getUsername();
            String uid = baseInfo.gUid;
            // Declared final because the thread and the timer tasks below capture it.
            final ExtraData extraData = new ExtraData(uid, type, username, serverID, serverName, roleID, roleName, roleLV, roleBalance, roleVip, party, partyRoleId);
            // The report is posted before the red pack thread starts, and the two run
            // independently.
            new EnterGameTask(mContext).postUserInfo(extraData);
            // Runs on a new thread so the red pack service calls stay off the caller's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    //判断是否接入过余额提现功能
                    if (mPurseState && mRewardReport == 1) {
                        // The thread keeps its own reference, as onLogout may drop the field meanwhile.
                        RedPackService redPack = mRedPackService;
                        //为空时实例化服务
                        if (redPack == null) {
                            redPack = mRedPackService = new RedPackService();
                        }
                        //没有区服id时，先从本地缓存取，缓存没有再请求接口
                        if (TextUtils.isEmpty(redPack.mServerId) && !serverID.equals("0")) {
                            // Cache key example: app id "1001" and role "r7" give "youyu_1001_r7".
                            // The lookup runs only when the service has no server id yet and
                            // serverID is not "0".
                            String sid = PreferenceUtil.getString(mContext, "youyu_" + baseInfo.gAppId + "_" + roleID, "");
                            //本地没有缓存的话，就请求接口，拿最新的用户sid
                            if (!TextUtils.isEmpty(sid)) {
                                redPack.mServerId = sid;

                                LogUtil.d("读取缓存区服id 1 = " + sid + " key = " + "youyu_" + baseInfo.gAppId + "_" + roleID);
                            } else {
                                LogUtil.d("读取缓存区服id 2 = " + sid + " key = " + "youyu_" + baseInfo.gAppId + "_" + roleID);
                                // On a cache miss the id comes from checkUserSid, and a non-empty
                                // result is cached under the same key so later calls skip the
                                // request.
                                redPack.mServerId = redPack.checkUserSid(extraData);
                                if (!TextUtils.isEmpty(redPack.mServerId)) {
                                    PreferenceUtil.putString(mContext,
                                            "youyu_" + baseInfo.gAppId + "_" + roleID, redPack.mServerId);

                                    LogUtil.d("保存缓存区服id = " + serverID + " key = " + "youyu_" + baseInfo.gAppId + "_" + roleID);
                                }
                            }
                        }
                        //给sid重新赋值
                        if (!TextUtils.isEmpty(redPack.mServerId)) {
                            extraData.setServerID(redPack.mServerId);
                        }
                        // Type "2" uploads the user, and types "3" and "4" send level data. Each
                        // of these then submits promotion 5000 ms later, and any other type only
                        // resolves the server id.
                        if (extraData.getType().equals("2")) {
                            redPack.userUpload(extraData);
                            // The delayed task reads the field rather than the local, so a logout
                            // during the 5 seconds skips the submission.
                            mTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // onLogout may have dropped the service during the wait.
                                    if (mRedPackService != null) {
                                        mRedPackService.redpackSubmitUserPromotionTask(extraData);
                                    }
                                }
                            }, 5000);
                        }
                        if (extraData.getType().equals("3")) {
                            redPack.levelSend(extraData);
                            redPack.userLevelUp(extraData);
                            mTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (mRedPackService != null) {
                                        mRedPackService.redpackSubmitUserPromotionTask(extraData);
                                    }
                                }
                            }, 5000);
                        }
                        //等级成长
                        if (extraData.getType().equals("4")) {
                            redPack.levelSend(extraData);
                            redPack.userLevelUp(extraData);
                            mTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (mRedPackService != null) {
                                        mRedPackService.redpackSubmitUserPromotionTask(extraData);
                                    }
                                }
                            }, 5000);
                        }
                    }
                }
            }).start();
            // Assigned right after the thread starts, so it does not wait for the red pack work to
            // finish.
            baseInfo.extraData = extraData;
        }
    }

    //轮询调用检查实名
    public void checkRealNameTimeout(boolean openRealName, boolean isRealName, boolean isAdult) {
        // A chain is scheduled only for openRealName true, isRealName true and isAdult false. Each
        // call that meets this starts another chain, and only onLogout removes them.
        if (openRealName && isRealName) {
            if (!isAdult) {
                mCheckTimeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Rescheduling before the check keeps one check every mCheckTimeSpace
                        // (60,000 ms) after the first run at 1000 ms. Logout ends the chain.
                        mCheckTimeHandler.postDelayed(this, mCheckTimeSpace);
                        CheckTimeOutHelper.getInstance().checkTimeOut(mContext);
                    }
                }, 1000);


            }
        }
    }

    //实名认证
    public void IDVerification() {
        // Unlike the other entry points, failures here show a toast instead of calling onResult.
        if (!isInited()) {
            showToast("sdk未初始化");
            return;
        } else if (!isLogin()) {
            showToast("账号未登录");
            return;
        } else {
            // A switch of 0 returns before anything else, so no timeout polling starts either.
            final int trueNameSwitch = baseInfo.loginResult.isTrueNameSwitch();
            final boolean isTrueName = baseInfo.loginResult.isTrueName();

            if (trueNameSwitch == 0) {       //表示不开启强制实名
                return;
            }
            // IDVerification passes isTrueName as openRealName and getHeartBeat as isRealName.
            // Because this runs before the isTrueName return, verified users can still be polled.
            checkRealNameTimeout(isTrueName, baseInfo.loginResult.getHeartBeat(), baseInfo.loginResult.isAdult());
            if (isTrueName) {
                return;
            }
            // An account with a non-empty entry in the local "trueNameList" store, keyed by its u
            // value, skips the forced screen. This needs baseInfo.login to be non-null.
            if (!TextUtils.isEmpty(new SPUtil(mContext, "trueNameList").getString(baseInfo.login.getU(), ""))) {
                return;
            }
            LogUtil.e("IDVerification");
            // While this forced dialog is showing, login returns without doing anything.
            ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.ID_VERIFICATION_FORCE);
        }
    }

    /*校验角色是否是金币提现角色*/
    public void checkRole() {
        LogUtil.i("checkRole");
        // Opens the dialog without checking init or login.
        ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.COMMON_DIALOG);
    }

    //返回baseinfo
    public BaseInfo getBaseInfo() {
        // Creates an empty LoginInfo on demand so callers can fill it; hasAccountInfo then depends
        // on what getU returns for it.
        if (baseInfo.login == null) {
            baseInfo.login = new LoginInfo();
        }
        return baseInfo;
    }

    //根据返回的json来构造常用的baseinfo
    public BaseInfo getBaseInfo(JSONObject lastBody) {
        // Fields are set in order, and a missing key stops at that point with the earlier fields
        // kept. Example: no nick_name means sid and uid are updated while nickName and isBinding
        // stay unchanged. isBinding is true for any value except "0".
        try {
            baseInfo.gSessionId = lastBody.get("sid").toString();
            baseInfo.gUid = lastBody.get("uid").toString();
            baseInfo.nickName = lastBody.get("nick_name").toString();
            baseInfo.isBinding = !lastBody.get("isBindMobile").toString().equals("0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return baseInfo;
    }


    public void runOnMainThread(Runnable runnable) {
        // mainThreadHandler is set in the constructor, so the Activity fallback is used only if
        // the field has been set to null.
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (mContext != null) {
            mContext.runOnUiThread(runnable);
        }
    }

    public LoginService getmLoginService() {
        if (mLoginService == null) {
            mLoginService = new LoginService();
        }
        return mLoginService;
    }

    //获取上下文
    public Context getmContext() {
        return mContext;
    }

    //设置接口返回
    public void setListener(IListener listener) {

        // A listener is accepted only while the list is empty and the argument is non-null; later
        // calls are ignored until resetData.
        if (listeners != null && listeners.size() == 0) {
            if (listener != null) {
                listeners.add(listener);
            }
        }
    }


    public void setRegListener(RegListener mReglistener) {
        this.mReglistener = mReglistener;
    }

    public RegListener getRegListener() {
        return mReglistener;
    }

    //返回结果的代码
    public void onResult(int code, String msg) {
        // An empty or null message becomes a default text before it reaches the listener.
        if (TextUtils.isEmpty(msg)) {
            msg = "错误";
        }

        // The listener is told first; after that, only code -2 has any extra handling, and every
        // other code, listed or not, does nothing more.
        for (IListener listener : listeners) {
            listener.onResult(code, msg);
        }
        switch (code) {
            case -7:
                break;
            case -6:
                break;
            case -4:    //未登录状态下登出接口
                break;
            case -3:    //未登录状态下或者未初始化下的支付
                break;
            case -2:    //未初始化成功下调用的登录
                // Clears a saved auto-login and the stored phone code and shows the LOGIN screen,
                // so a failed early login does not keep retrying on its own.
                if (CommonFunctionUtils.getStringKeyForBoolValue(mContext, "bx_game_is_auto_login")) {
                    CommonFunctionUtils.setSharePreferences(mContext, "bx_game_is_auto_login", false);
                    CommonFunctionUtils.setSharePreferences(mContext, "phone_check_code", "");
                    ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
                }


                break;
        }
    }

    //初始化成功接口
    public void onInit() {
        LogUtil.e("gameSDK init success.");
        for (IListener listener : listeners) {
            listener.onInit();
        }

        // The float window is set up after the listener has been told, and each later onInit sets
        // it up again.
        FloatWindowManager.getInstance().initFloatWindow(mContext);
    }

    //登陆结果
    public void onLoginResult(LoginResult loginResult) {
        LogUtil.e("gameSDK login success.");
        for (IListener listener : listeners) {
            listener.onLoginResult(loginResult);
        }
        // IDVerification runs last and checks isLogin, so gSessionId must already be set before
        // this callback is made.
        FloatMessageManager.getInstance().requestMessage(mContext);
        FloatWindowManager.getInstance().show();

        IDVerification();
    }

    //退出接口
    public void onLogout() {
        LogUtil.e("gameSDK logout success.");
        for (IListener listener : listeners) {
            listener.onLogout();
        }
        // Pending timer tasks see null and skip. The next enterGame makes a new service, whose
        // server id starts empty again.
        mRedPackService = null;
        // Removing every callback ends all real-name polling chains started by
        // checkRealNameTimeout.
        mCheckTimeHandler.removeCallbacksAndMessages(null);
        FloatMessageManager.getInstance().mBoxPayUrl = "";
        FloatWindowManager.getInstance().hide();
    }

    //支付结果
    public void onPayResult(String orderId) {
        LogUtil.e("gameSDK pay success. orderId:" + orderId);
        for (IListener listener : listeners) {
            listener.onPayResult(orderId);
        }
    }

    //上报结果
    public void onEnterGameResult() {
        LogUtil.e("gameSDK submitGameData success.");
        for (IListener listener : listeners) {
            listener.onEnterGameResult();
        }
    }

    //实名认证结果
    public void onIDVerification() {
        LogUtil.e("gameSDK IDVerification success.");
        showToast("实名认证成功");
        for (IListener listener : listeners) {
            listener.onIDVerification();
        }

    }

    //显示菜单
    public void showMenu() {
        // The float menu is shown only while a session exists.
        if (isLogin()) {
            FloatWindowManager.getInstance().show();
        }
    }

    //隐藏菜单
    public void hideMenu() {
        FloatWindowManager.getInstance().hide();
    }

    //收起菜单
    public void normalizeMenu() {
    }

    //创建菜单
    public void reCreatMenu() {
        if (isLogin()) {
        }
    }

    //请求客服链接
    public String requestKefuUrl() {
        // Uses the static field directly rather than getmLoginService, so it relies on the
        // constructor having created it.
        return mLoginService.getKefuUrl();
    }

    //恢复，暂停，结果的一些请求
    public void onActivityResume() {
        // While ControlUI reports a dialog on screen, resume leaves the float menu hidden.
        if (ControlUI.getInstance().isShowingDialog()) {
            return;
        }
        showMenu();

    }

    /**
     * 暂停
     */
    public void onActivityPause() {
        hideMenu();
    }

    /**
     * 返回
     */
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        LogUtil.i("onActivityResult:requestCode=" + requestCode + " resultCode=" + resultCode);
        // Request code 2001 runs reInit again; any other code is only logged.
        if (requestCode == 2001) {
            reInit();
        }
    }

    public void onActivityDestroy() {
        FloatWindowManager.getInstance().hide();
    }

    //提示
    public void showToast(final String msg) {
        if (mContext == null) {
            return;
        }
        // Posting to the main thread lets the red pack and timer threads call this as well.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public String getmKefuUrl() {
        return mKefuUrl;
    }

    public void setmKefuUrl(String mKefuUrl) {
        this.mKefuUrl = mKefuUrl;
    }

    public String getmUserXieyiUrl() {
        return mUserXieyiUrl;
    }

    public void setmUserXieyiUrl(String mUserXieyiUrl) {
        this.mUserXieyiUrl = mUserXieyiUrl;
    }

    public String getmPrivacyXieyiUrl() {
        return mPrivacyXieyiUrl;
    }

    public void setmPrivacyXieyiUrl(String mPrivacyXieyiUrl) {
        this.mPrivacyXieyiUrl = mPrivacyXieyiUrl;
    }

    public String getmGameUrl() {
        return mGameUrl;
    }

    public void setmGameUrl(String mGameUrl) {
        this.mGameUrl = mGameUrl;
    }

    public void setAccountLoginStatus(int accountLoginStatus) {
        this.accountLoginStatus = accountLoginStatus;
    }

    public void setPhoneLoginStatus(int phoneLoginStatus) {
        this.phoneLoginStatus = phoneLoginStatus;
    }

    public void setQuickLoginStatus(int quickLoginStatus) {
        this.quickLoginStatus = quickLoginStatus;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("onRequestPermissionsResult controlCenter");
        // Request 100 calls reInit once, when every entry is granted. The first denied entry
        // finishes the Activity and ends the process.
        if (requestCode == 100) {
            // With an empty permissions array the loop never runs, so neither reInit nor finish
            // happens.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    //权限被允许以后,执行相关的逻辑代码
                    if (i == permissions.length - 1) {
                        reInit();
                    }
                } else {
                    mContext.finish();
                    System.exit(0);
                }
            }
        }
    }
}
