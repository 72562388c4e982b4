/*
 * Wraps the framework's DateUtils.isToday, which compares against the device's current day.
 */
package lib.date;

import android.text.format.DateUtils;

/**
 * Date checks of the daily coins and rewards.
 */
public class DateUtil {
    public static boolean isToday(long time) {
        return DateUtils.isToday(time);
    }
}
