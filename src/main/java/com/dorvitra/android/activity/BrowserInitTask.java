/*
 * Sets up the browser activity's WebView and then loads its starting page. Optional "url" and
 * "title" intent extras replace the activity's current values. The title is shown, and the URL is
 * copied into pendingUrl before the WebView is found, stripped of a built-in bridge and
 * configured. Buttons, focus and the touch and long-click listeners are all in place before the
 * final loadUrl, so the page loads into a fully configured view.
 */
package com.dorvitra.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.libs.BrowserLocaljsObject;
import com.android.libs.BrowserWebClient;
import com.dorvitra.android.R;

final class BrowserInitTask implements Runnable {
	final BrowerActivity activity;

	BrowserInitTask(BrowerActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public final void run() {
		Intent intent = activity.getIntent();

		// Without this extra, the activity's existing currentUrl is kept and loaded.
		if (intent.hasExtra("url")) {
			activity.currentUrl = intent.getStringExtra("url");
		}

		if (intent.hasExtra("title")) {
			activity.pageTitle = intent.getStringExtra("title");
		}

		activity.updateTitle(activity.pageTitle);

		activity.pendingUrl = activity.currentUrl;

		activity.webView = (WebView) activity.findViewById(R.id.webview);

		activity.webView.setOnLongClickListener(new ConsumeLongClickListener(this));

		try {
			// A Throwable here is ignored, so setup goes on even where this call fails.
			activity.webView.removeJavascriptInterface("searchBoxJavaBridge_");
		} catch (Throwable e) {
			;
		}

		WebSettings webSet = activity.webView.getSettings();

		webSet.setJavaScriptEnabled(true);
		// Before 4.2 a page could reach every public method of the bridge through reflection, so it
		// is only added where just its annotated methods are exposed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			activity.webView.addJavascriptInterface(new BrowserLocaljsObject(activity), "local_obj");
		}
		activity.webView.setWebViewClient(new BrowserWebClient(activity));

		// Each optional setting is guarded, so a throw only leaves that setting at its default.
		try {
			webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} catch (Throwable e) {
			;
		}

		try {
			// Images load automatically only from KitKat on; on older releases automatic image
			// loading is turned off.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				webSet.setLoadsImagesAutomatically(true);
			} else {
				webSet.setLoadsImagesAutomatically(false);
			}
		} catch (Throwable e) {
			;
		}

		webSet.setUserAgentString(activity.getResources().getString(R.string.userAgent));

		webSet.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webSet.setSupportZoom(true);
		webSet.setBuiltInZoomControls(true);

		try {
			webSet.setDisplayZoomControls(false);
		} catch (Throwable e) {
			;
		}

		BrowerActivity.initButtons(activity);

		activity.webView.requestFocus(View.FOCUS_DOWN);

		activity.webView.setOnTouchListener(new TouchFocusListener(this));

		activity.loadUrl(activity.currentUrl);
	}
}
