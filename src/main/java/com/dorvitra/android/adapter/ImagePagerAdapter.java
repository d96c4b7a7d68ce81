/*
 * Pages through images from a list of paths. It creates one photo view per position and caches it
 * in a SparseArray, so revisited pages reuse their view. instantiateItem adds the cached view and
 * loads the image after rewriting thumbnail paths to larger ones. destroyItem only detaches the
 * view and leaves it in the cache. release resets each cached view's scale and drops the listener
 * and the path list.
 */
package com.dorvitra.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvitra.android.R;
import com.dorvitra.android.view.NewItemPicView;
import com.dorvitra.android.widget.photoview.OnPhotoTapListener;

import java.util.ArrayList;

/**
 * 图片浏览适配器
 */
public final class ImagePagerAdapter extends PagerAdapter {

	private ArrayList<String> imagePaths = null;
	/**
	 * Keyed by page position; views stay here after destroyItem so later visits reuse them.
	 */
	private SparseArray<NewItemPicView> viewCache;
	private OnPhotoTapListener photoListener = null;

	public ImagePagerAdapter(OnPhotoTapListener listener) {
		viewCache = new SparseArray<NewItemPicView>();
		photoListener = listener;
	}

	public final View getCachedView(int index) {
		// Returns null when nothing is cached; otherwise the lookup yields null for positions
		// never instantiated.
		if (viewCache == null || viewCache.size() == 0 || viewCache.size() < index) {
			return null;
		} else {
			return viewCache.get(index);
		}
	}
	
	public final void release(){
		photoListener = null;
		if(viewCache != null && viewCache.size() > 0){
			// Errors while resetting scales are ignored, so the path list is still released.
			try{
				final int count = viewCache.size();
				NewItemPicView view = null;
				for(int i = 0; i < count; i++){
					view = viewCache.valueAt(i);
					if(view != null)
						view.resetScale();
				}
			}catch (Throwable tr){
				
			}
		}
		if (imagePaths != null) {
			imagePaths.clear();
			imagePaths = null;
		}
	}

	public final void setImagePaths(ArrayList<String> list) {
		// The list is held as passed in, so later changes by the caller appear after the next
		// notify.
		imagePaths = list;
		notifyDataSetChanged();
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		if (container != null) {
			container.removeView(viewCache.get(position));
		}

	}

	@Override
	public final int getCount() {
		return imagePaths == null ? 0 : imagePaths.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// Views are created once per position and reused on later visits.
		NewItemPicView view = viewCache.get(position);

		if (view == null) {
			view = (NewItemPicView) LayoutInflater.from(container.getContext()).inflate(
					R.layout.newimagedetail_layout, null);
			viewCache.put(position, view);
		}
		String path = imagePaths.get(position);
		// A reused view can be added again because destroyItem removed it from the container.
		container.addView(view);
		if (path != null) {
			// 缩略图地址换成大图地址
			try{
				// Thumbnail URLs become large ones: /thumbnail/ turns into /large/. Otherwise
				// every /160 turns into /460, so .../160/a.jpg becomes .../460/a.jpg.
				if (path.contains("/thumbnail/")) {
					path = path.replace("/thumbnail/", "/large/");
				} else if (path.contains("/160")) {
					path = path.replace("/160", "/460");
				}
			}catch (Exception ex){
			}
		}
		view.setImage(path, photoListener);
		return view;

	}

	@Override
	public final boolean isViewFromObject(View v, Object obj) {
		// instantiateItem returns the view itself as the page key.
		return v == obj;
	}

}
