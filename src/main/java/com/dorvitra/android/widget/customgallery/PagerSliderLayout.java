/*
 * Hosts an endless image slider made of a pager, an optional title and a PagerIndicator, all found
 * by id after inflation. setData gives the items to a SliderAdapter and resets the title and
 * indicator to item 0. Each later page change arrives through onPageSelected, which folds the
 * pager position onto the list. Auto-scroll is a delayed AutoScrollRunnable gated by
 * autoScrolling; it pauses on touch and restarts on release.
 */
package com.dorvitra.android.widget.customgallery;

import android.content.Context;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvitra.android.R;
import com.dorvitra.android.model.HealthItem;
import com.dorvitra.android.model.NewsItem;
import com.dorvitra.android.widget.MRViewPager;

import java.util.ArrayList;

public class PagerSliderLayout extends RelativeLayout implements OnPageChangeListener {
	
	MRViewPager viewPager;

	private TextView titleView;
	private PagerIndicator indicator;

	private SliderAdapter adapter = null;

	private ArrayList<Object> items = null;
	private TouchStateListener touchCallback;
	
	/**
	 * AutoScrollRunnable checks this before each step, so clearing it ends the reposting chain.
	 */
	boolean autoScrolling = false;
	
	final Runnable autoScrollTask = new AutoScrollRunnable(this);

	public PagerSliderLayout(Context context) {
		super(context);
	}

	public PagerSliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagerSliderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void showItem(int postion) {
		if (items != null) {
			final int count = items.size();
			try {
				if (count > 0) {
						// Pager positions run up to Integer.MAX_VALUE and are folded onto the
						// list: with 3 items, position 7 shows item 1.
						final int realPos = postion % items.size();
						if (titleView != null) {
							Object item = items.get(realPos);
							String title = "";
							if(item != null && item instanceof NewsItem) 
								title = ((NewsItem) item).getTitle();
							else if(item != null && item instanceof HealthItem) 
								title = ((HealthItem) item).getTitle();
							// Items that are neither NewsItem nor HealthItem show an empty title.
							titleView.setText(title);
						}
						if (indicator != null) {
							indicator.setCurrentPage(realPos);
						}
				}
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Removing the task first keeps only one pending task, so repeated releases never stack
	 * timers; the first step comes after 5000 ms.
	 */
	public final void startAutoScroll() {
		removeCallbacks(autoScrollTask);
		autoScrolling = true;
		postDelayed(autoScrollTask, 5000);
	}

	/**
	 * Does nothing if no pager was found at inflation; an exception is printed and skips the
	 * remaining steps.
	 */
	public final void setData(OnClickListener clickListener, TouchStateListener callback, ArrayList<Object> items2) {
		if(viewPager != null) {
			try {
				touchCallback = callback;

				if (adapter == null) {
					adapter = new SliderAdapter();
				}
				viewPager.setAdapter(adapter);
				adapter.setClickListener(clickListener);
				adapter.setItems(items2);
				if (indicator != null) {
					indicator.setPageCount(items2.size());
					indicator.setCurrentPage(0);
				}
				viewPager.setCurrentItem(0, true);
				items = items2;
				showItem(0);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public final void stopAutoScroll() {
		removeCallbacks(autoScrollTask);
		autoScrolling = false;
	}

	/**
	 * Each failure is swallowed; a null viewPager throws at setAdapter, is caught there, and the
	 * later steps still run.
	 */
	public final void release() {
		try {
			stopAutoScroll();

			touchCallback = null;
			if (titleView != null) {
				titleView.setText("");
			}

			if (adapter != null) {
				adapter.clear();
			}

			try {
				viewPager.setAdapter(null);
			} catch (Throwable e) {
			}
			
			if (viewPager != null) {
				try {
					viewPager.removeAllViews();
				} catch (Throwable e) {
				}
			}

			if (indicator != null) {
				indicator.clear();
			}
		} catch (Throwable e) {
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		showItem(index);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Sees every touch before the children do, then always passes the event on to the normal
		// dispatch.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			stopAutoScroll();
			if (touchCallback != null) {
				touchCallback.onTouchStateChanged(true);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			startAutoScroll();
			if (touchCallback != null) {
				touchCallback.onTouchStateChanged(false);
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Creates a fresh adapter on each attach; setData reuses whatever adapter exists.
		adapter = new SliderAdapter();
		if(viewPager != null) {
			viewPager.setOnPageChangeListener(this);
			viewPager.setOnTouchListener(new PauseOnTouchListener(this));
		}
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		// In edit mode the children are not looked up, so viewPager stays null and setData does
		// nothing.
		if (!isInEditMode())
		{
			viewPager = (MRViewPager) findViewById(R.id.viewpager);
			titleView = (TextView) findViewById(R.id.title);
			indicator = (PagerIndicator) findViewById(R.id.pagerIndicator);
		}
	}

}
