/*
 * Builds the SDK screens in code. loadAssetsImg decodes the fixed image set once into the map that
 * uiState serves by name, and the other helpers make a titleless dialog, a padded white vertical
 * root, and buttons and text appended to that root. showPage combines them into a dialog with a
 * close button above a 400dp web view, and returns the dialog so callers can attach listeners. All
 * sizes go through dp, which scales by screen density.
 */
package com.selvaren.inner.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvaren.inner.log.LogUtil;

import java.io.InputStream;
import java.util.HashMap;

/**
 * The screens' images and the plain views every code-built SDK screen is made of.
 */
public class uiUtils {
    /**
     * Each name is both the asset file name under bx_img/ and the map key: IMG_FLOAT is read from
     * bx_img/bx_float.png.
     */
    public static final String IMG_FLOAT = "bx_float";
    public static final String IMG_RED_POINT = "bx_red_point";
    public static final String IMG_CLOSE = "bx_close";
    public static final String IMG_LOGO = "bx_logo";

    /**
     * loadAssetsImg reads exactly these four; an image whose name is missing here makes getRes
     * return null.
     */
    private static final String[] IMG_NAMES = {IMG_FLOAT, IMG_RED_POINT, IMG_CLOSE, IMG_LOGO};

    /**
     * Decodes the screens' images from assets/bx_img/. Returns null when any of them can't be read.
     */
    public static HashMap<String, Bitmap> loadAssetsImg(Context ctx) {
        HashMap<String, Bitmap> map = new HashMap<String, Bitmap>();
        for (String name : IMG_NAMES) {
            InputStream in = null;
            try {
                in = ctx.getAssets().open("bx_img/" + name + ".png");
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    LogUtil.e("loadAssetsImg: cannot decode " + name);
                    // One failure drops the images already decoded, so the result is all four or
                    // null.
                    return null;
                }
                map.put(name, bitmap);
            } catch (Exception e) {
                LogUtil.e("loadAssetsImg: cannot read " + name + " " + e);
                return null;
            } finally {
                // finally also runs on the early returns, closing the stream of the image that
                // failed.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return map;
    }

    /**
     * A titleless dialog that a touch outside leaves open.
     */
    public static Dialog newDialog(Context ctx, boolean cancelable) {
        Dialog dialog = new Dialog(ctx);
        // Must be requested before setContentView, which callers do only after this returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancelable true the back key cancels the dialog and fires its cancel listener;
        // PayStateTaskV2's pay screen counts on that.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * The white vertical root of a screen.
     */
    public static LinearLayout newRoot(Context ctx) {
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(ctx, 16);
        root.setPadding(pad, pad, pad, pad);
        return root;
    }

    public static Button addButton(LinearLayout root, String text, View.OnClickListener listener) {
        Button button = new Button(root.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        // Full width with wrapped height, so buttons stack in the order they are added.
        root.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }

    public static TextView addText(LinearLayout root, String text) {
        TextView view = new TextView(root.getContext());
        view.setText(text);
        view.setTextColor(Color.DKGRAY);
        view.setPadding(0, dp(root.getContext(), 8), 0, dp(root.getContext(), 8));
        root.addView(view);
        return view;
    }

    /**
     * Shows a page (the pay page, the service page): a button that closes it above a web view on url.
     */
    public static Dialog showPage(Context ctx, String button, String url) {
        final Dialog dialog = newDialog(ctx, true);
        LinearLayout root = newRoot(ctx);
        addButton(root, button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        WebView webView = new WebView(ctx);
        // Script and DOM storage are on for pages that need them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(ctx, 400)));
        // A null or empty url leaves a blank web view, but the dialog still shows.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        dialog.setContentView(root);
        dialog.show();
        return dialog;
    }

    public static int dp(Context ctx, int value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 16dp at density 1.5 gives
        // 24.5, so 24; 48dp at 2.75 gives 132.5, so 132.
        return (int) (value * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }
}
