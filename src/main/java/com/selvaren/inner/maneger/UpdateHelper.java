/*
 * Prompts for a new version when mForceLevel is above 0 and mDownloadUrl is set; both fields are
 * public and are only read here. The dialog is built on the Activity's UI thread. Its update
 * button starts a DownloadManager download into public Downloads and records the download id
 * against the file name in uiState.downloadList.
 */
package com.selvaren.inner.maneger;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.selvaren.inner.log.LogUtil;
import com.selvaren.inner.ui.uiState;

/**
 * The new-version prompt from the init answer (upsdk): downloads the apk with DownloadManager;
 * InstallApkReceiver installs it when the download completes.
 */
public class UpdateHelper {
    private static UpdateHelper instance;

    /**
     * 0 or less: no prompt; 1: optional prompt with a later button; 2 and up: forced prompt that
     * cannot be cancelled.
     */
    public int mForceLevel;
    public String mDownloadUrl;

    public static synchronized UpdateHelper getInstance() {
        if (instance == null) {
            instance = new UpdateHelper();
        }
        return instance;
    }

    private UpdateHelper() {
    }

    //强制更新等级：>=2 不可取消
    private boolean isForce() {
        return mForceLevel >= 2;
    }

    public void checkUpdate(final Activity activity) {
        // Copied to a final local before the thread hop, so the click downloads the URL seen at
        // check time even if mDownloadUrl changes later.
        final String url = mDownloadUrl;
        if (activity == null || TextUtils.isEmpty(url) || mForceLevel <= 0) {
            return;
        }
        final boolean force = isForce();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle("发现新版本")
                        .setMessage(force ? "发现新版本，需要更新后才能继续游戏" : "发现新版本，是否立即更新？")
                        .setCancelable(!force)
                        .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                download(activity, url);
                            }
                        });
                if (!force) {
                    builder.setNegativeButton("以后再说", null);
                }
                builder.create().show();
            }
        });
    }

    private void download(Context ctx, String url) {
        // Last path segment of the URL, e.g. a path ending in /app/v2.apk gives v2.apk; a URL with
        // no path gives none and falls back to update.apk.
        String fileName = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            fileName = "update.apk";
        }
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // public Downloads: on a device's shared storage (not case-sensitive) the <external storage>/download/ InstallApkReceiver reads
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            request.setTitle(fileName);
            request.setMimeType("application/vnd.android.package-archive");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadManager manager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
            long id = manager.enqueue(request);
            // Keyed by the enqueue id, so code handling a finished download can look up the file
            // name by its id.
            uiState.downloadList.put(id, fileName);
            LogUtil.i("download " + url + " id=" + id + " file=" + fileName);
            Toast.makeText(ctx, "正在下载新版本", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ctx, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
