/*
 * The two check-out strings that are combined into the stream URL's key.
 */
package com.telnevel.videoparser;

final class CheckOutParams
{
	public String	param1;
	public String	param2;

}
