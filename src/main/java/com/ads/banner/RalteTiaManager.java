package com.ads.banner;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ads.data.UserIdLoader;
import com.a.data.AdItem;

import base.device.DeviceInfo;
import base.file.SdCard;
import base.http.HttpUtil;
import base.pkg.PackageUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * This class is responsible for loading ad info. and updating install status with package name matched
 */
class RalteTiaManager {
	String cacheDir;
	String cacheFile;
	
	private Context context;
	private PackageManager packageManager;

	AdListListener callback;
	
	protected RalteTiaManager(Context context, AdListListener listener) {
		this.context = context;
		this.packageManager = context.getPackageManager();
		cacheDir = SdCard.path + "Cache/FileCache/";
		cacheFile = cacheDir + "adwallcache";
		callback = listener;
	}	
	
	/**
	 * Open the ad wall stream from the server.
	 */
	InputStream openIntroStream(boolean isJson) {
		String[] appInfo = PackageUtil.getAppInfo(context);
		String url = UserIdLoader.baseUrl + 
				"aer.php?userid=" + AdHelper.getUserId(context) + "&product=" + appInfo[0] + "&showintro=" + (isJson ? 1 : 0);
		return HttpUtil.openStream(url);
	}
	
	/**
	 * Encode text for the cache file by adding the key's code points.
	 */
	public static String transformText(String str) {
		String miKey = "CACHE_KEY_PLACEHOLDER";
		String text = "";
		int miLen = miKey.length() ;
		if (miLen != 0)			
		{
			if (!str.equals(null)) 
			{
				int count = str.length() ;
				StringBuilder miCode = new StringBuilder() ;
	
				int loop = 0 ;
				for (int i = 0; i < count; i ++) 
				{
					// Key characters are reused in a cycle: text character i gets key character i
					// % keyLength. With a key of length 3, i = 4 uses key character 1.
					if (loop > miLen - 1) 
					{
						loop = loop % miLen ;
					}	
						
					// Sums above 65535 are reduced modulo 65535, and the char cast keeps 16 bits.
					// Example: 65000 + 600 = 65600, which becomes 65.
					int t1 = str.codePointAt(i) + miKey.codePointAt(loop) ;
					if (t1 > 65535) {
						t1 = t1 % 65535 ;
					}
					miCode.append((char)t1) ;
					loop ++ ;
				}
				text = miCode.toString() ;
			}
		}
		return text ;
	}
	
	/**
	 * Decode text written by transformText.
	 */
	public static String reverseTransformText(String str) {
		String miKey = "CACHE_KEY_PLACEHOLDER";
		String text = "";
		int miLen = miKey.length() ;
		if (miLen != 0)			
		{
			if (!str.equals(miKey)) 
			{
				int count = str.length() ;
				StringBuilder miCode = new StringBuilder() ;
	
				int loop = 0 ;
				for (int i = 0; i < count; i ++) 
				{
					if (loop > miLen - 1) 
					{
						loop = loop % miLen ;
					}	
						
					// 65535 is added before the key is subtracted so the result stays positive.
					// Example: encoded 65 with key 600 gives 65 + 65535 - 600 = 65000.
					int t1 = str.codePointAt(i) + 65535 - miKey.codePointAt(loop) ;
					if (t1 > 65535) {
						t1 = t1 % 65535 ;
					}
					miCode.append((char)t1) ;
					loop ++ ;
				}
				text = miCode.toString() ;
			}
		}
		return text ;
	}
	
	/**
	 * For list of ads, pick the first 5 uninstalled ads after sorting
	 */
	protected static ArrayList pickTopUninstalled(Context context, ArrayList list) {
		ArrayList result = new ArrayList();
		ArrayList tempList = new ArrayList();
		int currentSdk = android.os.Build.VERSION.SDK_INT;
		PackageManager pm = context.getPackageManager();
		// Skips ads whose package has a launch intent, ads that need a newer SDK, disabled ads,
		// and status 3 (same version installed, as set by updateInstallStatus).
		for (AdItem item : (ArrayList<AdItem>)list) {
			if (pm.getLaunchIntentForPackage(item.packageName) != null)
				continue;
			if (currentSdk < item.minSdk)
				continue;
			if (item.enabled != 1 || item.status == 3)
				continue;
			tempList.add(item);
		}
		
		// Order comes from AdItem's compareTo. Only the first five after sorting are kept.
		Collections.sort(tempList);
		
		if (tempList.size() > 5) {
			for (int i = 0; i < 5; i++) {
				result.add(tempList.get(i));
			}
		} else {
			// With five or fewer, the filtered list itself is returned.
			result = tempList;
		}
		return result;
	}
	
	/**
	 * Check package status
	 * @param item AdItem to update
	 */
	private void updateInstallStatus(AdItem item) {
		String pkgName = item.packageName;
		int status = 0;		
		try {
			PackageInfo pInfo = packageManager.getPackageInfo(pkgName, 0);
			// Status codes: 0 means not installed (the lookup threw), 1 means the ad is newer, 2
			// means the installed app is newer, and 3 means equal. Example: ad 12 against
			// installed 10 gives 1.
			status = item.version > pInfo.versionCode ? 1 :
				item.version < pInfo.versionCode ? 2 :
		       							3;
		} catch (Exception e) {
		}
		item.status = status;
		// get the download and install state
		item.state = AdHelper.getInstallStatus(context, item.statKey);
	}
	
	/**
	 * Prepare ad list to be showed.Keep the ads supported by this device and update their install status.
	 * @param alluiList Original unfiltered a list
	 * @return Filtered a list
	 */
	protected ArrayList prepareAds(ArrayList alluiList) {
		ArrayList allList = new ArrayList();
		for (int i = 0; i < alluiList.size(); i ++) {
			AdItem item = (AdItem)alluiList.get(i);
			// Only the SDK filter applies here. Installed ads stay in the list with their status
			// set.
			if (item.minSdk > DeviceInfo.getSdkVersion())
				continue;
			updateInstallStatus(item);
			allList.add(item);
		}
		Collections.sort(allList);
        return allList;
	}

	/**
	 * Start a thread that used for calling back
	 */
	protected void startCacheRefresh() {
		new RalteTiaFetchThread(this).start();
	}
	
	/**
	 * Load advertisements from local cache.
	 */
	protected ArrayList loadCachedAds() {
		ArrayList showList = new ArrayList();
		// Returns an empty list when storage is not mounted, the file is missing, or reading or
		// parsing fails.
		boolean isCache = SdCard.isMounted();
		try {
			if(isCache){
	           	File ff = new File(cacheDir);
	           	if (!(ff.exists())){
	           		ff.mkdirs();
	           	}
           		File mFile = new File(cacheFile);
           		if(mFile.exists()) {
           			FileInputStream fis = new FileInputStream(mFile);
           			ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len = 0;
					// Closed also when reading fails, and before decoding and parsing, which may
					// fail on a corrupt cache.
					try {
						while((len = fis.read(buffer)) != -1) {
							baos.write(buffer, 0, len);
						}
					} finally {
						fis.close();
					}
					byte[] data = baos.toByteArray();
					String content = new String(data, "UTF-8");
					// The file holds transformText output, so it is decoded before parsing.
					content = reverseTransformText(content);
					InputStream inputStream = new ByteArrayInputStream(content.getBytes("UTF-8"));
           			showList = UserIdLoader.parseRalteTia(inputStream);
           		} else {
           			// A missing cache file is created empty.
           			mFile.createNewFile();
           		}
			}
		} catch (Exception ime) {
			ime.printStackTrace();
		}
		return showList;
	}
}
