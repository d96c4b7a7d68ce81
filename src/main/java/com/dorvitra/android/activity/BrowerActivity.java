/*
 * In-app browser screen. onCreate only sets the layout and title. onAttachedToWindow registers for
 * bookmark-change notices and posts BrowserInitTask to the handler. The web delegate callbacks
 * keep currentUrl and pageTitle current, drive the base class's loading popup, and add every
 * finished page to the History table of bookmark.db. showBookmarks opens a popup whose
 * current-page bookmark button notify enables or disables by looking up currentUrl.
 * onDetachedFromWindow destroys the WebView, and onDestroy unregisters the observer and closes the
 * popup.
 */
package com.dorvitra.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.libs.BrowserLocaljsObject.BrowserLocaljsObjectDelegate;
import com.android.libs.BrowserWebClient.BrowserWebClientDelegate;
import com.android.libs.utils.MRObserver;
import com.android.libs.utils.ObserverManager;
import com.android.libs.utils.StringUtil;
import com.android.libs.widget.MRActionView;
import com.dorvitra.android.R;
import com.dorvitra.android.UiHelper;
import com.dorvitra.android.db.NewsDbHelper;
import com.dorvitra.android.model.Bookmark;
import com.dorvitra.android.model.BookmarkType;
import com.dorvitra.android.view.BookmarkContainer;
import com.dorvitra.android.view.BookmarkView;
import com.dorvitra.android.view.CustomTopView;

import java.util.ArrayList;
import java.util.HashMap;

public class BrowerActivity extends BaseActivity implements
		BrowserLocaljsObjectDelegate, BrowserWebClientDelegate, MRObserver {
	WebView webView;	
	/**
	 * Updated by loadUrl and onPageStarted and read by notify for the bookmark lookup; it is null
	 * after onDestroy.
	 */
	String currentUrl = "";
	String pendingUrl = "";
	
	String pageTitle;
	
	/**
	 * One shared listener instance handles all five navigation views.
	 */
	static void initButtons(BrowerActivity activity) {
		BrowserNavClickListener listener = new BrowserNavClickListener(activity);
		activity.findViewById(R.id.backBtn).setOnClickListener(listener);
		activity.findViewById(R.id.LeftView).setOnClickListener(listener);
		activity.findViewById(R.id.homeBtn).setOnClickListener(listener);
		activity.findViewById(R.id.refershBtn).setOnClickListener(listener);
		activity.findViewById(R.id.bookmarkBtn).setOnClickListener(listener);
	}

	/**
	 * Builds and shows the bookmark popup: the current page's bookmark button above the bookmark
	 * list, and the bar that switches the list to history and back.
	 */
	final void showBookmarks() {
		View content = getLayoutInflater().inflate(R.layout.bookmark_pop, null);
		actionView = new MRActionView(this, content);
		BrowserNavClickListener listener = new BrowserNavClickListener(this);
		content.findViewById(R.id.bookmark_current).setOnClickListener(listener);
		content.findViewById(R.id.bookmark_tab).setOnClickListener(listener);
		content.findViewById(R.id.history_tab).setOnClickListener(listener);
		// actionView is assigned before the notify call below, because notify does nothing while
		// actionView is null.
		pushBookmarks((BookmarkContainer) content.findViewById(R.id.bookmark_container), 0, 0);
		actionView.show();
		notify("notify_bookmark_changed", null, null);
	}

	public static void pushBookmarks(BookmarkContainer container, int mode, int parentId) {
		// Each call inflates a fresh BookmarkView and sets its mode before show attaches it to the
		// container.
		BookmarkView view = (BookmarkView) LayoutInflater.from(container.getContext()).inflate(R.layout.bookmark_view, null);
		view.mode = mode;
		view.show(container, parentId);
	}
	
	static void reloadPage(BrowerActivity activity) {
		// Once the WebView has been destroyed the field is null and reloads are ignored.
		if (activity.webView != null) {
			activity.webView.stopLoading();
			activity.webView.reload();
		}
	}
	
	public final void updateTitle(String title){
		if (topView != null){
			// A null or empty title falls back to the default browser title.
			if (TextUtils.isEmpty(title))
				topView.setTitle(getString(R.string.broweractivity_title));
			else
				topView.setTitle(title);
		}
	}

	public final void loadUrl(String url) {
		if (webView == null) {
			return;
		}

		// A null or empty URL is ignored: the popup stays open and no progress is shown.
		if (!TextUtils.isEmpty(url)) {
			// A page opened from the bookmark popup closes it.
			if (actionView != null)
				actionView.dismiss();
			showProgressBar();

			// The title bar shows the default title until getTitle delivers the page's real one.
			pageTitle = null;
			updateTitle(pageTitle);
			
			webView.stopLoading();
			currentUrl = url;
			webView.loadUrl(currentUrl);
		}
	}

	@Override
	public void getTitle(String title) {
		// Titles that arrive after destruction are dropped because topView has already been
		// cleared.
		if (isActivityDestroyed()) {
			return;
		}
		pageTitle = title;
		updateTitle(pageTitle);
	}

	@Override
	public void getVideoSrc(String url) {
	}
	
	@Override
	public void notify(String message, Object p1, Object p2) {
		if ("notify_bookmark_changed".equals(message) && actionView != null){ //收藏信息发生变化
			// Rows are matched on Type equal to TYPE_PAGE minus one, not TYPE_PAGE itself.
			int type = BookmarkType.TYPE_PAGE;
			
			Bookmark bookmark = null;
			NewsDbHelper dbHelper = NewsDbHelper.open("bookmark.db");
			if (dbHelper != null){
				String url = currentUrl;
				// Single quotes are doubled so the URL fits inside the SQL string literal, for
				// example it's/a becomes it''s/a; an empty URL matches Url=''.
				if (!StringUtil.stringIsEmpty(url))
					url = url.replace("'", "''");
				else
					url = "";
				
				String sql = "select Id, ParentId, Name, Url, Type, UpdateTime from Bookmark" +
						" where Url='%s' and Type=%d";
				sql = String.format(sql, url, type - 1);
				
				ArrayList<HashMap<String, Object>> resultList = dbHelper.query(sql);
				dbHelper.close();
				
				// Only the first matching row is used.
				if (resultList != null && resultList.size() != 0){
					bookmark = Bookmark.fromMap(resultList.get(0), false);
				}
			}			
			
			Button bookmarkBtn = (Button)actionView.findViewById(R.id.bookmark_current);
			// The button is enabled only when no bookmark row matches, so the current page cannot
			// be bookmarked twice from it.
			bookmarkBtn.setEnabled(bookmark == null ? true : false);
		}
	}

	@Override
	public void onPageStarted(String url) {		
		// Every page start, including redirects and followed links, replaces currentUrl. pageTitle
		// is cleared here, but the title bar is not refreshed.
		currentUrl = url;

		pageTitle = null;

		showProgressBar();
	}

	@Override
	public void onPageFinished(String url) {
		closeProgressBar();
		if (webView != null){
			// Image loading is switched on at the first finished page if it was off.
			if (!webView.getSettings().getLoadsImagesAutomatically())
				webView.getSettings().setLoadsImagesAutomatically(true);
			NewsDbHelper dbHelper = NewsDbHelper.open("bookmark.db");
			if (dbHelper != null) {
				// Every finished page inserts a new History row, repeats included, with the
				// WebView's title and the time in milliseconds.
				dbHelper.executeNonQuery("insert into History (Name,Url,UpdateTime) values (?,?,?)",
						new Object[] { webView.getTitle(), url, System.currentTimeMillis() });
				dbHelper.close();
			}
		}
	}

	@Override
	public void showNetworkInfo() {
		UiHelper.showConnectError();
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Registered here and removed in onDestroy.
		ObserverManager.getInstance().addObserver(
				"notify_bookmark_changed", this);
		
		if (handler != null){	
			// Setup is posted so it runs after attachment; it is skipped when the handler is null.
			handler.post(new BrowserInitTask(this));
		}	
	}

	@Override
	public void onDetachedFromWindow() {
		if (webView != null) {

			webView.setVisibility(View.GONE);
			
			RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.webviewcontent);
			// The WebView is taken out of its layout before destroy. Setting it to null afterwards
			// turns loadUrl, reloadPage and the onPageFinished history write into no-ops.
			contentLayout.removeView(webView);
			
			webView.removeAllViews();
			webView.clearHistory();
			webView.destroy();
			webView = null;
		}
		super.onDetachedFromWindow();
	}
	
	private MRActionView actionView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brower_activity);
		topView = (CustomTopView) findViewById(R.id.topView);
		// Unlike the base screens, there is no null check here, so the layout must contain
		// topView.
		topView.hideRightButton();
		topView.setTitleRes(R.string.broweractivity_title);		
	}
	
	@Override
	protected void onDestroy() {
		ObserverManager.getInstance().removeObserver(this);
		
		// The bookmark popup is closed while the window is still valid.
		if (actionView != null && actionView.isShowing()){
			actionView.dismiss();
		}
		actionView = null;
		
		currentUrl = null;
		pendingUrl = null;
		pageTitle = null;
		super.onDestroy();
	}
	
}
