/*
 * Singleton that starts the background update check, exposes its result through hasUpdate and
 * getUpdateInfo, and opens the app's store page.
 */
package dorvovan.multiple.compte.update;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ludashi.framework.utils.ThreadUtil;

import dorvovan.multiple.compte.application.SuperBoostApplication;
import dorvovan.multiple.compte.apps.AppSettings;

import java.util.concurrent.TimeUnit;

public class UpdateManager {
	
	private static volatile UpdateManager instance = null;

	/**
	 * Written by UpdateFetchTask on a background thread; volatile so reads on other threads see
	 * the latest values.
	 */
	volatile String updateInfo = "";
	volatile int latestVersion;

	public static UpdateManager getInstance() {
		if(instance == null) {
			synchronized (UpdateManager.class) {
				if(instance == null) {
					instance = new UpdateManager();
				}
			}
		}
		return instance;
	}

	public final void checkUpdate() {
		ThreadUtil.runInBackground(new UpdateFetchTask(this));
	}
	
	/**
	 * 调转到应用市场
	 */
	public static void openStore() {

		final String pkg = SuperBoostApplication.getInstance().getPackageName();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			intent.setPackage("com.android.vending");
			intent.setData(android.net.Uri.parse("market://details?id="
					+ pkg));
			SuperBoostApplication.getInstance().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Without the Play Store app, the package restriction is dropped and the web URL goes
			// to any handler, such as a browser.
			intent.setPackage(null);
			intent.setData(android.net.Uri
					.parse("https://play.google.com/store/apps/details?id="
							+ pkg));
			SuperBoostApplication.getInstance().startActivity(intent);
		}
	}
	
	/**
	 * 是否有新版本
	 */
	public final boolean hasUpdate() {
		// All three must hold: notes are present, the version is above 5, and a full day has
		// passed since the last prompt. For example, a prompt 23 hours ago gives 82,800,000 ms,
		// which is under 86,400,000, so the result is false.
		return !TextUtils.isEmpty(updateInfo) && latestVersion > 5
				&& (System.currentTimeMillis() - AppSettings.getLastPopUpdateTime()) >= TimeUnit.DAYS.toMillis(1);
	}

	public final String getUpdateInfo() {
		return updateInfo;
	}
}
