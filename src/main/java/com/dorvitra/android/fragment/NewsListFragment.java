/*
 * Shows a video list for one channel and loads it page by page. loadPage sets loading and sends a
 * request. RequestComplete then posts NewsLoadSuccessTask, or RequestError runs
 * NewsLoadFailureTask on the UI thread. Those tasks update the adapter, advance page, and clear
 * loading. The page, loading, listView, refreshLayout and adapter fields are package-visible so
 * those tasks and the click and reload helpers can read and reset them. Tapping an item broadcasts
 * a play request through ObserverManager.
 */
package com.dorvitra.android.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.android.libs.model.PlayItem;
import com.android.libs.net.AsyncRequest;
import com.android.libs.utils.NetworkUtil;
import com.android.libs.utils.ObserverManager;
import com.android.libs.utils.Utility;
import com.dorvitra.android.NewsWebApi;
import com.dorvitra.android.R;
import com.dorvitra.android.UiHelper;
import com.dorvitra.android.activity.EightDegreeinfomationActivity;
import com.dorvitra.android.adapter.SwingInAnimationAdapter;
import com.dorvitra.android.adapter.VideoItemAdapter;
import com.dorvitra.android.config.ApiUrls;
import com.dorvitra.android.model.Channel;
import com.dorvitra.android.model.VideoItem;
import com.dorvitra.android.view.swipe.SwipeStyler;
import com.dorvitra.android.widget.swiptlistview.SwipeListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;

import java.util.ArrayList;

/** Video list fragment. */
public final class NewsListFragment extends BaseNewsFragment 
        implements SwipeRefreshLayout.OnRefreshListener, 
        AdapterView.OnItemClickListener, AsyncRequest {

    /** The refresh layout. */
    SwipeRefreshLayout refreshLayout;

    /** The news listview. */
    SwipeListView listView;

    /** The video list adapter. */
    VideoItemAdapter adapter;

    /** Load more page Number. */
    int page = 0;

    /** The loading flag, prevents multi user request.*/
    boolean loading = false;

    /** The channel info. */
    private Channel channel;

    /**
     * Load news.
     * 
     * @param pageIndex
     *            the start position.
     */
    void loadPage(final int pageIndex) {

        // Set before the request goes out and cleared only by the success or failure task;
        // onRefresh, DelayedReloadTask and NewsRetryClickListener check it to avoid starting
        // overlapping loads.
        loading = true;

        // Fallback key used when no channel argument was given; the same key is passed to
        // requestVideo along with the URL.
        String key = "00850FRB";
        String url;
        if (channel == null) {
            url = ApiUrls.getNeteaseVideoListUrl("00850FRB", pageIndex);
        } else {
            // With a channel, its name is both the list key in the URL and the key handed to
            // requestVideo.
            key = channel.getName();
            url = ApiUrls.getNeteaseVideoListUrl(key, pageIndex);
        }

        // Get network data.
        NewsWebApi.requestVideo(url, this, key);
    }

    /**
     * Only a non-null ArrayList result is accepted. It must also arrive while the adapter and
     * handler exist, otherwise it is treated as an error with response code 0 and null data.
     */
    @Override
    public void RequestComplete(final Object request, final Object result) {
        if (adapter != null && result != null && handler != null &&
                result instanceof ArrayList<?>) {
            // Posted to the handler so the adapter is changed on the thread that owns it.
            handler.post(new NewsLoadSuccessTask(NewsListFragment.this, result));
        } else {
            RequestError(request, 0, null);
        }
    }

    @Override
    public void RequestError(final Object request, 
            final int responseCode, final String data) {
        // The progress bar is hidden directly, even when no failure task is queued.
        hideProgressBar();

        if (listView != null) {
            // After onDestroy has cleared listView, no failure task is queued.
            Utility.runInUIThread(new NewsLoadFailureTask(NewsListFragment.this));
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showProgressBar();

        Bundle bundle = getArguments();

        // The channel comes from the "channelitem" argument; without it loadPage falls back to the
        // fixed key.
        if (bundle != null && bundle.containsKey("channelitem")) {
            this.channel = (Channel) bundle.get("channelitem");
        }

        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_container);

        listView = (SwipeListView) findView(R.id.listview);
        // Pauses image loading while the list is scrolled or flung.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        // Setup refresh listener which triggers new data loading
        refreshLayout.setOnRefreshListener(this);

        // Add progress color scheme to list view
        SwipeStyler.setRefreshColors(refreshLayout);

        // Add list view divider.
        SwipeStyler.applyListStyle(listView, getActivity());

        // Add adapter.
        adapter = new VideoItemAdapter();
        // The animation wrapper is what the list view holds; adapter keeps the unwrapped
        // VideoItemAdapter that the load tasks fill.
        AnimationAdapter animationAdapter = new SwingInAnimationAdapter(adapter);
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);
        listView.setOnItemClickListener(this);

        // Set empty view
        if (emptyView != null) {
            // The empty view's refresh button restarts loading from page 0 through
            // NewsRetryClickListener.
            emptyView.findViewById(R.id.refresh)
                    .setOnClickListener(new NewsRetryClickListener(NewsListFragment.this));
        }
        
        // Set refresh click listener.
        listView.setOnFooterClickListener(new VideoLoadMoreClickListener(NewsListFragment.this));

        // Load the first page.
        page = 0;
        // page is an item offset: NewsLoadSuccessTask adds 10 per load, so later requests use 0,
        // 10, 20 and so on.
        loadPage(page);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, 
            final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.basenews_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        // Clearing the adapter and nulling views makes pending tasks and callbacks skip their UI
        // work.
        if (adapter != null) {
            adapter.clearItems();
            adapter = null;
        }
        channel = null;
        refreshLayout = null;
        listView = null;
        super.onDestroy();
    }

    @Override
    public synchronized void onItemClick(final AdapterView<?> parent, 
            final View view, final int position, final long id) {

        // Check progress loading
        EightDegreeinfomationActivity activity = (EightDegreeinfomationActivity) getActivity();
        // A missing activity, or a true result from dismissLoadingPopup, consumes the click with
        // no playback.
        if (activity == null || activity.dismissLoadingPopup()) {
            return;
        }

        // Check network data.
        if (!NetworkUtil.checkNetwork()) {
            // With no network, an error is shown instead of starting playback.
            UiHelper.showConnectError();
        } else {
            VideoItem o = (VideoItem) parent.getItemAtPosition(position);
            if (o != null) {
                // Playback is requested by broadcast with the item's MP4 URL and section title
                // rather than by starting a screen here.
                ObserverManager.getInstance().notify(
                        "notify_playactivity_begin", null,
                        new PlayItem(o.getMp4Url(), o.getSectionTitle(), 0, -1));
            }
        }
    }

    @Override
    public void onRefresh() {
        // Ignored while a load is running, so pulling again during a request does not queue
        // another.
        if (!loading) {
            // Dismiss empty view
            setEmptyViewVisible(false);

            if (listView != null) {
                listView.startRefresh();
            }

            // The reload runs after 1500 ms through DelayedReloadTask, which checks loading again
            // and restarts from page 0.
            if (handler != null) {
                // Reload after a delay
                handler.postDelayed(new DelayedReloadTask(NewsListFragment.this), 1500L);
            }
        }
    }
}
