/*
 * Reads the remote "upgrade" config parameter through AnalyticsHelper. When it parses to a
 * non-empty JSON object, it is handed to UpgradeManager.checkUpgrade with false.
 */
package com.dorvitra.android.activity;

import com.android.libs.utils.AnalyticsHelper;
import com.android.libs.utils.JsonUtil;
import com.android.libs.utils.StringUtil;
import com.dorvitra.android.UpgradeManager;

import org.json.JSONObject;

final class EightDegreeUpgradeTask implements Runnable {
	final EightDegreeinfomationActivity activity;
	
	EightDegreeUpgradeTask(final EightDegreeinfomationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		String configParams = AnalyticsHelper.getConfigParams(activity, "upgrade");
        if (!StringUtil.stringIsEmpty(configParams)) {
            Object object = JsonUtil.parseJSONObject(configParams);
            // Parse results other than a JSONObject, such as an array or a failed parse, are
            // ignored.
            if (object instanceof JSONObject) {
            	JSONObject upgradeObject = (JSONObject) object;
            	// "{}" has length 0 and triggers no check.
            	if (upgradeObject != null && upgradeObject.length() > 0) {
                	UpgradeManager.checkUpgrade(upgradeObject, false);
                }
            }        
        }
	}
}
