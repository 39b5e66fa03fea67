/*
 * Hosts a game web page in a full-screen WebView and connects it to the native game SDK in both
 * directions. onCreate builds and configures the view and registers JSInterface under the name
 * bxuesdk. It then calls init, either at once or after the runtime permission prompt. init
 * installs an SDK listener and starts SDK initialization. Once the SDK reports it is ready, the
 * listener loads the game URL, and later login, pay, result and logout events are pushed into the
 * page by loading javascript: URLs on the main thread. Page script calls JSInterface to ask for
 * login, payment, role data and exit, and each lifecycle callback is passed on to the SDK.
 */
package com.valsalio.yegamesdk.yegame.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.valsalio.yegamesdk.ChinaGameListener;
import com.valsalio.yegamesdk.ChinaGameSDK;
import com.valsalio.yegamesdk.R;
import com.valsalio.yegamesdk.yegame.SDKTools;
import com.valsalio.yegamesdk.yegame.chinaSDK;
import com.valsalio.yegamesdk.yegame.log.LogUtil;
import com.valsalio.yegamesdk.yegame.param.PayParams;
import com.valsalio.yegamesdk.yegame.param.UserExtraData;
import com.valsalio.yegamesdk.yegame.verify.SDKToken;
import com.selvaren.inner.platform.ControlCenter;
import com.selvaren.inner.platform.ControlUI;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends Activity {
    private YEWebview mWebView;
    /**
     * Game page address. It stays null until onInit accepts the channel info, and it is also used
     * for the same-host link check and to reload the page on logout.
     */
    private String mUrl;
    /**
     * Kept so that onDestroy can remove the same listener instance that init installed.
     */
    private ChinaGameListener mListener;
    private final ChinaGameSDK sdk = ChinaGameSDK.getInstance();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mWebView = new YEWebview(this);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(layoutParam);
        setContentView(mWebView);
        webViewSetting();

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the game's own site opens here, where its pages reach the bxuesdk bridge;
                // a link to another site goes to the browser.
                if (mUrl != null && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // When no installed app handles the URL, the failure is only logged and
                        // the page stays where it is.
                        LogUtil.e("no app opens " + url);
                    }
                }
                // Returning true in both branches means the WebView never follows a link by
                // itself; same-host pages load only through the explicit loadUrl above. While mUrl
                // is still null, every link is handed to an outside app.
                return true;
            }
        });
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // setBackgroundResource replaces the transparent color set just before with this drawable
        // as the view's background.
        mWebView.setBackgroundResource(R.drawable.webview_bg);
        // Page script reaches the JSInterface methods as bxuesdk.apkLogin() and so on. These
        // methods run on a WebView background thread rather than the UI thread, which is why
        // several of them post their work with runOnUiThread.
        mWebView.addJavascriptInterface(new JSInterface(), "bxuesdk");
        // Runtime permissions exist only from Android 6 (M) on; on older versions init runs at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (SDKTools.isPermission(this)) {
                init();
            } else {
                // init() runs from onRequestPermissionsResult once the user has answered
                SDKTools.checkPermission(this);
            }
        } else {
            init();
        }

    }

    /**
     * Must run before any page loads: it turns on JavaScript, DOM storage, the wide viewport,
     * pinch zoom without on-screen buttons, and cookies.
     */
    private void webViewSetting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWebView.getSettings().setSafeBrowsingEnabled(false);
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        CookieManager.getInstance().setAcceptCookie(true);
        // setAcceptThirdPartyCookies exists only from API 21 (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
        settings.setDomStorageEnabled(true);
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.i("onRequestPermissionsResult");
        // init runs for request code 100 whatever the grant results are, so a denied permission
        // still starts the SDK. Any other request code is ignored here.
        if (requestCode == 100) {
            init();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Sets the listener first, so it is already installed when sdkInit can report back. It then
     * calls sdkInit on the UI thread with BX_APPID and BX_APPKEY read from the manifest meta-data.
     */
    private void init() {
        // Every WebView call below is wrapped in sdkRunOnMainThread, because WebView methods must
        // run on the thread that created the view.
        ChinaGameSDK.getInstance().setSdkListener(mListener = new ChinaGameListener() {
            @Override
            public void onResult(final int code, final String msg) {
                LogUtil.i(code + "==========");
                // Codes 11 and 12 go to the page's bxueChatCallback: 11 as the string '1' and 12
                // with msg. Every other code goes to bxueResult; for example, code 5 becomes
                // javascript:bxueResult('5').
                if (code == 11) {
                    sdk.sdkRunOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:bxueChatCallback('1')");
                        }
                    });
                } else if (code == 12) {
                    sdk.sdkRunOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:bxueChatCallback('" + msg + "')");
                        }
                    });
                } else {
                    sdk.sdkRunOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:bxueResult('" + code + "')");
                        }
                    });
                }
            }

            @Override
            public void onLoginResult(SDKToken token) {
                // Builds the JSON by concatenation. For example, uid 42, token abc and appid 7
                // give {"uid":"42","token":"abc","appid":"7"}, which is then passed in single
                // quotes to bxueLoginCallback.
                final String result = "{\"uid\":\"" + token.getUserID() +
                        "\",\"token\":\"" + token.getToken_bg() + "\",\"appid\":\"" +
                        chinaSDK.getInstance().getMergeAppId() + "\"}";
                Log.d("MergeSDK", "onLoginResult:" + result);
                sdk.sdkRunOnMainThread(new Runnable() {
                    @Override
                    public void run() {

                        mWebView.loadUrl("javascript:bxueLoginCallback('" + result + "')");
                    }
                });
            }

            @Override
            public void onInit() {
                try {
                    // The channel info must parse as JSON with a state object whose code is 1. Any
                    // other code leaves the page blank, and a parse error is only printed.
                    JSONObject json = new JSONObject(chinaSDK.getInstance().getChannelInfo());
                    JSONObject state = json.optJSONObject("state");
                    if (state.optInt("code", 0) == 1) {
                        mUrl = ControlCenter.getInstance().mGameUrl;
                        LogUtil.i(mUrl + "=========");
                        // An empty or null game URL also leaves the page unloaded.
                        if (TextUtils.isEmpty(mUrl)) {
                            return;
                        } else {
                            sdk.sdkRunOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.loadUrl(mUrl);
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLogout() {
                sdk.sdkRunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // On logout the page is reloaded from its start URL rather than told
                        // through a script callback.
                        mWebView.loadUrl(mUrl);
                    }
                });
            }

            @Override
            public void onPayResult(final String orderID) {
                sdk.sdkRunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:bxuePayResult('" + orderID + "')");
                    }
                });
            }

            @Override
            public void onExit() {
                sdk.sdkRunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Finishes the activity and then ends the whole process with
                        // System.exit(0).
                        finish();
                        System.exit(0);
                    }
                });
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String appkey = SDKTools.getMetaData(WebViewActivity.this, "BX_APPKEY");
                String appid = SDKTools.getMetaData(WebViewActivity.this, "BX_APPID");
                ChinaGameSDK.getInstance().sdkInit(WebViewActivity.this, true, appid, appkey);
            }
        });
    }

    /**
     * Wraps source as the data of a success envelope {"state":{"code":1,"msg":""},"data":...}. It
     * then renames token_bg to token and sdkUsername to sdkUserName. replaceAll treats its first
     * argument as a regex and changes every match, including matches inside values.
     */
    private String buildLoginResult(String source) {
        return ("{\"state\":{\"code\":1,\"msg\":\"\"},\"data\":" + source + "}")
                .replaceAll("token_bg", "token").replaceAll("sdkUsername", "sdkUserName");
    }

    @Override
    public void onBackPressed() {
        // Back neither goes back in page history nor closes the activity. It asks the SDK to exit,
        // and the activity ends only when onExit arrives.
        ChinaGameSDK.getInstance().sdkExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each lifecycle callback below hands the event to the SDK before the framework's own
        // handling.
        sdk.sdkonActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        sdk.sdkonStart();
        super.onStart();
    }

    @Override
    public void onPause() {
        sdk.sdkonPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        sdk.sdkonResume();
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        sdk.sdkonNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onStop() {
        sdk.sdkonStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        sdk.sdkonDestroy();
        // The listener installed in init is removed through chinaSDK before the WebView it writes
        // to is destroyed.
        chinaSDK.getInstance().removeSDKListener(mListener);
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        sdk.sdkonRestart();
        super.onRestart();
    }

    /**
     * apkPay, apkExit, apkSwitch and apkCheckRedState post their work to the UI thread. apkLogin,
     * apkSubmitInfo, apkLogout and apkCheckRole call into the SDK directly on the bridge thread.
     */
    public class JSInterface {

        @JavascriptInterface
        public void apkLogin() {
            LogUtil.i("apkLogin=======");
            ChinaGameSDK.getInstance().sdkLogin();
        }

        @JavascriptInterface
        public void apkPay(String payjson) {
            LogUtil.i("payjson = " + payjson);
            try {
                // total is read in hundredths; for example, total 600 gives price 6.0 after
                // dividing by 100f. Ratio and buy count are fixed at 1, and a missing key falls
                // back to an empty string or 0 through optString and optInt.
                JSONObject json = new JSONObject(payjson);
                final PayParams payParams = new PayParams();
                payParams.setRatio(1);
                payParams.setProductID(json.optString("productID"));
                payParams.setProductName(json.optString("productName"));
                payParams.setPrice(json.optInt("total") / 100f);
                payParams.setBuyNum(1);
                payParams.setRoleID(json.optString("roleID"));
                payParams.setRoleName(json.optString("roleName"));
                payParams.setServerID(json.optString("serverID"));
                payParams.setServerName(json.optString("serverName"));
                payParams.setExtension(json.optString("extension"));
                payParams.setOrderID(json.optString("gameOrder"));
                payParams.setRoleLevel(json.optInt("roleLevel"));
                payParams.setPayNotifyUrl(json.optString("notifyUrl"));
                payParams.setSign(json.optString("sign"));
                LogUtil.i("start apkpay:" + payParams.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sdk.sdkPay(payParams, true);
                    }
                });

            } catch (Exception e) {
                // If payjson is malformed, the exception is only printed: no payment starts and
                // the page gets no reply.
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void apkExit() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sdk.sdkExit();
                }
            });
        }

        @JavascriptInterface
        public void apkSubmitInfo(int type, String jsonStr) {
            Log.i("MergeSDK", "apkSubmitInfo: " + jsonStr);
            try {
                JSONObject json = new JSONObject(jsonStr);
                UserExtraData extraData = new UserExtraData();
                // type is passed through unchanged as the data type. roleLevel is read as a string
                // and serverID as an int, while pay level and extension are fixed at "0" and an
                // empty string.
                extraData.setDataType(type);
                extraData.setRoleID(json.optString("roleID"));
                extraData.setRoleName(json.optString("roleName"));
                extraData.setRoleLevel(json.optString("roleLevel"));
                extraData.setRoleCTime(json.optLong("createTime"));
                extraData.setPayLevel("0");
                extraData.setServerID(json.optInt("serverID"));
                extraData.setServerName(json.optString("serverName"));
                extraData.setExtension("");
                extraData.setRoleZsLevel(json.optInt("roleTransLevel"));
                sdk.sdkSubmit(extraData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public String apkVersion() {
            return chinaSDK.getInstance().getSDKVersionLocal();
        }

        @JavascriptInterface
        public void apkLogout() {
            sdk.sdkLogout();
        }

        @JavascriptInterface
        public void apkSwitch() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sdk.sdkSwitch();
                }
            });
        }

        @JavascriptInterface
        public String apkgetUdid() {
            // Returns the UUID field of ControlCenter's shared base info.
            return ControlCenter.getInstance().getBaseInfo().UUID;
        }

        @JavascriptInterface
        public void apkCheckRedState(final boolean show) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("gameSDK", "apkCheckRedState:" + show);
                    // Stores the flag in shared base info, then has ControlUI redraw from it on
                    // the UI thread.
                    ControlCenter.getInstance().getBaseInfo().showRedPoint = show;
                    ControlUI.getInstance().updateRedState();
                }
            });

        }

        @JavascriptInterface
        public String getRealAppid() {
            String appid = "";
            if (!TextUtils.isEmpty(chinaSDK.getInstance().getChannelInfo())) {
                try {
                    JSONObject json = new JSONObject(chinaSDK.getInstance().getChannelInfo());
                    JSONObject data = json.getJSONObject("data");
                    JSONObject extension = new JSONObject(data.getString("extension"));
                    appid = extension.getString("appid");
                } catch (Exception e) {
                }
            }
            return appid;
        }

        @JavascriptInterface
        public void apkCheckRole() {
            ControlCenter.getInstance().checkRole();
        }
    }
}
