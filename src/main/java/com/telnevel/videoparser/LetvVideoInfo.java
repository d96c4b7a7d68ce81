/*
 * Holds the fields LetvParser gathers for one cloud video, each starting as an empty string, and
 * renders them as a JSON object from toString.
 */
package com.telnevel.videoparser;

import org.json.JSONException;
import org.json.JSONObject;

final class LetvVideoInfo {
	public String fid = "";
	public String extname = "";
	public String vCode = "";
	public String m3u8Url = "";
	public String playStatus = "";
	public String url = "";

	@Override
	public String toString() {
		JSONObject json = new JSONObject();

		try {
			// putOpt skips null values, so a field set to null is omitted from the output.
			json.putOpt("fid", fid);
			json.putOpt("extname", extname);
			json.putOpt("v_code", vCode);
			json.putOpt("m3u8_url", m3u8Url);
			json.putOpt("playstatus", playStatus);
			json.putOpt("url", url);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}
}
