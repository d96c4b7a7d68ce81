/*
 * Handles taps on a user view. After closing any open dialog, it needs a real network connection,
 * a WeiboUser in the view's tag, a current weibo type, and an account and WeiboOpt for that type.
 * It returns quietly if any of these is missing, after showing a connection error when the network
 * is down. A tap on the more-options view opens a friendship dialog and starts a hasFriendship
 * query; any other tap opens the user's timeline.
 */
package com.dorvitra.android.view;

import android.content.Intent;
import android.view.View;

import com.android.libs.share.MRWeibo;
import com.android.libs.share.WeiboFactory;
import com.android.libs.share.WeiboType;
import com.android.libs.share.weibo.WeiboOpt;
import com.android.libs.share.weibo.WeiboOptFactory;
import com.android.libs.share.weibo.model.WeiboUser;
import com.android.libs.utils.NetworkUtil;
import com.android.libs.utils.Utility;
import com.android.libs.widget.IntentUtils;
import com.dorvitra.android.R;
import com.dorvitra.android.activity.WeiboUserTimelineActivity;
import com.dorvitra.android.UiHelper;
import com.dorvitra.android.widget.DialogBuilder;

final class WeiboUserClickListener implements View.OnClickListener {
	final WeiboUserView userView;
	
	WeiboUserClickListener(WeiboUserView userView) {
		super();
		this.userView = userView;
	}

	@Override
	public final void onClick(View v) {
		UiHelper.dismissPopup(userView.dialog);
		
		if (!NetworkUtil.checkRealNetwork()) {
			UiHelper.showConnectError();
			return;
		}
		
		WeiboUser user = (WeiboUser)userView.getTag();
		WeiboType currentType = Utility.getWeiboType();
		if (user == null || currentType == null)
			return;
		
		MRWeibo mrWeibo = WeiboFactory.getWeiboFactory().getMRWeibo(currentType);
		if (mrWeibo == null || mrWeibo.getAccount() == null)
			return;
		
		WeiboOpt opt = WeiboOptFactory.getWeiboFactory().getWeiboOpt(currentType);
		if (opt == null)
			return;
		
		if (v == userView.moreOptionView) {
			// The dialog opens with a single placeholder entry; the attention runnables replace it
			// with one real label.
			String[] items = new String[] {"-"};
			userView.dialog = new DialogBuilder(userView.getContext()).setListItems(items, 
					new FriendshipDialogClickListener(this, opt, user, currentType));
			
			userView.dialog.setOnDismissListener(new FriendshipDialogDismissListener(this)).show();
			
			// The query names the account's own id and nickname and the target user, by name for
			// TencetWeibo or by nickname otherwise, with userView and R.id.more passed along.
			opt.hasFriendship(mrWeibo.getAccount().accountId, mrWeibo.getAccount().nickName,
					user.getId(), 
					currentType == WeiboType.TencetWeibo ? user.getName() : user.getNickName(), 
					userView, R.id.more);
		} else {
			Intent intent = new Intent(userView.getContext(), WeiboUserTimelineActivity.class);
	    	intent.putExtra("user", user);
	    	IntentUtils.startPreviewActivity(userView.getContext(), intent, 0);
		}
	}
}
