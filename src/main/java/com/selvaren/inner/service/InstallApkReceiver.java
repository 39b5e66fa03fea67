/*
 * Installs an APK once the system reports that one of the app's own downloads has finished. The
 * shared uiState.downloadList maps each download id to a file name, and download ids not in that
 * map are ignored.
 */
package com.selvaren.inner.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.selvaren.inner.ui.uiState;
import com.selvaren.inner.utils.CommonFunctionUtils;

import java.io.File;

/**
* @ClassName: InstallApkReceiver 
* @Description: 安装apk
*
 */
public class InstallApkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		long taskId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

		// A missing id extra yields -1, so that broadcast ends here unless -1 is a key in the map.
		if (!uiState.downloadList.keySet().contains(taskId)) {
			return;
		}

		File file = new File(Environment.getExternalStorageDirectory() + "/download/" + uiState.downloadList.get(taskId));
		CommonFunctionUtils.install(file, context);
		// Removing the id means a second broadcast for the same download does not install the file
		// again.
		uiState.downloadList.remove(taskId);
	}

}
