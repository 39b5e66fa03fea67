/*
 * Keeps one float button per process, attached to the decor view of the last Activity passed to
 * initFloatWindow. initFloatWindow builds the button and its red dot hidden, show and hide toggle
 * it, and show also refreshes the dot from ControlCenter's flags. Every view change goes through
 * runOnMain, so calls from any thread are applied on the main thread. A tap opens a dialog of menu
 * entries, and choosing one tells the registered RegListener and, for SERVICE, opens the service
 * page at ControlCenter's service url.
 */
package com.selvaren.inner.ui.floatmenu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvaren.inner.log.LogUtil;
import com.selvaren.inner.platform.ControlCenter;
import com.selvaren.inner.platform.RegListener;
import com.selvaren.inner.ui.uiState;
import com.selvaren.inner.ui.uiUtils;

/**
 * The float button over the game: a view added to the Activity's decor view (no overlay
 * permission). Tapping it opens the float menu.
 */
public class FloatWindowManager {
    /**
     * Created lazily by getInstance under the class lock, so every caller shares one button, one
     * Activity and one red dot.
     */
    private static FloatWindowManager instance;

    /**
     * Bound to the main looper; runOnMain posts here when it is called from another thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * showMenu adds one button per entry, in array order; there is a single SERVICE entry.
     */
    private final MenuItem[] mMenuItems = {new MenuItem("客服", MenuItem.TYPE.SERVICE)};
    /**
     * Null until initFloatWindow gets an Activity; showMenu and the service page open their
     * dialogs on it.
     */
    private Activity mActivity;
    private FrameLayout mFloatLayout;
    /**
     * Replaced each time a new layout is built; before the first build, updateRedState does
     * nothing.
     */
    private ImageView mRedPoint;

    public static synchronized FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    private FloatWindowManager() {
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the change is done when the call returns; from any other thread it is
        // only queued, in post order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    //创建悬浮球（不显示）
    public void initFloatWindow(Context ctx) {
        // A non-Activity context builds nothing, because the button needs an Activity window, and
        // later show calls stay no-ops.
        if (!(ctx instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) ctx;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Same Activity and a layout already built: keep it, so repeated init calls don't
                // stack buttons.
                if (mFloatLayout != null && mActivity == activity) {
                    return;
                }
                // Moving to another Activity: the old layout is first detached from its old decor
                // view so it doesn't stay on that screen.
                if (mFloatLayout != null && mFloatLayout.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mFloatLayout.getParent()).removeView(mFloatLayout);
                }
                mActivity = activity;
                FrameLayout layout = new FrameLayout(activity);
                Button button = new Button(activity);
                button.setText("菜单");
                button.setTextSize(10);
                button.setTextColor(Color.WHITE);
                // A null image, as when loadAssetsImg failed, falls back to a plain blue
                // background.
                Bitmap floatImg = uiState.getRes(uiUtils.IMG_FLOAT);
                if (floatImg != null) {
                    button.setBackground(new BitmapDrawable(activity.getResources(), floatImg));
                } else {
                    button.setBackgroundColor(Color.BLUE);
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMenu();
                    }
                });
                // A 48dp square: at density 3.0 that is 144 px each side.
                layout.addView(button, new FrameLayout.LayoutParams(uiUtils.dp(activity, 48), uiUtils.dp(activity, 48)));

                mRedPoint = new ImageView(activity);
                Bitmap redImg = uiState.getRes(uiUtils.IMG_RED_POINT);
                if (redImg != null) {
                    mRedPoint.setImageBitmap(redImg);
                } else {
                    mRedPoint.setBackgroundColor(Color.RED);
                }
                // A 12dp dot pinned to the top-right corner of the frame, over the button's
                // corner.
                layout.addView(mRedPoint, new FrameLayout.LayoutParams(uiUtils.dp(activity, 12), uiUtils.dp(activity, 12),
                        Gravity.TOP | Gravity.RIGHT));

                // Built hidden; nothing shows until show() is called.
                layout.setVisibility(View.GONE);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
                // Placed at the top-left, 80dp below the top: 160 px at density 2.0.
                lp.topMargin = uiUtils.dp(activity, 80);
                ((ViewGroup) activity.getWindow().getDecorView()).addView(layout, lp);
                // Set only after the layout is attached, so show and hide never see a half-built
                // layout.
                mFloatLayout = layout;
            }
        });
    }

    public void show() {
        setVisible(true);
    }

    public void hide() {
        setVisible(false);
    }

    private void setVisible(final boolean visible) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Null before a build with an Activity, in which case show and hide do nothing.
                if (mFloatLayout != null) {
                    mFloatLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
                    if (visible) {
                        // The flags may have changed while hidden, so the dot is refreshed on each
                        // show; bringToFront keeps the button above views added to the decor view
                        // later.
                        updateRedState();
                        mFloatLayout.bringToFront();
                    }
                }
            }
        });
    }

    //红点: the page's red state (apkCheckRedState) or a role's reward to take (hasReceive)
    public void updateRedState() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mRedPoint != null) {
                    ControlCenter cc = ControlCenter.getInstance();
                    // The dot shows when either flag is true and hides only when both are false.
                    mRedPoint.setVisibility(cc.getBaseInfo().showRedPoint || cc.mRedPackRedPoint ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void showMenu() {
        // No Activity yet means no window for the dialog.
        if (mActivity == null) {
            return;
        }
        final Dialog dialog = uiUtils.newDialog(mActivity, true);
        LinearLayout root = uiUtils.newRoot(mActivity);
        root.setMinimumWidth(uiUtils.dp(mActivity, 200));
        for (final MenuItem item : mMenuItems) {
            uiUtils.addButton(root, item.title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is dismissed first so it doesn't stay open behind the service page.
                    dialog.dismiss();
                    onMenuClick(item);
                }
            });
        }
        dialog.setContentView(root);
        dialog.show();
    }

    private void onMenuClick(MenuItem item) {
        RegListener listener = ControlCenter.getInstance().getRegListener();
        // The listener hears every item type first; a null listener is skipped.
        if (listener != null) {
            listener.onFloatMenuClick(item.type);
        }
        if (item.type == MenuItem.TYPE.SERVICE) {
            showServicePage();
        }
    }

    //客服页面
    private void showServicePage() {
        String url = ControlCenter.getInstance().getmKefuUrl();
        LogUtil.i("kefu url: " + url);
        // A null or empty url shows a toast instead of a blank page.
        if (TextUtils.isEmpty(url)) {
            ControlCenter.getInstance().showToast("暂无客服信息，请稍后再试");
            return;
        }
        uiUtils.showPage(mActivity, "关闭", url);
    }
}
