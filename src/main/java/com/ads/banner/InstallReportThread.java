/*
 * Sends one install report request on its own thread so filterAds does not wait on it; a reply
 * other than 1, or a failed request or parse, is only logged.
 */
package com.ads.banner;

import base.common.MessageUtil;
import base.http.HttpUtil;

class InstallReportThread extends Thread {
	private final String url;
	final AdScheduler owner;

	InstallReportThread(AdScheduler owner, String url){
		this.owner = owner;
		this.url = url;
	}
	
	@Override
	public void run() {
		try {
			int status = Integer.parseInt(HttpUtil.getString(url));
			MessageUtil.log(getClass(), "notify install post：" + (status == 1 ? "success" : "fail"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
