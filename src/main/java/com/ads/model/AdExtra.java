/*
 * Serializable holder of one push ad, filled by UserIdLoader.parseAnnouncements; detail is created
 * along with the object so the parser can set its fields directly.
 */
package com.ads.model;

import java.io.Serializable;

/**
 * One push ad of the announce list: its id, its type ("apk" or "url") and the detail that the
 * notification shows and the filter checks.
 */
public class AdExtra implements Serializable {
    /**
     * The announce entry's id, 0 when the entry has none.
     */
    public int id;
    public String type;
    /**
     * Never null after construction, so readers can go straight to the detail fields.
     */
    public Detail detail = new Detail();

    /** What the notification shows, where the ad leads, and the app it advertises. */
    public static class Detail implements Serializable {
        public int minSdk;
        /** With 1, the ad is dropped once the installed version is at least versionCode. */
        public int installFlag;
        public int versionCode;
        public int showType;
        public String packageName;
        /** Hex MD5 of the advertised APK. */
        public String md5;
        public String title;
        public String content;
        public String iconUrl;
        public String url;
    }
}
