/*
 * Handles the SDK's HTTPS calls to the game backend: startup configuration, account and phone
 * login, registration, SMS codes, password changes, real-name binding, report checks for payments
 * and sign-ups, and VIP and customer-service lookups. Most methods read shared state from the
 * ControlCenter singleton's BaseInfo and from InitInfo. They build a Map or JSONObject of device,
 * channel and user fields, post it with BHttpUtil or HttpConnectionUtil, and parse a reply whose
 * "state" and "data" objects are copied into an HttpResultData. init() and agreementTipsState()
 * also write into ControlCenter, BaseInfo and UpdateHelper, so later calls see those values. Most
 * methods catch exceptions and return a default such as null, "", 0, true or the input amount
 * instead of throwing.
 */
package com.selvaren.inner.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selvaren.inner.base.BaseInfo;
import com.selvaren.inner.base.ExtraData;
import com.selvaren.inner.base.InitInfo;
import com.selvaren.inner.log.LogUtil;
import com.selvaren.inner.maneger.UpdateHelper;
import com.selvaren.inner.net.HttpConnectionUtil;
import com.selvaren.inner.net.HttpResultData;
import com.selvaren.inner.net.HttpUtility;
import com.selvaren.inner.platform.ControlCenter;
import com.selvaren.inner.utils.BHttpUtil;
import com.selvaren.inner.utils.CommonFunctionUtils;
import com.selvaren.inner.utils.MD5;
import com.selvaren.inner.utils.PackageUtils;
import com.selvaren.inner.utils.SimulatorUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Declares no fields; all shared state lives in the ControlCenter, BaseInfo, InitInfo and
 * UpdateHelper singletons. Several request helpers it calls (toForm, accountLogin, getResult,
 * getAuthCode, bindMobile, resetPwd, resetPwdByPhone, findPwdByPhone) are inherited from
 * HttpUtility.
 */
public class LoginService extends HttpUtility {

    //初始化

    public void init() {
        // Returns nothing: init only posts device and channel data, then spreads the reply into
        // ControlCenter, BaseInfo and UpdateHelper. Any failure, from the request, the parsing or
        // a missing field, ends in the catch and is only printed. Any state already written before
        // that point stays set.
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String gChannnel = baseInfo.gChannnel;
        String udid = baseInfo.UUID;
        String packageName = baseInfo.packageName;
        // "http.agent" is the platform's default HTTP user-agent property and may be null. With
        // org.json, putting a null value removes the key, so "ua" would then be left out of the
        // request.
        String userAgent = System.getProperty("http.agent");
        JSONObject params = new JSONObject();
        try {
            InitInfo initInfo = InitInfo.getInstance();
            String channel_ID = initInfo.getChannel_ID();//解密渠道号
            String logicChannel = initInfo.getLogicChannel();
            String androidVersion = initInfo.getAndroidVersion();//Android 版本
            String manufacturer = initInfo.getManufacturer();//厂商
            String model = initInfo.getModel();//机型
            String u8_oldchannel = initInfo.getU8OldChannel();//老渠道号

            // Only channel_ID is changed from null to "", so "decryptChannel" is always sent. A
            // null logicChannel, model or similar value is simply left out, because JSONObject.put
            // drops keys whose value is null.
            if (null == channel_ID) channel_ID = "";
            params.put("decryptChannel", channel_ID);
            params.put("unDecryptChannel", logicChannel);
            params.put("androidVersion", androidVersion);
            params.put("manufacturer", manufacturer);
            params.put("phoneModel", model);
            params.put("oldChannel", u8_oldchannel);
            params.put("channel", gChannnel);//渠道
            params.put("udid", udid);

            params.put("packageName", packageName);//包名
            params.put("oaid", baseInfo.oaId);
            params.put("imei", baseInfo.gIMSI1);
            params.put("sdkVersion", baseInfo.sdkVersion);
            params.put("ua", userAgent);

        HttpResultData resultData = new HttpResultData();
            // The JSON params go through the inherited toForm before posting. initChannel instead
            // sends the JSON text as a single "data" field together with a signature.
            String result=BHttpUtil.getInstance().post("https://api.gamehost.example/api/game/init", toForm(params));
            JSONObject json = new JSONObject(result);

        // resultData here is only a local holder for reading the fields below; init never returns
        // it.
        resultData.state = json.optJSONObject("state");
        resultData.data = json.optJSONObject("data");
        Log.i("gameSDK:", "dataDecrypt init =" + result);
            // Only state code 1 counts as success. If "state" is absent, optJSONObject returns
            // null, the call on it throws, and the catch runs with nothing below applied.
            if (json.optJSONObject("state").getInt("code") == 1) {
                if(resultData.data!=null){
                    String user_url = resultData.data.optString("reg_agree_url");
                    String privacy_url = resultData.data.optString("privacy_url");
                    // optString returns "" for a missing key, so an absent URL is stored as an
                    // empty string, never null.
                    ControlCenter.getInstance().setmUserXieyiUrl(user_url);
                    ControlCenter.getInstance().setmPrivacyXieyiUrl(privacy_url);
                    String gameUrl = resultData.data.optString("gameUrl");
                    ControlCenter.getInstance().setmGameUrl(gameUrl);
                    //将获取到的登录状态保存
                    ControlCenter.getInstance().setAccountLoginStatus(resultData.data.optInt("user_login"));
                    ControlCenter.getInstance().setPhoneLoginStatus(resultData.data.optInt("mobile_login"));
                    ControlCenter.getInstance().setQuickLoginStatus(resultData.data.optInt("user_reg"));
                    // The key is spelled "projcet_msg_state" exactly as read here;
                    // agreementTipsState reads the same key from its own endpoint.
                    ControlCenter.getInstance().mAgreementState = resultData.data.optInt("projcet_msg_state");
                    JSONObject object = resultData.data.optJSONObject("sdkchannel");
                    // getString throws if "account" is absent. That sends control to the catch,
                    // which skips the purse state, reward report, is_yy flag and update check
                    // below.
                    baseInfo.platformChannel = object.getString("account");

                    LogUtil.d("channel platform = " + ControlCenter.getInstance().getBaseInfo().platformChannel);
                    String red_state = resultData.data.optString("purseState");
                    // Only the exact string "open" sets the flag; no other value clears it. A true
                    // left from an earlier call therefore stays true.
                    if (red_state.equals("open")) {
                        ControlCenter.getInstance().mPurseState = true;
                    }
                    ControlCenter.getInstance().mRewardReport = resultData.data.optInt("reward_report");
                    LogUtil.d("channel redpack = state = " + ControlCenter.getInstance().mPurseState + " mRewardReport=" + ControlCenter.getInstance().mRewardReport);

                    // An explicit default of 0 is given, so a missing "is_yy" reads as 0.
                    ControlCenter.getInstance().mSdkTypeState = resultData.data.optInt("is_yy", 0);

                    // The force level and download URL are set on the UpdateHelper singleton
                    // before checkUpdate is called, so they are already in place when it runs.
                    JSONObject upsdk = resultData.data.optJSONObject("upsdk");
                    int force_level = upsdk.optInt("force_level");
                    String apkPath = upsdk.optString("apk_url");

                    UpdateHelper.getInstance().mForceLevel = force_level;
                    UpdateHelper.getInstance().mDownloadUrl = apkPath;
                    // The stored context is cast to Activity. If it is not one, a
                    // ClassCastException lands in the catch and no update check happens.
                    UpdateHelper.getInstance().checkUpdate((Activity) ControlCenter.getInstance().getmContext());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a signed request for the channel: a smaller device and channel set without package
     * name, oaid or ua. Its only effect is to set BaseInfo.platformChannel. The state code is not
     * checked; a missing "data" or "account" throws into the catch, leaving platformChannel
     * unchanged.
     */
    public void initChannel() {
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String gAppKey = baseInfo.gAppKey;
        String gAppId = baseInfo.gAppId;
        String gChannnel = baseInfo.gChannnel;
        String udid = baseInfo.UUID;
        JSONObject params = new JSONObject();
        try {
            InitInfo initInfo = InitInfo.getInstance();
            String channel_ID = initInfo.getChannel_ID();//解密渠道号
            String logicChannel = initInfo.getLogicChannel();
            String androidVersion = initInfo.getAndroidVersion();//Android 版本
            String manufacturer = initInfo.getManufacturer();//厂商
            String model = initInfo.getModel();//机型
            String u8_oldchannel = initInfo.getU8OldChannel();//老渠道号

            if (null == channel_ID) channel_ID = "";
            params.put("decryptChannel", channel_ID);
            params.put("unDecryptChannel", logicChannel);
            params.put("androidVersion", androidVersion);
            params.put("manufacturer", manufacturer);
            params.put("phoneModel", model);
            params.put("oldChannel", u8_oldchannel);
            params.put("channel", gChannnel);//渠道
            params.put("udid", udid);

            // The signature is computed over this same params object, which is then serialized
            // into the "data" field. Any key added after this line would be sent but not signed.
            String sign = CommonFunctionUtils.getSignString("sdk.game.initchannel", gAppId, gAppKey, params);

            HttpResultData resultData = new HttpResultData();
            // The form carries the service name, app id, Android id, the JSON text and the
            // signature. The service name is also part of the signature input.
            Map<String, String> post = new HashMap();
            post.put("service", "sdk.game.initchannel");
            post.put("appid", gAppId);
            post.put("androidId", baseInfo.androidId);
            post.put("data", params.toString());
            post.put("sign", sign);
            String result = HttpConnectionUtil.getHttp().postRequset("https://api.gamehost.example/", post);
            JSONObject json = new JSONObject(result);
            resultData.state = json.optJSONObject("state");
            resultData.data = json.optJSONObject("data");
            // Logs the HttpResultData object itself, so what appears depends on that class's
            // toString.
            Log.i("gameSDK:", "initchannel:" + resultData);
            baseInfo.platformChannel = resultData.data.getString("account");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //登陆

    public HttpResultData login(String userName, String password) {
        try {
            // Delegates to the inherited accountLogin with the service name, the base endpoint and
            // three empty strings. Null is returned only if that call or the logging throws.
            HttpResultData result = accountLogin(userName, password, "sdk.user.login", "https://api.gamehost.example/", "", "", "");
            LogUtil.e("login:" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts a phone login. The result is null only if something fails before the HttpResultData is
     * created. After that, it is returned even when the request or parsing fails, with state and
     * data left as they were set.
     */
    public HttpResultData loginMobile(Context context, String mobile, String authCode, boolean isAuthLogin) {
        HttpResultData resultData = null;
        try {
            BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
            String sid = baseInfo.gSessionId;
            String packageName = baseInfo.packageName;
            String userAgent = System.getProperty("http.agent");

            String androidVersion = InitInfo.getInstance().getAndroidVersion();
            int is_emulator = SimulatorUtils.isEmulator ? 1 : 0;
            String ttdid = baseInfo.ttdid;
            String ttiid = baseInfo.ttiid;
            String ttssid = baseInfo.ttssid;
            // This is the value CommonFunctionUtils gives for the key "phone_check_code". When it
            // is non-empty it replaces the typed code in the request, as the branch below shows.
            String authCode_phonecheck = CommonFunctionUtils.getStringKeyForValue(context, "phone_check_code");

            Map<String, String> params = new HashMap<String, String>();
            // 参数准备阶段出错时返回 null，之后出错时返回已创建的结果对象
            resultData = new HttpResultData();
            // If mobile or sid is null, a HashMap still keeps the key with a null value. How that
            // is sent depends on BHttpUtil.
            params.put("mobile", mobile);
            params.put("sid", sid);
            params.put("imei1", baseInfo.gIMSI1);
            params.put("imei2", baseInfo.gIMSI2);
            params.put("packageName", packageName);
            params.put("sdkVersion", baseInfo.sdkVersion);
            params.put("ua", userAgent);
            params.put("androidVersion", androidVersion);
            params.put("ttdid", ttdid);
            params.put("ttiid", ttiid);
            params.put("ttssid", ttssid);
            // Sent as the string "1" on an emulator and "0" otherwise, based on the static
            // SimulatorUtils.isEmulator flag.
            params.put("is_emulator", is_emulator + "");
            params.put("codetype", "login");
            // Example: if the stored check code is "ab12", the form gets checkcode=ab12 and the
            // typed authCode is not sent at all. If the stored value is empty or null, the form
            // gets code=authCode instead.
            if (!TextUtils.isEmpty(authCode_phonecheck))
                params.put("checkcode", authCode_phonecheck);
            else
                params.put("code", authCode);

			// The backend separates the SMS type through "codetype", set to "login" above.
			// sendAuthMsg requests its code with the same "login" type.
			String result= BHttpUtil.getInstance().post("https://api.gamehost.example/api/user/mobilelogin", params);
			LogUtil.i("getResult============: " + result);
            JSONObject json = new JSONObject(result);
            resultData.state = json.optJSONObject("state");
            // On state code 1, data is the server's "data" object, which can still be null. On any
            // other code, data is set to a new empty JSONObject.
            if (json.optJSONObject("state").getInt("code") == 1)
                resultData.data = json.optJSONObject("data");
            else
                resultData.data = new JSONObject("{}");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultData;
    }

    //注册

    public HttpResultData register(String userName, String password) {
        try {
            // fastRegister catches failures from its request and parsing itself. This catch covers
            // the set-up lines before fastRegister's try block, such as reading baseInfo.login,
            // and returns null for them.
            HttpResultData result = fastRegister(userName, password);
            LogUtil.e("register:" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Registers an account with the password hashed by MD5 and returns an HttpResultData. Its
     * state and data are set as in loginMobile, or left unset if the request fails.
     */
    private HttpResultData fastRegister(String userName, String password) {
        HttpResultData resultData = new HttpResultData();
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String gChannnel = baseInfo.gChannnel;
        String sid = baseInfo.gSessionId;
        // Only the MD5 string from MD5.getMD5String goes into "passwd"; the plain password is
        // never placed in params.
        String pwd = MD5.getMD5String(password);
        String packageName = baseInfo.packageName;

        String androidVersion = InitInfo.getInstance().getAndroidVersion();
        int is_emulator = SimulatorUtils.isEmulator ? 1 : 0;
        String ttdid = baseInfo.ttdid;
        String ttiid = baseInfo.ttiid;
        String ttssid = baseInfo.ttssid;
        // A null or empty userName is replaced with the name from baseInfo.login.getU(). If
        // baseInfo.login is null, this throws before the try block, and register returns null.
        if (userName == null || TextUtils.isEmpty(userName)) {
            userName = baseInfo.login.getU();
        }
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("username", userName);
            params.put("passwd", pwd);
            params.put("channel", gChannnel);
            params.put("sid", sid);


            params.put("imei1", baseInfo.gIMSI1);
            params.put("imei2", baseInfo.gIMSI2);
            params.put("packageName", packageName);
            params.put("androidVersion", androidVersion);
            params.put("ttdid", ttdid);
            params.put("ttiid", ttiid);
            params.put("ttssid", ttssid);
            params.put("is_emulator", is_emulator + "");
            InitInfo initInfo = InitInfo.getInstance();
            String channel_ID = initInfo.getChannel_ID();//解密渠道号
            String logicChannel = initInfo.getLogicChannel();
            String manufacturer = initInfo.getManufacturer();//厂商
            String model = initInfo.getModel();//机型
            String u8_oldchannel = initInfo.getU8OldChannel();//老渠道号
            // Same normalization as in init: a null decrypted channel is sent as "". The other
            // InitInfo values can be null, and the HashMap keeps them as null entries.
            if (null == channel_ID) channel_ID = "";
            params.put("decryptChannel", channel_ID);
            params.put("unDecryptChannel", logicChannel);
            params.put("manufacturer", manufacturer);
            params.put("phoneModel", model);
            params.put("oldChannel", u8_oldchannel);

            // 日志中不输出密码
            Map<String, String> logParams = new HashMap<String, String>(params);
            // The copy is needed so that removing "passwd" only affects the logged map. Removing
            // it from params itself would post the registration without a password.
            logParams.remove("passwd");
            LogUtil.i(logParams.toString());

            String result= BHttpUtil.getInstance().post("https://api.gamehost.example/api/user/reg", params);
            LogUtil.i("getResult============: " + result);
            JSONObject json = new JSONObject(result);
            resultData.state = json.optJSONObject("state");
            // The same success rule as loginMobile: data is kept only for code 1 and is otherwise
            // set to an empty object.
            if (json.optJSONObject("state").getInt("code") == 1)
                resultData.data = json.optJSONObject("data");
            else
                resultData.data = new JSONObject("{}");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultData;
    }

    //手机注册

    public HttpResultData regPhone(String mobile, String password, String authCode, String phoneCheckCode) {
        try {
            HashMap<String, Object> extraMap = new HashMap<>();
            extraMap.put("pwd", password);
            // The password is passed both as the second argument and as "pwd" in extraMap, along
            // with the service name sdk.user.mobileReg and the base endpoint.
            HttpResultData result = getResult(mobile, password, authCode, phoneCheckCode, "sdk.user.mobileReg", "https://api.gamehost.example/", "", "", "", extraMap);
            LogUtil.e("regPhone:" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //发送验证码

    public String sendAuthMsg(String mobile) {
        // The mobile number is passed as both of the first two arguments, with type "login". There
        // is no catch here, so anything getAuthCode throws reaches the caller, and so would a null
        // result at toString.
        HttpResultData result = getAuthCode(mobile, mobile, "login");
        LogUtil.e("sendAuthMsg:" + result);
        return result.toString();
    }

    /**
     * Same as sendAuthMsg, except the request type comes from the caller instead of being fixed.
     */
    public String sendBindAuthMsg(String mobile, String request_type) {
        HttpResultData result = getAuthCode(mobile, mobile, request_type);
        LogUtil.e("sendAuthMsg:" + result);
        return result.toString();
    }

    public String sendFindAuthMsg(String mobile) {
        // Uses the request type "findpwd" for the password-recovery flow. findPasswordByMobile is
        // the call that then uses the code.
        HttpResultData result = getAuthCode(mobile, mobile, "findpwd");
        LogUtil.e("sendAuthMsg:" + result);
        return result.toString();
    }

    //检查验证码是否正确

    public HttpResultData checkAuthMsg(String mobile, String authCode, String authRequestType) {
        try {
            // Calls getResult like regPhone, but with an empty password. authRequestType goes in
            // the fourth position, where regPhone passes phoneCheckCode.
            HttpResultData result = getResult(mobile, "", authCode, authRequestType, "sdk.user.checkUserMobileCode", "https://api.gamehost.example/", "", "", "");
            LogUtil.e("checkAuthMsg:" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //绑定手机号

    public HttpResultData bindingPhone(String userName, String mobile, String securityCode) {
        try {
            // bindingPhone and chatCheckPhone share bindMobile. They differ only in endpoint path
            // and in the final type argument: "bindmobile" here, "chatcode" there.
            HttpResultData result = bindMobile("https://api.gamehost.example/api/user/bindmobile", userName, mobile, securityCode, "bindmobile");
            LogUtil.e("bindingPhone:" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

//角色登录验证

    public HttpResultData chatCheckPhone(String userName, String mobile, String securityCode) {
        try {
            // Checks a role-login code through the same bindMobile path, using the roleChat
            // endpoint and type "chatcode".
            HttpResultData result = bindMobile("https://api.gamehost.example/api/user/roleChat", userName, mobile, securityCode, "chatcode");
            LogUtil.e("chatcode:" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //修改密码

    public HttpResultData resetPassword(String userName, String oldPwd, String newPwd) {
        try {
            // The old and new passwords are passed through unchanged as the second and third
            // arguments, followed by empty strings, the service name sdk.user.updatePwd and the
            // base endpoint.
            HttpResultData result = resetPwd(userName, oldPwd, newPwd, "", "", "sdk.user.updatePwd", "https://api.gamehost.example/", "", "", "");
            LogUtil.e("resetPassword:" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //    手机修改密码

    public HttpResultData resetPasswordByMobile(String mobile, String newPwd, String smsCode) {
        try {
            // smsCode is passed before newPwd, the reverse of this method's own parameter order.
            // Keep that order when changing either signature.
            HttpResultData result = resetPwdByPhone(mobile, smsCode, newPwd, "sdk.user.updatePwdByMobile", "", "https://api.gamehost.example/", "", "");
            LogUtil.e("resetPassword:" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

//    手机找回密码

    public HttpResultData findPasswordByMobile(String mobile, String pwd, String pwdSure, String smsCode) {
        try {
            // smsCode goes third and pwdSure last, so the argument order differs from this
            // method's parameter order.
            HttpResultData result = findPwdByPhone(mobile, pwd, smsCode, pwdSure);
            LogUtil.e("resetPassword:" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //检查是否上报过支付信息

    public boolean checkpayUpload(String amount, String out_trade_no, String payTypeID, String extra) {
        // Sends a signed payment report check. It returns false only when "data" exists and its
        // "upload" value is not "true", ignoring case. Missing data, a missing "upload" key and
        // any exception all return true.
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String gAppKey = baseInfo.gAppKey;
        String gAppId = baseInfo.gAppId;
        String gChannnel = baseInfo.gChannnel;
        String udid = baseInfo.UUID;
        String packageName = baseInfo.packageName;

        String userAgent = System.getProperty("http.agent");

        String gUid = baseInfo.gUid;
        JSONObject params = new JSONObject();
        try {
            InitInfo initInfo = InitInfo.getInstance();
            String channel_ID = initInfo.getChannel_ID();//解密渠道号
            String logicChannel = initInfo.getLogicChannel();
            String androidVersion = initInfo.getAndroidVersion();//Android 版本
            String manufacturer = initInfo.getManufacturer();//厂商
            String model = initInfo.getModel();//机型
            String u8_oldchannel = initInfo.getU8OldChannel();//老渠道号

            if (null == channel_ID) channel_ID = "";
            params.put("decryptChannel", channel_ID);
            params.put("unDecryptChannel", logicChannel);
            params.put("androidVersion", androidVersion);
            params.put("manufacturer", manufacturer);
            params.put("phoneModel", model);
            params.put("oldChannel", u8_oldchannel);
            params.put("channel", gChannnel);//渠道
            params.put("udid", udid);

            params.put("packageName", packageName);
            params.put("oaid", baseInfo.oaId);
            params.put("imei", baseInfo.gIMSI1);
            params.put("sdkVersion", baseInfo.sdkVersion);
            params.put("ua", userAgent);
            params.put("uid", gUid);
            params.put("price", amount);
            params.put("orderId", out_trade_no);
            // payTypeID is sent as "roleId" and extra as "serverId"; the backend reads them under
            // those names.
            params.put("roleId", payTypeID);
            params.put("serverId", extra);

            // Signed over the full params object, including uid, price, orderId, roleId and
            // serverId, with the service name sdk.game.payUpload.
            String sign = CommonFunctionUtils.getSignString("sdk.game.payUpload", gAppId, gAppKey, params);

            HttpResultData resultData = new HttpResultData();
            Map<String, String> post = new HashMap();
            post.put("service", "sdk.game.payUpload");
            post.put("appid", gAppId);
            post.put("androidId", baseInfo.androidId);
            post.put("data", params.toString());
            post.put("sign", sign);
            String result = HttpConnectionUtil.getHttp().postRequset("https://api.gamehost.example/", post);
            Log.i("gameSDK:", "checkpayUpload:" + result);
            JSONObject json = new JSONObject(result);
            resultData.state = json.optJSONObject("state");
            resultData.data = json.optJSONObject("data");
            if (resultData.data != null) {
                String upload = resultData.data.getString("upload");
                // Boolean.parseBoolean is true only for "true" in any case. For example, "1" or
                // "yes" gives false, which means "not reported" to the caller.
                return Boolean.parseBoolean(upload);
            } else
                return true;
        } catch (Exception e) {
            return true;
        }
    }

    //检查是否上报过用户注册或登录信息
    public boolean sdkUploadCheck() {
        // Sends the same signed scheme as checkpayUpload with service sdk.game.sdkUploadCheck. It
        // carries no udid or uid, so the check covers only this device, channel and package set.
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String gAppKey = baseInfo.gAppKey;
        String gAppId = baseInfo.gAppId;
        String gChannnel = baseInfo.gChannnel;
        String packageName = baseInfo.packageName;

        String userAgent = System.getProperty("http.agent");
        JSONObject params = new JSONObject();
        try {
            InitInfo initInfo = InitInfo.getInstance();
            String channel_ID = initInfo.getChannel_ID();//解密渠道号
            String logicChannel = initInfo.getLogicChannel();
            String androidVersion = initInfo.getAndroidVersion();//Android 版本
            String manufacturer = initInfo.getManufacturer();//厂商
            String model = initInfo.getModel();//机型
            String u8_oldchannel = initInfo.getU8OldChannel();//老渠道号

            if (null == channel_ID) channel_ID = "";
            params.put("decryptChannel", channel_ID);
            params.put("unDecryptChannel", logicChannel);
            params.put("androidVersion", androidVersion);
            params.put("manufacturer", manufacturer);
            params.put("phoneModel", model);
            params.put("oldChannel", u8_oldchannel);
            params.put("channel", gChannnel);//渠道

            params.put("packageName", packageName);
            params.put("oaid", baseInfo.oaId);
            params.put("imei", baseInfo.gIMSI1);
            params.put("sdkVersion", baseInfo.sdkVersion);
            params.put("ua", userAgent);

            String sign = CommonFunctionUtils.getSignString("sdk.game.sdkUploadCheck", gAppId, gAppKey, params);

            Map<String, String> post = new HashMap();
            post.put("service", "sdk.game.sdkUploadCheck");
            post.put("appid", gAppId);
            post.put("androidId", baseInfo.androidId);
            post.put("data", params.toString());
            post.put("sign", sign);

            String result = HttpConnectionUtil.getHttp().postRequset("https://api.gamehost.example/", post);
            Log.i("gameSDK:", "sdkUploadCheck:" + result);
            JSONObject data = new JSONObject(result).optJSONObject("data");
            // No "data" object means true. Otherwise optString gives "" for a missing "upload"
            // key, and parseBoolean("") is false, so a data object without "upload" returns false.
            return data == null || Boolean.parseBoolean(data.optString("upload"));
        } catch (Exception e) {
            return true;

        }

    }

    //实名认证的接口

    public String IDVerification(String userName, String truename, String idcard) {
        // Posts real-name details and returns the raw response string, or "" if the post throws.
        // An empty userName falls back to ControlCenter.mAccount.
        Map<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(userName)) {
            userName = ControlCenter.getInstance().mAccount;
        }
        try {
            map.put("username", userName);
            map.put("truename", truename);
            map.put("idcard", idcard);

            String result= BHttpUtil.getInstance().post("https://api.gamehost.example/api/user/bindreadname", map);
            Log.i("gameSDK:", "idverification:" + result);

            return result;
        } catch (Exception e) {
        }
        return "";
    }

    //获取微信公众号信息

    public JSONObject getWxPublicInfo() {
        // Returns the reply's "data" object, or null when it is absent or anything fails. The
        // state code is not checked, so a reply with a failing state but a data object still
        // returns that object.
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String gUid = baseInfo.gUid;
        Map<String, String> map = new HashMap<String, String>();
        try {
            map.put("uid", gUid);
            HttpResultData resultData = new HttpResultData();

            String result= BHttpUtil.getInstance().post("https://api.gamehost.example/api/game/getwxinfo", map);

			Log.i("gameSDK:", "checkUpload:" + result);
            JSONObject json = new JSONObject(result);
            resultData.state = json.optJSONObject("state");
            resultData.data = json.optJSONObject("data");
            if (resultData.data != null) {
                return resultData.data;
            } else
                return null;
        } catch (Exception e) {
            return null;
        }
    }

    //检查是否上报过支付信息

    public float checkpayUploadV2(float amount, String out_trade_no, String payTypeID, String extra) {
        // Returns -10.0F when the server says the payment should not be reported, otherwise the
        // server's "price". Any failure returns the input amount, including a missing "data" or
        // "upload" key or a price that does not parse.
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String userId = baseInfo.gUid;
        String username = baseInfo.userName;
        Map<String, String> map = new HashMap<String, String>();

        try {
            map.put("uid", userId);
            map.put("username", username);
            // Concatenation uses Float's string form, so 6F is sent as "6.0" and 0.1F as "0.1".
            map.put("price", amount + "");
            HttpResultData resultData = new HttpResultData();

            String result= BHttpUtil.getInstance().post("https://api.gamehost.example/api/game/payupload", map);
			Log.i("gameSDK:", "checkpayUpload:" + result);
            JSONObject json = new JSONObject(result);
            resultData.state = json.optJSONObject("state");
            resultData.data = json.optJSONObject("data");
            // A missing "data" object or "upload" key throws here, so the catch returns the
            // caller's amount unchanged.
            String upload = resultData.data.getString("upload");
            if (!Boolean.parseBoolean(upload)) {
                // -10.0F is a marker, not a price; callers must test for it before treating the
                // return value as an amount.
                return -10.0F;
            }

            if (resultData.data != null) {
                // The price arrives as a string. For example, "5.5" gives 5.5F, while a
                // non-numeric value throws NumberFormatException and amount is returned instead.
                float putAmount = Float.parseFloat(resultData.data.getString("price"));
                LogUtil.d("请求金额：" + putAmount);
                return putAmount;
            } else
                return amount;
        } catch (Exception e) {
            return amount;
        }
    }


    /**
     * Checks whether registration or login has been reported, for this uid and the channel fields.
     * The post happens before the try block, so only a failure in parsing the reply falls back to
     * true.
     */
    public boolean uploadCheck() {
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String gUid = baseInfo.gUid;
        Map<String, String> map = new HashMap<String, String>();
        InitInfo initInfo = InitInfo.getInstance();
        String channel_ID = initInfo.getChannel_ID();//解密渠道号
        String logicChannel = initInfo.getLogicChannel();
        String androidVersion = initInfo.getAndroidVersion();//Android 版本
        String manufacturer = initInfo.getManufacturer();//厂商
        String model = initInfo.getModel();//机型
        String u8_oldchannel = initInfo.getU8OldChannel();//老渠道号

        if (null == channel_ID) channel_ID = "";
        map.put("decryptChannel", channel_ID);
        map.put("unDecryptChannel", logicChannel);
        map.put("androidVersion", androidVersion);
        map.put("manufacturer", manufacturer);
        map.put("phoneModel", model);
        map.put("oldChannel", u8_oldchannel);
        map.put("uid", gUid);

        HttpResultData resultData = new HttpResultData();

        String result= BHttpUtil.getInstance().post("https://api.gamehost.example/api/game/sdkuploadcheck", map);
        Log.i("gameSDK:", "checkUpload:" + result);
        try {
            JSONObject json = new JSONObject(result);
            resultData.state = json.optJSONObject("state");
            resultData.data = json.optJSONObject("data");
            if (resultData.data != null) {
                String upload = resultData.data.getString("upload");
                // As in checkpayUpload, only a case-insensitive "true" returns true when data
                // exists; a missing data object returns true.
                return Boolean.parseBoolean(upload);
            } else
                return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

    }

    /**
     * Posts VIP member details and returns the reply's "state" object, which is null if the reply
     * has none. Any exception returns null, and the "data" object is never looked at.
     */
    public JSONObject addVipMember(String qq, String birthday, String phone) {
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String gAppId = baseInfo.gAppId;
        String gChannnel = baseInfo.gChannnel;
        String packageName = baseInfo.packageName;

        String userAgent = System.getProperty("http.agent");

        String gUid = baseInfo.gUid;
        Map<String, String> map = new HashMap<String, String>();

        try {
            map.put("channel", gChannnel);//渠道
            map.put("gameId", gAppId);

            map.put("packageName", packageName);
            map.put("oaid", baseInfo.oaId);
            map.put("imei", baseInfo.gIMSI1);
            map.put("sdkVersion", baseInfo.sdkVersion);
            map.put("ua", userAgent);
            map.put("uid", gUid);
            map.put("userName", baseInfo.userName);

            map.put("qq", qq);
            map.put("phone", phone);
            map.put("birthday", birthday);
            map.put("sid", baseInfo.gSessionId);
            ExtraData extraData = ControlCenter.getInstance().getBaseInfo().extraData;
            // With no extraData, or with server id "0", the four role and server keys are left out
            // entirely.
            if (extraData == null) {

            } else {
                if (extraData.getServerID().equals("0")) {

                } else {
                    map.put("serverId", extraData.getServerID());
                    map.put("roleName", extraData.getRoleName());
                    map.put("roleId", extraData.getRoleID());
                    map.put("serverName", extraData.getServerName());

                }
            }
            map.put("uid", gUid);

            HttpResultData resultData = new HttpResultData();

            // The "service" form field holds the full endpoint URL, which is also the address
            // posted to on the next lines.
            map.put("service", "https://api.gamehost.example/activity/vip_condition/addVip");
            map.put("appid", gAppId);
            map.put("androidId", baseInfo.androidId);
            String result = HttpConnectionUtil.getHttp().postRequset("https://api.gamehost.example/activity/vip_condition/addVip", map);
            Log.i("gameSDK:", "checkUpload:" + result);
            JSONObject json = new JSONObject(result);
            resultData.state = json.optJSONObject("state");
            return resultData.state;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the VIP status "data" object, or null in every other case. That includes no selected
     * server, when no request is made at all, and any failure.
     */
    public JSONObject getShowVipIcon() {
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String gAppId = baseInfo.gAppId;
        String udid = baseInfo.UUID;
        String packageName = baseInfo.packageName;

        String userAgent = System.getProperty("http.agent");

        String gUid = baseInfo.gUid;
        Map<String, String> map = new HashMap<String, String>();

        try {
            map.put("gameId", gAppId);
            map.put("udid", udid);

            map.put("packageName", packageName);
            map.put("oaid", baseInfo.oaId);
            map.put("imei", baseInfo.gIMSI1);
            map.put("sdkVersion", baseInfo.sdkVersion);
            map.put("ua", userAgent);
            map.put("uid", gUid);
            map.put("userName", baseInfo.userName);

            map.put("sid", baseInfo.gSessionId);
            ExtraData extraData = ControlCenter.getInstance().getBaseInfo().extraData;
            // 只有已选择区服时才请求 VIP 状态
            if (extraData != null && !extraData.getServerID().equals("0")) {
                map.put("serverId", extraData.getServerID());
                map.put("roleName", extraData.getRoleName());
                map.put("roleId", extraData.getRoleID());
                map.put("uid", gUid);

                HttpResultData resultData = new HttpResultData();

                map.put("appid", gAppId);
                map.put("androidId", baseInfo.androidId);
                String result = HttpConnectionUtil.getHttp().postRequset("https://api.gamehost.example/activity/vip_condition/getVipStatus", map);
                Log.i("gameSDK:", "checkUpload:" + result);
                JSONObject json = new JSONObject(result);
                resultData.state = json.optJSONObject("state");
                resultData.data = json.optJSONObject("data");
                if (resultData.data != null) {
                    return resultData.data;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    //获取绑定实名奖励

    public JSONObject bingCardGift() {
        // Posts channel info plus uid and username and returns the whole reply parsed as a
        // JSONObject. It returns null only when the reply cannot be parsed.
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        Map<String, String> map = new HashMap<String, String>();

        InitInfo initInfo = InitInfo.getInstance();
        String channel_ID = initInfo.getChannel_ID();//解密渠道号
        String logicChannel = initInfo.getLogicChannel();
        String androidVersion = initInfo.getAndroidVersion();//Android 版本
        String manufacturer = initInfo.getManufacturer();//厂商
        String model = initInfo.getModel();//机型
        String u8_oldchannel = initInfo.getU8OldChannel();//老渠道号

        if (null == channel_ID) channel_ID = "";
        map.put("decryptChannel", channel_ID);
        map.put("unDecryptChannel", logicChannel);
        map.put("androidVersion", androidVersion);
        map.put("manufacturer", manufacturer);
        map.put("phoneModel", model);
        map.put("oldChannel", u8_oldchannel);
        map.put("uid", baseInfo.gUid);
        // baseInfo.loginResult must already be set, meaning a user has logged in. This line and
        // the post are outside the try, so a failure here reaches the caller.
        map.put("username", baseInfo.loginResult.getUsername());

		String result=BHttpUtil.getInstance().post("https://api.gamehost.example/api/game/getBindIdCarGiftCode", map);
		LogUtil.i(result);

		try {
            return new JSONObject(result);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Returns the "serviceurl" value, which is "" if that key is absent. It returns null when
     * "data" is absent and "" on any exception, so callers should treat null and empty alike.
     */
    public String getKefuUrl() {
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String gAppId = baseInfo.gAppId;
        String udid = baseInfo.UUID;
        String packageName = baseInfo.packageName;

        String userAgent = System.getProperty("http.agent");

        String gUid = baseInfo.gUid;
        Map<String, String> map = new HashMap<String, String>();

        try {
            map.put("gameId", gAppId);
            map.put("udid", udid);

            map.put("packageName", packageName);
            map.put("oaid", baseInfo.oaId);
            map.put("imei", baseInfo.gIMSI1);
            map.put("sdkVersion", baseInfo.sdkVersion);
            map.put("ua", userAgent);
            map.put("uid", gUid);
            map.put("userName", baseInfo.userName);

            map.put("sid", baseInfo.gSessionId);
            ExtraData extraData = ControlCenter.getInstance().getBaseInfo().extraData;
            // Role fields use lowercase keys here, unlike the VIP calls. With no selected server,
            // all five are still sent, each as the string "0".
            if (extraData != null && !extraData.getServerID().equals("0")) {
                map.put("serverid", extraData.getServerID());
                map.put("servername", extraData.getServerName());
                map.put("roleid", extraData.getRoleID());
                map.put("rolename", extraData.getRoleName());
                map.put("rolelevel", extraData.getRoleLV());
            } else {
                map.put("serverid", "0");
                map.put("servername", "0");
                map.put("roleid", "0");
                map.put("rolename", "0");
                map.put("rolelevel", "0");

            }
            map.put("uid", gUid);

            HttpResultData resultData = new HttpResultData();

            map.put("appid", gAppId);
            map.put("androidId", baseInfo.androidId);

			String result= BHttpUtil.getInstance().post("https://api.gamehost.example/api/game/getCustomerService", map);
			Log.i("gameSDK:", "getKefuUrl:" + result);
            JSONObject json = new JSONObject(result);
            resultData.state = json.optJSONObject("state");
            resultData.data = json.optJSONObject("data");
            if (resultData.data != null) {
                String serviceUrl = resultData.data.optString("serviceurl");
                LogUtil.d("getKefuUrl 客服：" + serviceUrl);
                return serviceUrl;
            } else
                return null;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 请求SDK协议提示
     */
    public int agreementTipsState() {
        // Refreshes several BaseInfo fields from the context and ControlCenter, then asks the
        // projectMsg endpoint for the agreement-tip state. Returns 0 unless the state code is 1
        // and data exists. The channel, udid and package name in the request are the values read
        // just below, before the refresh.
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String gChannnel = baseInfo.gChannnel;
        String udid = baseInfo.UUID;
        String packageName = baseInfo.packageName;

        // The version code is stored as a string; for example, 12 becomes "12".
        int version = PackageUtils.getVersionCode(ControlCenter.getInstance().getmContext());
        baseInfo.gameVer = version + "";
        // gChannnel, gAppId, gAppKey and packageName are overwritten here. The local gChannnel and
        // packageName read above keep the earlier values, so the new ones only reach later calls.
        baseInfo.gChannnel = CommonFunctionUtils.getLogicChannel(ControlCenter.getInstance().getmContext(), "u8channel_");
        baseInfo.gAppId = ControlCenter.getInstance().mZwAppid;
        baseInfo.gAppKey = ControlCenter.getInstance().mZwKey;

        baseInfo.packageName = ControlCenter.getInstance().getmContext().getPackageName();

        String userAgent = System.getProperty("http.agent");
        JSONObject params = new JSONObject();
        try {
            InitInfo initInfo = InitInfo.getInstance();
            String channel_ID = initInfo.getChannel_ID();//解密渠道号
            String logicChannel = initInfo.getLogicChannel();
            String androidVersion = initInfo.getAndroidVersion();//Android 版本
            String manufacturer = initInfo.getManufacturer();//厂商
            String model = initInfo.getModel();//机型
            String u8_oldchannel = initInfo.getU8OldChannel();//老渠道号

            if (null == channel_ID) channel_ID = "";
            params.put("decryptChannel", channel_ID);
            params.put("unDecryptChannel", logicChannel);
            params.put("androidVersion", androidVersion);
            params.put("manufacturer", manufacturer);
            params.put("phoneModel", model);
            params.put("oldChannel", u8_oldchannel);
            params.put("channel", gChannnel);//渠道
            params.put("udid", udid);

            params.put("packageName", packageName);
            params.put("sdkVersion", baseInfo.sdkVersion);
            params.put("ua", userAgent);

            HttpResultData resultData = new HttpResultData();
            String result= BHttpUtil.getInstance().post("https://api.gamehost.example/api/game/projectMsg", toForm(params));
            JSONObject json = new JSONObject(result);
            resultData.state = json.optJSONObject("state");
            resultData.data = json.optJSONObject("data");
            Log.i("gameSDK:", "dataDecrypt agreementTipsState =" + result);
            Log.i("gameSDK:", "agreementTipsState:" + result);

            // On success, a missing "projcet_msg_state" key also gives 0 through optInt, the same
            // as every failure path.
            if (json.optJSONObject("state").getInt("code") == 1) {
                if (resultData.data != null) {

                    return resultData.data.optInt("projcet_msg_state");

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
