/*
 * Reads the "upgrade" config parameter and, if it parses to a non-empty JSON object, passes it to
 * UpgradeManager.checkUpgrade; after that it closes the progress bar.
 */
package com.dorvitra.android.activity;

import android.view.Gravity;

import com.android.libs.utils.AnalyticsHelper;
import com.android.libs.utils.JsonUtil;
import com.android.libs.utils.StringUtil;
import com.dorvitra.android.R;
import com.dorvitra.android.UiHelper;
import com.dorvitra.android.UpgradeManager;

import org.json.JSONObject;

final class UpgradeCheckTask implements Runnable {
	final SettingClickListener owner;

	UpgradeCheckTask(SettingClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		String updateStr = AnalyticsHelper.getConfigParams(owner.activity, "upgrade");

		boolean ret = false;

		if (!StringUtil.stringIsEmpty(updateStr)) {
			Object result = JsonUtil.parseJSONObject(updateStr);

			if (result instanceof JSONObject) {
				JSONObject json = (JSONObject) result;

				if (json != null && json.length() > 0) {
					ret = UpgradeManager.checkUpgrade(json, true);
				}
			}
		}

		owner.activity.closeProgressBar();

		// An empty parameter, a parse result that is not an object, or an empty object all leave
		// ret false, so the already-latest toast appears in those cases too.
		if (!ret) {
			UiHelper.showToast(owner.activity, owner.activity.getString(R.string.toast_checkversion_latest), Gravity.BOTTOM);
		}
	}
}
