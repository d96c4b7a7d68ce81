/*
 * Handles a tap on the feedback entry by opening a chooser to send a plain-text email to the
 * address in the app's string resources. The body lists the device model, the Android release and
 * the app version name.
 */
package com.dorvitra.android.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.dorvitra.android.R;
import com.dorvitra.android.UiHelper;
import com.dorvitra.android.config.UpgradeSettings;

/**
 * 点击意见反馈
 */
final class FeedbackClickListener implements View.OnClickListener {
	final OfferLoveActivity activity;

	FeedbackClickListener(OfferLoveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent("android.intent.action.SEND");
		intent.setType("text/plain");
		intent.putExtra("android.intent.extra.EMAIL", new String[] { activity.getString(R.string.email_address) });
		intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.email_subject));
		// Each resource label is joined straight onto its value, as label + Build.MODEL, so any
		// spacing or line breaks must be part of the label strings.
		intent
				.putExtra(
						"android.intent.extra.TEXT",
						activity.getString(R.string.setting_feedback_modle) + Build.MODEL
								+ activity.getString(R.string.setting_feedback_androidversion) + Build.VERSION.RELEASE
								+ activity.getString(R.string.setting_feedback_appversion)
								+ UpgradeSettings.getVersionName());
		// Wrapping the intent in a chooser lets the user pick the sending app.
		UiHelper.startActivitySafely(activity,
				Intent.createChooser(intent, activity.getString(R.string.email_dialog_title)));
	}

}
