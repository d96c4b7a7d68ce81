/*
 * Shows a fixed screen whose top bar has its right button hidden and whose feedback view gets a
 * FeedbackClickListener bound to this activity.
 */
package com.dorvitra.android.activity;

import android.os.Bundle;

import com.dorvitra.android.R;
import com.dorvitra.android.view.CustomTopView;

public class OfferLoveActivity extends BaseActivity {			
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
 		setContentView(R.layout.offerlove_activity);
 		topView = (CustomTopView) findViewById(R.id.topView);
 		
 		if(topView!=null){
 			topView.hideRightButton();
 		}
 		findViewById(R.id.feedback).setOnClickListener(new FeedbackClickListener(this));
	}
}
