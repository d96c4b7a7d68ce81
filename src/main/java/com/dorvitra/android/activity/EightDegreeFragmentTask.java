/*
 * Replaces the weibo screen's content area with a new WeiboChannelFragment titled for the active
 * weibo provider. Any existing fragment is removed first with a fade. Each transaction runs at
 * once, so the removal finishes before the replacement. The activity's contentFragment and
 * currentTabId track what is shown.
 */
package com.dorvitra.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.libs.share.WeiboType;
import com.android.libs.utils.Utility;
import com.dorvitra.android.R;
import com.dorvitra.android.fragment.WeiboChannelFragment;

final class EightDegreeFragmentTask implements Runnable {
	final EightDegreeinfomationActivity activity;
	
	EightDegreeFragmentTask(final EightDegreeinfomationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {		
		final FragmentManager manager = activity.getSupportFragmentManager();
		if (manager != null) {
			if (activity.contentFragment != null) {
				final FragmentTransaction removeTransaction = manager.beginTransaction();
				removeTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				removeTransaction.remove(activity.contentFragment);
				removeTransaction.commitAllowingStateLoss();
				// Forces the removal through now instead of leaving it queued behind the replace.
				manager.executePendingTransactions();
			}
			final WeiboChannelFragment fragment = new WeiboChannelFragment();
			final Bundle arguments = new Bundle();
			// For any other provider the arguments stay empty and currentTabId keeps its old
			// value.
			if (Utility.getWeiboType() == WeiboType.SinaWeibo) {
				arguments.putInt("titleId", R.string.weiboinfomation_sina);
				activity.currentTabId = R.string.weiboinfomation_sina;
			}
			else if (Utility.getWeiboType() == WeiboType.TencetWeibo) {
				arguments.putInt("titleId", R.string.weiboinfomation_tencent);
				activity.currentTabId = R.string.weiboinfomation_tencent;
			}
			
			try {			
				// Assigned before the transaction, so contentFragment names the new fragment even
				// if the replace throws.
				activity.contentFragment = fragment;
		    	activity.contentFragment.setArguments(arguments);
				final FragmentTransaction transaction = manager.beginTransaction();
				transaction.replace(R.id.ContentLayout, activity.contentFragment);
				// commitAllowingStateLoss still commits after the activity's state is saved, at
				// the cost of losing the change if that state is restored.
				transaction.commitAllowingStateLoss();
				manager.executePendingTransactions();
			} catch (Exception ex) {}
		}
	}
}
