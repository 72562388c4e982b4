/*
 * Typed wrapper over one private SharedPreferences file: each get returns the default when the key
 * is missing, and each put commits before it returns.
 */
package lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file of the SDK ("ad" holds its coins and settings). Each put writes
 * the type of its value, which the get of the same type reads back.
 */
public class Prefs {
    private final SharedPreferences prefs;

    public Prefs(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * SharedPreferences throws ClassCastException when a key is read as another type than it was
     * stored as, so put(key, 60L) stores a long that only the long get can read.
     */
    public int get(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long get(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String get(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * commit writes synchronously; its boolean result is not checked.
     */
    public void put(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void put(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
