/*
 * Plain data holder filled either by the ad list parser or from a saved record, and updated in
 * place by the download handler as bytes arrive.
 */
package com.a.data;

import java.io.Serializable;

/**
 * One ad of the points wall and the banner, as parsed from the ad list, plus its local download
 * state. Sent whole in the wall's broadcasts, so it is Serializable.
 */
public class AdItem implements Serializable, Comparable<AdItem> {
    /** Dateline of the last parsed list; the caller reads and resets it. */
    public static long dateline;

    /**
     * Also the record key in AdStateChecker.
     */
    public int id;
    public String url;
    public String packageName;
    public String title;
    public String subtitle;
    public String description;
    public String imageUrl;
    /** Coins for trying the app; a daily run pays a fifth, at least 1. */
    public int coins;
    public int version;
    public int minSdk;
    /** 1 shows the ad. */
    public int enabled;
    /** 0 not installed, 1 ad newer, 2 installed newer, 3 same version. */
    public int status;
    /** Key of the download state, the package name. */
    public String statKey;
    /** 0 download, 1 downloading, 2 paused, 3 install, 4 run. */
    public int state;
    /**
     * Total and received bytes of the download; a totalSize of 0 means unknown.
     */
    public long totalSize;
    public long downloadedSize;
    public String extra;
    /** 0 any network, 2 Wi-Fi only. */
    public int networkType;
    /** The record's trial coins were paid. */
    public boolean rewarded;

    /** Ads with more coins come first. */
    public int compareTo(AdItem another) {
        // For this with 50 coins and another with 20 the result is 20 - 50 = -30, so the 50-coin
        // ad sorts first.
        return another.coins - coins;
    }
}
