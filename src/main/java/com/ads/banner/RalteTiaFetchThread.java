/*
 * Refreshes the ad wall list in two stages. First it delivers the decoded cache through
 * onListLoaded. It then downloads the server list, and only if that list's dateline is newer than
 * the cache's does it deliver it through onListUpdated and rewrite the encoded cache. The static
 * AdItem.dateline is read right after each parse and reset to 0, so one parse's value cannot carry
 * into the next comparison. Any exception ends the refresh with a stack trace.
 */
package com.ads.banner;

import com.ads.data.UserIdLoader;
import com.a.data.AdItem;

import base.common.MessageUtil;
import base.file.SdCard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

class RalteTiaFetchThread extends Thread {
	
	final RalteTiaManager loader;
	RalteTiaFetchThread(RalteTiaManager loader){
		this.loader = loader;
	}
	
	@Override
	public void run(){
		try {
			// Load ad dataset 
			ArrayList cachedList = loader.loadCachedAds();
			long fileDateline = AdItem.dateline;
			MessageUtil.log(getClass(), "showRalteTiaList：fileDateline--->" + fileDateline);
			AdItem.dateline = 0;	
			
			if (loader.callback != null)
				loader.callback.onListLoaded(loader.prepareAds(cachedList));
			
			// Read data stream
			InputStream inputStream = loader.openIntroStream(true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			// Closed also when the read fails partway.
			try {
				while((len = inputStream.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
			} finally {
				inputStream.close();
			}
			// The bytes are kept so that the same response can be parsed and also saved as text to
			// the cache.
			byte[] data = baos.toByteArray();
			String content = new String(data, "UTF-8");
			inputStream = new ByteArrayInputStream(data);
			ArrayList hotlist = UserIdLoader.parseRalteTia(inputStream);
			//set dateline
			long urlDateline = AdItem.dateline;
			MessageUtil.log(getClass(), "showRalteTiaList：urlDateline--->" + urlDateline);
			AdItem.dateline = 0;
			// With a cache dateline of 100 and a server dateline of 100, nothing is delivered or
			// written; with a server dateline of 120, both happen.
			if(urlDateline > fileDateline) {
				if (loader.callback != null)
					loader.callback.onListUpdated(loader.prepareAds(hotlist));
				boolean isCache = SdCard.isMounted();
				if(isCache){
	               	File ff = new File(loader.cacheDir);
	               	if (!(ff.exists())) {
	               		ff.mkdirs();
	               	}
	               	File cacheFile = new File(loader.cacheFile);
	               	if(!cacheFile.exists()){
	               		cacheFile.createNewFile();
	               	}
	               	FileOutputStream fos = new FileOutputStream(cacheFile);
	         		fos.write(RalteTiaManager.transformText(content).getBytes("UTF-8"));
	         		fos.close();
	            }
			}
		} catch (Exception ime) {
			ime.printStackTrace();
		}	
	}
}
