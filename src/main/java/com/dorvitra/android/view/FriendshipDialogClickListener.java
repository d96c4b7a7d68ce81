/*
 * Acts on the friendship dialog opened by WeiboUserClickListener: the chosen entry's text is
 * compared with the attention and unattention strings. The matching one starts createFriendship or
 * destroyFriendship for the user, passing userView and that action's string id. The dialog is
 * dismissed afterwards whatever was picked, including the placeholder entry.
 */
package com.dorvitra.android.view;

import android.content.DialogInterface;

import com.android.libs.share.WeiboType;
import com.android.libs.share.weibo.WeiboOpt;
import com.android.libs.share.weibo.model.WeiboUser;
import com.dorvitra.android.R;
import com.dorvitra.android.UiHelper;

final class FriendshipDialogClickListener implements DialogInterface.OnClickListener {
	final WeiboUserClickListener parent;
	final WeiboOpt weiboOpt;
	final WeiboUser user;
	final WeiboType weiboType;
	
	FriendshipDialogClickListener(WeiboUserClickListener parent, WeiboOpt weiboOpt, WeiboUser user, WeiboType weiboType) {
		super();
		this.parent = parent;
		this.weiboOpt = weiboOpt;
		this.user = user;
		this.weiboType = weiboType;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Matching by text rather than index works because the attention runnables replace the
		// list with a single label.
		if (parent.userView.dialog != null && parent.userView.getContext().getString(R.string.weibotimeline_attention).equals(parent.userView.dialog.getListItem(which))) {
			// For TencetWeibo the user's name is passed; for other types it is the nickname.
			weiboOpt.createFriendship(user.getId(), 
					weiboType == WeiboType.TencetWeibo ? user.getName() : user.getNickName(), parent.userView,
					R.string.weibotimeline_attention);
		} else if (parent.userView.dialog != null && parent.userView.getContext().getString(R.string.weibotimeline_unattention).equals(parent.userView.dialog.getListItem(which))) {
			weiboOpt.destroyFriendship(user.getId(), 
					weiboType == WeiboType.TencetWeibo ? user.getName() : user.getNickName(), parent.userView,
					R.string.weibotimeline_unattention);
		}

		UiHelper.dismissPopup(parent.userView.dialog);
	}
}
