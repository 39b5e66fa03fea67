/*
 * Builds every SDK screen in code as a Dialog of plain views and runs the network steps behind
 * those screens, with one singleton holding the Context and the dialog on screen. startUI moves to
 * the main thread and picks a screen by LOGIN_TYPE. Buttons either open another screen through
 * startUI or start a worker thread that calls LoginService, RedPackService or the ID check, then
 * post the answer back with ControlCenter.runOnMainThread. Every screen goes through showScreen,
 * which dismisses the dialog on screen before showing the next, so only one of these screens is up
 * at a time. Login answers end in afterLogin, which fills BaseInfo, saves preferences and tells
 * ControlCenter.
 */
package com.selvaren.inner.platform;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvaren.inner.base.BaseInfo;
import com.selvaren.inner.base.ExtraData;
import com.selvaren.inner.base.LoginInfo;
import com.selvaren.inner.base.LoginResult;
import com.selvaren.inner.log.LogUtil;
import com.selvaren.inner.net.HttpResultData;
import com.selvaren.inner.service.LoginService;
import com.selvaren.inner.service.RedPackService;
import com.selvaren.inner.ui.floatmenu.FloatWindowManager;
import com.selvaren.inner.ui.uiState;
import com.selvaren.inner.ui.uiUtils;
import com.selvaren.inner.utils.CommonFunctionUtils;
import com.selvaren.inner.utils.SPUtil;
import com.valsalio.yegamesdk.yegame.SDKTools;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Every SDK screen (a Dialog built from plain views) and the loading steps behind them: init, account
 * login, phone login, quick register, real-name check and the reward-role check.
 */
public class ControlUI {
    /**
     * COMMON_DIALOG opens no fixed screen: it runs checkRole, which shows a message dialog once
     * its server answer arrives.
     */
    public enum LOGIN_TYPE {LOGIN, ACCOUNT_LOGIN, REG_RANDOM, PHONE_LOGIN, ID_VERIFICATION_FORCE, COMMON_DIALOG}

    /**
     * Created lazily by the synchronized getInstance and kept for the life of the process.
     */
    private static ControlUI instance;

    /**
     * Set by showIDVerification and never cleared here, so it may point to a dialog that is
     * already dismissed.
     */
    public Dialog mIDVerifyForceDialog;
    /**
     * The dialog last shown by showScreen; dismissCurrent closes it and sets it to null, and
     * isShowingDialog reads it.
     */
    private Dialog mCurrentDialog;
    /**
     * The last non-null Context given to startUI or doLoadingInit; ctx() falls back to
     * ControlCenter's context while this is null.
     */
    private Context mContext;
    /**
     * Source of the generated account name and password on the quick-register screen.
     */
    private final SecureRandom mRandom = new SecureRandom();

    public static synchronized ControlUI getInstance() {
        if (instance == null) {
            instance = new ControlUI();
        }
        return instance;
    }

    private ControlUI() {
    }

    private Context ctx() {
        return mContext != null ? mContext : ControlCenter.getInstance().getmContext();
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    //显示对应界面
    public void startUI(final Context ctx, final LOGIN_TYPE type) {
        // Views must be built and shown on the main thread, so a call from another thread re-posts
        // itself there with the same arguments and returns; the re-run passes this check.
        if (!isMainThread()) {
            ControlCenter.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    startUI(ctx, type);
                }
            });
            return;
        }
        // A null ctx keeps the stored context, so open() and other internal calls can pass ctx()
        // without losing it.
        if (ctx != null) {
            mContext = ctx;
        }
        LogUtil.i("startUI " + type);
        switch (type) {
            case LOGIN:
                showLogin();
                break;
            case ACCOUNT_LOGIN:
                showAccountLogin();
                break;
            case REG_RANDOM:
                showRegRandom();
                break;
            case PHONE_LOGIN:
                showPhoneLogin();
                break;
            case ID_VERIFICATION_FORCE:
                showIDVerification();
                break;
            case COMMON_DIALOG:
                checkRole();
                break;
        }
    }

    /**
     * Only the dialog recorded by showScreen counts; a dialog shown any other way does not make
     * this true.
     */
    public boolean isShowingDialog() {
        return mCurrentDialog != null && mCurrentDialog.isShowing();
    }

    //刷新悬浮球红点
    public void updateRedState() {
        FloatWindowManager.getInstance().updateRedState();
    }

    // ---------------------------------------------------------------- init

    public void doLoadingInit(final BaseInfo baseInfo, Context ctx, String appId, String key) {
        mContext = ctx;
        // The app id and key are replaced only by non-empty arguments, and the UUID and channel
        // are filled only while empty, so values set before a second init are kept.
        if (!TextUtils.isEmpty(appId)) {
            baseInfo.gAppId = appId;
        }
        if (!TextUtils.isEmpty(key)) {
            baseInfo.gAppKey = key;
        }
        if (TextUtils.isEmpty(baseInfo.UUID)) {
            baseInfo.UUID = SDKTools.creatUUID(ctx);
        }
        if (TextUtils.isEmpty(baseInfo.gChannnel)) {
            baseInfo.gChannnel = CommonFunctionUtils.getLogicChannel(ctx, "u8channel_");
        }
        baseInfo.packageName = ctx.getPackageName();

        // The saved accounts are copied into a fresh list, which is empty when nothing is saved;
        // its first entry becomes the current login and showAccountLogin lists the whole list.
        List<LoginInfo> saved = CommonFunctionUtils.getLoginList(ctx);
        baseInfo.loginList = saved != null ? new ArrayList<LoginInfo>(saved) : new ArrayList<LoginInfo>();
        baseInfo.login = baseInfo.loginList.isEmpty() ? null : baseInfo.loginList.get(0);

        // LoginService.init runs on a worker thread. setInitOK and onInit are posted to the main
        // thread afterwards even when init throws, because the exception is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ControlCenter.getInstance().getmLoginService().init();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ControlCenter.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ControlCenter.getInstance().setInitOK();
                        ControlCenter.getInstance().onInit();
                    }
                });
            }
        }).start();
    }

    // ---------------------------------------------------------------- login

    public void doLoadingLogin(final String u, final String p) {
        loginInBackground(u, p, null, null, false);
    }

    public void doLoadingLoginMobile(String phone, String code) {
        loginInBackground(null, null, phone, code, false);
    }

    /**
     * Runs the account login, phone login (phone set) or registration off the main thread, then
     * afterLogin. The LoginService calls catch their own failures and answer null.
     */
    private void loginInBackground(final String u, final String p, final String phone, final String code,
                                   final boolean isRegister) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoginService service = ControlCenter.getInstance().getmLoginService();
                // A non-null phone means mobile login whatever isRegister says; otherwise
                // isRegister picks register over login. Account calls pass a null phone, and phone
                // calls pass null u and p.
                HttpResultData result = phone != null ? service.loginMobile(ctx(), phone, code, false)
                        : isRegister ? service.register(u, p) : service.login(u, p);
                afterLogin(result, u, p, phone, isRegister);
            }
        }).start();
    }

    /**
     * Called from a worker thread with the server's answer; the rest runs on the main thread. Account
     * login and register pass u/p, phone login passes phone.
     */
    private void afterLogin(final HttpResultData result, final String u, final String p, final String phone,
                            final boolean isRegister) {
        ControlCenter.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ControlCenter cc = ControlCenter.getInstance();
                Context ctx = ctx();
                // On failure the toast shows the server message or a default text. Only logins
                // report onResult with -2; a failed registration shows just the toast, and in both
                // cases the current screen stays open because dismissCurrent is never reached.
                if (!HttpResultData.isOk(result)) {
                    String msg = HttpResultData.msgOf(result, isRegister ? "注册失败" : "登录失败");
                    cc.showToast(msg);
                    if (!isRegister) {
                        cc.onResult(-2, msg);
                    }
                    return;
                }
                BaseInfo baseInfo = cc.getBaseInfo(result.data);
                String username = result.data.optString("username");
                // Without a username in the answer, a phone login uses the answer's mobile, or the
                // typed phone when that is missing too; account login and register use the typed
                // account.
                if (TextUtils.isEmpty(username)) {
                    username = phone != null ? result.data.optString("mobile", phone) : u;
                }
                // The LoginResult carries the whole answer text from result.toString(), not just
                // data.
                LoginResult loginResult = new LoginResult(username, result.toString());
                baseInfo.userName = username;
                baseInfo.loginResult = loginResult;
                cc.mAccount = username;
                // Account login and register save u and p into the stored account list, make them
                // the current login and clear the mobile-login flag. Phone login stores the phone
                // and the answer's checkcode, sets that flag and keeps an empty password in the
                // current login.
                if (phone == null) {
                    CommonFunctionUtils.update_loginList(ctx, baseInfo.loginList, u, p);
                    baseInfo.login = new LoginInfo(u, p);
                    CommonFunctionUtils.setSharePreferences(ctx, "bx_SDK_MOBILELOGIN_FLAG", false);
                } else {
                    baseInfo.login = new LoginInfo(username, "");
                    CommonFunctionUtils.setSharePreferences(ctx, "phone_number", phone);
                    CommonFunctionUtils.setSharePreferences(ctx, "phone_check_code", result.data.optString("checkcode"));
                    CommonFunctionUtils.setSharePreferences(ctx, "bx_SDK_MOBILELOGIN_FLAG", true);
                }
                // The auto-login flag is set for both kinds of login. The dialog is dismissed
                // before onLoginResult, so the SDK screen is already gone when the game is told.
                CommonFunctionUtils.setSharePreferences(ctx, "bx_game_is_auto_login", true);
                dismissCurrent();
                cc.onLoginResult(loginResult);
                // The register listener is told only after a successful registration, and only
                // when one is set.
                if (isRegister && cc.getRegListener() != null) {
                    cc.getRegListener().onRegResult();
                }
            }
        });
    }

    // ---------------------------------------------------------------- screens

    private final DialogInterface.OnCancelListener mLoginCancel = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            ControlCenter.getInstance().onResult(40, "取消登录");
        }
    };

    private void showLogin() {
        final ControlCenter cc = ControlCenter.getInstance();
        final Dialog dialog = newDialog(true, mLoginCancel);
        LinearLayout root = newRoot(dialog, "用户登录", true);
        // A status of 1 means the server offers that way of logging in; any other value hides its
        // button.
        boolean phone = cc.phoneLoginStatus == 1;
        boolean quick = cc.quickLoginStatus == 1;
        // account login is offered when the server allows it, and always when nothing else is offered
        if (cc.accountLoginStatus == 1 || (!phone && !quick)) {
            final EditText account = addEdit(root, "账号", false);
            final EditText password = addEdit(root, "密码", true);
            // Only the password field is masked; the shared submit handler trims both values and
            // starts a login, not a registration.
            uiUtils.addButton(root, "登录", submit(account, password, false));
        }
        if (phone) {
            uiUtils.addButton(root, "手机号登录", open(LOGIN_TYPE.PHONE_LOGIN));
        }
        if (quick) {
            uiUtils.addButton(root, "快速注册", open(LOGIN_TYPE.REG_RANDOM));
        }
        showScreen(dialog, root);
    }

    private void showAccountLogin() {
        final Dialog dialog = newDialog(true, mLoginCancel);
        LinearLayout root = newRoot(dialog, "选择账号", true);
        // Each saved login with a non-empty name becomes a button that logs in at once with its
        // stored password; null or nameless entries are skipped.
        for (final LoginInfo info : ControlCenter.getInstance().getBaseInfo().loginList) {
            if (info == null || TextUtils.isEmpty(info.getU())) {
                continue;
            }
            uiUtils.addButton(root, info.getU(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doLoadingLogin(info.getU(), info.getP());
                }
            });
        }
        // The last button opens the typed-login screen, replacing this one.
        uiUtils.addButton(root, "其他账号", open(LOGIN_TYPE.LOGIN));
        showScreen(dialog, root);
    }

    private void showRegRandom() {
        final Dialog dialog = newDialog(true, mLoginCancel);
        LinearLayout root = newRoot(dialog, "注册新账号", true);
        uiUtils.addText(root, "请牢记您的账号和密码");
        final EditText account = addEdit(root, "账号", false);
        // Added without masking, so the generated password stays readable on screen.
        final EditText password = addEdit(root, "密码", false);
        // The account is bx followed by four lowercase letters and four digits, ten characters in
        // all (for example bxqtma5093). The password is eight characters from a 32-symbol set that
        // leaves out l, o, 0 and 1. Both fields stay editable, and the typed values are what
        // submit registers.
        account.setText("bx" + random("abcdefghijklmnopqrstuvwxyz", 4) + random("0123456789", 4));
        password.setText(random("abcdefghijkmnpqrstuvwxyz23456789", 8));
        uiUtils.addButton(root, "进入游戏", submit(account, password, true));
        uiUtils.addButton(root, "账号登录", open(LOGIN_TYPE.LOGIN));
        showScreen(dialog, root);
    }

    private void showPhoneLogin() {
        final Dialog dialog = newDialog(true, mLoginCancel);
        LinearLayout root = newRoot(dialog, "手机验证码登录", true);
        final EditText phone = addEdit(root, "手机号", false);
        // The phone and number input types only change the soft keyboard; the code does no format
        // check beyond rejecting empty input.
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        final EditText code = addEdit(root, "验证码", false);
        code.setInputType(InputType.TYPE_CLASS_NUMBER);
        uiUtils.addButton(root, "获取验证码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String mobile = phone.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ControlCenter.getInstance().showToast("请输入手机号");
                    return;
                }
                // The code request runs on a worker thread. sendAuthMsg's raw answer is parsed
                // here, and the toast shows either a sent message or the server's message with a
                // default.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResultData answer = HttpResultData.parse(ControlCenter.getInstance()
                                .getmLoginService().sendAuthMsg(mobile));
                        ControlCenter.getInstance().showToast(HttpResultData.isOk(answer)
                                ? "验证码已发送" : HttpResultData.msgOf(answer, "验证码发送失败"));
                    }
                }).start();
            }
        });
        uiUtils.addButton(root, "登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = phone.getText().toString().trim();
                String authCode = code.getText().toString().trim();
                if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(authCode)) {
                    ControlCenter.getInstance().showToast("请输入手机号和验证码");
                    return;
                }
                // a typed code replaces the saved login token of an earlier phone login
                CommonFunctionUtils.setSharePreferences(ctx(), "phone_check_code", "");
                doLoadingLoginMobile(mobile, authCode);
            }
        });
        // The way back to account login appears only while the server offers account login.
        if (ControlCenter.getInstance().accountLoginStatus == 1) {
            uiUtils.addButton(root, "账号登录", open(LOGIN_TYPE.LOGIN));
        }
        showScreen(dialog, root);
    }

    private void showIDVerification() {
        // Built not cancelable, with no close button and no cancel listener. It closes on a
        // successful submit or when showScreen replaces it with another screen.
        final Dialog dialog = newDialog(false, null);
        LinearLayout root = newRoot(dialog, "实名认证", false);
        uiUtils.addText(root, "根据国家规定，游戏用户需进行实名认证");
        final EditText name = addEdit(root, "真实姓名", false);
        final EditText idCard = addEdit(root, "身份证号", false);
        uiUtils.addButton(root, "提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String trueName = name.getText().toString().trim();
                final String idNumber = idCard.getText().toString().trim();
                if (TextUtils.isEmpty(trueName) || TextUtils.isEmpty(idNumber)) {
                    ControlCenter.getInstance().showToast("请输入真实姓名和身份证号");
                    return;
                }
                submitIDVerification(dialog, trueName, idNumber);
            }
        });
        // Stored before showing, and not cleared when the dialog is later dismissed.
        mIDVerifyForceDialog = dialog;
        showScreen(dialog, root);
    }

    private void submitIDVerification(final Dialog dialog, final String trueName, final String idNumber) {
        final ControlCenter cc = ControlCenter.getInstance();
        final BaseInfo baseInfo = cc.getBaseInfo();
        // The account is read on the main thread at submit time. That value is sent to the ID
        // check and is also the key of the saved verified mark, so a later change of login does
        // not affect this request.
        final String account = baseInfo.login.getU();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResultData answer = HttpResultData.parse(
                        cc.getmLoginService().IDVerification(account, trueName, idNumber));
                cc.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure only a toast is shown and the dialog stays open for another
                        // try.
                        if (!HttpResultData.isOk(answer)) {
                            cc.showToast(HttpResultData.msgOf(answer, "实名认证失败"));
                            return;
                        }
                        // Only isAdult equal to 1 counts as adult; a missing or other value counts
                        // as a minor.
                        boolean adult = answer.data.optInt("isAdult", 0) == 1;
                        dialog.dismiss();
                        // The account is saved with the value 1 in the trueNameList preferences,
                        // then the LoginResult (when present) is marked verified with its adult
                        // state. ControlCenter is told, and for minors checkRealNameTimeout starts
                        // with the login's heartBeat flag.
                        new SPUtil(ctx(), "trueNameList").putString(account, "1");
                        LoginResult loginResult = baseInfo.loginResult;
                        boolean heartBeat = false;
                        if (loginResult != null) {
                            loginResult.setTrueName(true);
                            loginResult.setAdult(adult);
                            heartBeat = loginResult.getHeartBeat();
                        }
                        cc.onIDVerification();
                        if (!adult) {
                            cc.checkRealNameTimeout(true, heartBeat, false);
                        }
                    }
                });
            }
        }).start();
    }

    /*当前角色是否是提现角色*/
    private void checkRole() {
        final ExtraData extraData = ControlCenter.getInstance().getBaseInfo().extraData;
        // Without an entered role there is nothing to compare, so only a message is shown and no
        // request is made.
        if (extraData == null) {
            showMessage("当前还没有角色进入游戏");
            return;
        }
        final String current = extraData.getServerID();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String sid = null;
                try {
                    // An exception leaves sid null, which ends in the negative message rather than
                    // an error.
                    sid = new RedPackService().checkUserSid(extraData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // True only when the role's server id is non-null and equal to the returned sid:
                // server id 12 and sid 12 give the positive message, and a null sid never does.
                final boolean same = current != null && current.equals(sid);
                ControlCenter.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessage(same ? "当前角色是提现角色" : "当前角色不是提现角色");
                    }
                });
            }
        }).start();
    }

    private void showMessage(String msg) {
        // Cancelable but without a cancel listener, so closing it reports nothing. Because it goes
        // through showScreen, it also replaces any login screen on display.
        final Dialog dialog = newDialog(true, null);
        LinearLayout root = newRoot(dialog, "提示", false);
        uiUtils.addText(root, msg);
        uiUtils.addButton(root, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        showScreen(dialog, root);
    }

    // ---------------------------------------------------------------- view helpers

    private View.OnClickListener open(final LOGIN_TYPE type) {
        // Goes back through startUI, so the new screen is built on the main thread and replaces
        // the current one through showScreen.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUI(ctx(), type);
            }
        };
    }

    /** Logs in (or registers) with the account and password typed, once both are filled in. */
    private View.OnClickListener submit(final EditText account, final EditText password, final boolean isRegister) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so input made only of spaces counts as empty and no
                // request starts.
                String u = account.getText().toString().trim();
                String p = password.getText().toString().trim();
                if (TextUtils.isEmpty(u) || TextUtils.isEmpty(p)) {
                    ControlCenter.getInstance().showToast("请输入账号和密码");
                    return;
                }
                loginInBackground(u, p, null, null, isRegister);
            }
        };
    }

    private void dismissCurrent() {
        // dismiss, not cancel, so mLoginCancel and other cancel listeners do not fire when one
        // screen replaces another.
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
        }
        mCurrentDialog = null;
    }

    private Dialog newDialog(boolean cancelable, DialogInterface.OnCancelListener onCancel) {
        Dialog dialog = uiUtils.newDialog(ctx(), cancelable);
        // A null listener leaves the dialog with no cancel callback.
        dialog.setOnCancelListener(onCancel);
        return dialog;
    }

    private LinearLayout newRoot(final Dialog dialog, String title, boolean closeButton) {
        Context ctx = ctx();
        LinearLayout root = uiUtils.newRoot(ctx);
        // Every screen is at least 300dp wide, whatever its content.
        root.setMinimumWidth(uiUtils.dp(ctx, 300));

        LinearLayout header = new LinearLayout(ctx);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        // The logo and close images are optional; a missing bitmap leaves out the logo view, or
        // keeps the close button as plain text.
        Bitmap logo = uiState.getRes(uiUtils.IMG_LOGO);
        if (logo != null) {
            ImageView logoView = new ImageView(ctx);
            logoView.setImageBitmap(logo);
            header.addView(logoView, new LinearLayout.LayoutParams(uiUtils.dp(ctx, 24), uiUtils.dp(ctx, 24)));
        }
        TextView titleView = new TextView(ctx);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setPadding(uiUtils.dp(ctx, 8), 0, 0, 0);
        // The title takes all width left over by the logo and close button, which pushes the close
        // button to the right edge.
        header.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (closeButton) {
            Button close = new Button(ctx);
            close.setText("关闭");
            Bitmap closeImg = uiState.getRes(uiUtils.IMG_CLOSE);
            if (closeImg != null) {
                BitmapDrawable d = new BitmapDrawable(ctx.getResources(), closeImg);
                d.setBounds(0, 0, uiUtils.dp(ctx, 16), uiUtils.dp(ctx, 16));
                close.setCompoundDrawables(d, null, null, null);
            }
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses cancel rather than dismiss, so the dialog's cancel listener runs; on
                    // login screens that reports code 40.
                    dialog.cancel();
                }
            });
            header.addView(close);
        }
        root.addView(header);
        return root;
    }

    private EditText addEdit(LinearLayout root, String hint, boolean password) {
        EditText edit = new EditText(root.getContext());
        edit.setHint(hint);
        edit.setSingleLine(true);
        if (password) {
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        root.addView(edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return edit;
    }

    private void showScreen(Dialog dialog, LinearLayout root) {
        // The content is set, then the previous screen is closed before mCurrentDialog is
        // replaced, so the old dialog is the one dismissed and the new one is recorded before it
        // shows.
        dialog.setContentView(root);
        dismissCurrent();
        mCurrentDialog = dialog;
        dialog.show();
    }

    private String random(String chars, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is picked independently and uniformly from chars through
            // SecureRandom.nextInt; chars must not be empty, because nextInt(0) throws.
            sb.append(chars.charAt(mRandom.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
