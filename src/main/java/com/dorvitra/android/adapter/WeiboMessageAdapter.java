/*
 * Weibo message list whose row types come from each message's type; UiHelper builds the rows and
 * the row view binds them. The constructor registers with ObserverManager for the short-URL video
 * event. notify then finds the matching message, marks its videos ready, appends the video list to
 * it and to any retweet, and pushes the videos into the on-screen row showing that message.
 * clearItems unregisters the observer and drops the list view, so notify ignores later events.
 */
package com.dorvitra.android.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.libs.share.weibo.model.WeiboMessage;
import com.android.libs.share.weibo.model.WeiboMessageType;
import com.android.libs.utils.MRObserver;
import com.android.libs.utils.ObserverManager;
import com.dorvitra.android.UiHelper;
import com.dorvitra.android.view.WeiboMessageView;
import com.dorvitra.android.widget.swiptlistview.SwipeListView;

import java.util.ArrayList;

/**
 * 
 * Weibo Message Adapter
 *
 */

public final class WeiboMessageAdapter extends ListDataAdapter implements MRObserver {

    /**
     * Used by notify to find the on-screen row of an updated message; null after clearItems.
     */
    private SwipeListView listView;

    public WeiboMessageAdapter(SwipeListView swipeListView){
        listView = swipeListView;
        // Registration happens in the constructor, so each adapter needs clearItems at the end to
        // stop receiving events.
        ObserverManager.getInstance().addObserver("notify_weibovideo_weiboshorturl_changed", this);
    }

    @Override
    public final void clearItems(){
    	// With a null listView, notify returns early.
    	listView = null;
        ObserverManager.getInstance().removeObserver(this);
        super.clearItems();
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemViewType(int)
	 */
	@Override
	public final int getItemViewType(int position) {
		WeiboMessage item = (WeiboMessage) getItem(position);
		if (item == null) {
			return 0;
		} else {
			// The row type is the message type, which must lie between 0 and getViewTypeCount
			// minus 1, as ListView requires.
			return item.getMessageType();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getViewTypeCount()
	 */
	@Override
	public final int getViewTypeCount() {
		return WeiboMessageType.getMessageTypeCount();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		WeiboMessageView view = null;
		int type = getItemViewType(position);

		// ListView only hands back rows of the same type, so a recycled view already matches this
		// message type.
		if (convertView == null) {
			view = UiHelper.createWeiboMessageView(
					parent.getContext(), type);
		} else {
			view = (WeiboMessageView) convertView;
		}

		WeiboMessage item = (WeiboMessage) getItem(position);
		if (item != null) {
			view.bindMessage(type, item, false);
		}

		return view;
	}

    @SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public final void notify(String event, Object sender, Object object) {
		// The list view counts its load-more footer, so the items tell a list that has loaded
		// nothing yet.
	    if(listView == null || items == null ||
                sender == null || 
                !(sender instanceof String) ||
                object == null ||
                !(object instanceof ArrayList<?>)){
            // The event carries the message id as sender and the video list as payload; anything
            // else is dropped.
            return;
        }
        WeiboMessage message = null;
        String id = (String) sender;
        ArrayList videos = (ArrayList) object;
        for (Object obj : items) {
            if (obj != null && obj instanceof WeiboMessage) {
                WeiboMessage candidate = (WeiboMessage) obj;
                // Messages already marked ready are skipped, so a repeated event for the same id
                // adds no videos twice.
                if(!candidate.getIsVideoUrlReady()){
                	if(id.equals(candidate.getId())){
                		candidate.setIsVideoUrlReady(true);
                		candidate.getWeiboVideos().addAll(videos);
                		// The retweeted message gets the same ready flag and videos.
                		if(candidate.getRetweetedWeibo()!= null){
                			candidate.getRetweetedWeibo().setIsVideoUrlReady(true);
                			candidate.getRetweetedWeibo().getWeiboVideos().addAll(videos);
                		}
                		message = candidate;
                		// Only the first unready message with a matching id is updated.
                		break;
                	}
                }
            }
        }
        if(message != null){
            // Searches the list view's children for the row showing this message and refreshes
            // only that row.
            int count = listView.getCount();
            View v = null;
            for(int i = 0; i < count; i++){
            	v = listView.getChildAt(i);
                if(v != null && 
                        v instanceof WeiboMessageView){
                	WeiboMessageView view = (WeiboMessageView) v;
                	if(view.getMessage() != null
                			&& message.getId().equals(view.getMessage().getId())){
                		view.showVideos(message.getWeiboVideos());
                		// Stops at the first row showing the message.
                		break;
                	}
                }
            }
            

        }			
	}
}
