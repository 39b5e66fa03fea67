/*
 * Wraps the payment-related HTTP calls: creating orders, listing pay channels, checking order
 * status, and reading wallet and coin balances. Each method builds a parameter map from a PayParam
 * or ExtraData argument, or from the shared BaseInfo held by ControlCenter. It posts that map and
 * copies the reply's "state" and "data" objects into an HttpResultData, printing or swallowing any
 * exception. getOrderInfo and getWeChatOrder read baseInfo.payParam, so that field must be set
 * before they are called. When an order is refused, those two methods show the server message
 * through showMyToast.
 */
package com.selvaren.inner.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.Toast;

import com.selvaren.inner.base.BaseInfo;
import com.selvaren.inner.base.ExtraData;
import com.selvaren.inner.base.InitInfo;
import com.selvaren.inner.base.PayParam;
import com.selvaren.inner.bean.YouBiBalanceBean;
import com.selvaren.inner.log.LogUtil;
import com.selvaren.inner.net.HttpConnectionUtil;
import com.selvaren.inner.net.HttpResultData;
import com.selvaren.inner.net.HttpUtility;
import com.selvaren.inner.platform.ControlCenter;
import com.selvaren.inner.utils.BHttpUtil;
import com.selvaren.inner.utils.CommonFunctionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
* @ClassName: PayService 
*
 */
public class PayService extends HttpUtility {

	//生成订单
	public HttpResultData getOrderId(PayParam payParam) {
		// The session id comes from BaseInfo rather than the argument. The CP order number travels
		// under "remark".
		HttpResultData gSDKHttpResultData = new HttpResultData();
		String sid = ControlCenter.getInstance().getBaseInfo().gSessionId;
		Map<String, String> paraMap = new HashMap<>();
		try {
			paraMap.put("username", payParam.getUserName());
			paraMap.put("sid", sid);
			paraMap.put("goodsName", payParam.getGoodsName());
			paraMap.put("goodsID", payParam.getGoodsID());
			paraMap.put("role", payParam.getRoleID());
			paraMap.put("extends", payParam.getExtendstr());
			paraMap.put("h5Order", "1");
			paraMap.put("remark", payParam.getCpOrder());//传CP订单号
			String result = BHttpUtil.getInstance().post("https://pay.sdk-host.example/pay/order", paraMap);
			LogUtil.i("getH5OrderId:================" + result);
			JSONObject json = new JSONObject(result);
			gSDKHttpResultData.state = json.optJSONObject("state");
			// The catch below is empty, so any failure returns an HttpResultData whose fields are
			// null, with nothing logged.
			gSDKHttpResultData.data = json.optJSONObject("data");
		} catch (Exception e) {
		}
		return gSDKHttpResultData;
	}

	/**
	 *
	 * 获取CP方支付通道的方法
	 */
	public HttpResultData getPayState(PayParam payParam) {
		HttpResultData gSDKHttpResultData = new HttpResultData();
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String appId = baseInfo.gAppId;
		String appKey = baseInfo.gAppKey;
		JSONObject data = new JSONObject();
		try {
			data.put("username", payParam.getUserName());
			data.put("udid", payParam.getUid());
			data.put("channel", baseInfo.gChannnel);
			data.put("price", payParam.getPrice());
			data.put("sdkVersion", baseInfo.sdkVersion);

			// The signature covers the service name, app id, app key and the data JSON built
			// above. Changing any field in data after this line would make the signature stale.
			String sign = CommonFunctionUtils.getSignString("sdk.pay.getPayState", appId, appKey, data);
			LogUtil.i("sign:" + sign);
			Map<String, String> paraMap = new HashMap<>();
			paraMap.put("service", "sdk.pay.getPayState");
			paraMap.put("appid", appId);
			paraMap.put("androidId", baseInfo.androidId);
			paraMap.put("price", payParam.getPrice());
			// The signed JSON is sent as one string parameter. The price is also repeated as a
			// plain field.
			paraMap.put("data", data.toString());
			paraMap.put("sign", sign);
			String result = HttpConnectionUtil.getHttp().postRequset("https://api.sdk-host.example/", paraMap);
			JSONObject json = new JSONObject(result);
			gSDKHttpResultData.state = json.optJSONObject("state");
			gSDKHttpResultData.data = json.optJSONObject("data");
			LogUtil.i("getPayState:" + json.toString());
		} catch (Exception e){
			e.printStackTrace();
		}
		return gSDKHttpResultData;
	}

	//获取渠道状态
	public HttpResultData getPayStateV2(PayParam payParam) {
		HttpResultData gSDKHttpResultData = new HttpResultData();
		Map<String, String> paraMap = new HashMap<>();
		try {
			paraMap.put("username", payParam.getUserName());
			// Only the user name and price are sent, with no signature.
			paraMap.put("price", payParam.getPrice());

			String result = BHttpUtil.getInstance().post("https://pay.sdk-host.example/pay/payments", paraMap);
			JSONObject json = new JSONObject(result);
			gSDKHttpResultData.state = json.optJSONObject("state");
			gSDKHttpResultData.data = json.optJSONObject("data");
			LogUtil.i("getPayState:" + json.toString());
		} catch (Exception e){
			e.printStackTrace();
		}
		return gSDKHttpResultData;
	}

	/**
	 * 获取代币数量接口
     */
	public String getWalletBalance(ExtraData data) {
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		Map<String, String> paraMap = new HashMap<>();
		try {
			// The user name comes from the login stored in BaseInfo, not from the ExtraData
			// argument. Only the role and server ids are taken from that argument.
			paraMap.put("username", baseInfo.login.getU());
			paraMap.put("uid", baseInfo.gUid);
			paraMap.put("roleId", data.getRoleID());
			paraMap.put("serverId", data.getServerID());
			String result = BHttpUtil.getInstance().post("https://api.sdk-host.example/api/game/getRewardBalance", paraMap);

			LogUtil.i("getWalletBalance:" + result);
			// The raw response body is returned without parsing. An empty string means the request
			// threw.
			return  result;
		} catch (Exception e){
			e.printStackTrace();
		}
		return "";
	}


	/**
	 * 获取订单信息
	 */
	public HttpResultData getOrderInfo(String payChannel, Context context) {
		HttpResultData gSDKHttpResultData = new HttpResultData();
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		// Reads the PayParam stored in BaseInfo, so a null payParam throws here and the method
		// returns an empty result.
		PayParam payParam = baseInfo.payParam;
		Map<String, String> paraMap = new HashMap<>();
		try {
			paraMap.put("username", payParam.getUserName());
			paraMap.put("udid", payParam.getUid());
			paraMap.put("price", payParam.getPrice());
			paraMap.put("channel", baseInfo.gChannnel);
			paraMap.put("payChannel", payChannel);
			paraMap.put("serverName", payParam.getServerName());
			paraMap.put("serverId", payParam.getServerId());
			paraMap.put("roleName", payParam.getRoleName());
			paraMap.put("roleID", payParam.getRoleID());
			paraMap.put("roleLevel", payParam.getRoleLevel());
			paraMap.put("goodsName", payParam.getGoodsName());
			paraMap.put("goodsID", payParam.getGoodsID());
			paraMap.put("cpOrder", payParam.getCpOrder());
			paraMap.put("extends", payParam.getExtendstr());
			paraMap.put("notifyURL", payParam.getPayUrl());
			// Both "extends" and "remark" carry the same extend string.
			paraMap.put("remark", payParam.getExtendstr());
			paraMap.put("sign", payParam.getSign());

			String result = BHttpUtil.getInstance().post("https://pay.sdk-host.example/pay/order", paraMap);
			LogUtil.i("getOrderInfo:" + result);
			JSONObject json = new JSONObject(result);
			gSDKHttpResultData.state = json.optJSONObject("state");
			// With no "state" object in the reply, this throws, and the catch below returns the
			// result with only state set.
			int code = gSDKHttpResultData.state.optInt("code");
			String msg = gSDKHttpResultData.state.optString("msg");
			// A code of 1 means the order was accepted, and only then is "data" copied. Any other
			// code leaves data null.
			if (code == 1) {
				gSDKHttpResultData.data = json.optJSONObject("data");
			}else {

				if(!TextUtils.isEmpty(msg)){
					// The context must be an Activity. Any other type throws a ClassCastException,
					// which the outer catch prints.
					final Activity activity = (Activity)context;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
							//居中显示
							toast.setGravity(Gravity.CENTER, 0, 0);
							showMyToast(toast, 5*1000);
						}
					});


				}

			}

		} catch (Exception e){
			e.printStackTrace();
		}
		return gSDKHttpResultData;
	}


	public HttpResultData getWeChatOrder(String payChannel,final Context context) {
		HttpResultData gSDKHttpResultData = new HttpResultData();
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		// Same request as getOrderInfo, but it omits udid and channel and adds the fixed
		// sdkVersion field.
		PayParam payParam = baseInfo.payParam;
		Map<String, String> paraMap = new HashMap<>();
		try {
			paraMap.put("username", payParam.getUserName());
			paraMap.put("price", payParam.getPrice());
			paraMap.put("payChannel", payChannel);
			paraMap.put("serverName", payParam.getServerName());
			paraMap.put("serverId", payParam.getServerId());
			paraMap.put("roleName", payParam.getRoleName());
			paraMap.put("roleID", payParam.getRoleID());
			paraMap.put("roleLevel", payParam.getRoleLevel());
			paraMap.put("goodsName", payParam.getGoodsName());
			paraMap.put("goodsID", payParam.getGoodsID());
			paraMap.put("cpOrder", payParam.getCpOrder());
			paraMap.put("extends", payParam.getExtendstr());
			paraMap.put("notifyURL", payParam.getPayUrl());
			paraMap.put("sdkVersion", "3.5.0");//SDK版本号
			paraMap.put("remark", payParam.getExtendstr());
			paraMap.put("sign", payParam.getSign());

			String result = BHttpUtil.getInstance().post("https://pay.sdk-host.example/pay/order", paraMap);
			JSONObject json = new JSONObject(result);
			gSDKHttpResultData.state = json.optJSONObject("state");
			int code = gSDKHttpResultData.state.optInt("code");
			String msg = gSDKHttpResultData.state.optString("msg");
			if (code == 1) {
				gSDKHttpResultData.data = json.optJSONObject("data");

			}else {
				// A refused order shows the message only when the message is non-empty. Either way
				// data stays null, so callers should test the code.
				if(!TextUtils.isEmpty(msg)){
					final Activity activity = (Activity)context;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
							//居中显示
							toast.setGravity(Gravity.CENTER, 0, 0);
							showMyToast(toast, 5*1000);
						}
					});


				}
			}
			LogUtil.i("getWeChatInfo: " + json.toString());
		} catch (Exception e){
			e.printStackTrace();
		}
		return gSDKHttpResultData;
	}

	//检查支付结果
	public HttpResultData  checkPayResult(String orderID) {
		HttpResultData gSDKHttpResultData = new HttpResultData();
		Map<String, String> paraMap = new HashMap<>();
		try {
			paraMap.put("orderId", orderID);
			// Sends only the order id and copies back whatever "state" and "data" the server
			// returns.
			String result = BHttpUtil.getInstance().post("https://pay.sdk-host.example/order/status", paraMap);
			JSONObject json = new JSONObject(result);
			gSDKHttpResultData.state = json.optJSONObject("state");
			gSDKHttpResultData.data = json.optJSONObject("data");
			LogUtil.i("checkPayResult: " + json.toString());
		} catch (Exception e){
			e.printStackTrace();
		}
		return gSDKHttpResultData;
	}

	

	/**
	 * 使用webview加载支付链接方式
	 * @param webView
	 */
	public void pay(WebView webView) {
		try {
			BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
			String money = String.valueOf(baseInfo.payParam.getPrice());
			// The POST body is the form fragment "&money=" plus the price, e.g. a price of "6"
			// gives "&money=6". It is turned into bytes with the platform default charset.
			String moneyJson = "&money=" + money;
			webView.postUrl(baseInfo.payParam.getPayUrl(), moneyJson.getBytes());
		} catch (Exception e){
			e.printStackTrace();
		}
	}



	/**
	 * 获取用户的有币及返点情况
	 */
	public YouBiBalanceBean getYouBiBalance() {
		// Stays null unless the server answers with code 1 and the bean is built.
		YouBiBalanceBean youBiBalanceBean = null;
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String uid = baseInfo.gUid;
		Map<String, String> paraMap = new HashMap<>();
		try {

			InitInfo initInfo = InitInfo.getInstance();
			String decryptChannel = initInfo.getChannel_ID();
			String unDecryptChannel = initInfo.getLogicChannel();
			String androidVersion = initInfo.getAndroidVersion();
			String manufacturer = initInfo.getManufacturer();
			String phoneModel = initInfo.getModel();
			String oldChannel = initInfo.getU8OldChannel();

			// Only the decrypted channel gets a null guard. The other device fields are put as
			// they come.
			paraMap.put("decryptChannel",decryptChannel == null ? "" : decryptChannel);
			paraMap.put("unDecryptChannel", unDecryptChannel);
			paraMap.put("androidVersion",  androidVersion);
			paraMap.put("manufacturer", manufacturer);
			paraMap.put("phoneModel",phoneModel);
			paraMap.put("oldChannel",oldChannel);


			paraMap.put("ver_id", baseInfo.gChannnel);
			paraMap.put("uid", uid);
			HttpResultData gSDKHttpResultData = new HttpResultData();
			String result = BHttpUtil.getInstance().post("https://api.sdk-host.example/api/game/getboxbalance", paraMap);
			JSONObject json = new JSONObject(result);
			gSDKHttpResultData.state = json.optJSONObject("state");
			JSONObject data = json.optJSONObject("data");
			Log.i("gameSDK:", "getBoxBalance:" + data);
			// When "code" is absent, the default of 0 is treated as failure.
			int code = gSDKHttpResultData.state.optInt("code", 0);
			if (code == 1) {
				youBiBalanceBean = new YouBiBalanceBean();
				// Both "coin" and "point" must be present integers. getInt throws otherwise, and
				// the catch returns the bean as far as it was filled.
				youBiBalanceBean.setCoin(data.getInt("coin"));
				youBiBalanceBean.setPoint(data.getInt("point"));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return youBiBalanceBean;
	}

	/**
	 * Keeps a toast visible past its normal duration by calling show at time 0 and every 3000 ms
	 * after, then cancelling both the toast and the timer after cnt ms. With cnt = 5000, show runs
	 * at 0 ms and 3000 ms, and everything stops at 5000 ms.
	 */
	public void showMyToast(final Toast toast, final int cnt) {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				toast.show();
			}
		}, 0, 3000);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				toast.cancel();
				timer.cancel();
			}
		}, cnt);
	}


}
