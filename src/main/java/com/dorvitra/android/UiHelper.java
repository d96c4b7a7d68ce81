/*
 * Static helpers shared across screens: inflating message views, showing toasts through the
 * application, starting activities with a fallback toast, routing clicked push notifications to
 * detail screens, dismissing dialogs and finishing message screens. Most helpers check for null
 * input and swallow any Throwable, so a failure ends quietly instead of reaching the caller.
 * Toasts go through MRApplication.showToastDelayed, so a context whose application is not an
 * MRApplication gets no toast. The vibrator is looked up once and kept in a static field.
 */
package com.dorvitra.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.libs.FileManager;
import com.android.libs.model.PlayItem;
import com.android.libs.share.weibo.model.WeiboMessageType;
import com.android.libs.utils.AnalyticsHelper;
import com.android.libs.utils.ContextHelper;
import com.android.libs.utils.JsonUtil;
import com.android.libs.utils.NetworkUtil;
import com.android.libs.utils.ObserverManager;
import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;
import com.android.libs.widget.IntentUtils;
import com.android.libs.widget.MRActionView;
import com.dorvitra.android.activity.BaseActivity;
import com.dorvitra.android.activity.BrowerActivity;
import com.dorvitra.android.activity.HealthDetailActivity;
import com.dorvitra.android.activity.NewDetailActivity;
import com.dorvitra.android.activity.NewPicDetailActivity;
import com.dorvitra.android.activity.PicDetailActivity;
import com.dorvitra.android.activity.WeiboDetailActivity;
import com.dorvitra.android.activity.WeiboUserTimelineActivity;
import com.dorvitra.android.config.UpgradeSettings;
import com.dorvitra.android.model.NewsItem;
import com.dorvitra.android.model.FeedItem;
import com.dorvitra.android.model.StringList;
import com.dorvitra.android.view.WeiboMessageView;
import com.dorvitra.android.widget.DialogBuilder;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public final class UiHelper {
    private static MRActionView actionView = null;
    /**
     * Looked up from the context passed to the first vibrate call and reused on every later call.
     */
    private static Vibrator vibrator;

    /**
     * Maps message types 0 to 5 to message layouts. 0 to 2 are plain content and 3 to 5 are
     * retweet content; each set comes as text, single image and multiple images. Any other message
     * type returns null.
     */
    public static WeiboMessageView createWeiboMessageView(Context context, int messageType) {
        WeiboMessageView weiboMessageView = null;
        if (messageType == WeiboMessageType.WeiboMessage_Content) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Inflated with no parent, so the caller must attach it; the cast requires the layout
            // root to be a WeiboMessageView.
            weiboMessageView = (WeiboMessageView) layoutInflater.inflate(
                    R.layout.weibomessagecontent_layout, null);
        } else if (messageType == WeiboMessageType.WeiboMessage_ContentSingleImage) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            weiboMessageView = (WeiboMessageView) layoutInflater.inflate(
                    R.layout.weibomessagecontentsingleimage_layout, null);
        } else if (messageType == WeiboMessageType.WeiboMessage_ContentMutableImage) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            weiboMessageView = (WeiboMessageView) layoutInflater.inflate(
                    R.layout.weibomessagecontentmutable_layout,
                    null);
        } else if (messageType == WeiboMessageType.WeiboMessage_RetweetedContent) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            weiboMessageView = (WeiboMessageView) layoutInflater.inflate(
                    R.layout.weibomessageretweetcontent_layout,
                    null);
        } else if (messageType == WeiboMessageType.WeiboMessage_RetweetedContentSingleImage) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            weiboMessageView = (WeiboMessageView) layoutInflater.inflate(
                    R.layout.weibomessageretweetcontentsigleimage_layout, null);
        } else if (messageType == WeiboMessageType.WeiboMessage_RetweetedContentMutableImage) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            weiboMessageView = (WeiboMessageView) layoutInflater.inflate(
                    R.layout.weibomessageretweetcontentmutableimage_layout, null);
        }
        return weiboMessageView;
    }

    /**
     * The tag is stored under the view's own id as its key; a null view gives "" while a view with
     * no such tag gives null.
     */
    public static String getImageTag(ImageView imageView) {
        return imageView != null ? (String) imageView.getTag(imageView.getId()) : "";
    }

    /**
     * Gives "" for a null view, otherwise the current text as a plain string.
     */
    public static String getTextString(TextView textView) {
        return textView != null ? textView.getText().toString() : "";
    }

    /**
     * Deletes the directory named by UpgradeSettings.getTempPath through FileManager.deleteFile,
     * passing true as its flag.
     */
    public static void clearTempFiles() {
        File path = new File(UpgradeSettings.getTempPath());
        FileManager.deleteFile(path, true);
    }

    /**
     * Asks the application to clear its caches; a ClassCastException from an application that is
     * not an MRApplication is swallowed.
     */
    public static void clearAppState(Context context) {
        if (context != null) {
            try {
                MRApplication app = (MRApplication) context.getApplicationContext();
                if (app != null) {
                    app.clearCaches();
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Any failure to start, such as no activity matching the intent, shows the not-found toast at
     * the bottom instead of throwing.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        if (context != null && intent != null) {
            try {
                context.startActivity(intent);
            } catch (Throwable t) {
                showToast(context, context.getString(R.string.notfound_activity_message),
                        Gravity.BOTTOM);
            }
        }
    }

    // Opens the screen that matches the "type" field of a clicked push message.
    public static void handlePushMessage(Context context, Bundle openNotificationBundle) {
        // Nothing opens without a real network connection; the payload is the JSON string stored
        // under JPushInterface.EXTRA_EXTRA.
        if (NetworkUtil.checkRealNetwork() && context != null && openNotificationBundle != null) {
            String json = openNotificationBundle.getString(JPushInterface.EXTRA_EXTRA);
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = (JSONObject) JsonUtil.parseJSONObject(json);
                if (jsonObject != null && jsonObject.length() > 0) {
                    try {
                        // A missing type stays 0, which matches no branch, but the analytics event
                        // below still records it as "0".
                        int type = 0;
                        if (jsonObject.has("type")) {
                            type = Utility.parseInt(jsonObject.get("type"));
                        }

                        AnalyticsHelper.onEvent(context,"event_jpushmessage_clicked",
                                String.valueOf(type));

                        // 1000 opens an article by doc id. 1001 opens a photo set by path, with an
                        // optional folder code. Both pass a NewsItem as "newItem".
                        if (type == 1000
                                || type == 1001) {
                            String id = null;
                            if (jsonObject.has("id")) {
                                id = jsonObject.getString("id");
                            }
                            // A missing or empty id drops the message without opening anything.
                            if (!StringUtil.stringIsEmpty(id)) {
                                NewsItem newsItem = new NewsItem();
                                Intent intent = null;
                                if (type == 1000) {
                                    newsItem.setDocId(id);
                                    intent = new Intent(context,
                                            NewDetailActivity.class);
                                } else {
                                    // folderId is read only for 1001, so an article never gets a
                                    // photo set code.
                                    if (jsonObject.has("folderId")) {
                                        String folderId = jsonObject.getString("folderId");
                                        newsItem.setPhotosetCode(folderId);
                                    }
                                    newsItem.setPhotosetPath(id);
                                    intent = new Intent(context,
                                            PicDetailActivity.class);
                                }

                                if (jsonObject.has("title")) {
                                    String title = jsonObject.getString("title");
                                    newsItem.setTitle(title);
                                }
                                intent.putExtra("newItem", newsItem);
                                IntentUtils.startPreviewActivity(context, intent,
                                        0);
                            }
                        } else if (type == 1002) {
                            String id = null;
                            if (jsonObject.has("id")) {
                                id = jsonObject.getString("id");
                            }
                            if (!StringUtil.stringIsEmpty(id)) {
                                // 1002 opens PicDetailActivity with a FeedItem under "picItem"
                                // instead of a NewsItem under "newItem".
                                FeedItem picItem = new FeedItem();
                                picItem.setId(id);
                                if (jsonObject.has("title")) {
                                    String title = jsonObject.getString("title");
                                    picItem.setTitle(title);
                                }
                                Intent intent = new Intent(context,
                                        PicDetailActivity.class);
                                intent.putExtra("picItem", picItem);
                                IntentUtils.startPreviewActivity(context, intent,
                                        0);
                            }
                        } else if (type == 1008) {
                            // 1008 needs imgUrl to be present and not empty before anything opens.
                            String imageUrl = null;
                            if (jsonObject.has("imgUrl")) {
                                imageUrl = jsonObject.getString("imgUrl");
                            }
                            if (!StringUtil.stringIsEmpty(imageUrl)) {
                                Intent intent = new Intent(context,
                                        NewPicDetailActivity.class);
                                // The title is read without a has check, so a missing title throws
                                // JSONException, the outer catch swallows it and nothing opens.
                                String title = jsonObject.getString("title");
                                StringList images = new StringList(title,
                                        imageUrl);
                                // imgUrl1 and then imgUrl2 are added after the first image, each
                                // only when its key is present.
                                if (jsonObject.has("imgUrl1")) {
                                    imageUrl = jsonObject.getString("imgUrl1");
                                    images.add(imageUrl);
                                }
                                if (jsonObject.has("imgUrl2")) {
                                    imageUrl = jsonObject.getString("imgUrl2");
                                    images.add(imageUrl);
                                }
                                intent.putExtra("imageItems", images);
                                intent.putExtra("fromWeibo", false);
                                IntentUtils.startPreviewActivity(context, intent,
                                        0);
                            }
                        } else if (type == 1003) {
                            String id = null;
                            if (jsonObject.has("id")) {
                                id = jsonObject.getString("id");
                            }
                            if (!StringUtil.stringIsEmpty(id)) {
                                // 1003 passes the id, and contentType and title when present, as
                                // plain extras instead of a model object.
                                Intent intent = new Intent(context, HealthDetailActivity.class);
                                if (jsonObject.has("contentType")) {
                                    String contentType = jsonObject.getString("contentType");
                                    intent.putExtra("contentType",  contentType);
                                }
                                intent.putExtra("healthitemid",  id);
                                if (jsonObject.has("title")) {
                                    String title = jsonObject.getString("title");
                                    intent.putExtra("healthitemtitle",  title);
                                }
                                IntentUtils.startPreviewActivity(context, intent,
                                        0);
                            }
                        } else if (type == 1004) {
                            // 1004 also needs checkNetwork to pass, on top of the real network
                            // check made at the start.
                            if (NetworkUtil.checkNetwork()) {
                                String videoUrl = null;
                                if (jsonObject.has("video")) {
                                    videoUrl = jsonObject.getString("video");
                                }
                                String videoTitle = null;
                                if (jsonObject.has("title")) {
                                    videoTitle = jsonObject.getString("title");
                                }

                                // The title falls back to the URL when missing, so a message with
                                // video "v.mp4" and no title gets "v.mp4" as its title.
                                PlayItem videoItem = new PlayItem(videoUrl,
                                        StringUtil.stringIsEmpty(videoTitle) ? videoUrl : videoTitle, 0, -1);

                                String pageUrl = null;
                                if (jsonObject.has("pageUrl")) {
                                    pageUrl = jsonObject.getString("pageUrl");
                                    videoItem.pageUrl = pageUrl;
                                }

                                // Playback starts through the "notify_playactivity_begin"
                                // notification that PlayManager subscribes to, with a null sender,
                                // instead of a direct call.
                                if (!StringUtil.stringIsEmpty(videoUrl)) {
                                    ObserverManager.getInstance().notify("notify_playactivity_begin", null, videoItem);
                                }
                            }
                        } else if (type == 1005) {
                            // 1005 opens the url in BrowerActivity, adding the title as an extra
                            // when present.
                            String url = null;
                            if (jsonObject.has("url")) {
                                url = jsonObject.getString("url");
                            }
                            if (!StringUtil.stringIsEmpty(url)) {
                                Intent intent = new Intent(context,
                                        BrowerActivity.class);
                                intent.putExtra("url",  url);
                                String title = null;
                                if (jsonObject.has("title")) {
                                    title = jsonObject.getString("title");
                                    intent.putExtra("title",  title);
                                }
                                IntentUtils.startPreviewActivity(context, intent,
                                        0);
                            }
                        }
                    } catch (Throwable t) {
                    }
                }
            }
        }
    }

    /**
     * Hands the message to MRApplication.showToastDelayed; any error, including a
     * ClassCastException from an application that is not an MRApplication, is swallowed.
     */
    public static void showToast(Context context, String message, int gravity) {
        if (context != null) {
            try {
                MRApplication app = (MRApplication) context.getApplicationContext();
                if (app != null) {
                    app.showToastDelayed(message, gravity);
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Chooses the text by URI scheme, ignoring case: "market" and "http" have their own messages
     * and every other scheme, "https" included, gets the generic not-found text; a URI with no
     * scheme shows nothing.
     */
    public static void showNotFoundToast(Uri uri) {
        Context context = ContextHelper.getCurrentContext();
        if (context != null && uri != null) {
            String scheme = uri.getScheme();
            if (!StringUtil.stringIsEmpty(scheme)) {
                String message = null;
                if (scheme.equalsIgnoreCase("market")) {
                    message = context.getString(R.string.notfound_market_message);
                } else if (scheme.equalsIgnoreCase("http")) {
                    message = context.getString(R.string.notfound_http_message);
                } else {
                    message = context.getString(R.string.notfound_activity_message);
                }
                showToast(context, message, Gravity.BOTTOM);
            }
        }
    }

    /**
     * Any Throwable from dismiss is swallowed.
     */
    public static void dismissActionView(MRActionView actionView) {
        if (actionView != null) {
            try {
                actionView.dismiss();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Any Throwable from dismiss is swallowed.
     */
    public static void dismissPopup(DialogBuilder popup) {
        if (popup != null) {
            try {
                popup.dismiss();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Returns external storage + "/download/.dorvitra" and creates the folder when it is missing.
     * Returns "" when storage is not readable and writable, when creation fails, or on any error.
     */
    public static String getDownloadDirectory() {
        File file = Environment.getExternalStorageDirectory();
        // The storage root must exist and be readable and writable before any folder is created.
        file = file.exists() && file.canRead() && file.canWrite() ? file : null;
        if (file != null) {
            try {
                // The canonical path of the storage root is used as the base before the folder is
                // appended.
                file = new File(Environment.getExternalStorageDirectory().getCanonicalPath()
                        + "/download/.dorvitra");
                if (file.exists()) {
                    return file.getAbsolutePath();
                }

                // mkdirs also creates a missing download parent; when it returns false the method
                // falls through and returns "".
                if (file.mkdirs()) {
                    return file.getAbsolutePath();
                }
            } catch (Throwable t) {
            }
        }

        return "";
    }

    /**
     * Only a BaseActivity that is not finishing shows the bar, and any other context is ignored.
     */
    public static void showProgress(Context context) {
        if (context != null) {
            if (context instanceof BaseActivity) {
                if (!((BaseActivity) context).isFinishing()) {
                    ((BaseActivity) context).showProgressBar();
                }
            }
        }
    }

    /**
     * Uses ContextHelper.getContext, not the current screen, so it needs no caller context; any
     * error is swallowed.
     */
    public static void showConnectError() {
        try {
            Context context = ContextHelper.getContext();
            if (context != null) {
                showToast(context, context.getString(R.string.network_connecterror),
                        Gravity.BOTTOM);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Unlike showProgress, this also closes the bar on an activity that is finishing.
     */
    public static void closeProgress(Context context) {
        if (context != null) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).closeProgressBar();
            }
        }
    }

    /**
     * Matches are collected first and finished afterwards, so the context list is not walked while
     * activities are being finished.
     */
    public static void finishWeiboActivities() {
        ArrayList<Context> contextList = ContextHelper.getContextList();
        if (contextList != null && contextList.size() > 0) {
            ArrayList<BaseActivity> activities = new ArrayList<BaseActivity>();
            for (Context c : contextList) {
                if ((c instanceof WeiboDetailActivity) || (c instanceof WeiboUserTimelineActivity)) {
                    activities.add((BaseActivity) c);
                }
            }

            for (BaseActivity activity : activities) {
                try {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                } catch (Throwable t) {
                }
            }
        }
    }

    /**
     * Cancels any vibration still running and then vibrates for 100 ms; the service is looked up
     * only when no vibrator is stored yet.
     */
    public static void vibrate(Context context) {
        if (context != null) {
            try {
                if (vibrator == null) {
                    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                }
                vibrator.cancel();
                vibrator.vibrate(100L);
            } catch (Throwable t) {
            }
        }
    }
}
