/*
 * Keeps one process-wide object between a game activity and the user, pay and share plugins. At
 * app attach it loads the SDK parameters. Init then gets a device identifier, fetches channel info
 * from the server, reads the channel ID and flags from it, and starts the plugins. Plugin outcomes
 * come back through onInit, onAuthResult, onLogout, onPayResult and onExit, which update the
 * isInited and isLogined state and notify the registered IListener. Most public actions show a
 * retry dialog through reInit when init has not succeeded; otherwise they post the plugin call to
 * the main thread. Payments may first create a server order on a worker thread, and activity
 * lifecycle events are forwarded to the registered IActivityCallback, some after an 800 ms delay.
 */
package com.valsalio.yegamesdk.yegame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.valsalio.yegamesdk.yegame.log.LogUtil;
import com.valsalio.yegamesdk.yegame.param.OrderParams;
import com.valsalio.yegamesdk.yegame.param.PayParams;
import com.valsalio.yegamesdk.yegame.param.SDKParams;
import com.valsalio.yegamesdk.yegame.param.ShareParams;
import com.valsalio.yegamesdk.yegame.param.UserExtraData;
import com.valsalio.yegamesdk.yegame.plugin.plgAnalytics;
import com.valsalio.yegamesdk.yegame.plugin.plgPay;
import com.valsalio.yegamesdk.yegame.plugin.plgShare;
import com.valsalio.yegamesdk.yegame.plugin.plgUser;
import com.valsalio.yegamesdk.yegame.verify.SDKToken;
import com.valsalio.yegamesdk.yegame.verify.SDKVerify;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class chinaSDK {
	/**
	 * Created on the first getInstance call and then reused for the life of the process.
	 */
	private static chinaSDK instance;
	/**
	 * Filled by onAppAttachBaseContext; every getter that reads it checks for null first, so those
	 * getters return defaults before that call.
	 */
	private SDKParams developInfo;
	private Bundle metaData;
	/**
	 * sdkUserID and userID stay "0" until a successful onAuthResult. userID is parsed as an int
	 * when orders are built, so it must stay numeric. orderID_bg holds the server order id from
	 * the last online pay.
	 */
	private String sdkUserID="0",channelInfo,userID="0",mUUID,orderID_bg="";
	Activity mContext;
	SDKToken token;
	private SDKToken tokenData=null;
	/**
	 * isInited is set only by onInit and cleared by onResult(-10); it gates nearly every public
	 * action. isLogined is set on successful auth and cleared by onLogout and onExit.
	 */
	private boolean isInited = false,isLogined=false,DEBUG = false;
	/**
	 * orderID holds the raw response of the last order() call.
	 */
	private String orderID = null,mergeAppId,mergeAppKey,mergeChannel;
	/**
	 * Parsed from channel info; a value of 8 makes pay skip online order creation.
	 */
	private int sdkChannelID=0;
	/**
	 * Both are "0"/"1" strings from the channel data. When isCheckAccountPwd is "1", login and
	 * auth failure take different paths.
	 */
	private String isCheckAccountPwd="0",isBanSimulator="0";
	/**
	 * Shown by reInit. isSuccess overwrites it with the server's state msg, init overwrites it
	 * when there is no network, and onResult(-10) overwrites it too.
	 */
	String errMsg = "初始化错误";
	private Handler mainThreadHandler;
	/**
	 * Set to 1 when the channel data has a non-empty extension.gameUrl, else 0; sent as isH5game
	 * on orders.
	 */
	private int mH5Type=0;
    /**
     * The setters add an entry only to an empty list, so each of these lists holds at most one
     * element.
     */
    private List<IListener> listeners;
	private List<IActivityCallback> activityCallbacks;

	private chinaSDK() {
		// Bound to the main looper, so runOnMainThread can post to the UI thread from any thread.
		mainThreadHandler = new Handler(Looper.getMainLooper());
		listeners = new ArrayList<IListener>();
		activityCallbacks = new ArrayList<>(1);
	}

	public static chinaSDK getInstance(){

		if(instance == null){

			instance = new chinaSDK();

		}
		return instance;
	}

	public SDKParams getSDKParams(){
		return developInfo;
	}

	public boolean isDebug() {
		return DEBUG;
	}

    public String getOrderID() {
		return orderID;
	}

	public Bundle getMetaData() {
		return metaData;
	}

	public String getMergeAppId() {
		return mergeAppId;
	}

	public String getMergeAppKey() {
		return mergeAppKey;
	}

	public String getMergeChannel() {
		return mergeChannel;
	}

	public int getSdkChannelID() {
		return sdkChannelID;
	}

	public String getUUID() {
		// Falls back to a newly generated UUID when no identifier has been stored yet; the
		// generated value is not saved into mUUID.
		return !TextUtils.isEmpty(mUUID)?mUUID:SDKTools.creatUUID(mContext);
	}

	public void setMergeParams(String mergeAppId, String mergeAppKey) {
		this.mergeAppId = mergeAppId;
		this.mergeAppKey = mergeAppKey;
		// Defaults to "2" when the parameters are not loaded or lack MERGE_CHANNEL.
		mergeChannel = developInfo!=null&&developInfo.contains("MERGE_CHANNEL")?developInfo.getString("MERGE_CHANNEL"):"2";
	}

	public String getSDKVersionCode() {
		return developInfo!=null&&developInfo.contains("SDK_VERSION_CODE")?developInfo.getString("SDK_VERSION_CODE"):"";
	}
	public String getSDKVersionLocal() {
		return "2";
	}

	public boolean isSDKShowSplash() {

		boolean showSplash = false;

		if(developInfo!=null&&developInfo.contains("SDK_SHOW_SPLASH")){
			String value = developInfo.getString("SDK_SHOW_SPLASH");
			// Only "true", in any case, enables the splash; a missing key or any other value gives
			// false.
			showSplash = "true".equalsIgnoreCase(value);
		}
		return showSplash;
	}

	public void setSDKListener(IListener listener){
		// A second listener is ignored while one is registered. For example, setSDKListener(A)
		// then setSDKListener(B) keeps only A until removeSDKListener(A) empties the list.
		if(!(listeners.contains(listener))&&listeners.size()==0&&listener!=null){
			listeners.add(listener);
		}
	}

	public void removeSDKListener(IListener listener) {
		listeners.remove(listener);
	}

	public void setActivityCallback(IActivityCallback callback) {
		// Same single-entry rule as the listeners; no method here removes a callback.
		if(!(activityCallbacks.contains(callback))&&activityCallbacks.size()==0&&callback!=null){
			activityCallbacks.add(callback);
		}
	}

	public String getSDKUserID() {
		return sdkUserID;
	}

	public String getUserID() {
		return userID;
	}

	public void setSdkUserID(String sdkUserID) {
		this.sdkUserID = sdkUserID;
	}
	
	public SDKToken getUToken() {
		return tokenData;
	}

	/**
	 * Must run before init and the parameter getters. The plugin info is loaded first, then the
	 * params and meta-data are read from the same factory.
	 */
	public void onAppAttachBaseContext(Context mContext) {
		PluginFactory.getInstance().loadPluginInfo(mContext);
		developInfo = PluginFactory.getInstance().getSDKParams(mContext);
		metaData = PluginFactory.getInstance().getMetaData(mContext);
	}

	public void init(final Activity context, Boolean isDebug) {
		// When a different activity is already registered, the old one is finished and replaced by
		// the new one.
		if (mContext != null && !mContext.equals(context)) {
			Log.d("MergeSDK",
					"Warning!Reduplicate game activity was detected.Activity will finish immediately!");
			mContext.finish();
		}
		mContext = context;
		final String LOG_DEBUG=SDKTools.getMetaData(context, "LOG_DEBUG");
		mChannel_real_appid = SDKTools.getMetaData(context, "BX_APPID");
		mOAID_NOT_INIT = SDKTools.getMetaData(context,"OAID_NOT_INIT");
		emulatorNotAccess = Boolean.parseBoolean(SDKTools.getMetaData(mContext,"EmulatorAccess"));
		// The LOG_DEBUG meta-data, when present, overrides the isDebug argument; parseBoolean
		// yields false for anything but "true", ignoring case.
		DEBUG = LOG_DEBUG!=null?Boolean.parseBoolean(LOG_DEBUG):isDebug;
		boolean isNetworkAvailable = SDKTools.isNetworkAvailable(context);
		// When offline, init goes straight to the retry dialog; its retry button calls initSDK
		// without checking the network again.
		if (isNetworkAvailable) {
			initSDK();
		} else {
			errMsg = "网络连接失败";
			reInit();
		}
	}

	/**
	 * Also used by the retry button in reInit; all the work happens in getOAID.
	 */
	@SuppressLint("StaticFieldLeak")
	public void initSDK() {
		Log.i("MergeSDK", "initSDK");
		getOAID();
	}

	// Invalid JSON is treated as success; any state code but 1 is a failure
	private boolean isSuccess(String result) {
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject json = new JSONObject(result);
				JSONObject state = json.optJSONObject("state");
				int code = state.optInt("code", 0);
				// errMsg is replaced even on success, so later reInit and onResult(-10) messages
				// come from the last parsed response. An empty or null result returns false and
				// leaves errMsg unchanged.
				errMsg = state.optString("msg");
				if (code == 1) {
					isSuccess = true;
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				isSuccess = true;
			}
		}
		return isSuccess;
	}
	/**
	 * Taken from OAID_NOT_INIT meta-data; "true", in any case, skips the identifier helper and
	 * uses a generated UUID instead.
	 */
	public String mOAID_NOT_INIT = "";
	public String mChannel_real_appid;

	public boolean emulatorNotAccess = false;

	private void getOAID() {
		// Unlike the identifier-helper path, this branch does not check the channel-info state
		// before calling initPlg.
		if (!TextUtils.isEmpty(mOAID_NOT_INIT) && Boolean.parseBoolean(mOAID_NOT_INIT)) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					mUUID = SDKTools.creatUUID(mContext);
					channelInfo = SDKVerify.channelInfo();
					sdkChannelID = getSdkChannelID(channelInfo);
					initPlg(0);
				}
			});
		} else {
			try {
				// mUUID is set inside the helper's callback, while the channel parsing and plugin
				// init are posted to the main thread.
				MdidSdkHelper.InitSdk(mContext, true, new IIdentifierListener() {
					//IdSupplier 是oaid的接口对象
					@Override
					public void OnSupport(boolean b, IdSupplier idSupplier) {
						if (!TextUtils.isEmpty(idSupplier.getOAID())){
							mUUID = idSupplier.getOAID();
						} else {
							mUUID = SDKTools.creatUUID(mContext);
						}

						LogUtil.i("the uuid is "+mUUID);
						runOnMainThread(new Runnable() {
							@Override
							public void run() {
								channelInfo = SDKVerify.channelInfo();
								sdkChannelID = getSdkChannelID(channelInfo);
								// A failed state reports code -10, which onResult also records as
								// an init failure.
								if (isSuccess(channelInfo)) {
									initPlg(0);
								} else {
									LogUtil.e("init faile." + errMsg);
									isInited = false;
									onResult(-10, errMsg);
								}
							}
						});
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						mUUID = SDKTools.creatUUID(mContext);
						channelInfo = SDKVerify.channelInfo();
						sdkChannelID = getSdkChannelID(channelInfo);
						initPlg(0);
					}
				});
			}
		}
	}

	/**
	 * Strips backslashes and unquotes embedded objects so that a data field sent as an escaped
	 * JSON string parses as nested JSON. Example: {"data":"{\"sdkChannelID\":3}"} becomes
	 * {"data":"{"sdkChannelID":3}"}, then {"data":{"sdkChannelID":3}"}, then
	 * {"data":{"sdkChannelID":3}}. It also sets isCheckAccountPwd, isBanSimulator and mH5Type.
	 */
	private int getSdkChannelID(String json) {
		String chainJson = json.replaceAll("\\\\", "")
				.replaceAll("\"\\{", "\\{")
				.replaceAll("\\}\"", "\\}");

		try {
			JSONObject info = new JSONObject(chainJson);
			JSONObject state = info.optJSONObject("state");
			int code = state.optInt("code", 0);
			// When the code is not 1 or parsing fails, the previous sdkChannelID is returned
			// unchanged.
			if (code == 1) {
				JSONObject data = info.optJSONObject("data");
				sdkChannelID = data.optInt("sdkChannelID", 0);
				isCheckAccountPwd = data.optString("isCheckAccountPwd", "0");
				isBanSimulator = data.optString("isBanSimulator", "0");
				String gameUrl = data.optJSONObject("extension").optString("gameUrl", "");
				if (!TextUtils.isEmpty(gameUrl)) {
					mH5Type = 1;
				} else {
					mH5Type = 0;
				}

			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return sdkChannelID;
	}

	/**
	 * Each call builds and shows a new dialog on mContext, so a live activity is needed. Retry
	 * reruns initSDK; exit finishes the activity and ends the process with System.exit(0).
	 */
	private void reInit() {
		LogUtil.e("context:" + mContext);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("错误");
		builder.setMessage("未初始化成功:" + errMsg);
		builder.setCancelable(true);
		builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
                initSDK();
			}
		});
		builder.setNeutralButton("退出", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				mContext.finish();
				System.exit(0);
			}
		});
		builder.show();
	}
	
	public String getChannelInfo() {
		return channelInfo;
	}

	/**
	 * The plugins start in a fixed order: user, pay, then share. An exception from one skips the
	 * ones after it and is only printed.
	 */
	public void initPlg(int initChannelID) {
		try {
			plgUser.getInstance().init(initChannelID);
			plgPay.getInstance().init(initChannelID);
			plgShare.getInstance().init(initChannelID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts even when already on the main thread, so the runnable runs later rather than inline.
	 * The runOnUiThread fallback applies only when the handler is null, which the constructor
	 * never leaves.
	 */
	public void runOnMainThread(Runnable runnable) {
		if (mainThreadHandler != null) {
			mainThreadHandler.post(runnable);
		} else if (mContext != null) {
			mContext.runOnUiThread(runnable);
		}
	}
	
	/**
	 * Returns silently when not inited, unlike the other actions, which show reInit. When already
	 * logged in, it replays the cached token to the listeners. When isCheckAccountPwd is "1" it
	 * only logs.
	 */
	public void login() {
		LogUtil.i("cp click login");
		if(!isInited){
			return ;
		}else if(isLogined){
			LogUtil.i("islogined");
			for (IListener listener : listeners) {
				listener.onLoginResult(tokenData);
			}
		}else if("1".equals(isCheckAccountPwd)) {
			LogUtil.d("showLoginDialog");
		} else {
			doLogin();
		}
	}
	
	/**
	 * Does nothing when already logged in.
	 */
	public void login(final String customData) {
		if (!isInited) {
			reInit();
		} else if (!isLogined) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					plgUser.getInstance().login(customData);
				}
			});
		}
	}

	public void switchLogin() {
		if (!isInited) {
			reInit();
		} else {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					plgUser.getInstance().switchLogin();
				}
			});
		}
	}

	private void doLogin() {
		// Clearing the flag makes a later auth failure report -60 instead of calling login again.
		isCheckAccountPwd="0";
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				plgUser.getInstance().login();
			}
		});

	}

	public void logout() {
		if (!isInited) {
			reInit();
		} else {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					plgUser.getInstance().logout();
				}
			});
		}
	}

	public void pay(final PayParams payParams, boolean isCreateOrderOnline) {
		if (!isInited) {
			reInit();
		} else {
			// An online order is created unless isCreateOrderOnline is false or the channel ID is
			// 8. The server call runs on a new thread, and its result is handled on the activity's
			// UI thread.
			if (isCreateOrderOnline && sdkChannelID != 8) {

				new Thread(new Runnable() {
					@Override
					public void run() {
						final String result = SDKVerify.order(getOrderParams(payParams));
						mContext.runOnUiThread(new Runnable() {
							public void run() {
								if (result == null) {
									LogUtil.e("获取订单失败,result:" + result);
									onResult(-50, "获取订单失败,result:" + result);
								} else {
									try {
										JSONObject json = new JSONObject(result);
										JSONObject state = json.optJSONObject("state");
										JSONObject data = json.optJSONObject("data");
										int code = state.optInt("code", 0);
										// A null result or a state code other than 1 reports -50.
										// A JSON error is only logged: no listener callback fires
										// and payment does not start.
										if (code != 1) {
											String msg = state.optString("msg", "获取订单失败");
											onResult(-50, "获取订单失败");
											LogUtil.e("获取订单失败. state = " + code + "; msg = " + msg);
											return;
										} else {
											LogUtil.e("获取订单成功,result:" + result);
										}
										orderID_bg = data.optString("order_id");
										String mExtension = data.optString("chnExt");
										// The server's order id and chnExt replace the game's
										// values in payParams before the pay plugin sees them;
										// orderID_bg keeps the id for onPayResult.
										payParams.setOrderID(orderID_bg);
										payParams.setExtension(mExtension);
									} catch (JSONException e) {
										LogUtil.e("获取订单异常,result:" + result);
										e.printStackTrace();
										return;
									}
									switchPay(payParams);
								}
							}
						});
					}
				}).start();

			} else {
				switchPay(payParams);
			}

		}
	}

	private void switchPay(PayParams payParams) {
		doPlgPay(payParams);
	}
	
	private void doPlgPay(final PayParams payParams) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				LogUtil.d("payParams::"+payParams);
				plgPay.getInstance().pay(payParams);
			}
		});
	}
	/**
	 * Prices become cents: a price of 6.0 with buyNum 2 gives money 600.0 and total 1200.0. uid is
	 * 0 before login. gameOrder takes the game's order id, because this runs before pay overwrites
	 * it with the server id.
	 */
	private OrderParams getOrderParams(PayParams payParams) {
		OrderParams orderParams = new OrderParams();
		orderParams.setIsH5game(""+mH5Type);
		orderParams.setIsClientPay("1");
		orderParams.setUid(Integer.parseInt(userID));
		orderParams.setNums(payParams.getBuyNum());
		orderParams.setMoney(payParams.getPrice() * 100.0F);
		orderParams.setTotal(payParams.getPrice() * payParams.getBuyNum()*100.0F);
		orderParams.setGameOrder(payParams.getOrderID());
		orderParams.setProductID(payParams.getProductID());
		orderParams.setProductName(payParams.getProductName());
		orderParams.setRoleID(payParams.getRoleID());
		orderParams.setRoleName(payParams.getRoleName());
		orderParams.setRoleLevel(payParams.getRoleLevel());
		orderParams.setServerID(payParams.getServerID());
		orderParams.setServerName(payParams.getServerName());
		orderParams.setNotifyUrl(payParams.getPayNotifyUrl());
		orderParams.setExtension(payParams.getExtension());
		orderParams.setSign(payParams.getSign());
		return orderParams;
	}
	
	/**
	 * Blocks the caller until the request finishes, through get(), and also writes uid into
	 * params. On InterruptedException or ExecutionException, orderID keeps its previous value,
	 * which is returned.
	 */
	public String order(final OrderParams params) {
		if (!isInited) {
			reInit();
			return null;
		} else {
			try {
				params.setUid(Integer.parseInt(userID));
				orderID = new AsyncTask<Object, Object, String>() {
					@Override
					protected String doInBackground(Object... objects) {
						SDKTools.checkPermission(mContext);
						return SDKVerify.order(params);
					}

					@Override
					protected void onPostExecute(String result) {
					}
				}.execute().get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			return orderID;
		}
	}
	
	public void realName() {
		if (!isInited) {
			reInit();
		} else {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					plgUser.getInstance().realNameRegister();
				}
			});
		}
	}

	public void share(final ShareParams params) {
		if (!isInited) {
			reInit();
		} else {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					plgShare.getInstance().share(params);
				}
			});
		}
	}
	
	public Activity getContext() {
		return mContext;
	}

	/**
	 * Codes raised in this class are -10 for init, -40 for not logged in, -50 for order creation
	 * and -60 for auth. Only -10 changes state: it clears isInited and stores msg for reInit.
	 */
	public void onResult(int code, String msg) {
		if (code == -10) {
			isInited = false;
			errMsg = msg;
			LogUtil.e("init faile!!!" + errMsg);
		}
        for (IListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }
	
	public void submitExtraData(final UserExtraData extraData) {
		if(!isLogined) {
			onResult(-40,"用户未登录");
		}else {

			// Uses tokenData, which is set whenever isLogined is true, to fill in the user ID and
			// name.
			extraData.setUserID(tokenData.getUserID());
			extraData.setUserName(tokenData.getSdkUsername());
			SDKVerify.submitExtraData(extraData);
			// Relies on mergeChannel having been set through setMergeParams. The server always
			// receives the data; the user plugin receives it only when the merge channel is not
			// "8".
			if (!getMergeChannel().equals("8")) {
				plgUser.getInstance().submitExtraData(extraData);
			}
		}
	}

	public void onPayNotify(String json) {
	}

	public void postGiftCode(final String code) {
		if (!isInited) {
			reInit();
		} else {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					plgUser.getInstance().postGiftCode(code);
				}
			});
		}
	}

	public void queryAntiAddiction() {
		if (!isInited) {
			reInit();
		} else {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					plgUser.getInstance().queryAntiAddiction();
				}
			});
		}
	}

	/**
	 * Auth runs on a worker thread and stores the result in the shared token field; onAuthResult
	 * then runs on the activity's UI thread.
	 */
	public void onLoginResult(final String result) {
		new Thread(new Runnable() {

			@Override
			public void run() {
                token = SDKVerify.auth(result);
                mContext.runOnUiThread(new Runnable() {
                    public void run() {
                        onAuthResult(token);
                    }
                });
            }
		}).start();
	}

	/**
	 * On success it caches the IDs and token, marks the user logged in and notifies the listeners.
	 * On failure with isCheckAccountPwd "1" it shows a toast and calls login again, which with
	 * that flag only logs.
	 */
	public void onAuthResult(SDKToken token){
		if (token.isSuc()) {
			this.sdkUserID = token.getSdkUserID();
			this.userID = token.getUserID();
			this.tokenData = token;
			this.isLogined = true;
			for (IListener listener : listeners) {
				listener.onLoginResult(token);
			}
		} else if("1".equals(isCheckAccountPwd)) {
			showToast("登录失败:"+token.getErrorMsg());
			login();
		}else {
			LogUtil.e("验证失败:"+token.getErrorMsg());
			onResult(-60, "msg:"+token.getErrorMsg());
			showToast("登录失败!");
		}
	}

	public void onLogout() {
        // Listeners are notified before the flags are reset, so isLogined is still true during
        // their onLogout.
        for (IListener listener : listeners) {
            listener.onLogout();
        }
		plgAnalytics.getInstance().logout();
        this.isLogined = false;
		isCheckAccountPwd="0";
    }

	public void onInit() {
		// Set before notifying, so listeners can call actions from onInit.
		this.isInited = true;
		for (IListener listener : listeners) {
			listener.onInit();
			LogUtil.i("init success!!!");
		}
	}

	public void onPayResult() {
		showToast("充值成功");
		for (IListener listener : listeners) {
            // Sends the id from the last successful online order, or "" if there has been none;
            // the value is never reset, so a pay without an online order reuses the earlier id.
            listener.onPayResult(orderID_bg);
		}
	}

	public void onExit() {
        // Clears only the login flag; tokenData and the user IDs stay cached.
        this.isLogined = false;
		for (IListener listener : listeners) {
            listener.onExit();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(activityCallbacks!=null) {
			for (IActivityCallback callback : activityCallbacks) {
				LogUtil.e("onActivityResult");
				callback.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public void onCreate(final Activity activity) {
		Log.e("MergeSDK","onCreate"+activity);
		// new Handler() binds to the calling thread's looper, so this must be called on a looper
		// thread; the callback runs 800 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(activityCallbacks!=null) {
					for (IActivityCallback callback : activityCallbacks) {
						LogUtil.e("onCreate");
						callback.onCreate(activity);
					}
				}
			}
		},800);
	}

	public void onCreate() {
		if(activityCallbacks!=null) {
			for (IActivityCallback callback : activityCallbacks) {
				LogUtil.e("onCreate");
				callback.onCreate();
			}
		}
	}

	public void onStart() {
		if(activityCallbacks!=null) {
			for (IActivityCallback callback : activityCallbacks) {
				LogUtil.e("onStart");
				callback.onStart();
			}
		}
	}

	public void onPause() {
		// Delivered to the callback 800 ms late, on the calling thread's looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(activityCallbacks!=null) {
					for (IActivityCallback callback : activityCallbacks) {
						LogUtil.e("onPause");
						callback.onPause();
					}
				}
			}
		},800);
	}

	public void onResume() {
		// Same 800 ms delayed delivery as onPause.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(activityCallbacks!=null) {
					for (IActivityCallback callback : activityCallbacks) {
						LogUtil.e("onResume");
						callback.onResume();
					}
				}
			}
		},800);
	}
	
	public void onNewIntent(Intent newIntent) {
		if(activityCallbacks!=null) {
			for (IActivityCallback callback : activityCallbacks) {
				LogUtil.e("onNewIntent");
				callback.onNewIntent(newIntent);
			}
		}
	}

	public void onStop() {
		if(activityCallbacks!=null) {
			for (IActivityCallback callback : activityCallbacks) {
				LogUtil.e("onStop");
				callback.onStop();
			}
		}
	}

	public void onDestroy() {
		if(activityCallbacks!=null) {
			for (IActivityCallback callback : activityCallbacks) {
				LogUtil.e("onDestroy");
				callback.onDestroy();
			}
		}
	}

	public void onRestart() {
		if(activityCallbacks!=null) {
			for (IActivityCallback callback : activityCallbacks) {
				LogUtil.e("onRestart");
				callback.onRestart();
			}
		}
	}

	public void showToast(final String msg) {
		// Always logs the message; the toast is shown only when an activity is registered, and it
		// is posted to the main thread.
		LogUtil.e(""+msg);
		if(mContext!=null) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
