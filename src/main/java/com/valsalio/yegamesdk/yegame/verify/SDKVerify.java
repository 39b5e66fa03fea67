/*
 * Builds, signs and sends the login, role-data, order and payment-check requests, and turns the
 * replies into an SDKToken or a raw string. auth, submitExtraData and order branch on whether the
 * SDK params contain "MERGE_SDK_TYPE". In the merge case, plain fields go through BHttpUtil or are
 * handed to Channel_gameSDK. Otherwise a service-named request goes through HttpUtils: a JSON
 * extension with "udid" added, ids from chinaSDK, and a sign that is the lowercase MD5 of
 * "service=…appID=…[channelID=…]extension=…" followed by the merge app key. payNotify and
 * signedOrder always use the signed form.
 */
package com.valsalio.yegamesdk.yegame.verify;

import android.os.Build;
import android.text.TextUtils;

import com.valsalio.yegamesdk.yegame.chinaSDK;
import com.valsalio.yegamesdk.yegame.impl.Channel_gameSDK;
import com.valsalio.yegamesdk.yegame.log.LogUtil;
import com.valsalio.yegamesdk.yegame.param.OrderParams;
import com.valsalio.yegamesdk.yegame.param.UserExtraData;
import com.valsalio.yegamesdk.yegame.utils.EncryptUtils;
import com.valsalio.yegamesdk.yegame.utils.HttpUtils;
import com.selvaren.inner.platform.ControlCenter;
import com.selvaren.inner.utils.BHttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK与服务器交互类
 */
public class SDKVerify {

    private static final String AUTH_URL = "";
    private static final String AUTH_URL_YOUYU = "";
    private static final String CHANNEL_INFO_URL = "us.info.channel";
    private static final String CHECKPAY_SERVICE = "us.pay.checkPay";
    private static final String EXTRA_DATA_SERVICE = "us.info.user";
    private static final String LOGIN_CHANNEL_SERVICE = "us.login.channel";
    private static final String LOGIN_SERVICE = "us.login.check";
    private static final String ORDER_SERVICE = "cp.pay.create";

    private static String userID = "";

    //本地获取渠道上报信息
    public static String channelInfo() {
        // No request is made; the reply is built locally in the state/data shape that
        // parseAuthResult also reads.
        return localChannelInfo();
    }

    /**
     * Exchanges the channel login data for an SDKToken. A failed or unreadable reply gives a token
     * made by the no-argument or message constructor instead of a user token.
     */
    public static SDKToken auth(String data) {
        SDKToken sdkToken = null;
        if (chinaSDK.getInstance().getSDKParams().contains("MERGE_SDK_TYPE")) {
            // The merge path takes data as is and does not add udid or a sign.
            String urlString = "channel/user/login";
            Map<String, String> authParams = new HashMap<String, String>();
            authParams.put("chnExt", data);
            String result = BHttpUtil.getInstance().post(urlString, authParams);
            LogUtil.i(result);
            // 保存渠道登录信息
            Channel_gameSDK.getInstance().saveChannelInfo(result);
            sdkToken = parseAuthResult(result);
        } else {
            try {
                // data must be JSON object text; anything else throws here and the catch below
                // returns an empty token.
                JSONObject extension = new JSONObject(data);
                extension.put("udid", chinaSDK.getInstance().getUUID());
                Map<String, String> authParams = new HashMap<String, String>();
                authParams.put("service", LOGIN_SERVICE);
                authParams.put("appID", chinaSDK.getInstance().getMergeAppId());
                authParams.put("channelID", chinaSDK.getInstance().getSdkChannelID() + "");
                authParams.put("sdkChannelID", chinaSDK.getInstance().getMergeChannel() + "");
                authParams.put("channelrealid", chinaSDK.getInstance().mChannel_real_appid);
                authParams.put("uuid", chinaSDK.getInstance().getUUID() + "");
                authParams.put("model", Build.MODEL);
                authParams.put("manufacturer", Build.MANUFACTURER);
                authParams.put("extension", extension.toString());
                authParams.put("sdkVersionCode", chinaSDK.getInstance().getSDKVersionCode());
                StringBuilder mstr = new StringBuilder();
                // The sign's channelID is the merge channel, while the "channelID" parameter above
                // holds the SDK channel id.
                mstr.append("service=").append(LOGIN_SERVICE).append("appID=").append(chinaSDK.getInstance().getMergeAppId() + "")
                        .append("channelID=").append(chinaSDK.getInstance().getMergeChannel()).append("extension=").append(extension).append(chinaSDK.getInstance().getMergeAppKey());
                String sign = EncryptUtils.md5(mstr.toString()).toLowerCase();
                authParams.put("sign", sign);
                LogUtil.e("authParams:" + authParams);
                String result = HttpUtils.httpPost(AUTH_URL, authParams);
                sdkToken = parseAuthResult(result);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception on this path, including a reply with no "state" object, ends here
                // with an empty token.
                sdkToken = new SDKToken();
            }

        }
        return sdkToken;
    }

    /**
     * 提交用户扩展数据
     */
    public static void submitExtraData(UserExtraData extraData) {
        // In the merge case the data goes to Channel_gameSDK and nothing is posted from here.
        if (chinaSDK.getInstance().getSDKParams().contains("MERGE_SDK_TYPE")) {
            LogUtil.i("submit.mSdkTypeState:" + ControlCenter.getInstance().mSdkTypeState);
            Channel_gameSDK.getInstance().submitExtendData(extraData);
        } else {
            // 使用登录的user ID
            extraData.setUserID(chinaSDK.getInstance().getUserID());
            try {
                // extraData.toString() must be JSON object text, after the login user ID was
                // copied into it above.
                JSONObject extension = new JSONObject(extraData.toString());
                extension.put("udid", chinaSDK.getInstance().getUUID());
                Map<String, String> submitPalyInfoParams = new HashMap<String, String>();
                submitPalyInfoParams.put("service", EXTRA_DATA_SERVICE);
                submitPalyInfoParams.put("appID", chinaSDK.getInstance().getMergeAppId());
                // 渠道号为2时交换channelID与sdkChannelID
                if (chinaSDK.getInstance().getSdkChannelID() == 2) {
                    // With SDK channel id 2 and merge channel 7, this branch sends channelID "2"
                    // and sdkChannelID "7"; any other SDK channel id sends them the other way
                    // round.
                    submitPalyInfoParams.put("channelID", chinaSDK.getInstance().getSdkChannelID() + "");
                    submitPalyInfoParams.put("sdkChannelID", chinaSDK.getInstance().getMergeChannel() + "");
                } else {
                    submitPalyInfoParams.put("channelID", chinaSDK.getInstance().getMergeChannel() + "");
                    submitPalyInfoParams.put("sdkChannelID", chinaSDK.getInstance().getSdkChannelID() + "");
                }
                submitPalyInfoParams.put("extension", extension.toString());

                // sign 参数: 拼接参数与appKey后取MD5值
                StringBuilder mstr = new StringBuilder();
                // The channelID in the sign follows the same choice, so it always equals the
                // channelID parameter sent.
                if (chinaSDK.getInstance().getSdkChannelID() == 2) {
                    mstr.append("service=").append(EXTRA_DATA_SERVICE).append("appID=")
                            .append(chinaSDK.getInstance().getMergeAppId() + "").append("channelID=")
                            .append(chinaSDK.getInstance().getSdkChannelID()).append("extension=").append(extension)
                            .append(chinaSDK.getInstance().getMergeAppKey());
                } else {
                    mstr.append("service=").append(EXTRA_DATA_SERVICE).append("appID=")
                            .append(chinaSDK.getInstance().getMergeAppId() + "").append("channelID=")
                            .append(chinaSDK.getInstance().getMergeChannel()).append("extension=").append(extension)
                            .append(chinaSDK.getInstance().getMergeAppKey());
                }
                String sign = EncryptUtils.md5(mstr.toString()).toLowerCase();
                submitPalyInfoParams.put("sign", sign);
                LogUtil.e("submitParams:" + submitPalyInfoParams);
                // The reply is not read; failures only reach the stack trace in the catch below.
                HttpUtils.httpPost(AUTH_URL, submitPalyInfoParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 服务器下单
     *
     * @param orderParams 扩展参数
     * @return ：服务器返回结果
     */
    public static String signedOrder(OrderParams orderParams) {
        // Creates an order through the signed service request and returns the reply text with
        // field names rewritten.
        LogUtil.e("orderParams:" + orderParams);
        try {
            // orderParams.toString() must parse as a JSON object; otherwise the catch returns the
            // failure text.
            JSONObject extension = new JSONObject(orderParams.toString());
            extension.put("udid", chinaSDK.getInstance().getUUID());
            StringBuilder mstr = new StringBuilder();
            // Unlike the other signed requests, no channelID is part of this sign.
            mstr.append("service=").append(ORDER_SERVICE).append("appID=").append(chinaSDK.getInstance().getMergeAppId() + "")
                    .append("extension=").append(extension.toString()).append(chinaSDK.getInstance().getMergeAppKey());
            String sign = EncryptUtils.md5(mstr.toString()).toLowerCase();
            Map<String, String> orderParamsMap = new HashMap<String, String>();
            orderParamsMap.put("service", ORDER_SERVICE);
            orderParamsMap.put("appID", chinaSDK.getInstance().getMergeAppId());
            orderParamsMap.put("extension", extension.toString());
            orderParamsMap.put("sign", sign);
            // h5type and channelrealid are sent but are not covered by the sign.
            orderParamsMap.put("h5type", orderParams.getIsH5game());
            orderParamsMap.put("channelrealid", chinaSDK.getInstance().mChannel_real_appid);

            String result = HttpUtils.httpPost(AUTH_URL, orderParamsMap);
            // 统一orderID字段名
            result = result.replace("orderID", "order_id").replace("extension", "chnExt");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the caller gets this text rather than JSON, so it must check before
            // parsing.
            return "下单失败..";
        }

    }

    /**
     * 统一下单
     *
     * @param orderParams 扩展参数
     * @return ：服务器返回结果
     */
    public static String order(OrderParams orderParams) {
        // Chooses between the merge order call and signedOrder. Either way a string is returned,
        // and failures come back as the same failure text.
        String result = "";
        if (chinaSDK.getInstance().getSDKParams().contains("MERGE_SDK_TYPE")) {
            String urlString = "channel/order/createOrder";
            LogUtil.e("orderParams:" + orderParams);
            try {
                Map<String, String> pMap = new HashMap<String, String>();
                pMap.put("cpOrder", orderParams.getGameOrder());
                // Needs a logged-in user; a missing UToken throws and lands in the failure text
                // below.
                pMap.put("username", chinaSDK.getInstance().getUToken().getUsername());
                pMap.put("serverName", orderParams.getServerName());
                pMap.put("serverId", orderParams.getServerID());
                pMap.put("goodsID", orderParams.getProductID());
                pMap.put("goodsName", orderParams.getProductName());
                pMap.put("roleID", orderParams.getRoleID());
                pMap.put("roleName", orderParams.getRoleName());
                // The total is in cents; a total of 1999 is sent as "19.99".
                pMap.put("price", orderParams.getTotal() / 100 + "");
                // The order's extension goes to the server as "remark".
                pMap.put("remark", orderParams.getExtension());
                result = BHttpUtil.getInstance().post(urlString, pMap);
                LogUtil.i(result);
                return result;
            } catch (Exception e) {
                return "下单失败..";
            }
        } else {
            // Without the merge type, the signed service request in signedOrder is used.
            return signedOrder(orderParams);
        }
    }

    /**
     * 充值通知
     *
     * @param orderParamsID ：id，区分是哪笔订单
     */
    public static void payNotify(String orderParamsID) {
        try {
            // The extension carries only the order ID, under the key "orderID".
            JSONObject extension = new JSONObject();
            extension.put("orderID", orderParamsID);
            StringBuilder mstr = new StringBuilder();

            Map<String, String> payNotifyParams = new HashMap<String, String>();
            payNotifyParams.put("service", CHECKPAY_SERVICE);
            payNotifyParams.put("appID", chinaSDK.getInstance().getMergeAppId());
            // Here, unlike auth, both the channelID parameter and the sign use the merge channel.
            payNotifyParams.put("channelID", chinaSDK.getInstance().getMergeChannel() + "");
            payNotifyParams.put("extension", extension.toString());
            payNotifyParams.put("channelrealid", chinaSDK.getInstance().mChannel_real_appid);

            // 拼接参数与appKey后取MD5值
            mstr.append("service=").append(CHECKPAY_SERVICE).append("appID=").append(chinaSDK.getInstance().getMergeAppId() + "")
                    .append("channelID=").append(chinaSDK.getInstance().getMergeChannel()).append("extension=").append(extension).append(chinaSDK.getInstance().getMergeAppKey());
            String sign = EncryptUtils.md5(mstr.toString()).toLowerCase();
            payNotifyParams.put("sign", sign);
            LogUtil.e("payNotifyParams:" + payNotifyParams);
            // Fire-and-forget: the reply is ignored, and errors are only printed.
            HttpUtils.httpPost(AUTH_URL, payNotifyParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a login reply into an SDKToken. state.code 1 gives a user token from "data"; any other
     * code gives a token holding the message.
     */
    private static SDKToken parseAuthResult(String result) {
        SDKToken sdkToken;
        // A null or empty reply gives the no-argument token without any parsing.
        if (result == null || TextUtils.isEmpty(result)) {
            sdkToken = new SDKToken();
        } else {
            // 非合并SDK时统一替换字段名
            if (!chinaSDK.getInstance().getSDKParams().contains("MERGE_SDK_TYPE")) {
                // The renames are case-sensitive, so "sdkUserName" is untouched. For example,
                // {"data":{"userID":"5","username":"a"}} becomes
                // {"data":{"uid":"5","user_name":"a"}}.
                result = result.replace("userID", "uid").replace("sdkUserID", "chnExt").replace("username", "user_name");
            }
            try {
                JSONObject response = new JSONObject(result);
                JSONObject mstate = response.optJSONObject("state");
                // A missing code counts as 0 and so as a failure.
                int code = mstate.optInt("code", 0);
                if (code != 1) {
                    String msg = mstate.optString("msg", "验证异常");
                    LogUtil.e("auth failed. state = " + code + "; msg = " + msg);
                    sdkToken = new SDKToken(msg);
                } else {
                    JSONObject dataInfo = response.optJSONObject("data");
                    // Absent fields fall back to defaults: "0" for uid and chnExt, and "" for the
                    // rest.
                    sdkToken = new SDKToken(dataInfo.optString("uid", "0"), dataInfo.optString("chnExt", "0"),
                            dataInfo.optString("user_name", ""), dataInfo.optString("sdkUserName", ""),
                            dataInfo.optString("token", ""), dataInfo.optString("extension", ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                sdkToken = new SDKToken();
            }
        }
        return sdkToken;
    }

    // 本地获取渠道上报信息
    private static String localChannelInfo() {
        // The extension is itself JSON written as an escaped string inside this JSON. The app id
        // and key are inserted as raw text without escaping.
        return "{\"state\":{\"code\":1,\"msg\":\"\"},\"data\":{\"extension\":\""
                + "{\\\"appid\\\":\\\""
                + chinaSDK.getInstance().getMergeAppId()
                + "\\\",\\\"appLoginKey\\\":\\\""
                + chinaSDK.getInstance().getMergeAppKey() + "\\\"}"
                + "\",\"sdkChannelID\":"
                + chinaSDK.getInstance().getMergeChannel()
                + ",\"adExtension\":\"\",\"isCheckAccountPwd\":\"0\",\"isBanSimulator\":0}}";
    }
}
