/*
 * Forwards game lifecycle and business events (app start, register, login, role creation,
 * level-up, purchase, pause/resume, exit) to one of several advertising-attribution libraries,
 * chosen by the platform channel string. applicationInit runs first with the Application. It sets
 * up BaiduAction, GismSDK and GDTAction from manifest meta-data and caches the UC app id and name.
 * init then reads the upload switch and starts the library that matches the channel. Several event
 * methods re-read the "channel_name" meta-data, copy it into the BaseInfo shared through
 * ControlCenter, and dispatch by string equality against the channel-key fields. The isUpload
 * switch gates every event method except pay and onResume.
 */
package com.valsalio.yegamesdk.yegame.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.valsalio.yegamesdk.yegame.SDKTools;
import com.valsalio.yegamesdk.yegame.log.LogUtil;
import com.valsalio.yegamesdk.yegame.param.PayParams;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.iqiyi.qilin.trans.TransParam;
import com.kwai.monitor.log.OAIDListener;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.selvaren.inner.base.BaseInfo;
import com.selvaren.inner.platform.ControlCenter;
import com.selvaren.inner.service.LoginService;
import com.selvaren.inner.utils.CommonFunctionUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton whose instance fields carry state between lifecycle calls: the
 * Application from applicationInit, the cached UC credentials, the upload switch, and the two
 * flags that decide when the GDT start event can be logged.
 */
public class UploadInfoManager {
    /**
     * Created lazily by getInstance on the first call, and kept for the life of the process.
     */
    private static UploadInfoManager instance = null;
    /**
     * Channel keys compared with BaseInfo.platformChannel through equals. The meta-data value must
     * match one of them exactly, case included, or no branch fires.
     */
    public String juliang = "juliang";

    public String asgardstudio = "asgardstudio";

    public String gdt = "gdt";

    public String kuaishou = "kuaishou";
    public String baidu = "baidu";
    public String uc="uc";
    public String iqy = "iqy";

    /**
     * Set only by applicationInit. init later hands it to onGDTApplication, so applicationInit
     * must run before init.
     */
    private Application mApplication;
    /**
     * Cached by applicationInit; every uc branch below is skipped unless both this and ucAppname
     * are non-empty.
     */
    private String ucAppid;
    private String ucAppname;
    /**
     * Starts true, so calls made before init still report. init overwrites it with
     * LoginService.uploadCheck().
     */
    private boolean isUpload = true;
    /**
     * Set once GDTAction.init has run; onGDTResume logs nothing until this is true.
     */
    private boolean isOnApplicationCreate = false;
    /**
     * Set by onGDTResume once the GDT start step has run. It stops onGDTApplication from replaying
     * the resume a second time.
     */
    private boolean isOnResume = false;
    /**
     * Last Context passed to onResume. onGDTApplication uses it to replay a resume that arrived
     * before GDT was initialised.
     */
    private Context mContext;

    private UploadInfoManager() {

    }

    /**
     * Returns the single shared instance, creating it on first use.
     */
    public static UploadInfoManager getInstance() {
        if (null == instance) {
            instance = new UploadInfoManager();
        }

        return instance;
    }

    /**
     * 应用初始化
     *
     * @param application
     */
    public void applicationInit(Application application) {
        mApplication = application;
        Log.i("MergeSDK", "bxapplicationInit===========" + mApplication);
        /***
         * BAIDU TRACKING
         ***/
        if (!TextUtils.isEmpty(SDKTools.getMetaData(application, "baidu_actionId"))) {
            // The id is parsed with Long.parseLong. A non-numeric value throws
            // NumberFormatException out of applicationInit, so the UC and GDT setup below would
            // not run.
            BaiduAction.setPrintLog(true);
            BaiduAction.init(application, Long.parseLong(SDKTools.getMetaData(application, "baidu_actionId"))
                    , SDKTools.getMetaData(application, "baidu_actionkey"));
            BaiduAction.setPrivacyStatus(1);
        }
        // Read unconditionally; an empty id or name only disables the uc branches and GismSDK
        // calls later on.
        ucAppid = SDKTools.getMetaData(application, "uc_appid");
        ucAppname = SDKTools.getMetaData(application, "uc_appname");
        Log.i("MergeSDK", "" + CommonFunctionUtils.getLogicChannel(application, "u8channel_"));
        if (!TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) {
            // GismSDK starts only when both UC values are present. The channel comes from
            // getLogicChannel with the "u8channel_" prefix, the same call that is logged just
            // above.
            GismSDK.init(GismConfig.newBuilder(application)
                    .appID(ucAppid)
                    .appName(ucAppname)
                    .appChannel(CommonFunctionUtils.getLogicChannel(application, "u8channel_"))
                    .build());
            Log.i("MergeSDK", "uc init：" + "appid" + ucAppid + " appname :" + ucAppname + " channel:" + CommonFunctionUtils.getLogicChannel(application, "u8channel_"));
        }
        /***
         * GDT TRACKING
         */
        if (!TextUtils.isEmpty(SDKTools.getMetaData(application, "gdt_actionId"))) {
            // Runs only when gdt_actionId meta-data is non-empty; init calls onGDTApplication
            // again without this check.
            onGDTApplication(mApplication);
        }
    }

    /**
     * Initialises GDTAction from meta-data and marks the application as created. Example: onResume
     * runs first, so mContext is set but onGDTResume returns early. When this method runs later,
     * isOnResume is still false, so the start event is replayed with mContext.
     */
    private void onGDTApplication(Application application) {
        Log.i("MergeSDK", "bxonGDTApplication===========" + " gdt" + application);
        String gdt_actionId = SDKTools.getMetaData(application, "gdt_actionId");
        String gdt_actionkey = SDKTools.getMetaData(application, "gdt_actionkey");
        GDTAction.init(application, gdt_actionId, gdt_actionkey);
        isOnApplicationCreate = true;
        if (!isOnResume && mContext != null) {
            onGDTResume(mContext);
        }
    }

    /**
     * Reads the upload switch and, when it is on, starts the tracking library for the channel. The
     * channel name is written into the passed baseInfo.
     */
    public void init(Context context, BaseInfo baseInfo) {
        LogUtil.i("上报init3.0=================");
        // Replaces the default true; when false, init does nothing further and most later event
        // methods return at once.
        isUpload = new LoginService().uploadCheck();
        if (isUpload) {
            // Uses the Application stored by applicationInit, and runs whether or not gdt_actionId
            // meta-data exists.
            onGDTApplication(mApplication);
            String pChannel = SDKTools.getMetaData(context, "channel_name");
            if (!TextUtils.isEmpty(pChannel)) {
                // Written into the baseInfo argument, not into ControlCenter's BaseInfo, which the
                // other methods read.
                baseInfo.platformChannel = pChannel;
            }
            LogUtil.i("uploadmanager init " + baseInfo.platformChannel);
            // A null channel skips every library start; a channel matching no key does the same.
            if (null != baseInfo.platformChannel) {
                if (baseInfo.platformChannel.equals(kuaishou)) {
                    TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                            .setAppId(SDKTools.getMetaData(context, "kuaishou_appid"))
                            .setAppName(SDKTools.getMetaData(context, "kuaishou_appname"))
                            .setAppChannel(baseInfo.gChannnel)
                            .setEnableDebug(true)
                            .build());
                    TurboAgent.onAppActive();
                    // The OAID callback only logs the value; nothing is stored.
                    TurboAgent.registerOAIDListener(context, new OAIDListener() {
                        @Override
                        public void OnOAIDValid(String value) {
                            LogUtil.i("the kuaishou oaid is:" + value);
                        }
                    });
                } else if (baseInfo.platformChannel.equals(gdt)) {
                } else if (baseInfo.platformChannel.equals(juliang)) {
                    String appid = SDKTools.getMetaData(context, "juliang_appid");
                    LogUtil.i("juliang:" + appid);
                    // Uses the juliang_appid meta-data and the game channel baseInfo.gChannnel.
                    // The same config object is reused for the re-init in the OAID callback below.
                    InitConfig config = new InitConfig(SDKTools.getMetaData(context, "juliang_appid"), baseInfo.gChannnel);
                    config.setUriConfig(0);
                    config.setAutoStart(true);
                    config.setEnablePlay(true);
                    config.setLogger(new ILogger() {
                        @Override
                        public void log(String msg, Throwable e) {
                            Log.i("juliang", msg);
                        }
                    });
                    LogUtil.i("the client uuid is " + baseInfo.UUID);
                    AppLog.init(context, config);
                    LogUtil.i("juliang: init success");

                    // When an OAID arrives, AppLog.init runs a second time with the same config. A
                    // null OAID is only logged.
                    AppLog.setOaidObserver(new IOaidObserver() {
                        @Override
                        public void onOaidLoaded(IOaidObserver.Oaid oaid) {
                            if (oaid != null) {
                                AppLog.init(context, config);
                            } else {
                                LogUtil.i("aoid is null");
                            }
                        }
                    });

                    // The three AppLog ids are read once, right after init, into ControlCenter's
                    // BaseInfo. The OAID callback does not refresh them.
                    ControlCenter.getInstance().getBaseInfo().ttiid = AppLog.getIid();
                    ControlCenter.getInstance().getBaseInfo().ttdid = AppLog.getDid();
                    ControlCenter.getInstance().getBaseInfo().ttssid = AppLog.getSsid();
                } else if (baseInfo.platformChannel.equals(baidu)) {
                    // The OAID is passed to BaiduAction only when non-empty.
                    if (!TextUtils.isEmpty(baseInfo.oaId)) {
                        BaiduAction.setOaid(baseInfo.oaId);
                    }
                } else if (baseInfo.platformChannel.equals(iqy)) {
                    try {
                        QiLinTrans.setDebug(TransParam.LogLevel.LOG_DEBUG, true, "");
                        // The first 7 characters of the meta value are dropped. A value shorter
                        // than 7 characters throws, and iqy stays uninitialised; the catch logs it.
                        String iqyAppid = SDKTools.getMetaData(context, "aiqiyi_appid").substring(7);
                        // Uses the trimmed app id, the game channel and the OAID; any exception
                        // here is caught below, so a failed iqy init does not stop init.
                        QiLinTrans.init(context, iqyAppid, baseInfo.gChannnel, baseInfo.oaId);
                        Log.d("uploadmanager", "uploadmanager init iqy " + "appid=" + iqyAppid + " channel = " + baseInfo.gChannnel);
                    } catch (Exception e) {
                        Log.e("uploadmanager", "uploadmanager init iqy failed", e);
                    }
                }
            }
        }
    }

    /**
     * Reports a registration to the channel's library. The channel name from meta-data, when
     * present, overwrites the shared value first.
     */
    public void register(Context context) {
        if (isUpload) {
            // This is the same object that the next lines update, so the overwrite is visible to
            // the null check below.
            BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
            String pChannel = SDKTools.getMetaData(context, "channel_name");
            if (!TextUtils.isEmpty(pChannel)) {
                ControlCenter.getInstance().getBaseInfo().platformChannel = pChannel;
            }
            LogUtil.i("uploadmanager register:" + ControlCenter.getInstance().getBaseInfo().platformChannel);
            if (null != baseInfo.platformChannel) {
                // A separate if from the chain below; since "kuaishou" equals none of the other
                // keys, at most one library is called.
                if (baseInfo.platformChannel.equals(kuaishou)) {
                    TurboAgent.onRegister();
                }
                if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
                    ActionUtils.onRegister("REGISTER", true);
                } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
                    GameReportHelper.onEventRegister("platform", true);
                } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(baidu)) {
                    BaiduAction.logAction("REGISTER");
                } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(uc)) {
                    // A registration is reported to GismSDK only when applicationInit cached both
                    // UC values; it is sent as a successful "fast" registration.
                    if (!TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) {
                        GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                                .isRegisterSuccess(true)
                                .registerType("fast").build());
                        LogUtil.i("uc register");
                    }
                } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
                    QiLinTrans.uploadTrans("register");
                    LogUtil.i("uploadmanager register iqy");
                }
            }
        }
    }

    /**
     * Reports a login. Only the gdt, juliang, baidu and iqy channels send anything; kuaishou and
     * uc send nothing here.
     */
    public void login(Context context) {
        LogUtil.d("登陆：isUpload = " + isUpload);
        if (isUpload) {
            String pChannel = SDKTools.getMetaData(context, "channel_name");
            if (!TextUtils.isEmpty(pChannel)) {
                ControlCenter.getInstance().getBaseInfo().platformChannel = pChannel;
            }
            LogUtil.i("uploadmanager login:" + ControlCenter.getInstance().getBaseInfo().platformChannel);
            if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
                ActionUtils.onLogin("LOGIN", true);
            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
                // Logs the AppLog ids at login time; these may differ from the values copied into
                // BaseInfo during init.
                LogUtil.i(AppLog.getSsid() + "======:getSsid");
                LogUtil.i(AppLog.getDid() + "======:getDid");
                LogUtil.i(AppLog.getIid() + "======:getIid");
                GameReportHelper.onEventLogin("login", true);
            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(baidu)) {
                BaiduAction.logAction("LOGIN");
            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
                QiLinTrans.uploadTrans("login");
                LogUtil.i("uploadmanager login iqy");
            }
        }
    }

    /**
     * Only the uc and iqy channels send a level-up. The gdt and juliang branches are empty, and
     * the other parameters are not used.
     */
    public void levelUp(String type, String serverID, String serverName, String roleID, String roleName, String roleLV, String payLevel, String extendstr) {
        if (isUpload) {
            if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(uc)) {
                if (!TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) {
                    // roleLV goes through Integer.parseInt, so a non-numeric level throws
                    // NumberFormatException out of levelUp.
                    GismSDK.onEvent(GismEventBuilder.onUpgradeEvent()
                            .level(Integer.parseInt(roleLV)).build());
                    LogUtil.d("uc levelUp");
                }
            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
                QiLinTrans.uploadTrans("upgrade");
                LogUtil.i("uploadmanager levelUp iqy");
            }
        }
    }

    /**
     * Reports role creation for juliang, uc and iqy. The parameters are not sent; only the event
     * itself is.
     */
    public void createRole(String type, String serverID, String serverName, String roleID, String roleName, String roleLV, String payLevel, String extendstr) {
        if (isUpload) {
            if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
                GameReportHelper.onEventCreateGameRole("onEventCreateGameRole");
            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(uc)) {
                if (!TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) {
                    GismSDK.onEvent(GismEventBuilder.onRoleEVent()
                            .build());
                    LogUtil.d("uc createRole");
                }
            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
                QiLinTrans.uploadTrans("create_role");
                LogUtil.i("uploadmanager createRole iqy");
            }
            // Logged for every channel once isUpload is on, including channels that sent nothing.
            LogUtil.d("uploadmanager createRole");
        }
    }

    /**
     * Reports a purchase. Unlike the other event methods, it runs whether or not isUpload is set.
     */
    public void pay(PayParams payParams, Context context) {

        LogUtil.i("uploadmanager pay price= +" + payParams.getPrice());
        String pChannel = SDKTools.getMetaData(context, "channel_name");
        if (!TextUtils.isEmpty(pChannel)) {
            ControlCenter.getInstance().getBaseInfo().platformChannel = pChannel;
        }
        if (null != ControlCenter.getInstance().getBaseInfo().platformChannel) {
            if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(kuaishou)) {
                // A separate if, like in register; the kuaishou key matches none of the keys
                // below.
                TurboAgent.onPay(payParams.getPrice());
            }
            if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
                LogUtil.i("upload " + payParams);
                // The cast applies to the price before the multiplication, so a price of 6 is sent
                // as 600. The count is fixed at 1, the currency at "CNY", and success is always
                // reported.
                ActionUtils.onPurchase("PURCHASE", payParams.getProductName(), payParams.getProductID(), 1, "platform", "CNY", (int) payParams.getPrice() * 100, true);
            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
                // The price is sent as its int value without scaling, so a price of 6 is sent as
                // 6, with the currency string "rmb".
                GameReportHelper.onEventPurchase("gift", payParams.getProductName(),
                        payParams.getProductID(), 1, "platform", "rmb", true, (int) payParams.getPrice());
            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(baidu)) {
                try {
                    JSONObject actionParam = new JSONObject();
                    // The same scaling as the gdt branch: a price of 6 becomes purchase_money 600.
                    // A JSONException is only printed.
                    actionParam.put("purchase_money", (int) payParams.getPrice() * 100);
                    BaiduAction.logAction("PURCHASE", actionParam);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(uc)) {
                if (!TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) {
                    GismSDK.onEvent(GismEventBuilder.onPayEvent()
                            .isPaySuccess(true)
                            .payAmount(payParams.getPrice())
                            .contentName(payParams.getProductName())
                            .build());
                    LogUtil.d("uc pay " + payParams.getPrice());
                }
            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
                try {
                    JSONObject transParams = new JSONObject();
                    // The raw price goes under "money". Any exception from building or uploading
                    // is swallowed without logging.
                    transParams.put("money", payParams.getPrice());
                    QiLinTrans.uploadTrans("purchase", transParams);
                    LogUtil.i("uploadmanager pay iqy " + ", money= " + payParams.getPrice());
                } catch (Exception e) {
                }
            }
            LogUtil.i("uploadmanager pay +" + payParams);
        }

    }

    /**
     * Ends tracking sessions on exit for the uc and iqy channels. The gdt branch is empty, and
     * other channels do nothing.
     */
    public void exit() {
        if (isUpload) {
            LogUtil.d("uploadmanager onExit");
            if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(uc)) {
                if (!TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) {
                    GismSDK.onExitApp();
                    LogUtil.d("uc exit");
                }
            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
                QiLinTrans.onDestroy();
                LogUtil.i("uploadmanager exit iqy");
            }
        }
    }

    /**
     * Logs the GDT START_APP action, but only after onGDTApplication has run and only for the gdt
     * channel.
     */
    public void onGDTResume(Context context) {
        if (isUpload) {
            if (isOnApplicationCreate) {//app start之后才能统计激活
                // Set even when the channel is not gdt, so a later onGDTApplication will not
                // replay the resume.
                isOnResume = true;
                if (null != ControlCenter.getInstance().getBaseInfo()) {
                    if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
                        GDTAction.logAction("START_APP");
                    }
                }
            }
        }
    }

    /**
     * Forwards an activity resume to the channel's library and records the context for a delayed
     * GDT start. It does not check isUpload.
     */
    public void onResume(Context context) {
        LogUtil.i("上报onResume=================");
        // Stored before any channel check, so onGDTApplication can replay the start event even if
        // init comes after this resume.
        mContext = context;
        String pChannel = SDKTools.getMetaData(context, "channel_name");
        if (!TextUtils.isEmpty(pChannel)) {
            ControlCenter.getInstance().getBaseInfo().platformChannel = pChannel;
        }
        if (null != ControlCenter.getInstance().getBaseInfo().platformChannel) {
            if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(kuaishou)) {
                // The context is cast to Activity, so for the kuaishou channel the caller must
                // pass an Activity or the cast throws ClassCastException.
                TurboAgent.onPageResume((Activity) context);
            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
                AppLog.onResume(context);
            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
                QiLinTrans.onResume();
                LogUtil.i("uploadmanager onResume iqy");
            } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
                // For gdt, the start event is logged here once GDT is initialised. Otherwise
                // onGDTApplication replays it later with the stored context.
                onGDTResume(context);
            }
        }
    }

    /**
     * Forwards an activity pause for the kuaishou and juliang channels; the gdt branch is empty.
     */
    public void onPause(Context context) {
        if (isUpload) {
            LogUtil.i("onPause=================");
            String pChannel = SDKTools.getMetaData(context, "channel_name");
            if (!TextUtils.isEmpty(pChannel)) {
                ControlCenter.getInstance().getBaseInfo().platformChannel = pChannel;
            }
            if (null != ControlCenter.getInstance().getBaseInfo().platformChannel) {
                if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(kuaishou)) {
                    // As in onResume, the kuaishou channel needs the context to be an Activity.
                    TurboAgent.onPagePause((Activity) context);
                } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt)) {
                } else if (ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang)) {
                    AppLog.onPause(context);
                }
            }
        }
    }

    /**
     * Reports app launch to GismSDK whenever UC credentials were cached. The channel is only
     * logged, not checked.
     */
    public void onLaunchApp(Context context) {
        if (isUpload) {
            LogUtil.d("onLaunchApp channel= " + ControlCenter.getInstance().getBaseInfo().platformChannel);
            if (!TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) {
                GismSDK.onLaunchApp();
                LogUtil.d("uc onLaunchApp");
            }
        }
    }
}
