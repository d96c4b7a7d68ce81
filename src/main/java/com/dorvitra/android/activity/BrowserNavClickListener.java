/*
 * Routes the browser screen's button clicks to BrowerActivity by view id: back, home, reload and
 * close, opening the bookmark panel, saving the current page as a bookmark, and switching between
 * the bookmark and history lists. It reads and drives the activity's webView, URLs and page title
 * directly.
 */
package com.dorvitra.android.activity;

import android.view.View;

import com.android.libs.utils.ObserverManager;
import com.dorvitra.android.R;
import com.dorvitra.android.model.Bookmark;
import com.dorvitra.android.model.BookmarkType;
import com.dorvitra.android.view.BookmarkContainer;
import com.dorvitra.android.view.BookmarkView;

final class BrowserNavClickListener implements View.OnClickListener {
	final BrowerActivity activity;
	
	BrowserNavClickListener(final BrowerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.backBtn) {
			// Back does nothing before the web view exists or when its history is empty.
			if (activity.webView != null && activity.webView.canGoBack()) {
				activity.webView.goBack();
			}
		}
		else if (v.getId() == R.id.homeBtn) {
			// Home skips reloading when the page already shown is pendingUrl; pendingUrl must be
			// non-null here.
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
		else if (v.getId() == R.id.bookmarkBtn) {
			activity.showBookmarks();
		}
		else if (v.getId() == R.id.bookmark_current) {
			Bookmark bookmark = new Bookmark();
			bookmark.name = activity.pageTitle;
			bookmark.url = activity.currentUrl;
			bookmark.type = BookmarkType.TYPE_PAGE;
			Bookmark.saveBookmark(bookmark);
			// Observers registered under this key are told the bookmark set changed; no arguments
			// are passed.
			ObserverManager.getInstance().notify("notify_bookmark_changed", null, null);
		}
		else if (v.getId() == R.id.bookmark_tab || v.getId() == R.id.history_tab) {
			// The bar under the list: history is pushed over the bookmarks, which it goes back to.
			BookmarkContainer container = (BookmarkContainer) v.getRootView().findViewById(R.id.bookmark_container);
			// The tab bar acts on whatever view is on top of the container's stack.
			BookmarkView shown = (BookmarkView) container.getTopView();
			// Only a top view in mode 0 gets the history list pushed; in any other mode the
			// history tab does nothing.
			if (v.getId() == R.id.bookmark_tab)
				shown.goBack();
			else if (shown.mode == 0)
				BrowerActivity.pushBookmarks(container, 1, 0);
		}
	}

}
