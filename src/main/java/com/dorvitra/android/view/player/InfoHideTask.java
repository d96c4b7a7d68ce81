/*
 * Runnable that ends the info view's loading state by calling setLoading(false).
 */
package com.dorvitra.android.view.player;

final class InfoHideTask implements Runnable{

	final PlayerInfoView infoView;
	InfoHideTask(PlayerInfoView v)
	{
		infoView=v;
	}
	@Override
	public final void run() {
		infoView.setLoading(false);
	}
}
