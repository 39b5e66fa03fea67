/*
 * Gathers device ids, the package channel, a request signature and saved settings for the SDK.
 * Device ids come from Settings and TelephonyManager, the channel from entry names in the
 * installed package file, and the signature from MD5 over a fixed concatenation. Settings and the
 * saved account list go through PreferenceUtil, so they share its one preferences file, with the
 * accounts kept as a JSON array under LOGIN_LIST. install hands a file to the system installer
 * through a FileProvider uri.
 */
package com.selvaren.inner.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;

import com.selvaren.inner.base.LoginInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonFunctionUtils {
    /**
     * Key of the JSON account array in PreferenceUtil's file; getLoginList reads "[]" when it is
     * absent.
     */
    private static final String LOGIN_LIST = "bx_login_list";

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getImei1(Context context) {
        // Slot 0 is the first SIM slot and slot 1 the second.
        return getImei(context, 0);
    }

    public static String getImei2(Context context) {
        return getImei(context, 1);
    }

    /**
     * "" when the OS refuses the IMEI or the slot has none.
     */
    private static String getImei(Context context, int slot) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei(int) exists from API 26 and needs phone-state permission; catching Throwable
            // turns a SecurityException, or a missing method on older systems, into "".
            String imei = tm.getImei(slot);
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    public static boolean isPermission(Context context) {
        // Checks the pid and uid of this process, so the answer is for the app itself.
        return context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The channel written into the package as an empty file META-INF/&lt;prefix&gt;&lt;channel&gt;;
     * "" when there is none.
     */
    public static String getLogicChannel(Context context, String prefix) {
        String start = "META-INF/" + prefix;
        try {
            // sourceDir is the path of the installed package, read here as a zip.
            ZipFile zip = new ZipFile(context.getApplicationInfo().sourceDir);
            try {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    // The first match in zip order wins: with prefix "ch_" and an entry
                    // "META-INF/ch_1001", the result is "1001".
                    if (name.startsWith(start)) {
                        return name.substring(start.length());
                    }
                }
            } finally {
                // Runs in finally, so the zip is closed even when the loop returns a match.
                zip.close();
            }
        } catch (Exception e) {
            // no package file to read
        }
        return "";
    }

    /**
     * md5 of service, appid and data joined with their names, with the app key at the end.
     */
    public static String getSignString(String service, String appId, String appKey, JSONObject data) {
        // The parts are joined with no separators: service "login", appid "10", data {"a":1} and
        // key "k" give service=loginappid=10data={"a":1}k; a null data adds the text "null".
        String str = "service=" + service + "appid=" + appId + "data=" + data + appKey;
        return MD5.getMD5String(str).toLowerCase();
    }

    public static String getStringKeyForValue(Context context, String key) {
        return PreferenceUtil.getString(context, key, "");
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        return getStringKeyForBoolValue(context, key, false);
    }

    public static boolean getStringKeyForBoolValue(Context context, String key, boolean defValue) {
        return PreferenceUtil.getBoolean(context, key, defValue);
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        PreferenceUtil.putBoolean(context, key, value);
    }

    public static void setSharePreferences(Context context, String key, String value) {
        PreferenceUtil.putString(context, key, value);
    }

    /**
     * Puts the account first in the list (dropping its older entry) and saves the list.
     */
    public static void update_loginList(Context context, List<LoginInfo> loginList, String account, String passwd) {
        Iterator<LoginInfo> it = loginList.iterator();
        while (it.hasNext()) {
            // Removes every entry for that account, duplicates included; account must not be null
            // or equals throws.
            if (account.equals(it.next().getU())) {
                it.remove();
            }
        }
        // Changes the caller's list: the newest account goes to index 0, and getLoginList returns
        // the same order.
        loginList.add(0, new LoginInfo(account, passwd));
        JSONArray array = new JSONArray();
        try {
            for (LoginInfo info : loginList) {
                // A JSON exception stops the loop, and the accounts put before it are still saved
                // below.
                array.put(new JSONObject().put("u", info.getU()).put("p", info.getP()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PreferenceUtil.putString(context, LOGIN_LIST, array.toString());
    }

    /**
     * The saved accounts, newest first.
     */
    public static List<LoginInfo> getLoginList(Context context) {
        List<LoginInfo> list = new ArrayList<LoginInfo>();
        try {
            // The "[]" default gives an empty list when nothing is saved; unparsable text gives
            // the entries read before the error.
            JSONArray array = new JSONArray(PreferenceUtil.getString(context, LOGIN_LIST, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // optString gives "" for a missing u or p.
                list.add(new LoginInfo(item.optString("u"), item.optString("p")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Hands the downloaded package to the system installer.
     */
    public static void install(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus ".fileprovider", and it must match a FileProvider
        // declared in the app manifest with a path covering the file.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a non-Activity context, and the read grant lets the
        // installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
