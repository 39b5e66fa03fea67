package com.selvaren.inner.ui;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * UI state shared by the SDK screens: the images loaded from assets and the running apk downloads.
 */
public class uiState {
    private static HashMap<String, Bitmap> resMap = new HashMap<String, Bitmap>();

    //下载任务id -> 文件名
    public static Map<Long, String> downloadList = new ConcurrentHashMap<Long, String>();

    public static void setResMap(HashMap<String, Bitmap> map) {
        resMap = map;
    }

    //图片名（不含扩展名），没有时返回null
    public static Bitmap getRes(String name) {
        return resMap.get(name);
    }
}
