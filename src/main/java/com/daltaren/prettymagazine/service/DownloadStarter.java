/*
 * Runs on the service's executor thread, marking the service as downloading and then passing the
 * stored URL, size and callback to MagazineUtils.downloadFile.
 */
package com.daltaren.prettymagazine.service;

import com.daltaren.prettymagazine.util.MagazineUtils;

class DownloadStarter implements Runnable {
	final MyService service;
	
	DownloadStarter(MyService service){
		this.service = service;
	}
	
	@Override
	public void run() {
		if (service.downloadUrl != null) {
			service.downloading = true;
			MagazineUtils.downloadFile(service, service.downloadUrl,
					service.fileSize, service.callback);
		}

	}

}
