/*
 * Opens an asset by path, turns it into a Drawable and closes the stream afterwards.
 */
package com.ads.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Drawables of the SDK's art in assets/, such as its raw "*.9.png" backgrounds.
 */
public class AssetDrawableUtil {
    public static Drawable loadDrawable(Context context, String assetPath) throws IOException {
        InputStream in = context.getAssets().open(assetPath);
        // A missing asset makes open throw IOException before any decoding; data that does not
        // decode gives null.
        Drawable drawable = Drawable.createFromResourceStream(context.getResources(), null, in, assetPath);
        in.close();
        return drawable;
    }
}
