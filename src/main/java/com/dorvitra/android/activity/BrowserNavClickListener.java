package com.dorvitra.android.activity;

import android.view.View;

import com.dorvitra.android.R;

/**
 * A single listener for the browser's navigation buttons, dispatched by view id.
 */
final class BrowserNavClickListener implements View.OnClickListener {
	final BrowerActivity activity;
	
	BrowserNavClickListener(final BrowerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.backBtn) {
			// Back moves one step in WebView history and does nothing at the start of it.
			if (activity.webView != null && activity.webView.canGoBack()) {
				activity.webView.goBack();
			}
		}
		else if (v.getId() == R.id.homeBtn) {
			// Home loads pendingUrl only when it differs from currentUrl, so the page already
			// shown is not reloaded.
			if (!activity.pendingUrl.equals(activity.currentUrl)) {
				activity.loadUrl(activity.pendingUrl);
			}
		}
		else if (v.getId() == R.id.refershBtn) {
			BrowerActivity.reloadPage(activity);
		}
		else if (v.getId() == R.id.LeftView) {
			activity.finish();
		}
	}

}
