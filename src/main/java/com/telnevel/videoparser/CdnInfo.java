/*
 * Bundles the CDN servers, check-out params and the gcid used for one video.
 */
package com.telnevel.videoparser;

import java.util.ArrayList;

public final class CdnInfo
{
	public ArrayList<CdnServer>	servers;
	public CheckOutParams		checkOut;
	public String				vid;
}
