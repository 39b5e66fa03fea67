package com.selvaren.inner.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selvaren.inner.log.LogUtil;

import java.io.InputStream;
import java.util.HashMap;

public class uiUtils {
    public static final String IMG_FLOAT = "bx_float";
    public static final String IMG_RED_POINT = "bx_red_point";
    public static final String IMG_CLOSE = "bx_close";
    public static final String IMG_LOGO = "bx_logo";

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
                    return null;
                }
                map.put(name, bitmap);
            } catch (Exception e) {
                LogUtil.e("loadAssetsImg: cannot read " + name + " " + e);
                return null;
            } finally {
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
}
