/*
 * Computes when the daily push window opens next and schedules a wake-up alarm for that moment.
 * All times come from todayAt, which keeps today's date, sets hour, minute and second, and clears
 * the milliseconds.
 */
package base.time;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Times of the daily push window (from startHour to endHour) and the alarm that wakes it.
 */
public class TimeUtil {
    /** Tomorrow at startHour. */
    public static Calendar getNextTime(int startHour, int endHour) {
        Calendar time = todayAt(startHour, 0, 0);
        // Adding a day through Calendar rolls over month and year ends correctly.
        time.add(Calendar.DAY_OF_MONTH, 1);
        return time;
    }

    /**
     * An hour from now, but not before today's startHour, while that is still before endHour;
     * else tomorrow at startHour. The hour keeps an empty push list from waking the alarm at once.
     */
    public static Calendar getAvailableTime(int startHour, int endHour) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.HOUR_OF_DAY, 1);
        Calendar start = todayAt(startHour, 0, 0);
        // Example with a 9 to 22 window: at 07:30 now plus one hour is 08:30, moved up to 09:00;
        // at 21:30 it is 22:30, past the end, so tomorrow 09:00 is returned.
        if (time.before(start)) {
            time = start;
        }
        // The end hour itself is excluded: a time of exactly endHour:00 falls through to tomorrow.
        if (time.before(todayAt(endHour, 0, 0))) {
            return time;
        }
        return getNextTime(startHour, endHour);
    }

    public static Calendar todayAt(int hour, int minute, int second) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, second);
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }

    /** Does nothing for a null time. */
    public static void setAlarm(Context context, Calendar time, PendingIntent intent) {
        if (time != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP fires at wall-clock time and wakes the device; a later set with an equal
            // PendingIntent replaces this alarm.
            alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), intent);
        }
    }

    public static String format(Calendar time, String pattern) {
        // A fresh formatter per call keeps SimpleDateFormat, which is not thread-safe, from being
        // shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(time.getTime());
    }
}
