package com.android.libs;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Passes page start and finish to its delegate, asks the page for its title through the
 * "local_obj" bridge (BrowserLocaljsObject), and reports load errors as a network problem.
 */
public class BrowserWebClient extends WebViewClient {

    public interface BrowserWebClientDelegate {
        void onPageStarted(String url);

        void onPageFinished(String url);

        void showNetworkInfo();
    }

    private final BrowserWebClientDelegate _delegate;

    public BrowserWebClient(BrowserWebClientDelegate delegate) {
        _delegate = delegate;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        _delegate.onPageStarted(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.loadUrl("javascript:window.local_obj.getTitle(document.title);");
        _delegate.onPageFinished(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        _delegate.showNetworkInfo();
    }
}
