/*
 * Shows a Sina or Tencent weibo timeline for the channel given in the arguments. loadTimeline sets
 * loading and asks the platform's WeiboOpt for the chosen timeline. The reply comes back through
 * onSuccess, which posts WeiboResultHandler, or onFailed, which runs EmptyResultHandler on the UI
 * thread. Paging uses page plus pageFlag and three cursor strings. These fields are
 * package-visible so the click listeners and result handlers can read and reset them;
 * WeiboRetryClickListener puts them back to their start values.
 */
package com.dorvitra.android.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.android.libs.share.WeiboType;
import com.android.libs.share.weibo.IWeiboCallback;
import com.android.libs.share.weibo.WeiboOpt;
import com.android.libs.share.weibo.WeiboOptFactory;
import com.android.libs.share.weibo.model.WeiboMessageList;
import com.android.libs.utils.Utility;
import com.dorvitra.android.R;
import com.dorvitra.android.adapter.SwingInAnimationAdapter;
import com.dorvitra.android.adapter.WeiboMessageAdapter;
import com.dorvitra.android.model.Channel;
import com.dorvitra.android.view.swipe.SwipeStyler;
import com.dorvitra.android.widget.swiptlistview.SwipeListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;

/** Weibo timeline list fragment. */
public final class WeiboListFragment extends BaseNewsFragment 
        implements SwipeRefreshLayout.OnRefreshListener, IWeiboCallback {

    /** The refresh layout. */
    SwipeRefreshLayout refreshLayout;

    /** The news listview. */
    SwipeListView listView;

    /** The Channel info. */
    Channel channel;

    /** Load more page Number. */
    int page = 1;

    /** The loading flag, prevents multi user request.*/
    boolean loading = false;

    /** The news data. */
    WeiboMessageAdapter adapter = null;

    /** Menu title. */
    int titleId = R.string.weiboinfomation_sina;

    /** Page flag passed to the timeline requests. */
    int pageFlag = 0;

    /** Cursor for the favorite. */
    String favoriteCursor = "0";

    /** Cursor for the home. */
    String homeCursor = "0";

    /** Cursor for the user. */
    String userCursor = "0";

    /**
     * Load the timeline.
     * 
     * @param pageno the page no
     */
    void loadTimeline(final int pageno) {

        // Stays true until a result handler or the no-client branch below clears it, blocking
        // onRefresh and both click listeners.
        loading = true;
        
        // Any titleId other than the Sina string selects the Tencent client.
        WeiboType weibotype = titleId == R.string.weiboinfomation_sina 
                ? WeiboType.SinaWeibo : WeiboType.TencetWeibo;

        WeiboOpt opt = WeiboOptFactory.getWeiboFactory().getWeiboOpt(weibotype);
        
        if (opt != null) {
            // Without a channel argument the public timeline is loaded.
            if (channel == null) {
                opt.getPublicTimeline(pageno, this, "SinaWeibo");
            } else {
                // The channel id is compared with string resource ids, and each id picks one
                // timeline call.
                int channelId = channel.getId();
                if (channelId == R.string.weibo_public) {
                    opt.getPublicTimeline(pageno, this, "SinaWeibo");
                } else if (channelId == R.string.weibo_index) {
                    opt.getHomeTimeline(pageFlag, homeCursor, pageno, this, "SinaWeibo");
                } else if (channelId == R.string.weibo_myweibo) {
                    // The user timeline takes both the home and user cursors; extra arguments are
                    // passed as null.
                    opt.getUserTimeline(pageFlag, homeCursor, userCursor, pageno, null, null, this, "SinaWeibo");
                } else if (channelId == R.string.weibo_myfavorite) {
                    opt.getFavoritesTimeline(pageFlag, favoriteCursor, userCursor, pageno, this, "SinaWeibo");
                }
            }
        } else {
            // No client for this type means no callback will come, so loading is cleared here to
            // keep refresh and retry usable.
            loading = false;
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showProgressBar();

        Bundle bundle = getArguments();

        // A missing "channelitem" leaves channel null, so the public timeline is loaded.
        if (bundle != null && bundle.containsKey("channelitem")) {
            channel = (Channel) bundle.get("channelitem");
        }

        // titleId picks the platform, the starting page, and the tab title; without the argument
        // the Sina default stays.
        if (bundle != null && bundle.containsKey("titleId")) {
            titleId = bundle.getInt("titleId");
        }

        // List view.
        refreshLayout =  (SwipeRefreshLayout) findView(R.id.swipe_container);
        listView = (SwipeListView) findView(R.id.listview);

        // Pause on scroll listener
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        // Setup refresh listener which triggers new data loading
        refreshLayout.setOnRefreshListener(this);

        // Add progress color scheme to list view
        SwipeStyler.setRefreshColors(refreshLayout);

        // Add list view divider.
        SwipeStyler.applyListStyle(listView, getActivity());

        // Add adapter.
        adapter = new WeiboMessageAdapter(listView);
        // The list view holds the animation wrapper, and adapter keeps the WeiboMessageAdapter
        // that results are checked against.
        AnimationAdapter animationAdapter = new SwingInAnimationAdapter(adapter);
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);

        // Set empty view.
        if (emptyView != null) {
            // The empty view's refresh button resets paging and cursors through
            // WeiboRetryClickListener.
            emptyView.findViewById(R.id.refresh)
                    .setOnClickListener(new WeiboRetryClickListener(WeiboListFragment.this));
        }
        
        // Set refresh click listener.
        listView.setOnFooterClickListener(new WeiboRefreshClickListener(WeiboListFragment.this));

        // Start load timeline.
        if (titleId == R.string.weiboinfomation_sina) {
            // Sina timelines start at page 1 and others at page 0; WeiboRetryClickListener uses
            // the same rule.
            page = 1;
        } else {
            page = 0;
        }

        loadTimeline(page);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, 
            final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.basenews_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        // Nulling the adapter and list view makes late callbacks fall through to onFailed, which
        // then queues nothing.
        if (adapter != null) {
            adapter.clearItems();
            adapter = null;
        }

        userCursor = null;
        homeCursor = null;
        favoriteCursor = null;
        channel = null;
        listView = null;

        refreshLayout = null;
        super.onDestroy();
    }

    @Override
    public void onFailed(final Object obj) {
        // Called on whatever thread the callback uses; only the empty-result handling is moved to
        // the UI thread.
        hideProgressBar();

        if (listView != null) {
            Utility.runInUIThread(new EmptyResultHandler(WeiboListFragment.this));
        }
    }

    @Override
    public void onRefresh() {
        // Ignored during a load, so repeated pulls do not stack requests.
        if (!loading) {
            // remove empty view
            setEmptyViewVisible(false);

            if (listView != null) {
                listView.startRefresh();
            }

            if (handler != null) {
                // Loading starts after a 1500 ms delay through PendingLoadTask.
                handler.postDelayed(new PendingLoadTask(WeiboListFragment.this), 1500L);
            }
        }
    }

    @Override
    public void onSuccess(final Object msg1, final Object msg2) {
        // Only a WeiboMessageList result that arrives while adapter and handler exist is applied;
        // anything else is handled as a failure with msg1.
        if (adapter != null && msg2 != null && handler != null &&
                msg2 instanceof WeiboMessageList) {
            handler.post(new WeiboResultHandler(WeiboListFragment.this, msg2));
        } else {
            onFailed(msg1);
        }
    }
}
