/*
 * Reports the running Android API level, to compare with an ad's minSdk.
 */
package base.device;

import android.os.Build;

/**
 * Facts of the device that the ad filters compare with.
 */
public class DeviceInfo {
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
