package com.daltaren.shortcut;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the picture banner list. type is "apk" or "url"; url is what a tap opens and image
 * what the banner shows.
 */
class BannerItem {
	String type;
	String url;
	String image;
	String packName;
	String sdkCode;

	BannerItem(JSONObject json) throws JSONException {
		this.type = json.getString("type");
		this.url = json.getString("url");
		this.image = json.getString("image");
		this.packName = json.getString("packname");
		this.sdkCode = json.getString("sdkcode");
	}
}
