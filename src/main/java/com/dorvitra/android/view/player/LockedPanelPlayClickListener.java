/*
 * Routes clicks to the panel's playerControl. The playBtn view sends action 1000 and unlockBtn
 * sends 1003. Other ids, or a null playerControl, do nothing.
 */
package com.dorvitra.android.view.player;

import android.view.View;

import com.dorvitra.android.R;

final class LockedPanelPlayClickListener implements View.OnClickListener
{
	final PlayerLockedPanelView panel;
	LockedPanelPlayClickListener(PlayerLockedPanelView v)
	{
		panel=v;
	}
	@Override
	public final void onClick(View v) {
		if (panel.playerControl!=null)
		{
			if (v.getId()==R.id.playBtn)
			{
				panel.playerControl.performAction(1000);
			}else if (v.getId()==R.id.unlockBtn)
			{
				panel.playerControl.performAction(1003);
			}
		}
	}
}
