/*
 * Downloads an installer file from a URL passed to startService, or to updateStart through the
 * bound MyBinder, and then opens the system installer. The download runs on a new thread; toasts,
 * the install intent and stopSelf are posted to a main-looper handler so they run on the main
 * thread. Each download writes to shipper.apk in the external files directory, or in internal
 * storage if that is unavailable, replacing any earlier file. Each download ends with stopSelf,
 * whether it succeeded or failed.
 */
package com.garnevik.shipper.updateservice;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * desc : 新版本下载服务：下载安装包到应用目录，完成后打开安装界面
 */
public class VersionUpdateService extends Service {

	/** startService 时下载地址的参数名 */
	public static final String EXTRA_URL = "url";

	private final MyBinder binder = new MyBinder();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public class MyBinder extends Binder {
		public VersionUpdateService getService() {
			return VersionUpdateService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getStringExtra(EXTRA_URL) != null) {
			updateStart(intent.getStringExtra(EXTRA_URL));
		}
		// With START_NOT_STICKY, a killed process is not restarted with a null intent, so an
		// unfinished download is not resumed.
		return START_NOT_STICKY;
	}

	/**
	 * 开始下载
	 */
	public void updateStart(final String url) {
		showToast("开始下载新版本");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File file = download(url);
					showToast("下载完成");
					install(file);
				} catch (Exception e) {
					// Any exception, from the URL, the connection or the file, ends in this toast,
					// and no install is started.
					showToast("下载失败");
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						stopSelf();
					}
				});
			}
		}).start();
	}

	private File download(String url) throws IOException {
		File dir = getExternalFilesDir(null);
		if (dir == null) {
			dir = getFilesDir();
		}
		File file = new File(dir, "shipper.apk");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// getInputStream throws an IOException when the connection or the HTTP request fails,
			// which reaches the catch in updateStart.
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
		return file;
	}

	private void install(final File file) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				// Needed because the activity is started from a Service context rather than from
				// an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
	}

	private void showToast(final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
