/*
 * Chooses at launch between a first-run guide and a timed splash image. If the stored app version
 * is below the installed version code, it saves the current version and fills a ViewPager with
 * four guide pages; otherwise it shows the launch image and posts a SplashNavigateTask after 1.5
 * seconds.
 */
package com.dorvitra.android.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.libs.utils.Utility;
import com.dorvitra.android.R;
import com.dorvitra.android.adapter.ViewListPagerAdapter;
import com.dorvitra.android.config.UpgradeSettings;

import java.util.ArrayList;

/**
 * 展示引导页面，兼用Splash页面
 */
public class SplashActivity extends BaseActivity {
	@Override
	public void finish() {
		if (null != this.handler) {
			// Drops the pending navigation task so it cannot run after this activity finishes.
			this.handler.removeCallbacksAndMessages(null);
		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		// A missing stored version defaults to "0"; e.g. stored "12" with version code 13 shows
		// the guide and saves "13", so the next launch takes the splash path.
		int appVersion = Utility.parseInt(UpgradeSettings.getConfig(
				"config_appversion", "0"));
		int currentVersion = Utility.getVersionCode();
		if (appVersion < currentVersion) {
			// 显示引导页
			UpgradeSettings.setConfig("config_appversion",
					String.valueOf(currentVersion));
			findViewById(R.id.lanchpanel).setVisibility(View.VISIBLE);

			ViewPager vp = (ViewPager) findViewById(R.id.lanchViewPage);
			ArrayList<View> views = new ArrayList<View>();
			for (int i = 1; i <= 4; i++) {
				View layout = LayoutInflater.from(this).inflate(
						R.layout.splash_item, null);
				ImageView imageView = (ImageView) layout.findViewById(R.id.icon);
				View iconClick = layout.findViewById(R.id.clickView);
				// Each page's click area is given its 1-based page number and the pager.
				iconClick.setOnClickListener(new SplashPageClickListener(this, i, vp));
				if (i == 1) {
					imageView.setImageResource(R.drawable.icon_guide1);
				} else if (i == 2) {
					imageView.setImageResource(R.drawable.icon_guide2);
				} else if (i == 3) {
					imageView.setImageResource(R.drawable.icon_guide3);
				} else {
					imageView.setImageResource(R.drawable.icon_guide4);
				}
				views.add(layout);
			}
			ViewListPagerAdapter vpa = new ViewListPagerAdapter(views);
			vp.setAdapter(vpa);
		} else {
			findViewById(R.id.lanchimage).setVisibility(View.VISIBLE);
			handler.postDelayed(new SplashNavigateTask(this), 1500L);
		}
	}
}
