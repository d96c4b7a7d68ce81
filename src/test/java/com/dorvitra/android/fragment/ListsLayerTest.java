package com.dorvitra.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvitra.android.R;
import com.dorvitra.android.adapter.NewItemAdapter;
import com.dorvitra.android.model.Channel;
import com.dorvitra.android.model.NewsItem;
import com.dorvitra.android.view.NewItemView;
import com.dorvitra.android.widget.MREmptyView;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;

/**
 * The news list of a channel, answered by the stand-in server's lists endpoints.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsLayerTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	private static NewsListFragment2 showNews(Channel channel) throws InterruptedException {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		NewsListFragment2 fragment = new NewsListFragment2();
		Bundle bundle = new Bundle();
		bundle.putSerializable("channelitem", channel);
		fragment.setArguments(bundle);
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		// The answer arrives on a pool thread and is posted to the main looper.
		for (int i = 0; i < 2400 && fragment.loading; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.idleMainLooper();
		return fragment;
	}

	@Test
	public void headlinesFirstPageShowsSliderAndRows() throws Exception {
		NewsListFragment2 fragment = showNews(new Channel("T1348647909107", R.string.channel_headlines));
		// Nine items: the live and special ones are skipped, the first three with a picture go
		// to the slider, the other four are rows.
		assertEquals(4, fragment.adapter.getCount());
		assertEquals(20, fragment.page);
		NewItemView row = (NewItemView) fragment.listView.findViewWithTag("A0004");
		assertNotNull(row);
		assertEquals("Local team wins regional final", ((TextView) row.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void offlineWithoutCacheShowsEmptyView() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		NewsListFragment2 fragment = showNews(new Channel("T1348648517839", R.string.channel_entertainment));
		assertFalse(fragment.loading);
		assertEquals(0, fragment.adapter.getCount());
		assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
	}

	/** A news adapter given an empty view shows it for no items, and rows again once items come. */
	@Test
	public void newsAdapterShowsItsEmptyViewForNoItems() {
		Context context = RuntimeEnvironment.getApplication();
		NewItemAdapter adapter = new NewItemAdapter();
		MREmptyView empty = new MREmptyView(context);
		adapter.setEmptyView(empty);
		adapter.setItems(new ArrayList<Object>());
		ListView list = new ListView(context);
		assertSame(empty, adapter.getView(0, null, list));
		ArrayList<Object> items = new ArrayList<Object>();
		NewsItem item = new NewsItem();
		item.setTitle("Harbour reopens");
		items.add(item);
		adapter.setItems(items);
		// the list hands the empty view back for reuse
		assertTrue(adapter.getView(0, empty, list) instanceof NewItemView);
	}
}
