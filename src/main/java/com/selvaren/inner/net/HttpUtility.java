/*
 * Builds the SDK's account requests, posts them through BHttpUtil and turns each raw answer into
 * an HttpResultData with HttpResultData.parse. Login, the mobile/code request of getResult and
 * both password resets go through postService. postService adds the device id and channel from the
 * shared BaseInfo, numbers the non-empty extend values and signs the JSON body with the app id and
 * key. Auth codes, mobile binding and password finding post plain form fields instead. Each
 * password is replaced by MD5.getMD5String before it goes into a request. BaseInfo is read at call
 * time, so its app id, key, device id and channel must already be set before a signed request.
 */
package com.selvaren.inner.net;

import android.text.TextUtils;

import com.selvaren.inner.base.BaseInfo;
import com.selvaren.inner.platform.ControlCenter;
import com.selvaren.inner.utils.BHttpUtil;
import com.selvaren.inner.utils.CommonFunctionUtils;
import com.selvaren.inner.utils.MD5;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the services: account requests posted to the server and parsed into HttpResultData.
 * Passwords travel as their MD5.
 */
public class HttpUtility {
    private static final String AUTH_CODE_URL = "https://api.gamehost.example/api/user/sendcode";
    private static final String FIND_PWD_URL = "https://api.gamehost.example/api/user/findpwd";

    /**
     * Only the MD5 of the password is sent, under the key passwd; the extend values are appended
     * by postService.
     */
    public HttpResultData accountLogin(String userName, String password, String service, String url,
                                       String extend1, String extend2, String extend3) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("username", userName);
        data.put("passwd", MD5.getMD5String(password));
        return postService(service, url, data, extend1, extend2, extend3);
    }

    /**
     * Same request with no extra fields, so only the fixed keys are sent.
     */
    public HttpResultData getResult(String mobile, String password, String authCode, String requestType, String service,
                                    String url, String extend1, String extend2, String extend3) throws JSONException {
        return getResult(mobile, password, authCode, requestType, service, url, extend1, extend2, extend3, null);
    }

    public HttpResultData getResult(String mobile, String password, String authCode, String requestType, String service,
                                    String url, String extend1, String extend2, String extend3,
                                    HashMap<String, Object> extraMap) throws JSONException {
        JSONObject data = new JSONObject();
        // Extras are put first, so a caller key named mobile, code, type or pwd is overwritten by
        // the fixed value below; udid, channel and extendN are overwritten later in postService.
        if (extraMap != null) {
            for (Map.Entry<String, Object> entry : extraMap.entrySet()) {
                data.put(entry.getKey(), entry.getValue());
            }
        }
        data.put("mobile", mobile);
        data.put("code", authCode);
        data.put("type", requestType);
        // An empty or null password leaves pwd out of the body entirely, rather than sending the
        // hash of an empty string.
        if (!TextUtils.isEmpty(password)) {
            data.put("pwd", MD5.getMD5String(password));
        }
        return postService(service, url, data, extend1, extend2, extend3);
    }

    /**
     * Unsigned form post to the fixed auth-code endpoint, so BaseInfo is not read here; the
     * password is not involved.
     */
    public HttpResultData getAuthCode(String userName, String mobile, String requestType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        params.put("mobile", mobile);
        params.put("type", requestType);
        return HttpResultData.parse(BHttpUtil.getInstance().post(AUTH_CODE_URL, params));
    }

    public HttpResultData bindMobile(String url, String userName, String mobile, String code, String requestType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("type", requestType);
        // The session id comes from the current BaseInfo, so this only carries a session once a
        // login has filled gSessionId.
        params.put("sid", ControlCenter.getInstance().getBaseInfo().gSessionId);
        return HttpResultData.parse(BHttpUtil.getInstance().post(url, params));
    }

    /**
     * Both the old and the new password are sent as MD5; the mobile and code travel in the same
     * signed body.
     */
    public HttpResultData resetPwd(String userName, String oldPwd, String newPwd, String mobile, String code,
                                   String service, String url, String extend1, String extend2, String extend3)
            throws JSONException {
        JSONObject data = new JSONObject();
        data.put("username", userName);
        data.put("oldpwd", MD5.getMD5String(oldPwd));
        data.put("newpwd", MD5.getMD5String(newPwd));
        data.put("mobile", mobile);
        data.put("code", code);
        return postService(service, url, data, extend1, extend2, extend3);
    }

    public HttpResultData resetPwdByPhone(String mobile, String code, String newPwd, String service, String userName,
                                          String url, String extend1, String extend2) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("mobile", mobile);
        data.put("code", code);
        data.put("newpwd", MD5.getMD5String(newPwd));
        data.put("username", userName);
        // The third extend is passed as empty, so postService never sends extend3 for this
        // request.
        return postService(service, url, data, extend1, extend2, "");
    }

    /**
     * Unsigned form post to the fixed find-password endpoint; both the password and its
     * confirmation are hashed separately, so the server compares two MD5 strings.
     */
    public HttpResultData findPwdByPhone(String mobile, String pwd, String code, String pwdSure) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("pwd", MD5.getMD5String(pwd));
        params.put("code", code);
        params.put("pwdSure", MD5.getMD5String(pwdSure));
        return HttpResultData.parse(BHttpUtil.getInstance().post(FIND_PWD_URL, params));
    }

    /**
     * Posts service, appid, androidId, data and sign, as the services' own signed requests do.
     * Non-empty extends are added to data.
     */
    private HttpResultData postService(String service, String url, JSONObject data, String... extend)
            throws JSONException {
        // The device id and channel are put after the caller's fields, so they replace any
        // same-named keys already in data.
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        data.put("udid", baseInfo.UUID);
        data.put("channel", baseInfo.gChannnel);
        // Each non-empty value keeps its position in the key name, with no renumbering: extends
        // ("", "x", "y") give extend2=x and extend3=y, and no extend1.
        for (int i = 0; i < extend.length; i++) {
            if (!TextUtils.isEmpty(extend[i])) {
                data.put("extend" + (i + 1), extend[i]);
            }
        }
        Map<String, String> post = new HashMap<String, String>();
        post.put("service", service);
        post.put("appid", baseInfo.gAppId);
        post.put("androidId", baseInfo.androidId);
        // data is serialised only after every field has been added, so the posted text and the
        // signed object hold the same fields.
        post.put("data", data.toString());
        // The sign is computed from the service, app id, app key and data; the app key itself is
        // never posted.
        post.put("sign", CommonFunctionUtils.getSignString(service, baseInfo.gAppId, baseInfo.gAppKey, data));
        return HttpResultData.parse(BHttpUtil.getInstance().post(url, post));
    }

    /**
     * The fields of a JSON object as form fields, for the requests that post them one by one.
     */
    protected static Map<String, String> toForm(JSONObject json) {
        Map<String, String> form = new HashMap<String, String>();
        // Each value becomes text through optString, so numbers and booleans turn into their
        // string form; nested objects become their JSON text.
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            form.put(key, json.optString(key));
        }
        return form;
    }
}
