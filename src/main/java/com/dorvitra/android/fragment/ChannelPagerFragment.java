package com.dorvitra.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.libs.utils.MRObserver;
import com.android.libs.utils.ObserverManager;
import com.dorvitra.android.R;
import com.dorvitra.android.activity.EightDegreeinfomationActivity;
import com.dorvitra.android.adapter.FragmentListPagerAdapter;
import com.dorvitra.android.model.Channel;
import com.dorvitra.android.view.BottomSubMenuView;
import com.dorvitra.android.view.ChannelTabItemView;
import com.dorvitra.android.widget.MRViewPager;
import com.dorvitra.android.widget.pager.FadePageTransformer;
import com.dorvitra.android.widget.pager.QuickScroller;
import com.dorvitra.android.widget.customgallery.TouchStateListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Pages channel fragments and shows a bottom channel menu.
 * 
 */
public class 	ChannelPagerFragment extends BaseNewsFragment implements MRObserver {

    /** Channel pager view. */
    protected MRViewPager pager;

    /** Bottom submenu view. */
    protected BottomSubMenuView subMenu;

    /** Pager adapter. */
    protected FragmentListPagerAdapter adapter;

    /** Default position. */
    protected int currentPosition = 0;

    /** 
     * Create the fragment by the channel info.
     * 
     * @param item the channel info 
     * @param touchListener the touch listener
     * 
     * @return the news list fragment
     */
    protected BaseNewsFragment createFragment(final Channel item, 
            final TouchStateListener touchListener) {
        // The base version returns null. Subclasses override it, and setChannels adds whatever is
        // returned, one entry per channel.
        return null;
    }

    /**
     * Needs pager, which onActivityCreated assigns, and an attached activity. Otherwise this
     * throws NullPointerException.
     */
    protected final void startLoadingAnimation() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        adapter = new FragmentListPagerAdapter(fm);

        // Default limit.
        pager.setOffscreenPageLimit(1);

        // Set pager listener.
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    /**
     * Set the default select position for the sub-menu.
     * 
     * @param pos the default select position
     * @param notify to notify the caller
     */
    protected final void selectPosition(final int pos, final boolean notify) {
        // Without a sub-menu the position is not stored either, so a later buildSubMenu reselects
        // the previous currentPosition.
        if (subMenu != null) {
            currentPosition = pos;
            subMenu.selectChannel(pos, notify);
        }
    }

    /**
     * Set the channels.
     * 
     * @param data the channels
     */
    protected void setChannels(final ArrayList<Channel> data) {
        // One fragment per channel in list order, so pager index i matches channel i. data must
        // not be null, and adapter must already exist from startLoadingAnimation.
        ArrayList<BaseNewsFragment> fragments = new ArrayList<BaseNewsFragment>();
        for (Channel c : data) {
            fragments.add(createFragment(c, null));
        }

        adapter.addFragments(fragments);
    }

    /**
     * Set the channels with the gallery.
     * 
     * @param data the channels
     * @param stateListener the state listener
     */
    protected final void setChannelsWithGallery(final ArrayList<Channel> data, 
            final TouchStateListener stateListener) {
        ArrayList<BaseNewsFragment> fragments = new ArrayList<BaseNewsFragment>();
        for (Channel c : data) {
            fragments.add(createFragment(c, stateListener));
        }

        // Unlike setChannels, a missing adapter is tolerated and the new fragments are dropped.
        if (adapter != null) {
            adapter.setFragments(fragments);
        }
    }

    /**
     * Build the sub-menu by channel info.
     * 
     * @param data the channels
     * @param all the flag whether is show all or part
     */
    protected final void buildSubMenu(final ArrayList<Channel> data, final boolean all) {

        if (subMenu == null) {
            return;
        }

        // Old tabs are removed first, so calling this again does not duplicate them.
        subMenu.clearChannels();

        Context context = subMenu.getContext();
        LinearLayout ll = subMenu.getChannelPanel();
        
        if (ll == null) {
            return;
        }

        // total counts null entries too, so the width is computed for data.size() slots even when
        // some entries are skipped below.
        final int total = data.size();
        int width = subMenu.computeItemWidth(total, all);
        // Same dp_96 height used when the menu is attached to the activity in onActivityCreated.
        final int height = context.getResources().getDimensionPixelOffset(R.dimen.dp_96);

        // One listener instance is shared by every tab.
        TabClickListener l = new TabClickListener(this, total, ll);

        for (int i = 0; i < data.size(); i++) {
            Channel item = data.get(i);

            if (item != null) {
                LinearLayout.LayoutParams lp = 
                    new LinearLayout.LayoutParams(width, height);
                // Inflated without a parent; the LayoutParams above give the size when the tab is
                // added.
                ChannelTabItemView child = (ChannelTabItemView) LayoutInflater.from(
                        context).inflate(R.layout.channeltab_item, null);

                child.setOnClickListener(l);
                child.setChannel(item);
                
                ll.addView(child, lp);
            }
        }

        // Restores the stored position with notify false after the rebuild.
        selectPosition(currentPosition, false);
    }

    protected void onDataReady() {

    }

    /**
     * Get the channel id.
     * 
     * @return the channel id.
     */
    public String getChannelId() {
        return "";
    }

    /**
     * Notify channel info is changed for the gallery.
     * 
     * @param action the action for the notify
     * @param eventType the event type of the notify
     * @param param the param    for the notify
     */
    @Override
    public void notify(final String action, 
            final Object eventType, 
            final Object param) {
        // Only a channel-changed event whose eventType equals this fragment's channel id is
        // handled. The load is posted to handler rather than run on the caller's thread.
        String id = getChannelId();
        if ("notify_channel_changed".equals(action) 
                && id.equals(eventType)
                && this.handler != null) {
            handler.post(new ChannelLoadTask(this, param, id));
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This registration is removed in onDestroy.
        ObserverManager.getInstance().addObserver("notify_channel_changed", this);

        pager = (MRViewPager) findView(R.id.fragmentViewPage);
        pager.setPageTransformer(true, new FadePageTransformer());
        
        // Replaces the pager's private mScroller field with a QuickScroller through reflection. If
        // the field is missing or cannot be set, the default scroller stays and the error is
        // ignored.
        try {
            // Modify the scroll smoothly
            String scrollerName = "mScroller";
            // mScroller is declared in ViewPager, not in MRViewPager.
            Field field = ViewPager.class.getDeclaredField(scrollerName);
            field.setAccessible(true);
            QuickScroller scroller = new QuickScroller(pager.getContext(), (byte) 0);
            field.set(pager, scroller);
        } catch (Throwable e) {
        }
        
        // View.
        View rootView = LayoutInflater.from(getActivity()).
                inflate(R.layout.bottomsubmenu_layout, null);
        // The menu is not part of the fragment layout. It is added to the host activity, so the
        // host must be an EightDegreeinfomationActivity or the cast throws.
        subMenu = (BottomSubMenuView) rootView;
        
        // Attach the view to the root view.
        EightDegreeinfomationActivity activity = ((EightDegreeinfomationActivity) getActivity());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.dp_96));
        activity.addBottomView(subMenu, lp);
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so no notify reaches this fragment while its fields are being
        // cleared.
        ObserverManager.getInstance().removeObserver(this);

        if (adapter != null) {
            adapter.releaseFragments();
            adapter = null;
        }

        pager = null;

        if (subMenu != null) {
            subMenu.clearChannels();
            subMenu = null;
        }
        super.onDestroy();
    }
}
