/*
 * Downloads the installer into mhospital.apk on a new thread for each start carrying a url,
 * reports the outcome by toast and stops itself for that start id. The file goes into the app's
 * external files folder, or internal files when that is unavailable, and an existing file of the
 * same name is overwritten.
 */
package com.jallara.mhospital.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.jallara.mhospital.common.ToastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包。Started with the extra "url" it downloads that file on a worker thread into the
 * app's files folder and then stops; started without it (as on the first launch) it does nothing.
 */
public class DownloadService extends Service {

	private static final String APK_NAME = "mhospital.apk";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// The intent may be null; a null or empty url ends this start at once.
		final String url = intent == null ? null : intent.getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			// stopSelf(startId) stops the service only if no later start has been received since.
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					download(url);
					ToastManager.showToast("新版本下载完成");
				} catch (IOException e) {
					ToastManager.showToast("新版本下载失败");
				}
				// Reached after success or an IOException.
				stopSelf(startId);
			}
		}.start();
		// NOT_STICKY: if the process is killed mid-download the system does not restart the
		// service, so the download is not retried.
		return START_NOT_STICKY;
	}

	private void download(String url) throws IOException {
		// Null when shared storage is not available.
		File dir = getExternalFilesDir(null);
		if (dir == null) {
			dir = getFilesDir();
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Only 200 is accepted; any other code becomes an IOException and the failure toast.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(new File(dir, APK_NAME));
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
