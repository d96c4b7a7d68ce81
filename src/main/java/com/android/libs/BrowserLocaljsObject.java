package com.android.libs;

import android.webkit.JavascriptInterface;

import com.android.libs.utils.Utility;

/**
 * JavaScript bridge of the browser page: page calls are handed to the delegate on the UI thread.
 */
public class BrowserLocaljsObject {

    public interface BrowserLocaljsObjectDelegate {
        void getTitle(String title);

        void getVideoSrc(String url);
    }

    private final BrowserLocaljsObjectDelegate _delegate;

    public BrowserLocaljsObject(BrowserLocaljsObjectDelegate delegate) {
        _delegate = delegate;
    }

    @JavascriptInterface
    public void getTitle(final String title) {
        Utility.runInUIThread(new Runnable() {
            @Override
            public void run() {
                _delegate.getTitle(title);
            }
        });
    }

    @JavascriptInterface
    public void getVideoSrc(final String url) {
        Utility.runInUIThread(new Runnable() {
            @Override
            public void run() {
                _delegate.getVideoSrc(url);
            }
        });
    }
}
