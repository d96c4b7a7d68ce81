/*
 * Feeds the slider pager an effectively endless page count over a finite item list, mapping each
 * page back onto an item by modulo. Each position gets its own ImageView, cached in views and
 * reused when the pager returns to it. The item is stored as the view's tag so that the shared
 * click listener can tell which item was tapped.
 */
package com.dorvitra.android.widget.customgallery;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.android.libs.utils.StringUtil;
import com.dorvitra.android.R;
import com.dorvitra.android.imageoptions.DisplayOptions;
import com.dorvitra.android.model.HealthItem;
import com.dorvitra.android.model.NewsItem;

import java.util.ArrayList;

public final class SliderAdapter extends PagerAdapter {
	
	private ArrayList<Object> items = null;
	private SparseArray<ImageView> views = new SparseArray<ImageView>();
	
	private View.OnClickListener clickListener = null;
	
	public SliderAdapter() {
		
	}

	private int getRealCount() {
		return items == null ? 0 : items.size();
	}
	
	public final void clear(){
		if(items != null) {
			items = null;
			notifyDataSetChanged();
		}
		if(views != null) {
			try {
				views.clear();
			} catch (Throwable e) {
			}
		}
	}
	
	public final void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	public final void setItems(ArrayList<Object> items2) {
		items = items2;
		notifyDataSetChanged();
	}

	@Override
	public final void destroyItem(ViewGroup view, int pos, Object object) {
		try {
			// The view stays in views, so instantiateItem re-adds the same instance when the pager
			// revisits pos.
			if (view != null)
				view.removeView(views.get(pos));
		} catch (Throwable e) {
		}
	}
	
	@Override
	public final int getCount() {
		final int count = getRealCount();
		// Integer.MAX_VALUE pages give endless swiping; a null or empty list reports 0, so the
		// pager shows nothing.
		return count == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public final Object instantiateItem(ViewGroup view, int pos) {
		ImageView linearLayout = null;
		try {
			linearLayout = views.get(pos);
			if(linearLayout == null) {
				linearLayout = (ImageView) LayoutInflater.from(view.getContext()).inflate(R.layout.sliderimage_layout, null);
				views.put(pos, linearLayout);
			}
			view.addView(linearLayout);
			// With 4 items, page 10 shows item 2.
			Object item = items.get(pos % getRealCount());
			linearLayout.setTag(item);
			linearLayout.setOnClickListener(clickListener);
			String imageUrl = "";
			if(item != null && item instanceof NewsItem) {
				imageUrl = ((NewsItem) item).getImgSrc();
			} else if(item != null && item instanceof HealthItem) {
				imageUrl = ((HealthItem) item).getImageUrl();
			}
			// An empty URL shows the bundled default image instead of starting a load.
			if(StringUtil.stringIsEmpty(imageUrl))
				linearLayout.setImageResource(R.drawable.img_main_default);
			else
				ImageLoader.getInstance().displayImage(imageUrl, linearLayout, DisplayOptions.getDefault());
		} catch (Throwable e) {
		}
		return linearLayout;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself, so identity comparison matches a page to
		// its view.
		return view == object;
	}

	

}
