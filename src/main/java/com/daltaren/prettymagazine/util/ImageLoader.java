/*
 * Shared loader that puts images into ImageViews. It serves from a memory cache when possible and
 * otherwise starts an ImageLoadTask on a thread pool. display installs an AsyncDrawable
 * placeholder that ties the view to its task, and the task calls back into decodeDrawable,
 * applyDrawable and the cache. Decoding tries a stored file, then a cached download, then the
 * network or a local source. The paused and cancelled flags let callers hold or drop pending
 * loads, with pauseLock guarding the paused flag and waking waiting tasks, and getInstance clears
 * both flags on every call.
 */
package com.daltaren.prettymagazine.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.daltaren.prettymagazine.app.DismissFlag;
import com.daltaren.prettymagazine.app.Notifier;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;
import java.util.Locale;

public class ImageLoader {  
    /**
     * Shown in place of a failed or cancelled load.
     */
    Bitmap     errorBitmap;  
    /**
     * When true, running tasks skip decoding and show the error bitmap.
     */
    boolean    cancelled = false;  
    /**
     * While true, tasks block in loadImage before decoding; it is changed only under pauseLock.
     */
    protected boolean    paused    = false;  
    /**
     * A task waits on this monitor after signalling the notifier, before a download on mobile
     * data.
     */
    private final Object taskLock   = new Object();  
    final Object pauseLock  = new Object(); 
	protected Resources resources;
	private Bitmap loadingBitmap;
	private boolean crossFade = true;
	private static ImageLoader instance;
	private Context context;
	private MemoryCache memoryCache;
	CacheManager cache;
	
	/**
	 * Returns the single instance, built from the first caller's context. Each call also unpauses
	 * and uncancels it, which releases any waiting tasks.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		instance.setPaused(false);
		instance.setCancelled(false);
		return instance;
	}
	
    protected ImageLoader(Context context) {  
        super();  
        this.context = context;
        resources = this.context.getResources();
        memoryCache = new MemoryCache();
		memoryCache.setSizePercent(0.2f);
        cache = CacheManager.getInstance(memoryCache);
    }  
    
    /**
     * Finds the task tied to a view through its AsyncDrawable. For ImageViewTouch the drawable is
     * read from the view's tag, because those views show the plain loading bitmap instead. Returns
     * null for a null view or when no placeholder is present.
     */
    static ImageLoadTask getLoadTask(ImageView view) {
    	Drawable drawable = null;
    	if (view != null) {
	    	drawable = view.getDrawable();
	    	if (view instanceof ImageViewTouch) {
	    		drawable = (Drawable) view.getTag();
	    	}
        	if (drawable instanceof AsyncDrawable) {
        		return ((AsyncDrawable) drawable).getTask();
        	}
    	}
    	return null;
    }
    
    void applyDrawable(ImageView view, Drawable drawable) {
    	// Fades from transparent to the image over 200 ms. The loading bitmap sits behind as the
    	// background so it shows through during the fade; zoomable views get an empty background
    	// instead.
    	if (crossFade) {
	        TransitionDrawable td = new TransitionDrawable(new Drawable[] {  
	            new ColorDrawable(Color.TRANSPARENT),  
	            drawable  
	        });  
	        Bitmap bm = this.loadingBitmap;
	        if (view instanceof ImageViewTouch) {
	        	bm = null;
	        }
	        view.setBackgroundDrawable(new BitmapDrawable(resources, bm));  
	        view.setImageDrawable(null);
	        view.setImageDrawable(td);  
	        td.startTransition(200);  
    	} else {
    		view.setImageDrawable(null);
    		view.setImageDrawable(drawable);
    	}
    }  
    
    /**
     * Returns true unless a task for this exact URL is already bound to the view. A bound task for
     * a different or unset URL is cancelled, so its result is dropped and a new load is needed.
     */
    public static boolean needsLoad(String url, ImageView view) {
    	boolean needs = true;
    	ImageLoadTask loadTask = getLoadTask(view);
        if (loadTask != null) {
        	String cachedUrl = loadTask.url;
            if ((cachedUrl == null) || !cachedUrl.equals(url)) {  
                loadTask.cancel(true);  
            } else {
            	needs = false;
            }
        }
        return needs;
    }
    
    /**
     * Runs on a task thread and returns null for a null or empty URL. The target width is the
     * screen width, a quarter of it for method 1, or for method 3 the larger of 1920 and the
     * longer screen side; method 3 also tries the stored file named by the URL first. Example: a
     * 1080x1920 screen gives 270 for method 1 and 1920 for method 3. HTTP URLs then try the cached
     * download before downloading; other URLs load from a local cached source.
     */
    Drawable decodeDrawable(String url, int loadMethod, Notifier queue, LoadListener listener, Object tag, float[] displayMode) {
    	Drawable drawable = null;
    	if (url != null && url.length() != 0) {
    		int width = context.getResources().getDisplayMetrics().widthPixels;
        	File file = null;
        	DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        	// load method 3 reads the stored file and decodes at least 1920px wide; 1 decodes at a quarter of the screen width
        	if (loadMethod == 3) {
        		file = MagazineUtils.getCacheFileByName(context, url);
        		width = Math.max(1920, Math.max(metrics.widthPixels, metrics.heightPixels));
        	} else if (loadMethod == 1) {
        		width = width / 4;
        	}
        	String urlLc = url.toLowerCase(Locale.getDefault());
        	// The shorter screen side is passed to the decoder and to the GIF scale as the display
        	// width.
        	int screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        	if (file != null && file.exists()) {
        		Bitmap b = BitmapDecoder.decodeForDisplay(file.getAbsolutePath(), screenWidth, width, width, displayMode);
        		if (b != null) {
        			if (listener != null) {
	        			listener.onProgress(tag, 100);
	        		}
        			// GIFs are shown animated: the still bitmap is recycled, and a sampled decode
        			// only supplies the scale for the GifDrawable.
        			if (MagazineUtils.isGifFile(file.getAbsolutePath())) {
        				b.recycle();
	        			Bitmap bit = BitmapDecoder.decodeSampled(file.getAbsolutePath(), width, width);
	        			float scale = MagazineUtils.getScaleFactor(bit, screenWidth, displayMode);
	        			return GifDrawable.fromFile(context.getResources(), file.getAbsolutePath(), scale);
	        		}
        			return MagazineUtils.toDrawable(context, b);
        		} 
        	}
        	if (urlLc.startsWith("http")) {
        		file = MagazineUtils.getCachedFile(context, url);
        		// An empty file counts as not cached.
        		if (file.exists() && file.length() > 0) {
        			Bitmap b = BitmapDecoder.decodeForDisplay(file.getAbsolutePath(), screenWidth, width, width, displayMode);
        			if (b != null) {
        				if (listener != null) {
    	        			listener.onProgress(tag, 100);
    	        		}
        				if (MagazineUtils.isGifFile(file.getAbsolutePath())) {
        					b.recycle();
    	        			Bitmap bit = BitmapDecoder.decodeSampled(file.getAbsolutePath(), width, width);
    	        			float scale = MagazineUtils.getScaleFactor(bit, screenWidth, displayMode);
    	        			return GifDrawable.fromFile(context.getResources(), file.getAbsolutePath(), scale);
    	        		}
    	        		return MagazineUtils.toDrawable(context, b);
        			}
        			// the cached file could not be decoded
        			file.delete();
        		}
        		// When this flag is set and Wi-Fi is off, nothing is downloaded and the load ends
        		// with null.
        		if (DismissFlag.suppressed && !MagazineUtils.isWifiConnected(context)) {
        			return null;
        		}
        		// On mobile data with the Wi-Fi flag set, the task blocks until taskLock is
        		// notified. The notifier is signalled while the lock is held, so a notify from
        		// another thread cannot arrive before the wait starts. If the wait throws, the
        		// exception is logged and the download goes ahead.
        		if (queue != null && !MagazineUtils.isWifiConnected(context) 
        				&& MagazineUtils.isNetworkAvailable(context) && MagazineUtils.getWifiFlag(context)) {
	    			synchronized (taskLock) { 
	    				try {
	    					queue.signal(taskLock);
	                        taskLock.wait(); 
	    				} catch (Exception e) {e.printStackTrace();}
		            }
	    		}
        		drawable = MagazineUtils.downloadDrawable(context, url, file, width, width, listener, tag, displayMode);
        	} else {
        		// Non-HTTP sources report full progress at once.
        		if (listener != null) {
        			listener.onProgress(tag, 100);
        		}
        		drawable = MagazineUtils.loadCachedDrawable(context, url, width, displayMode);
        	}
    	}
    	return drawable;
    }

    protected void clearMemoryCache() {
		if (cache != null) {
			cache.clear();
		}
	}
    
	/**
	 * Shows url in the view. A memory-cache hit is set at once and reported to the listener on the
	 * calling thread. Otherwise, unless the view's current task already loads this URL, a new task
	 * is bound through a placeholder and started. A null URL does nothing.
	 */
	public void display(Object tag, String url, ImageView view, int loadMethod, 
			LoadListener listener, Notifier queue, float[] displayMode) { 
		if (url != null) { 
			Drawable drawable = null; 
			// images of load method 3 never come from the memory cache
			if (cache != null && loadMethod != 3) {
				drawable = cache.get(url); 
			}
			if (drawable != null) { 
				view.setImageDrawable(drawable);
				if (listener != null) {
					listener.onImageLoaded(tag, drawable);
				}
			} else if (needsLoad(url, view)) {
				ImageLoadTask task = new ImageLoadTask(this, view);  
				AsyncDrawable asyncDrawable = new AsyncDrawable(this, resources, loadingBitmap, task);
				// ImageViewTouch shows the plain loading bitmap and keeps the placeholder in its
				// tag, where getLoadTask looks for it.
				if (view instanceof ImageViewTouch) {
					view.setImageBitmap(loadingBitmap);
					view.setTag(asyncDrawable);
				} else {
					view.setImageDrawable(asyncDrawable);  
				}
				// The argument order must match what ImageLoadTask.loadImage reads.
				task.executeOnExecutor(AsyncLoadTask.THREAD_POOL_EXECUTOR, url, loadMethod, listener, queue, tag, displayMode);
			}  
		}
	} 
    
    /**
     * Works like the full display, but always uses load method 1 with no decode parameters and
     * checks the cache for every URL.
     */
    public void display(Object tag, String url, ImageView view, 
    		Notifier queue, LoadListener listener) { 
    	if (url != null) { 
			Drawable drawable = null; 
			if (cache != null) {
				drawable = cache.get(url);
			}
			if (drawable != null) { 
				view.setImageDrawable(drawable);
				if (listener != null) {
					listener.onImageLoaded(tag, drawable);
				}
			} else if (needsLoad(url, view)) {
				ImageLoadTask task = new ImageLoadTask(this, view);  
				AsyncDrawable asyncDrawable = new AsyncDrawable(this, resources, loadingBitmap, task);
				if (view instanceof ImageViewTouch) {
					view.setImageBitmap(loadingBitmap);
					view.setTag(asyncDrawable);
				} else {
					view.setImageDrawable(asyncDrawable);  
				}
				task.executeOnExecutor(AsyncLoadTask.THREAD_POOL_EXECUTOR, url, 1, listener, queue, tag, null);
			}  
		}
    }

	/**
	 * Cancelling also unpauses, so tasks waiting on the pause lock wake and see the flag.
	 */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
		setPaused(false);  
	}

	/**
	 * Clears the memory cache on a background task instead of the calling thread.
	 */
	public void clearCacheAsync() {
		new CacheClearTask(this).execute(0);
	}
	
	/**
	 * Only unpausing notifies; pausing affects only tasks that reach the wait afterwards.
	 */
	public void setPaused(boolean paused) {
		synchronized (pauseLock) {  
		    this.paused = paused;  
		    if (!this.paused) {  
		        pauseLock.notifyAll();  
		    }
		}
	}
}
