/*
 * Fetches icon bitmaps over HTTP, keeps up to 32 of them in an in-memory LRU cache and sets them
 * on image views. load first checks the cache, else starts a worker that calls loadBitmap and
 * posts the result back through the parent view. The pending map makes sure a reused view only
 * shows the image it asked for last.
 */
package lib.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import base.http.HttpUtil;

import java.io.InputStream;
import java.util.WeakHashMap;

/**
 * Loads the ads' icons from the network, keeping the last ones in memory.
 */
public class ImageLoader {
    /**
     * LruCache without a sizeOf override counts entries, so this holds 32 bitmaps whatever their
     * byte size.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
    /** The address each view waits for; read and written on the main thread. */
    private static final WeakHashMap<ImageView, String> pending = new WeakHashMap<ImageView, String>();

    /**
     * Sets the image on view, at once when it is in memory, else from a worker, posted through
     * parent (the banner, dialog or list that holds view). A late image is dropped when the view
     * was asked for another address meanwhile.
     */
    public static void load(final String url, final ImageView view, final View parent) {
        Bitmap bitmap = cache.get(url);
        // Recorded before the cache check, so a cache hit also replaces an older request still
        // loading for this view.
        pending.put(view, url);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }
        new Thread() {
            public void run() {
                final Bitmap loaded = loadBitmap(url);
                if (loaded != null) {
                    parent.post(new Runnable() {
                        public void run() {
                            // Example: a list row asks for A, then is reused for B; when A
                            // arrives, pending holds B, so A is dropped.
                            if (url.equals(pending.get(view))) {
                                view.setImageBitmap(loaded);
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /** Blocking, on a worker; null on failure. */
    public static Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            InputStream in = HttpUtil.openStream(url);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only successful decodes are cached, so an address that failed is fetched again on the
        // next call.
        if (bitmap != null) {
            cache.put(url, bitmap);
        }
        return bitmap;
    }
}
