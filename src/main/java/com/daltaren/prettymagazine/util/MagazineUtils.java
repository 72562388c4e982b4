/*
 * Static helpers for a magazine reader app. They cover file deletion and copying, HTTP download of
 * files and images into cache files named by a hash of the URL, turning those files into
 * drawables, preference-backed flags, and content-provider queries for articles, categories and
 * bookmarks. getCachedFile builds paths from getExternalCacheDir and hashString, and downloadFile,
 * loadCachedDrawable and downloadDrawable all write to or read from those paths. GIF files become
 * GifDrawables scaled by getScaleFactor, and other images go through toDrawable. isBottomUnfolded,
 * getDisplayMode and isLabelEnabled parse the bundled config asset via readConfigXml and then
 * cache the result in shared preferences, so later calls read only the preference. getDisplayMode
 * yields the [mode, size] pair that getScaleFactor and the bitmap decoder consume.
 */
package com.daltaren.prettymagazine.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.daltaren.prettymagazine.model.Article;
import com.daltaren.prettymagazine.model.Category;
import com.daltaren.prettymagazine.provider.ArticleColumns;
import com.daltaren.prettymagazine.provider.BookmarkColumns;
import com.daltaren.prettymagazine.provider.CategoryColumns;
import com.zzapp.lengxiaohua.R;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MagazineUtils {

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5.0, so 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 递归删除文件夹 */
	public static long deleteAndCountBytes(File dirOrFile) {
		// The result counts only regular files found inside directories whose delete succeeded;
		// directories themselves add nothing. Recursion sums the bytes freed in subfolders.
		long deletedBytes = 0;
		if (dirOrFile.exists()) {
			if (dirOrFile.isDirectory()) {
				File[] files = dirOrFile.listFiles();
				// listFiles returns null when the directory cannot be read, so the loop is skipped
				// and the directory delete below is still attempted.
				if (files != null) {
					for (File f : files) {
						if (f.isFile()) {
							long bytes = f.length();
							if (f.delete()) {
								deletedBytes += bytes;
							}
						} else {
							deletedBytes += deleteAndCountBytes(f);
						}
					}
				}
				// The directory is deleted only after its children, since a non-empty directory
				// cannot be removed.
				dirOrFile.delete();
			} else {
				dirOrFile.delete();
			}
		}
		return deletedBytes;
	}

	/** 下载文件 */
	public static void downloadFile(final Context context, final String url, long length,
			final UpdateCallback downloadCallback) {
		InputStream in = null;
		FileOutputStream out = null;
		try {
			URL u = new URL(url);
			// The callback sees onNotify with the target path first, then onStart with progress,
			// then exactly one of onComplete or onFailure. The early return on a complete cached
			// file skips onNotify and onStart.
			HttpURLConnection urlConnection = (HttpURLConnection) u.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty("Connection", "Keep-Alive");
			urlConnection.setConnectTimeout(300000);
			in = urlConnection.getInputStream();

			// 如果length的值不大于0，就通过服务器返回的content-length的值来确定文件的总大小
			if (length <= 0) {
				Map<String, List<String>> headers = urlConnection.getHeaderFields();
				if (headers.containsKey("content-length")) {
					length = Long.parseLong(headers.get("content-length").get(0));
				}
			}

			// The total is formatted once so every progress line reuses it; with an unknown length
			// this is the formatted 0.
			final String filesize = MagazineUtils.formatFileSize(length);

			File cacheFile = getCachedFile(context, url);
			if (cacheFile.exists()) {
				long fileSize = cacheFile.length();
				// With the size unknown, a file left from an earlier download is not trusted.
				if (length > 0 && fileSize >= length) {
					downloadCallback.onComplete(cacheFile);
					return;
				} else {
					cacheFile.delete();
				}
			}
			downloadCallback.onNotify(cacheFile.getAbsolutePath());

			out = new FileOutputStream(cacheFile);
			// Each pass reads up to 700 KB, and isDownloading is checked after every read, so
			// clearing it stops the copy within one buffer.
			byte[] buffer = new byte[1024 * 700];
			long copySize = 0;
			long time = System.currentTimeMillis();
			int read = 0;
			while ((read = in.read(buffer)) > 0 && downloadCallback.isDownloading()) {
				out.write(buffer, 0, read);
				copySize += read;

				long newtime = System.currentTimeMillis();
				// Progress is reported at most about every 500 ms. For example, 350 KB copied of
				// 700 KB gives 350 * 100 / 700 = 50, shown as "50%".
				if (newtime - time > 500) {
					// 总大小未知时进度按0计算
					Integer persent = length > 0 ? Math.abs((int) (copySize * 100 / length)) : 0;
					// 更新进度信息
					downloadCallback.onStart(persent, persent + "%", formatFileSize(copySize) + "/" + filesize);
					time = newtime;
				}
			}
			// After a cancel the partial file is removed, but onComplete is still called with it,
			// so the callback must check whether the file exists.
			if (!downloadCallback.isDownloading()) {
				cacheFile.delete();
			}
			downloadCallback.onComplete(cacheFile);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a bad URL or an unparsable length header, ends in
			// onFailure; the finally block then closes both streams.
			downloadCallback.onFailure();
		} finally {
			closeQuietly(out);
			closeQuietly(in);
		}
	}

	/**
	 * Copies the "database" asset to filepath, creating parent folders first. Returns true only
	 * after the whole stream is written; on failure a partly written file may remain.
	 */
	public static boolean copyDatabaseFromAssets(Context context, String filepath) {
		boolean ret = false;
		InputStream inputstream = null;
		FileOutputStream output = null;
		File dbFile = new File(filepath);
		dbFile.getParentFile().mkdirs();
		try {
			inputstream = context.getAssets().open("database");
			output = new FileOutputStream(dbFile);
			byte[] buffer = new byte[1024 * 100];
			int bytesRead = 0;
			while ((bytesRead = inputstream.read(buffer)) > 0) {
				output.write(buffer, 0, bytesRead);
			}
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(output);
			closeQuietly(inputstream);
		}
		return ret;
	}

	public static void saveWifiFlag(Context context, boolean flag) {
		SharedPreferences preference = context.getSharedPreferences("wifi", Context.MODE_PRIVATE);
		// commit writes synchronously; getWifiFlag reads the same "wifi" file and defaults to
		// false.
		preference.edit().putBoolean("flag", flag).commit();
	}

	public static boolean getWifiFlag(Context context) {
		SharedPreferences preference = context.getSharedPreferences("wifi", Context.MODE_PRIVATE);
		return preference.getBoolean("flag", false);
	}

	/**
	 * displayMode[0] selects the mode and displayMode[1] holds its value, as built by
	 * getDisplayMode; any other mode, or a short array, leaves the factor at 1. The bitmap is
	 * always recycled before returning, so callers must not use it afterward.
	 */
	public static float getScaleFactor(Bitmap bmp, int displayLength, float[] displayMode) {
		float factor = 1.0f;
		if (displayMode != null && displayMode.length > 1 && bmp != null) {

			int DISPLAY_MODE_AUTO_ORIGINAL = 2;// 原大小
			int DISPLAY_MODE_LIMIT_AUTO = 3;// 限制最大

			int modeType = (int) displayMode[0];
			float value = displayMode[1];

			if (modeType == DISPLAY_MODE_AUTO_ORIGINAL) {// 原大小
				// Mode 2 scales width to displayLength times value: with a 720 px display, value
				// 1.0 and a 360 px wide bitmap, the factor is 720 * 1.0 / 360 = 2.0.
				factor = (displayLength * value) / bmp.getWidth();
			} else if (modeType == DISPLAY_MODE_LIMIT_AUTO) {
				int w = bmp.getWidth();
				// Mode 3 caps the bitmap's share of the display. A width of 240 with value 480
				// gives f = 0.5 and factor 720 * 0.5 / 240 = 1.5; a width of 960 clamps f to 1,
				// giving 720 / 960 = 0.75.
				float f = (float) w / value;
				f = Math.min(f, 1.0f);
				if (f <= 1.0f) {
					factor = (displayLength * f) / w;
				}
			}
		}
		if (bmp != null) {
			bmp.recycle();
		}
		return factor;
	}

	/**
	 * Looks first for a cache file named by the hash of url, then falls back to copying an asset
	 * at the path url into that file. Returns null when neither source decodes.
	 */
	public static Drawable loadCachedDrawable(final Context context, final String url, int maxSize,
			final float[] displayMode) {
		Drawable d = null;
		Bitmap bmp = null;
		File file = getCachedFile(context, url);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The shorter screen side is the reference length, so scaling is the same in both
		// orientations.
		int displayLength = Math.min(metrics.widthPixels, metrics.heightPixels);
		if (file.exists()) {
			bmp = BitmapDecoder.decodeSampled(file.getAbsolutePath(), maxSize, maxSize);
			if (bmp != null) {
				// A cache hit returns the sampled bitmap directly for non-GIF files; only the
				// asset path re-decodes through decodeForDisplay.
				if (isGifFile(file.getAbsolutePath())) {
					float factor = MagazineUtils.getScaleFactor(bmp, displayLength, displayMode);
					return GifDrawable.fromFile(context.getResources(), file.getAbsolutePath(), factor);
				} else {
					return toDrawable(context, bmp);
				}
			} else {
				// A cached file that does not decode is treated as corrupt and removed before the
				// asset fallback.
				file.delete();
			}
		}
		copyAsset(context, url, file);
		if (file.exists()) {
			try {
				bmp = BitmapDecoder.decodeSampled(file.getAbsolutePath(), maxSize, maxSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (bmp != null) {
			if (isGifFile(file.getAbsolutePath())) {
				float factor = MagazineUtils.getScaleFactor(bmp, displayLength, displayMode);
				d = GifDrawable.fromFile(context.getResources(), file.getAbsolutePath(), factor);
			} else {
				// The sampled bitmap only served to prove the file decodes; it is freed before the
				// display-sized decode to limit memory.
				bmp.recycle();
				bmp = null;
				d = toDrawable(context, BitmapDecoder.decodeForDisplay(file.getAbsolutePath(), displayLength, maxSize,
						maxSize, displayMode));
			}
		} else {
			// Deleting here clears anything copyAsset wrote that could not be decoded.
			file.delete();
		}
		return d;
	}

	/** 下载图片 */
	public static Drawable downloadDrawable(final Context context, final String url, final File file, int reqWidth,
			int reqHeight, final LoadListener listener, final Object binder, final float[] displayMode) {
		// Offline calls return null at once, without touching the file.
		if (!isNetworkAvailable(context)) {
			return null;
		}
		InputStream in = null;
		FileOutputStream out = null;
		Bitmap bmp = null;
		try {
			URL u = new URL(url);
			HttpURLConnection urlConnection = (HttpURLConnection) u.openConnection();
			in = urlConnection.getInputStream();
			Map<String, List<String>> headers = urlConnection.getHeaderFields();

			/** 通过服务器返回的content-length的值来确定文件的总大小 */
			long length = 0;
			// Without a content-length header the length stays 0, which disables the truncation
			// check below.
			if (headers.containsKey("content-length")) {
				length = Long.parseLong(headers.get("content-length").get(0));
			}

			if (!file.exists()) {
				file.getParentFile().mkdirs();
				try {
					file.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Opening the stream replaces any previous contents of the file.
			out = new FileOutputStream(file);

			byte[] buffer = new byte[1024 * 100];
			long copySize = 0;
			int n = 0;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				copySize += n;

				// A false return from onProgress cancels the download. When the length is 0,
				// copySize / length is Infinity, Math.round gives Integer.MAX_VALUE, and the
				// reported progress is 100.
				if (listener != null && !listener.onProgress(binder, Math.min(100, Math.round(((float) copySize / (float) length) * 100)))) {
					break;
				}
			}
			out.flush();
			// Streams are closed before decoding so the file is complete on disk; the finally
			// block closes them again, and closeQuietly swallows any error.
			closeQuietly(out);
			closeQuietly(in);

			// A short file, for instance from a cancel through onProgress, is deleted and yields
			// null whenever the expected length is known.
			if (copySize < length && length > 0) {
				file.delete();
				return null;
			}
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			int displayLength = Math.min(metrics.widthPixels, metrics.heightPixels);
			if (isGifFile(file.getAbsolutePath())) {
				// For GIFs the sampled bitmap is used only to measure width for getScaleFactor,
				// which recycles it.
				bmp = BitmapDecoder.decodeSampled(file.getAbsolutePath(), reqWidth, reqHeight);
				float factor = MagazineUtils.getScaleFactor(bmp, displayLength, displayMode);
				return GifDrawable.fromFile(context.getResources(), file.getAbsolutePath(), factor);
			} else {
				bmp = BitmapDecoder.decodeForDisplay(file.getAbsolutePath(), displayLength, reqWidth, reqHeight,
						displayMode);
				return toDrawable(context, bmp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (bmp != null) {
				bmp.recycle();
			}
		} finally {
			closeQuietly(out);
			closeQuietly(in);
		}
		return null;
	}

	public static void saveJoinFlag(Context context, boolean flag) {
		SharedPreferences preference = context.getSharedPreferences("join", Context.MODE_PRIVATE);
		preference.edit().putBoolean("flag", flag).commit();
	}

	public static boolean getJoinFlag(Context context) {
		SharedPreferences preference = context.getSharedPreferences("join", Context.MODE_PRIVATE);
		// Unlike the wifi flag, the join flag defaults to true when never saved.
		return preference.getBoolean("flag", true);
	}

	public static File getSubDirectory(Context context, String dirname) {
		String magazinePath = "";
		// With external storage mounted the folder sits under getMagazineDir; otherwise it falls
		// back to the app's internal cache directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			magazinePath = getMagazineDir(context).getPath();
		} else {
			magazinePath = context.getCacheDir().getPath();
		}
		// dirname is appended with a separator and created if missing; an empty name yields the
		// base folder itself.
		File subDirectory = new File(magazinePath + File.separator + dirname);
		if (!subDirectory.exists()) {
			subDirectory.mkdirs();
		}
		return subDirectory;
	}

	public static File getCacheFileByName(Context context, String url) {
		File parentfile = getSubDirectory(context, "");
		if (!parentfile.exists()) {
			parentfile.mkdirs();
		}
		// Only the last path segment of url names the file, so "a/b/c.png" maps to "c.png"; two
		// URLs ending in the same name share one file.
		return new File(parentfile, new File(url).getName());
	}

	/** 保证资源关闭安全的一个方法 */
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				// Null is accepted, and close errors are only logged, so this is safe to call in
				// finally blocks.
				closeable.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int randomInt(int min, int max) {
		// Both bounds are inclusive: randomInt(1, 6) scales [0, 1) to [0, 6), truncates to 0..5
		// and adds 1.
		return (int) (Math.random() * (max - min + 1)) + min;
	}

	/**
	 * Convert a bitmap into a drawable object
	 */
	public static Drawable toDrawable(Context context, Bitmap bmp) {
		if (bmp == null) {
			return null;
		}
		Resources res = context.getResources();
		// Honeycomb and later use the platform BitmapDrawable; older releases wrap the bitmap in
		// CompatBitmapDrawable.
		if (isHoneycomb()) {
			return new BitmapDrawable(res, bmp);
		} else {
			return new CompatBitmapDrawable(res, bmp);
		}
	}

	public static boolean isHoneycombMr1() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}

	public static boolean isHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean isFroyo() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	/** 检查网络是否可用 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connMgr.getActiveNetworkInfo();
		// A network that is still connecting already counts as available.
		if (network == null || !network.isConnectedOrConnecting()) {
			return false;
		}
		return true;
	}

	/** 格式化文件大小的方法 */
	public static String formatFileSize(long bytes) {
		// Returns only the number, without a unit, so callers must know the scale. Below 1 KB the
		// raw count is returned; 1536 bytes gives 1536 / 1024.0 = 1.5, printed as "1.5".
		if (bytes < 1 * 1024L) {
			return bytes + "";
		} else if (bytes < 1 * 1048576L) {
			return new BigDecimal(bytes / 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
		} else if (bytes < 1 * 1073741824L) {
			return new BigDecimal(bytes / 1048576.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
		} else if (bytes < 1 * 1099511627776L) {
			// Larger units keep more decimals: three for gigabytes, four for terabytes.
			return new BigDecimal(bytes / 1073741824.0).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
		} else {
			return new BigDecimal(bytes / 1099511627776.0).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
		}
	}

	/**
	 * @return Whether the specified file is a gif file.
	 */
	public static boolean isGifFile(String filepath) {
		boolean flag = false;
		FileInputStream input = null;
		try {
			input = new FileInputStream(filepath);
			byte[] bytes = new byte[2];
			// The unsigned decimal values of the first two bytes are joined as text; bytes 71 and
			// 73 give "7173", which matches. Unreadable or missing files yield false.
			if (input.read(bytes) > 0) {
				String symbol = "";
				for (int i = 0; i < bytes.length; i++) {
					symbol += Integer.toString(bytes[i] & 0xFF);
				}
				if (Integer.parseInt(symbol) == 7173) {
					flag = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MagazineUtils.closeQuietly(input);
		}
		return flag;
	}

	/** 获得APP版本号 */
	public static int getVersionCode(Context context) {
		// Returns 0 when the package info cannot be found.
		int code = 0;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			code = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	/** 还原内置字符串 */
	public static String empty_mixed_skip()
	{
		return unmixString("");
	}
	
	/** 按密钥逐字符相减，还原混淆过的字符串 */
	public static String unmixString(String unmix) {
		if (unmix == null) {
			return unmix;
		}
		String mixed_string = "";
		String mixed_key = "";
		int nLenkey = mixed_key.length();

		if (nLenkey == 0) {
			return unmix;
		}

		if (unmix.equals(mixed_key)) {
			return unmix;
		}

		int nLen = unmix.length();
		StringBuilder sb = new StringBuilder();
		int i = 0;
		int j = 0;

		// Walks the input with j cycling through the key; once j passes the last key index it
		// wraps by modulo.
		for (; i < nLen; i++, j++) {
			if (j > nLenkey - 1) {
				j %= nLenkey;
			}

			int unmix_ch = unmix.codePointAt(i);
			int skip_ch = mixed_key.codePointAt(j);
			// Reverses mixString: adding 0xFFFF before subtracting keeps the value positive. For
			// input 0x61 with key char 0x20, 0x61 + 0xFFFF - 0x20 = 0x10040, and mod 0xFFFF gives
			// 0x41. For input 0x11, the result 0xFFF0 is not above 0xFFFF and is kept.
			int mixed_ch = unmix_ch + 0xFFFF - skip_ch;
			if (mixed_ch > 0xFFFF) // 最大的
			{
				mixed_ch = mixed_ch % 0xFFFF;
			}

			sb.append((char) mixed_ch);
		}
		mixed_string = sb.toString();
		return mixed_string;
	}

	/** 还原内置字符串 */
	public static String empty_mixed_skip_alt()
	{
			return unmixString("");
	}
	
	/** 按密钥逐字符相加，对字符串进行混淆 */
	public static String mixString(String src) {
		if (src == null) {
			return src;
		}

		String ret = "";
		String key = "";
		int nLenkey = key.length();

		if (nLenkey == 0) {
			return src;
		}

		if (src.equals(null)) {
			return ret;
		}

		int n = src.length();
		StringBuilder sb = new StringBuilder();
		int i = 0;
		int j = 0;
		// Each input code point is shifted by the key code point at j, and j cycles through the
		// key.
		for (; i < n; i++, j++) {
			if (j > nLenkey - 1) {
				j %= nLenkey;
			}

			int ch = src.codePointAt(i);
			int kk = key.codePointAt(j);
			int tt = ch + kk;
			// Sums above 0xFFFF wrap by modulo 0xFFFF: 0xFFF0 + 0x20 = 0x10010 becomes 0x11, which
			// unmixString maps back to 0xFFF0.
			if (tt > 0xFFFF) // 最大的
			{
				tt = tt % 0xFFFF;
			}

			sb.append((char) tt);
		}
		ret = sb.toString();
		return ret;
	}

	/** 复制文件 */
	public static boolean copyFile(File in, File out) {
		// Overwrites out with the full contents of in. Returns true only after the final flush; a
		// failure may leave a partial copy.
		boolean ret = false;
		FileInputStream inputstream = null;
		FileOutputStream output = null;
		try {
			inputstream = new FileInputStream(in);
			output = new FileOutputStream(out);
			byte[] buffer = new byte[1024 * 500];
			int bytesRead = 0;
			while ((bytesRead = inputstream.read(buffer)) > 0) {
				output.write(buffer, 0, bytesRead);
			}
			output.flush();
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(output);
			closeQuietly(inputstream);
		}
		return ret;
	}

	private static boolean copyAsset(Context context, String url, File out) {
		boolean ret = false;
		InputStream inputstream = null;
		FileOutputStream outputStream = null;
		try {
			// url is used as a path inside the app's assets; a missing asset is logged, returns
			// false and leaves out uncreated.
			inputstream = context.getAssets().open(url);
			outputStream = new FileOutputStream(out);
			byte[] buffer = new byte[1024 * 138];
			int length;
			while ((length = inputstream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, length);
			}
			outputStream.flush();
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(outputStream);
			closeQuietly(inputstream);
		}
		return ret;
	}

	public static File getExternalCacheDir(Context context) {
		File magDir = null;
		// From Froyo on, the platform's external cache directory is used; earlier releases build
		// the same-shaped path by hand under external storage.
		if (isFroyo()) {
			magDir = context.getExternalCacheDir();
		} else {
			String magazinePath = "/Android/data/" + context.getPackageName() + "/cache/";
			magDir = new File(Environment.getExternalStorageDirectory().getPath() + magazinePath);
		}
		// Without external storage the app's internal cache takes its place.
		if (magDir == null) {
			magDir = context.getCacheDir();
		}
		return magDir;
	}

	/** 获得缓存文件 */
	public static File getCachedFile(Context context, String url) {
		File parentfolder = getExternalCacheDir(context);
		if (!parentfolder.exists()) {
			parentfolder.mkdirs();
		}
		// The hash as file name maps each URL to one stable cache file with no path characters
		// from the URL.
		return new File(parentfolder, MagazineUtils.hashString(url));
	}

	/** 计算字符串的摘要，失败时使用hashCode */
	public static String hashString(String str) {
		String hash;
		try {
			MessageDigest digest = MessageDigest.getInstance("");
			digest.update(str.getBytes());
			hash = toHexString(digest.digest());
		} catch (NoSuchAlgorithmException e) {
			// The fallback name is the decimal String.hashCode of the input.
			hash = String.valueOf(str.hashCode());
		}
		return hash;
	}

	public static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			// Zero-pads single hex digits so each byte gives two characters: 0x0A becomes "0a",
			// not "a".
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	public static void shareText(Context context, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/*");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// startActivity is called directly on the given context, with the text as EXTRA_TEXT.
		context.startActivity(intent);
	}

	public static String formatTimestamp(long timestamp) {
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		// The timestamp is in milliseconds and is formatted in the device's default locale and
		// time zone.
		return simpledateformat.format(timestamp);
	}

	/** 查询我的收藏夹 */
	public static boolean isArticleSaved(Context context, String aid) {
		Cursor cur = null;
		boolean saved = false;
		try {
			// aid is placed into the selection as given, without quoting.
			cur = context.getContentResolver().query(BookmarkColumns.contentUri, null,
					BookmarkColumns.noColumn + "=" + aid, null, null);
			// moveToNext succeeding already proves a row exists, so saved becomes true whenever
			// any bookmark matches.
			if (cur != null && cur.moveToNext()) {
				saved = cur.getCount() > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cur != null) {
			cur.close();
		}
		return saved;
	}

	public static ArrayList<Article> getAllArticles(Context context) {
		return queryArticles(context, null);
	}

	public static ArrayList<Article> queryArticles(Context context, String cid) {
		Cursor cur = null;
		ArrayList<Article> articles = new ArrayList<Article>();
		String selection = null;
		// A null cid or "-3" means no filter, so every article is returned; results are ordered by
		// noColumn, newest number first.
		if (cid != null && !cid.equals("-3")) {
			selection = ArticleColumns.tidColumn + "=" + cid;
		}
		try {
			cur = context.getContentResolver().query(ArticleColumns.contentUri, null, selection,
					null, ArticleColumns.noColumn + " desc");
			if (cur != null) {
				while (cur.moveToNext()) {
					articles.add(new Article(cur));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cur != null) {
			cur.close();
		}
		return articles;
	}

	public static ArrayList<Category> getAllCategories(Context context) {
		ArrayList<Category> categories = new ArrayList<Category>();
		Cursor cur = null;
		try {
			cur = context.getContentResolver().query(CategoryColumns.contentUri, null,
					null, null, "");

			// If the first query returns no cursor or no rows, the same query is issued once more
			// before giving up with an empty list.
			if (cur == null || cur.getCount() == 0) {
				if (cur != null) {
					cur.close();
				}
				cur = context.getContentResolver().query(CategoryColumns.contentUri, null,
						null, null, "");
			}

			if (cur != null && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					categories.add(new Category(cur));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cur != null) {
			cur.close();
		}
		return categories;
	}

	public static Category getCategoryById(Context context, String cid) {
		Cursor cur = null;
		Category category = null;
		try {
			cur = context.getContentResolver().query(CategoryColumns.contentUri, null,
					CategoryColumns.tidColumn + "=" + cid, null, null);
			// Only the first matching row is used; no match returns null.
			if (cur != null && cur.moveToNext()) {
				category = new Category(cur);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cur != null) {
			cur.close();
		}
		return category;
	}

	/**
	 * 检测wifi是否连接
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// Any network whose type name is "WIFI", in any letter case, counts only when
					// it is fully connected.
					if (info[i].getTypeName().equalsIgnoreCase("WIFI") && info[i].isConnected()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** 快捷方式是否已经创建 */
	public static boolean isShortcutCreated(Context context) {
		SharedPreferences preference = context.getSharedPreferences("shortcut", Context.MODE_PRIVATE);
		return preference.getBoolean("created", false);
	}

	public static void createShortcut(Context context) {
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式的功能操作
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName()));
		// 快捷方式的名字
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.magazine_name));
		// The "duplicate" extra set to false asks the launcher not to add a second copy of the
		// shortcut.
		shortcutIntent.putExtra("duplicate", false);
		// 快捷方式的图标
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, R.drawable.icon);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		// 发送广播，创建快捷方式
		context.sendBroadcast(shortcutIntent);
		// 保存已经创建了快捷方式
		SharedPreferences preference = context.getSharedPreferences("shortcut", Context.MODE_PRIVATE);
		// The flag is saved as soon as the broadcast is sent, whether or not a launcher acts on
		// it; isShortcutCreated reads this value.
		preference.edit().putBoolean("created", true).commit();
	}

	/**
	 * 从配置文件读取状态值
	 */
	public static int getConfigValue(Context context) {
		// Default of 1 is kept if reading or parsing the config fails. Unlike the settings below,
		// this value is not cached in preferences.
		int status = 1;
		String xml = readConfigXml(context);
		try {
			status = Integer.parseInt(xml.substring(xml.indexOf("") + 3, xml
					.indexOf("")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/** 判断底部是否展开 */
	public static boolean isBottomUnfolded(Context context) {
		boolean unfolded = true;
		SharedPreferences preference = context.getSharedPreferences("unfold_bottom", Context.MODE_PRIVATE);
		// -1 marks that nothing is cached yet, so the config is parsed and the result stored;
		// later calls read only the preference. Status 1 means folded, and any other value means
		// unfolded.
		int status = preference.getInt("unfold_bottom", -1);
		if (status == -1) {
			String xml = readConfigXml(context);
			try {
				status = Integer.parseInt(xml.substring(xml.indexOf("") + 3,
						xml.indexOf("")));
				preference.edit().putInt("unfold_bottom", status).commit();
				if (status == 1) {
					unfolded = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// On a parse failure the bar is reported folded, and nothing is cached, so the
				// config is tried again on the next call.
				unfolded = false;
			}
		} else if (status == 1) {
			unfolded = false;
		}
		return unfolded;
	}

	public static float[] getDisplayMode(Context context) {
		float[] displayMode = new float[2];
		int mode = -1;
		float size = -1.0f;
		SharedPreferences preference = context.getSharedPreferences("", Context.MODE_PRIVATE);
		mode = preference.getInt("mode", -1);
		size = preference.getFloat("scale", -1.0f);
		// The config is reread when no mode is stored, or when mode 1 lacks a stored scale.
		if (mode == -1 || (size == -1.0f && mode == 1)) {
			try {
				String xml = readConfigXml(context);

				mode = Integer.parseInt(xml.substring(xml.indexOf("") + 3,
						xml.indexOf("")));
				size = Float.parseFloat(xml.substring(xml.indexOf("") + 3,
						xml.indexOf("")));

				// 1：根据设备适配2：原大小3：限制最大
				if (mode != 3 && mode != 2) {
					mode = 1;
				}
				if (mode == 3) {
					if (size <= 240.0f) {
						size = 480.0f;
					}
				} else if (size <= 0.0f) {
					size = 1.0f;
				}

				// Two separate commits store mode and scale; these values are written only when
				// both fields parsed.
				preference.edit().putInt("mode", mode).commit();
				preference.edit().putFloat("scale", size).commit();

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Repeats the normalising after a failure: an unparsed mode of -1 becomes 1 and an
			// unparsed size of -1 becomes 1. This holds even in mode 3, where the 480 floor is
			// skipped.
			if (mode != 3 && mode != 2) {
				mode = 1;
			}
			if (size <= 0.0f) {
				size = 1.0f;
			}
		}
		displayMode[0] = mode;
		displayMode[1] = size;
		return displayMode;
	}

	/** 获得标签栏是否开启的值 */
	public static boolean isLabelEnabled(Context context) {
		boolean enable = true;
		SharedPreferences preference = context.getSharedPreferences("label", Context.MODE_PRIVATE);
		// -1 marks that nothing is cached yet; a stored 2 enables labels and any other stored
		// value disables them.
		int isLabelsEnabled = preference.getInt("label", -1);
		if (isLabelsEnabled == -1) {
			String xml = readConfigXml(context);
			try {
				isLabelsEnabled = Integer.parseInt(xml.substring(xml.indexOf("") + 3, xml
						.indexOf("")));
			} catch (Exception e) {
				e.printStackTrace();
				// A parse failure returns false and caches nothing, so the config is read again on
				// the next call.
				return false;
			}
			if (isLabelsEnabled == -1) {
				enable = false;
				// A config value of -1 is stored as 1, so later calls see a cached, disabled
				// setting instead of re-parsing.
				preference.edit().putInt("label", 1).commit();
			} else {
				if (isLabelsEnabled == 2) {
					enable = true;
				} else {
					enable = false;
				}
				preference.edit().putInt("label", isLabelsEnabled).commit();
			}
		} else if (isLabelsEnabled == 2) {
			enable = true;
		} else {
			enable = false;
		}
		return enable;
	}

	/** 保存版本号 */
	public static void saveVersion(Context context, int version) {
		SharedPreferences preference = context.getSharedPreferences("", Context.MODE_PRIVATE);
		preference.edit().putInt("version", version).commit();
	}

	/** 获得保存的版本号 */
	public static int getStoredVersion(Context context) {
		int version = -1;
		SharedPreferences preference = context.getSharedPreferences("", Context.MODE_PRIVATE);
		// Missing or non-positive stored versions are reported as 1, so callers always see a value
		// of at least 1.
		version = preference.getInt("version", 1);
		if (version <= 0) {
			version = 1;
		}
		return version;
	}

	/** 保存最近的位置 */
	public static void saveLastPosition(Context context, int page, int position) {
		SharedPreferences preference = context.getSharedPreferences("LastPosition", Context.MODE_PRIVATE);
		// Page and position are committed separately, so a crash between the two writes can leave
		// them out of step.
		preference.edit().putInt("page", page).commit();
		preference.edit().putInt("position", position).commit();
	}

	/** 获得最近保存的位置 */
	public static int[] getLastPosition(Context context) {
		int[] position = new int[2];
		SharedPreferences preference = context.getSharedPreferences("LastPosition", Context.MODE_PRIVATE);
		// Returns [page, position], each 0 when never saved.
		position[0] = preference.getInt("page", 0);
		position[1] = preference.getInt("position", 0);
		return position;
	}

	private static File getMagazineDir(Context context) {
		String magazinePath = "/PrettyMagazine/" + context.getPackageName() + File.separator;
		// The magazine folder sits directly under the external storage root, in a folder named
		// after the package.
		return new File(Environment.getExternalStorageDirectory().getPath() + magazinePath);
	}

	private static String readConfigXml(Context context) {
		InputStream inputstream = null;
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			inputstream = context.getAssets().open("magazine.xml");
			reader = new BufferedReader(new InputStreamReader(inputstream));
			String line = null;
			// Lines are joined without separators, so the markers the parsers search for must not
			// rely on line breaks; a read failure returns whatever was read so far.
			while (null != (line = reader.readLine())) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(reader);
			closeQuietly(inputstream);
		}
		return sb.toString();
	}
}
