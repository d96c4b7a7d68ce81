/*
 * Shows a set of photos in a pager, with a top bar that slides in and out and a bottom menu with
 * back, share, save and wallpaper actions. loadPhotoSet starts one of two requests, and the result
 * comes back through RequestComplete or RequestError. A successful list is stored in items and
 * handed to a runnable posted on the handler, while a failure posts a runnable to the empty view.
 * onAttachedToWindow posts the setup runnable, and onDestroy releases the adapter and drops the
 * view and list references.
 */
package com.dorvitra.android.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.libs.net.AsyncRequest;
import com.android.libs.utils.ObserverManager;
import com.android.libs.utils.StringUtil;
import com.dorvitra.android.NewsWebApi;
import com.dorvitra.android.R;
import com.dorvitra.android.RecordCache;
import com.dorvitra.android.UiHelper;
import com.dorvitra.android.adapter.ImagePagerAdapter;
import com.dorvitra.android.model.NewsItem;
import com.dorvitra.android.model.PhotoItem;
import com.dorvitra.android.view.BottomMenuView;
import com.dorvitra.android.view.ChannelTabItemView;
import com.dorvitra.android.view.CustomTopView;

import java.util.ArrayList;

/**
 * 图片详情
 *
 */
public class PicDetailActivity extends BaseActivity implements  AsyncRequest{		
		/**
		 * Photo list from the last successful request; RequestComplete sets it and onDestroy
		 * clears it.
		 */
		ViewPager viewPager = null;
		NewsItem currentItem = null;
		ArrayList<PhotoItem> items;
		TextView indicatorView = null;
		boolean enabled = true;
	    View overlayView;	    
	    BottomMenuView bottomMenu;
	    ImagePagerAdapter loader;
	    /**
	     * True while a hide slide started by showTopView is running; the guard in showTopView lets
	     * a show interrupt such a slide.
	     */
	    boolean topHiding = false;
	    
	    /**
	     * 加载图片组, source 0: photo set, 1: article
	     */
	    void loadPhotoSet(int source, String channelId, String setId){
	    	// The empty view is hidden on every call, even when no request follows.
	    	this.setEmptyViewVisible(false);
	    	// An empty setId issues no request and shows no progress bar, so the screen is left
	    	// blank.
	    	if(!StringUtil.stringIsEmpty(setId)){
	    		this.showProgressBar();
	    		// Source 0 and 1 use different endpoints with the encoded ids; any other source
	    		// value starts nothing after the progress bar is shown.
	    		if(source == 0){
	    			NewsWebApi.requestPicPhotoDetail(String.format("%sphoto/api/set/%s/%s.json", "http://c.m.163.com/",
	    					StringUtil.encode(channelId), StringUtil.encode(setId)), this, 0);
	    		}
	    		else if(source == 1){
	    			NewsWebApi.requestPicDetail(String.format("http://api.sina.cn/sinago/article.json?postt=hdpic_hdpic_toutiao_4&wm=b207&from=YOUR_APP_ID&chwm=12050_0001&oldchwm=12050_0001&imei=YOUR_IMEI&uid=YOUR_UID&id=%s",
	    					StringUtil.encode(setId)), this, 0);
	    		}
	    	}
	    }
	    
	    void setWallpaperBitmap(Bitmap bitmap){
	    	try{
	    		this.setWallpaper(bitmap);
	    		UiHelper.showToast(this, this.getString(R.string.submenu_item_setphonebg_success), 80);
	    	}catch(Throwable e){
	    		UiHelper.showToast(this, this.getString(R.string.submenu_item_setphonebg_success), 80);
	    	}
	    }
	    
	    /**
	     * 切换页码指示与底部菜单
	     */
	    void showIndicator(boolean show){
	    	// The page indicator and the bottom menu swap places: showing one hides the other.
	    	if(indicatorView!=null && bottomMenu!=null){
	    		if(show){
	    			// Only an indicator tagged "1" has its visibility changed; otherwise it keeps
	    			// whatever state it had.
	    			if("1".equals(indicatorView.getTag())){
	    				indicatorView.setVisibility(View.VISIBLE);
	    			}
	    			bottomMenu.setVisibility(View.GONE);
	    			// hideMenu runs after the menu is set to GONE, so any opened sub-menu is
	    			// closed as well as hidden.
	    			bottomMenu.hideMenu();
	    		}
	    		else{
	    			if("1".equals(indicatorView.getTag())){
	    				indicatorView.setVisibility(View.GONE);
	    			}
	    			bottomMenu.setVisibility(View.VISIBLE);
	    		}
	    	}
	    }
	    
	    void showTopView(boolean show){
	    	// This acts only on a real change: showing when the bar is not already visible or is
	    	// sliding out, or hiding when it is not already gone. A repeated show leaves a running slide alone.
	    	if(topView!=null && (!show || topView.getVisibility()!=View.VISIBLE || topHiding)
	    			&& (show || topView.getVisibility()!=View.GONE)){
	    		// Detaches the listener that the hide branch attaches before the running slide is
	    		// cleared.
	    		if(show && topView.getAnimation()!=null)
	    			topView.getAnimation().setAnimationListener(null);
	    		topView.clearAnimation();
	    		topHiding = !show;
	    		if(show){
	    			topView.setVisibility(View.VISIBLE);
	    			// Slides down from one bar height above, for example from -120 px to 0 for a
	    			// 120 px bar, over 100 ms.
	    			TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, -topView.getHeight(), 0.0F);
	    			animation.setDuration(100L);
	    			topView.startAnimation(animation);
	    		}
	    		else{
	    			TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -topView.getHeight());
	    			animation.setDuration(100L);
	    			// Only the hide slide gets a listener; the bar stays visible until that
	    			// listener acts.
	    			animation.setAnimationListener(new PicDetailAnimationListener(this));
	    			topView.startAnimation(animation);
	    		}
	    	}
	    }
	    
	    @Override
		public void RequestComplete(Object request, Object result) {
	        this.closeProgressBar();
			// Checked after the progress bar is closed, so the bar is dismissed even when the
			// screen is already destroyed.
			if(this.isActivityDestroyed())
				return ;	

	    	// Any result that is not a list, including null, is handled as error code 0 through
	    	// RequestError.
	    	if(loader!=null && result!=null && result instanceof ArrayList){
	    		// Observers are notified only when the cache reports that the item was newly
	    		// added.
	    		if(currentItem!=null && RecordCache.INSTANCE.add(currentItem))
	    			ObserverManager.getInstance().notify("notify_newitem_changed",null, currentItem);

	    		this.items = (ArrayList<PhotoItem>) result;
	    		if(handler!=null){
	    			// The list is handed to the UI through the handler rather than applied here.
	    			handler.post(new PicDetailLoadRunnable(this));
	    		}
	        }
	    	else{
	    		this.RequestError(request,0, null);
	    	}
		}	
	    
	    @Override
		public void RequestError(Object request, int err, String info) {
	    	this.closeProgressBar();
	    	if(this.isActivityDestroyed())
				return ;
	        if(emptyView!=null){
	    		// The failure view is updated through a runnable posted on the empty view itself.
	    		emptyView.post(new NewDetailLoadRunnable(this));
	        }
		}
	    
		@Override
		public void onAttachedToWindow() {
			super.onAttachedToWindow();
			if(handler!=null)
			{
				// Setup of the pager is deferred until the window is attached and runs as a posted
				// message.
				handler.post(new PicDetailInitRunnable(this));
			}			
		}
		
		@Override
		protected void onCreate(Bundle arg0) {
			super.onCreate(arg0);
	   		setContentView(R.layout.newpicdetail_activity);
	   		topView = (CustomTopView)findViewById(R.id.topView);
	   		
	   		if(topView!=null){
	   			topView.setTitleRes(R.string.picdetail_title);
	   		}
	   		
	   		bottomMenu = (BottomMenuView) this.findViewById(R.id.bottomMenuView);
	   		// The sub-menu is inflated without a parent and then given to the bottom menu with
	   		// full width and a 60dp height.
	   		View subMenu = LayoutInflater.from(this).inflate(R.layout.picdetailmenu_layout,null);
	   		ChannelTabItemView itemView1 = (ChannelTabItemView)subMenu.findViewById(R.id.tabitemback);
	   		itemView1.setIconRes(R.drawable.icon_image_back);
	   		
	   		ChannelTabItemView itemView2 = (ChannelTabItemView)subMenu.findViewById(R.id.tabitemshare);
	   		itemView2.setIconRes(R.drawable.icon_image_share);
	   		
	   		ChannelTabItemView itemView3 = (ChannelTabItemView)subMenu.findViewById(R.id.tabtemsavephoto);
	   		itemView3.setIconRes(R.drawable.icon_image_download);
	   		
	   		ChannelTabItemView itemView4 = (ChannelTabItemView)subMenu.findViewById(R.id.tabtemsetphonebg);
	   		itemView4.setIconRes(R.drawable.icon_image_wallpaper);
	   		
	   		// All four tab items share one click listener, which must tell them apart by the
	   		// clicked view.
	   		PicDetailClickListener menuListener = new PicDetailClickListener(this);
	   		itemView1.setOnClickListener(menuListener);
	   		itemView2.setOnClickListener(menuListener);
	   		itemView4.setOnClickListener(menuListener);
	   		itemView3.setOnClickListener(menuListener);
	   		bottomMenu.setSubMenuView(subMenu, 
	   				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
		                this.getResources().getDimensionPixelOffset(R.dimen.dp_60)));		
		}
		
		@Override
		protected void onDestroy() {
			// The adapter is released before the photo list is cleared and all references are
			// dropped ahead of the base cleanup.
			if(loader!=null){
				loader.release();
				loader = null;
			}
			
			overlayView = null;
			indicatorView = null;
			
			if(items!=null){
				items.clear();
				items = null;
			}
			
			if(bottomMenu!=null)
			{
				bottomMenu.clearAnimation();
				bottomMenu = null;
			}
			
			currentItem = null;
			viewPager = null;
			super.onDestroy();
		}   
	}
