package com.android.libs.share.weibo.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.provider.Browser;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.android.libs.utils.NetworkUtil;
import com.android.libs.utils.StringUtil;
import com.android.libs.widget.IntentUtils;

public class WeiboURLSpan extends ClickableSpan implements ParcelableSpan {

    private String mUrl = null;

    /**
     * The value that getSpanTypeId, and through it getSpanTypeIdInternal, returns.
     */
    private final int SPANTYPEDID = 11;

    /**
     * Rebuilds the span by reading one string from the parcel; a null parcel leaves the URL null.
     */
    public WeiboURLSpan(Parcel src) {
        if (src != null) {
            mUrl = src.readString();
        }
    }

    public WeiboURLSpan(String url) {
        mUrl = url;
    }

    private String getIdFromWeiboAccountLink(String link) {
        String domain = link.substring("http://weibo.com/u/".length());
        String accountId = domain.replace("/", "");
        return accountId;
    }

    private boolean isWeiboAccountDomainLink(String link) {
        boolean ret = false;
        if (!TextUtils.isEmpty(link)) {
            boolean isWeiboLink = link.startsWith("http://weibo.com/");
            boolean conNoQuery = link.contains("?") ? false : true;
            boolean isRightRegex = false;
            String lastLink = link.endsWith("/") ? link.substring(0, link.lastIndexOf("/")) : link;
            char[] theSplit = lastLink.toCharArray();
            int count = 0;
            for (char slipChar : theSplit) {
                if ("/".equalsIgnoreCase(String.valueOf(slipChar))) {
                    count++;
                }
            }

            if (count == 3) {
                isRightRegex = true;
            }

            if (isWeiboLink && conNoQuery && isRightRegex) {
                ret = true;
            }

        }
        return ret;
    }

    private boolean isWeiboAccountLink(String link) {
        return !TextUtils.isEmpty(link) && link.startsWith("http://weibo.com/u/");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDomainFromWeiboAccountLink(String link) {
        if (link == null) {
            return "";
        } else {
            String domain = link.substring("http://weibo.com/".length());
            String accountId = domain.replace("/", "");
            return accountId;
        }
    }

    @Override
    public int getSpanTypeId() {
        return SPANTYPEDID;
    }

    /**
     * The framework's internal forms of getSpanTypeId and writeToParcel, abstract in the SDK
     * the app is built against.
     */
    public int getSpanTypeIdInternal() {
        return getSpanTypeId();
    }

    public void writeToParcelInternal(Parcel dest, int flags) {
        writeToParcel(dest, flags);
    }

    public String getURL() {
        return mUrl;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse(getURL());
        // When NetworkUtil.checkRealNetwork() is false the click does nothing; getScheme is
        // dereferenced below, so the URL must carry a scheme.
        if (uri != null && NetworkUtil.checkRealNetwork()) {
            Context context = view.getContext();
            // startsWith matches both http and https.
            if (uri.getScheme().startsWith("http")) {
                String url = uri.toString();
                if (isWeiboAccountLink(url)) {
                    ComponentName cn = new ComponentName("com.dorvitra.android",
                            "com.dorvitra.android.activity.WeiboUserTimelineActivity");
                    Intent myIntent = new Intent();
                    myIntent.putExtra("userId", getIdFromWeiboAccountLink(url));
                    myIntent.setComponent(cn);
                    IntentUtils.startPreviewActivity(context, myIntent, 0);
                } else if (!isWeiboAccountDomainLink(url)) {
                    // One trailing slash is dropped before the URL goes to the browser activity,
                    // so .../page/ becomes .../page.
                    String urlNoSlash = url.endsWith("/") ? url.substring(0, url.lastIndexOf("/"))
                            : url;
                    ComponentName cn = new ComponentName("com.dorvitra.android",
                            "com.dorvitra.android.activity.BrowerActivity");
                    Intent myIntent = new Intent();
                    myIntent.putExtra("url", urlNoSlash);
                    myIntent.setComponent(cn);
                    IntentUtils.startPreviewActivity(context, myIntent, 0);
                }
            } else if (uri.getScheme().equals("com.dorvitra.android.weibo")) {
                Intent newIntent = new Intent(Intent.ACTION_VIEW, uri);
                // EXTRA_APPLICATION_ID carries this app's package name along with the view intent.
                newIntent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                IntentUtils.startPreviewActivity(context, newIntent, 0);
            }
        }

    }

    public void setURL(String url) {
        mUrl = url;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Keeps the link colouring that ClickableSpan applies but removes the underline.
        ds.setUnderlineText(false);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing is written when dest is null or when StringUtil.stringIsEmpty reports the URL
        // empty.
        if (dest != null && !StringUtil.stringIsEmpty(mUrl)) {
            dest.writeString(mUrl);
        }

    }

}
