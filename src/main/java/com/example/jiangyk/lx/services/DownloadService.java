/*
 * Downloads the file named by the "url" extra into the app's external files directory on a
 * background thread, then stops itself.
 */
package com.example.jiangyk.lx.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.example.jiangyk.lx.network.HttpDownloader;

import java.io.File;

/**
 * 下载服务：把 intent 的 url 下载到应用的下载目录，完成后停止
 */
public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A null intent or a missing url ends this start request at once.
		final String url = intent == null ? null : intent.getStringExtra("url");
		if (url == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		// The file name is the text after the last slash; for example, ".../docs/a.pdf" gives
		// "a.pdf".
		final File file = new File(getExternalFilesDir(null), url.substring(url.lastIndexOf('/') + 1));
		new Thread() {
			public void run() {
				int result = new HttpDownloader().downFile(url, file.getAbsolutePath());
				System.out.println("下载" + url + " -> " + file + " : " + result);
				// stopSelf(startId) stops the service only if no later start request is pending,
				// so downloads still running are not cut off.
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}
}
