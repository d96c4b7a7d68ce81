/*
 * Two gcids taken from a sub-data script; both start as empty strings.
 */
package com.telnevel.videoparser;

public final class GcidInfo
{
	public String	msGcid	= "";
	public String	gcid	= "";
}
