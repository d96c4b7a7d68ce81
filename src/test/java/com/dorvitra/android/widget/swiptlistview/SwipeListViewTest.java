package com.dorvitra.android.widget.swiptlistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The load-more footer: reaching the end of the list asks for the next page once per load, and
 * not when there is no more.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeListViewTest {

	@Test
	public void reachingTheFooterLoadsMoreOncePerLoad() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwipeListView list = new SwipeListView(activity);
		final int[] calls = new int[1];
		list.setOnLoadMoreListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calls[0]++;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		activity.setContentView(list);
		list.setFooterVisible(true);
		list.setHasMore(true);
		list.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, calls[0]);

		list.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, calls[0]);

		list.onLoadComplete();
		list.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, calls[0]);

		list.setHasMore(false);
		list.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, calls[0]);
	}
}
