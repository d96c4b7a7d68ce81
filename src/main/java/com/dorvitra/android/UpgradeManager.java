/*
 * Decides when to offer an app upgrade, shows the upgrade dialog and clears out old APK downloads.
 * checkUpgrade screens a server JSON reply and posts a runnable that calls showUpgradeDialog on
 * the UI thread. The dialog's buttons lead to UpgradeInstallListener, UpgradeLaterListener and the
 * download flow in DownloadProgressListener. The three static dialog fields are state shared by
 * all these classes, and each is cleared by whichever class dismisses it. showUpgradeDialog
 * records when it ran, and checkUpgrade uses that time to space out automatic prompts.
 */
package com.dorvitra.android;

import android.content.Context;
import android.os.Environment;

import com.android.libs.FileManager;
import com.android.libs.utils.AnalyticsHelper;
import com.android.libs.utils.ContextHelper;
import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;
import com.dorvitra.android.activity.PlayActivity;
import com.dorvitra.android.config.UpgradeSettings;
import com.dorvitra.android.widget.DialogBuilder;

import java.io.File;

import org.json.JSONObject;

public final class UpgradeManager {
	/**
	 * Deletes stale APK files from two places, an external download folder and the internal files
	 * directory, sparing the currently recorded APK. The two blocks catch exceptions separately,
	 * so a failure on external storage still lets the internal cleanup run.
	 */
	public static void cleanOldApkFiles() {
		final String currentFilePath = UpgradeSettings.getConfig(
				"config_upgrade_apkpath", "");
		try {
			final File sdcard = Environment.getExternalStorageDirectory();
			// The external folder is scanned only when that storage exists and is both readable
			// and writable.
			if (sdcard.exists() && sdcard.canRead() && sdcard.canWrite()) {
				final File downloadDir = new File(Environment
						.getExternalStorageDirectory().getCanonicalPath()
						+ "/download/.dorvitra");
				if (downloadDir.exists()) {
					final File[] fileList = downloadDir
							.listFiles(new StaleApkFileFilter(currentFilePath));
					if (fileList != null && fileList.length > 0) {
						for (File file : fileList) {
							FileManager.deleteFile(file);
						}
					}
				}
			}
		} catch (Exception ex) {
			// Cleanup is best-effort.
		}
		try {
			final Context context = ContextHelper.getContext();
			// Without a context the internal directory cannot be located, so cleanup stops here.
			if (context == null) {
				return;
			}
			final File dir = new File(context.getFilesDir().getAbsolutePath());
			if (!dir.exists()) {
				return;
			}
			final File[] fileList = dir.listFiles(new StaleCacheApkFilter(
					currentFilePath));
			if (fileList != null && fileList.length > 0) {
				for (File file : fileList) {
					FileManager.deleteFile(file);
				}
			}
		} catch (Exception ex) {
			// Cleanup is best-effort.
		}
	}

	/**
	 * Upgrade offer dialog; it is replaced on each showUpgradeDialog call and cleared by
	 * UpgradeLaterListener.
	 */
	static DialogBuilder upgradeDialog = null;
	/**
	 * Download progress dialog, set by UpgradeInstallListener. A null value tells progress
	 * callbacks to skip their updates.
	 */
	static DialogBuilder downloadDialog = null;
	/**
	 * Cancel confirmation dialog, set by CancelDownloadListener and cleared when the download
	 * finishes or fails.
	 */
	static DialogBuilder cancelDialog = null;

	public static void showUpgradeDialog(final int version, final String url) {
		Context context = ContextHelper.getCurrentContext();
		if (context == null) {
			context = ContextHelper.getContext();
		}
		if (context == null) {
			return;
		}
		AnalyticsHelper.onEvent(context, "event_upgrade_dialog", String
				.valueOf(Utility.getVersionCode()));
		// Closes any download dialog or earlier upgrade dialog first, so a new offer never stacks
		// on an older one or on a running download's dialog.
		if (downloadDialog != null) {
			downloadDialog.dismiss();
			downloadDialog = null;
		}
		if (upgradeDialog != null) {
			upgradeDialog.dismiss();
			upgradeDialog = null;
		}
		upgradeDialog = new DialogBuilder(context,
				R.layout.dialog_upgrade_layout)
				.setTitle(R.string.dialog_upgrade_title)
				.setButton(R.id.DialogButton1,
						R.string.dialog_upgrade_button1,
						new UpgradeInstallListener(url, version));
		// One listener serves both the clickable postpone text and the show() argument.
		final UpgradeLaterListener laterListener = new UpgradeLaterListener();
		Utility.showDialog(upgradeDialog
				.setContentWithClick(
						context.getString(R.string.dialog_upgrade_temporarilyunupdate),
						laterListener).show(laterListener));
		// The timestamp read by checkUpgrade's interval check; it is stored before the user has
		// made any choice.
		UpgradeSettings.setUpgradeTime(System.currentTimeMillis());
	}

	/**
	 * Returns true when an upgrade runnable was posted and false otherwise. With isCheckOption
	 * false (an automatic check), extra gates apply first. A true value skips those gates and also
	 * ignores the skipped-version setting.
	 */
	public static boolean checkUpgrade(JSONObject json, boolean isCheckOption) {
		if (!isCheckOption) {
			if (UpgradeSettings.getConfigBoolean(
					"config_upgrade_enabled", true) == false) {
				return false;
			}
			// No automatic prompt is shown while PlayActivity exists and is not finishing.
			if (PlayActivity.getInstance() != null
					&& !PlayActivity.getInstance().isFinishing()) {
				return false;
			}
			// Minimum number of seconds between automatic prompts; it is one day unless configured
			// otherwise.
			int interval = UpgradeSettings
					.getConfigInt(
							"config_upgrade_interval_time",
							86400);
			Context context = ContextHelper.getCurrentContext();
			if (context == null) {
				return false;
			}

			long systime = System.currentTimeMillis();
			long lastTime = UpgradeSettings.getUpgradeTime();
			// The difference is in milliseconds, hence the division by 1000. Example: a last
			// prompt 3600 s ago with an interval of 86400 gives 3600 < 86400, so no prompt is
			// shown.
			if ((systime - lastTime) / 1000 < interval) {
				return false;
			}
		}
		try {
			if (json != null && json.has("version") && json.has("msg")
					&& json.has("url")) {
				int upgradeVersionCode = Utility.parseInt(json.get("version"));
				String upgradeMessage = json.getString("msg");
				// A missing minVersion defaults to 0, which makes the offer optional for any
				// installed version.
				int minVersionCode = 0;
				if (json.has("minVersion")) {
					minVersionCode = Utility.parseInt(json.get("minVersion"));
				}
				String url = json.getString("url");
				int currentVerionCode = Utility.getVersionCode();
				// At or above minVersion the offer is optional and filtered below; below
				// minVersion the forced runnable is posted without those filters. Example: with
				// minVersion 41 and version 45, an installed version of 40 gets a forced offer,
				// while an installed version of 42 gets an optional one.
				if (minVersionCode <= currentVerionCode) {
					if (upgradeVersionCode <= currentVerionCode) {
						return false;
					}
					if (StringUtil.stringIsEmpty(url)) {
						return false;
					}
					// Manual checks compare against 0, so a version the user chose to ignore
					// blocks only automatic prompts.
					if ((isCheckOption ? 0 : UpgradeSettings.getConfigInt(
							"config_ignorversion", 0)) == upgradeVersionCode) {
						return false;
					}
					try {
						Utility.runInUIThread(new OptionalUpgradeRunnable(
								upgradeVersionCode, upgradeMessage, url));
					} catch (Exception ignored) {
						// The upgrade is still reported as available.
					}
				} else {
					try {
						Utility.runInUIThread(new ForcedUpgradeRunnable(
								upgradeVersionCode, upgradeMessage, url));
					} catch (Exception ignored) {
						// The upgrade is still reported as available.
					}
				}
			} else {
				return false;
			}
		} catch (Exception ex) {
			// Exceptions while reading the reply make the method return false instead of
			// propagating.
			return false;
		}
		return true;
	}
}
