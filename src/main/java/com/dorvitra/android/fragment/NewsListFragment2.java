/*
 * Shows one news channel as a pull-to-refresh list fed by offset-based requests, and lifts up to
 * three image items from the first reply into a header slider. onActivityCreated registers for
 * "notify_newitem_changed", reads the channel, wires the views and listeners and requests offset
 * 0. loadPage picks a URL form by channel kind; RequestComplete passes ArrayList replies to
 * NewsResponseTask and anything else to RequestError and NewsErrorTask. Those tasks and the
 * listeners share page, loading, listView and adapter, and the tasks clear loading when a request
 * ends. Until onDestroy unregisters it, notify disables the row of an item reported changed.
 */
package com.dorvitra.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.android.libs.net.AsyncRequest;
import com.android.libs.utils.MRObserver;
import com.android.libs.utils.ObserverManager;
import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;
import com.android.libs.widget.IntentUtils;
import com.dorvitra.android.NewsWebApi;
import com.dorvitra.android.R;
import com.dorvitra.android.RecordCache;
import com.dorvitra.android.activity.EightDegreeinfomationActivity;
import com.dorvitra.android.activity.NewDetailActivity;
import com.dorvitra.android.activity.NewPicDetailActivity;
import com.dorvitra.android.activity.PicDetailActivity;
import com.dorvitra.android.adapter.NewItemAdapter;
import com.dorvitra.android.adapter.SwingInAnimationAdapter;
import com.dorvitra.android.model.Channel;
import com.dorvitra.android.model.NewsItem;
import com.dorvitra.android.view.NewItemView;
import com.dorvitra.android.view.swipe.SwipeStyler;
import com.dorvitra.android.widget.customgallery.PagerSliderLayout;
import com.dorvitra.android.widget.customgallery.TouchStateListener;
import com.dorvitra.android.widget.swiptlistview.SwipeListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;

import java.util.ArrayList;

/**
 * Fields are package-private so the task and listener classes in this package can read and reset
 * them.
 */
public final class NewsListFragment2 extends BaseNewsFragment implements OnRefreshListener, View.OnClickListener,
        AdapterView.OnItemClickListener, AsyncRequest, MRObserver {
    PagerSliderLayout sliderLayout;
    SwipeRefreshLayout refreshLayout;
    SwipeListView listView;
    NewItemAdapter adapter;
    /**
     * An item offset, not a page number: NewsResponseTask adds 20 after each reply, or 40 for
     * message channels, giving 0, 20, 40 or 0, 40, 80.
     */
    int page = 0;
    boolean loading = false;
    Channel channel;
    TouchStateListener sliderAdapter;

    /**
     * isDisableItem is true only for list taps, so only they can disable a row.
     */
    private synchronized void openNewsDetail(NewsItem item, NewItemView itemView, boolean isDisableItem) {
        EightDegreeinfomationActivity activity = (EightDegreeinfomationActivity) getActivity();
        // The host must be an EightDegreeinfomationActivity or the cast throws; a null item, such
        // as the header row, or a true dismissLoadingPopup opens nothing.
        if (item == null || activity == null || activity.dismissLoadingPopup()) return;
        final Intent intent;
        // Items with extra images open a picture detail view.
        if (item.getImgExtra() != null && item.getImgExtra().getImageUrls() != null && item.getImgExtra().getImageUrls().size() > 0) {
            // Items with images but no photoset path open NewPicDetailActivity, those with a path
            // open PicDetailActivity, and items without images open NewDetailActivity.
            if (TextUtils.isEmpty(item.getPhotosetPath())) {
                intent = new Intent(activity, NewPicDetailActivity.class);
                if (itemView != null && isDisableItem) {
                    // The row is disabled only when RecordCache.INSTANCE.add returns true; items
                    // with a photoset path or no images never disable their row here.
                    if (RecordCache.INSTANCE.add(item)) {
                        itemView.setEnabled(false);
                    }
                }
            } else {
                intent = new Intent(activity, PicDetailActivity.class);
            }
        } else {
            intent = new Intent(activity, NewDetailActivity.class);
        }
        // putExtra takes the whole item, so NewsItem must be Parcelable or Serializable.
        intent.putExtra("newItem", item);
        IntentUtils.startPreviewActivity(activity, intent, 0);
    }

    /**
     * Needs a channel; it sets loading before the request so the listeners ignore taps until a
     * task clears it.
     */
    final void loadPage(int page) {
        if (channel != null) {
            loading = true;
            String url = "";
            String tag = "";
            // Channel kinds are tested in this order and the first match sets both URL and tag;
            // the offset is the number formatted before the size, so offset 20 gives 20-20.html.
            if (channel.isHeadlines()) {
                url = String.format("%snc/article/headline/T1348647909107/%d-20.html", "http://c.m.163.com/", page);
                tag = channel.getName();
            } else if (channel.isHouseProperty()) {
                url = String.format("%snc/article/house/5YyX5Lqs/%d-20.html", "http://c.m.163.com/", page);
                // The tag here is a fixed string resource, not the channel name.
                tag = getString(R.string.channel_beijing);
            } else if (channel.isBeijing()) {
                // The channel name is URL-encoded into the path.
                url = String.format("%snc/article/local/%s/%d-20.html", "http://c.m.163.com/", StringUtil.encode(channel.getName()),
                        page);
                // The channel id is used as a string resource id, so it must name one or getString
                // throws.
                tag = getString(channel.getId());
            } else if (channel.isMessage()) {
                // Message channels ask for 40 items, matching the larger offset step in
                // NewsResponseTask.
                url = String.format("%snc/article/list/%s/%d-40.html", "http://c.m.163.com/", StringUtil.encode(channel.getName()), page);
                tag = channel.getName();
            } else {
                url = String.format("%snc/article/list/%s/%d-20.html", "http://c.m.163.com/", StringUtil.encode(channel.getName()), page);
                tag = channel.getName();
            }
            NewsWebApi.requestNews(url, this, tag);
        }
    }

    @Override
    public final void RequestComplete(Object state, Object data) {
        // Only an ArrayList reply goes to the response task; null, other types, a destroyed
        // adapter or no handler end in RequestError with code 0.
        if (adapter != null && data != null && handler != null && data instanceof ArrayList) {
            handler.post(new NewsResponseTask(this, data));
        } else RequestError(state, 0, null);
    }

    @Override
    public final void RequestError(Object state, int errorCode, String errorMessage) {
        hideProgressBar();
        if (listView != null) {
            // Skipped once onDestroy has nulled listView.
            Utility.runInUIThread(new NewsErrorTask(this));
        }
    }

    public final void setSliderAdapter(TouchStateListener sliderAdapter) {
        // Passed to the slider whenever the offset-0 reply is handled.
        this.sliderAdapter = sliderAdapter;
    }

    @Override
    public final void notify(String key, Object sender, Object data) {
        // Reacts only to "notify_newitem_changed" carrying a NewsItem, and finds the row by a tag
        // equal to the item's doc id.
        if ("notify_newitem_changed".equals(key) && listView != null && data != null && data instanceof NewsItem && handler != null) {
            // Any exception here, such as a ClassCastException when the tagged view is not a
            // NewItemView, is dropped.
            try {
                NewItemView view = (NewItemView) listView.findViewWithTag(((NewsItem) data).getDocId());
                if (view != null) {
                    // Posting runs the change through the list's own message queue on the UI
                    // thread.
                    listView.post(new ItemDisableTask(this, view));
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered at the start so item changes reach this list; onDestroy removes it.
        ObserverManager.getInstance().addObserver("notify_newitem_changed", this);
        showProgressBar();
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("channelitem")) {
            channel = (Channel) bundle.get("channelitem");
        }
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_container);
        listView = (SwipeListView) findView(R.id.listview);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Image loading pauses while the list scrolls or flings.
        listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));
        refreshLayout.setOnRefreshListener(this);
        SwipeStyler.setRefreshColors(refreshLayout);
        SwipeStyler.applyListStyle(listView, getActivity());
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.newhead_item, null);
        listView.addHeaderView(headerView);
        sliderLayout = (PagerSliderLayout) headerView.findViewById(R.id.slider);
        adapter = new NewItemAdapter();
        if (emptyView != null) {
            View refresh = emptyView.findViewById(R.id.refresh);
            refresh.setOnClickListener(new NewsRefreshClickListener(this));
        }
        // The list shows this wrapper, but the response task fills the inner adapter directly.
        AnimationAdapter animationAdapter = new SwingInAnimationAdapter(adapter);
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnLoadMoreListener(new NewsLoadMoreClickListener(this));
        // Load the channel list from the start.
        page = 0;
        if (sliderLayout != null) {
            sliderLayout.release();
        }
        loadPage(page);
    }

    @Override
    public final void onClick(View view) {
        if (view != null) {
            // Clicks through this listener pass no row view and false, so they never disable a
            // row.
            openNewsDetail((NewsItem) view.getTag(), null, false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.basenews_fragment, container, false);
    }

    @Override
    public final void onDestroy() {
        // Unregistered first so no notify arrives while the fields below are being cleared.
        ObserverManager.getInstance().removeObserver(this);
        if (adapter != null) {
            adapter.clearItems();
            adapter = null;
        }
        sliderAdapter = null;
        channel = null;
        sliderLayout = null;
        refreshLayout = null;
        listView = null;
        super.onDestroy();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List taps pass the row view, so it can be disabled after the item is recorded. The
        // header row (slider) is not a NewItemView and its item is null.
        openNewsDetail((NewsItem) parent.getItemAtPosition(position), view instanceof NewItemView ? (NewItemView) view : null, true);
    }

    @Override
    public final void onPause() {
        if (sliderLayout != null) {
            sliderLayout.stopAutoScroll();
        }
        super.onPause();
    }

    @Override
    public final void onRefresh() {
        // A pull while a request is pending is ignored.
        if (!loading) {
            setEmptyViewVisible(false);
            if (listView != null) {
                listView.resetFooter();
            }
            if (handler != null) {
                // The reload runs 1500 ms later; NewsDelayedRefreshTask checks loading and
                // listView again since either may have changed.
                handler.postDelayed(new NewsDelayedRefreshTask(this), 1500);
            }
        }
    }

    @Override
    public final void onResume() {
        if (sliderLayout != null) {
            sliderLayout.startAutoScroll();
        }
        super.onResume();
    }
}
