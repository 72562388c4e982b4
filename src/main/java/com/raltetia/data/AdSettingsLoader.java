package com.raltetia.data;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the SDK's settings from the asset "ad_settings.properties".
 */
public class AdSettingsLoader {
    private final Context context;

    public AdSettingsLoader(Context context) {
        this.context = context;
    }

    /** null when the asset cannot be read. */
    public AdSettings load() {
        try {
            InputStream in = context.getAssets().open("ad_settings.properties");
            Properties values = new Properties();
            values.load(in);
            in.close();
            return new AdSettings(values);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
