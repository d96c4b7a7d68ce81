/*
 * Sets up the about screen: it hides the top bar's right button, shows the app description with
 * its first ten characters in bold, and fills the version name into the version text resource.
 */
package com.dorvitra.android.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.android.libs.utils.Utility;
import com.dorvitra.android.R;
import com.dorvitra.android.view.CustomTopView;

public class AboutActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		topView = (CustomTopView) findViewById(R.id.topView);
		if (null != topView) {
			topView.hideRightButton();
		}

		String app_desc = getString(R.string.about_appdesc);
		TextView tx_app_desc = (TextView) findViewById(R.id.about_appdesc);
		SpannableString styledText = SpannableString.valueOf(app_desc);
		// The span covers characters 0 to 9, so the description string must be at least ten
		// characters long; a shorter one makes setSpan throw an IndexOutOfBoundsException.
		styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, 10,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tx_app_desc.setText(styledText);

		String versionName = Utility.getVersionName();
		TextView tx_version = (TextView) findViewById(R.id.version);
		tx_version.setText(getString(R.string.about_version, versionName));

	}

}
