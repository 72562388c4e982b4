package com.raltetia.data;

import java.util.Properties;

/**
 * The SDK's settings as shipped (AdSettingsLoader): prices and rewards in coins, days, times in
 * seconds of reading, switches. Keys are those of the "ad" preferences they are copied to.
 */
public class AdSettings {
    private final Properties values;

    AdSettings(Properties values) {
        this.values = values;
    }

    private String get(String key) {
        return values.getProperty(key, "0").trim();
    }

    public int getCoinNumRemove() {
        return Integer.parseInt(get("coinnumremove"));
    }

    public int getDayNumRemove() {
        return Integer.parseInt(get("daynumremove"));
    }

    public int getCoinNumRead() {
        return Integer.parseInt(get("coinnumread"));
    }

    public int getChapterNumRead() {
        return Integer.parseInt(get("chapternumread"));
    }

    public int getFirstCoin() {
        return Integer.parseInt(get("firstcoin"));
    }

    public int getEveryDayCoin() {
        return Integer.parseInt(get("everydaycoin"));
    }

    public int getShowBuyCoin() {
        return Integer.parseInt(get("showbuycoin"));
    }

    public int getAdMode() {
        return Integer.parseInt(get("admode"));
    }

    public int getShowBuyTimes() {
        return Integer.parseInt(get("showbuytimes"));
    }

    public long getShowCoinTime() {
        return Long.parseLong(get("showcointime"));
    }

    public long getEyesProtectTime() {
        return Long.parseLong(get("eyesprotecttime"));
    }

    public long getShowBuyTime() {
        return Long.parseLong(get("showbuytime"));
    }

    public boolean getShowRemoveAd() {
        return Boolean.parseBoolean(get("showremovead"));
    }

    public boolean getShowBanner() {
        return Boolean.parseBoolean(get("showbanner"));
    }
}
