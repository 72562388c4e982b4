/*
 * Keeps one timestamp per advertised app and version in the "daily_reward" preferences file, where
 * a stored 0 or a missing key means no reward has been recorded yet.
 */
package com.raltetia.data;

import android.content.Context;

import lib.util.Prefs;

/**
 * When each advertised app (package and version) last earned its daily run reward.
 */
public class DailyRewardStore {
    private final Prefs prefs;

    public DailyRewardStore(Context context) {
        prefs = new Prefs(context, "daily_reward");
    }

    /**
     * For example package com.example.demo.one at version 1 gives the key com.example.demo.one:1,
     * so each version keeps its own record.
     */
    private static String key(String packageName, int version) {
        return packageName + ":" + version;
    }

    public boolean hasRecord(String packageName, int version) {
        return getRecordTime(packageName, version) != 0;
    }

    public long getRecordTime(String packageName, int version) {
        return prefs.get(key(packageName, version), 0L);
    }

    /**
     * Both writers store the time under the same key and replace any earlier value.
     */
    public void updateRecordTime(String packageName, int version, long time) {
        prefs.put(key(packageName, version), time);
    }

    public void saveRecordTime(String packageName, int version, long time) {
        prefs.put(key(packageName, version), time);
    }
}
