/*
 * Queries the PackageManager about this app, about installed packages and about downloaded APK
 * files. getAppInfo also fills the ad server address lazily, so every request path calls it before
 * building a URL.
 */
package base.pkg;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ads.data.UserIdLoader;
import com.zzapp.lengxiaohua.R;

import java.io.File;

/**
 * Package facts for the ad requests and the wall: this app's product name, installed packages
 * and downloaded APKs.
 */
public class PackageUtil {
    /**
     * [0] is the product that the ad requests name, this app's package. Every request builds its
     * address after this call, so it also sets UserIdLoader.baseUrl from R.string.ad_server_url
     * when that is not set.
     */
    public static String[] getAppInfo(Context context) {
        if (UserIdLoader.baseUrl == null) {
            UserIdLoader.baseUrl = context.getString(R.string.ad_server_url);
        }
        // Only one element is returned, so callers may read index 0 alone.
        return new String[] { context.getPackageName() };
    }

    /** null when the package is not installed. */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flag 0 asks for the basic PackageInfo; the NameNotFoundException for a missing
            // package becomes null.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isApkValid(Context context, File file) {
        // Valid means the file exists and the package manager can parse it as an APK; a file it
        // cannot parse gives false.
        return file.exists() && context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0) != null;
    }

    public static boolean canLaunch(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // True only when the package has a launcher entry, so an installed app without a
        // launchable activity still gives false.
        return packageManager.getLaunchIntentForPackage(packageName) != null;
    }
}
