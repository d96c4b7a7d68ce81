package com.dorvitra.android.widget.slideingactivity;

import com.android.libs.common.BaseFragmentActivity;

/**
 * Base of the app's activities. It adds nothing to BaseFragmentActivity: the main screen builds
 * its SlidingMenu by hand and keeps it in BaseActivity.slidingMenu.
 */
public class SlidingActivity extends BaseFragmentActivity {
}
