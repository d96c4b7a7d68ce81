/*
 * One CDN host entry; a field stays null when its key was absent.
 */
package com.telnevel.videoparser;

final class CdnServer
{

	public String	ip;
	public String	port;
	public String	path;

}
